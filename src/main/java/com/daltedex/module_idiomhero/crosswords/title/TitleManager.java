package com.daltedex.module_idiomhero.crosswords.title;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;

import java.io.File;
import java.util.HashMap;

/**
 * The hero's titles. Passing a promotion level raises the title by one; the current title follows
 * from the highest finished level (pref KEY_FINISHED_LEVEL).
 */
public class TitleManager {
    private static final int[] PROMOTION_LEVELS = {3, 10, 30, 60, 100, 150};
    private static final String[] TITLES = {"书童", "秀才", "举人", "贡士", "进士", "探花", "状元"};
    private static final TitleManager INSTANCE = new TitleManager();

    private final HashMap<Integer, Boolean> mPromotionLevelArr = new HashMap<>();

    private TitleManager() {
        for (int level : PROMOTION_LEVELS) {
            mPromotionLevelArr.put(level, true);
        }
    }

    public static TitleManager getInstance() {
        return INSTANCE;
    }

    /**
     * The levels whose pass promotes the hero, as keys.
     */
    public HashMap<Integer, Boolean> getPromotionLevelArr() {
        return mPromotionLevelArr;
    }

    public String getCurrentTitle() {
        return TITLES[getTitleIndex()];
    }

    /**
     * The hero animation of the current title kept on storage (files/hero/herolevelN/data.json),
     * or "" when there is none, for the level-one animation in the assets.
     */
    public String getHeroImagePath() {
        File json = new File(BaseUtil.getAppContext().getFilesDir(), "hero/herolevel" + (getTitleIndex() + 1) + "/data.json");
        return json.isFile() ? json.getPath() : "";
    }

    private int getTitleIndex() {
        int finished = PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
        int index = 0;
        while (index < PROMOTION_LEVELS.length && PROMOTION_LEVELS[index] <= finished) {
            index++;
        }
        return index;
    }
}
