package com.daltedex.module_idiomhero.crosswords;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.GridView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.data.WordPiece;
import com.daltedex.module_idiomhero.crosswords.layout.WordMapGridLayout;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.crosswords.view.AnswerGridAdapter;
import com.daltedex.module_idiomhero.crosswords.view.HeroLevelUpgradeView;
import com.daltedex.module_idiomhero.crosswords.view.WordBlockView;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.MagicPieceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The game of one level. It loads the level from the assets, lays out the board and the
 * candidates, and keeps the rules: tap an empty cell to pick it, tap a candidate to fill the picked
 * cell, tap a filled cell to take its character back. A completed idiom is checked: right, its
 * cells are confirmed and the combo goes up; wrong, its cells show the error and the combo is
 * cleared. When every idiom is right the level is passed.
 */
public class GamePlayManager implements WordMapClickListener, AnswerGridAdapter.OnItemClickListener {
    static final String LEVEL_FILE = "idiom_levels.json";
    private static final String KEY_FINISHED_LEVEL = "KEY_FINISHED_LEVEL";
    /**
     * The stars of all levels, each level's at its best (KEY_LEVEL_STARS and the level).
     */
    public static final String KEY_STAR_COUNT = "KEY_STAR_COUNT";
    private static final String KEY_LEVEL_STARS = "KEY_LEVEL_STARS_";
    private static final long FINISH_DELAY_MS = 1500L;

    private final Activity mActivity;
    private GamePlayListener mListener;
    private int mLevel;
    private int mPassLimit;
    private int mLevelCount;
    private int mColumns;
    private int mRows;
    private final List<Idiom> mIdioms = new ArrayList<>();
    private final List<int[]> mBlanks = new ArrayList<>();
    private final List<WordPiece> mAnswers = new ArrayList<>();
    private WordBlockView[][] mBlocks;
    private AnswerGridAdapter mAdapter;
    private int[] mPicked;
    private int mCombo;
    private boolean mMoved;
    private boolean mPassed;

    private Handler mTimerHandler;
    private long mElapsed;
    private long mStartTime = -1;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTimerHandler.obtainMessage(1, Long.valueOf(elapsed())).sendToTarget();
            mTimerHandler.postDelayed(this, 1000);
        }
    };

    public GamePlayManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Loads the level from the set that IdiomHeroEntry.useNew100EasyLevel chooses; false when the
     * set has no such level.
     */
    public boolean initData(int level) {
        mLevel = level;
        try (InputStream in = mActivity.getAssets().open(LEVEL_FILE)) {
            JSONObject sets = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONArray levels = sets.getJSONArray(IdiomHeroEntry.useNew100EasyLevel() ? "new" : "old");
            if (level < 1 || level > levels.length()) {
                return false;
            }
            mLevelCount = levels.length();
            JSONObject data = levels.getJSONObject(level - 1);
            mPassLimit = data.getInt("limit");
            JSONArray idioms = data.getJSONArray("idioms");
            for (int i = 0; i < idioms.length(); i++) {
                JSONArray item = idioms.getJSONArray(i);
                Idiom idiom = new Idiom(item.getInt(0), item.getInt(1), "across".equals(item.getString(2)), item.getString(3));
                mIdioms.add(idiom);
                mColumns = Math.max(mColumns, idiom.cellX(3) + 1);
                mRows = Math.max(mRows, idiom.cellY(3) + 1);
            }
            JSONArray blanks = data.getJSONArray("blanks");
            for (int i = 0; i < blanks.length(); i++) {
                mBlanks.add(new int[]{blanks.getJSONArray(i).getInt(0), blanks.getJSONArray(i).getInt(1)});
            }
            String answers = data.getString("answers");
            for (int i = 0; i < answers.length(); i++) {
                mAnswers.add(new WordPiece(answers.substring(i, i + 1)));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The time, in seconds, that the level sets as its target.
     */
    public int getPassLimit() {
        return mPassLimit;
    }

    public void setGamePlayListener(GamePlayListener listener) {
        mListener = listener;
    }

    public void initGameLand(WordMapGridLayout gameLand) {
        mBlocks = new WordBlockView[mColumns][mRows];
        gameLand.setGridSize(mColumns, mRows);
        for (Idiom idiom : mIdioms) {
            for (int i = 0; i < 4; i++) {
                int x = idiom.cellX(i);
                int y = idiom.cellY(i);
                if (mBlocks[x][y] == null) {
                    WordBlockView block = new WordBlockView(mActivity);
                    String word = idiom.word.substring(i, i + 1);
                    if (isBlank(x, y)) {
                        block.initEmptyWordPiece(word, x, y);
                        block.setMapClickListener(this);
                    } else {
                        block.initFixedWordPiece(new WordPiece(word), x, y);
                    }
                    mBlocks[x][y] = block;
                    gameLand.addBlock(block, x, y);
                }
            }
        }
        pickNext();
    }

    public void initAnswerGrid(GridView answerGrid) {
        mAdapter = new AnswerGridAdapter(mActivity, mAnswers);
        mAdapter.setOnItemClickListener(this);
        answerGrid.setAdapter(mAdapter);
    }

    /**
     * Starts or resumes the clock: at once and then every second the handler gets what=1 with the
     * elapsed ms as a Long. Nothing happens while it runs or after the level is passed.
     */
    public void startGameTimer(Handler handler) {
        if (mPassed || mStartTime >= 0) {
            return;
        }
        mTimerHandler = handler;
        mStartTime = SystemClock.elapsedRealtime();
        mTick.run();
    }

    public void pauseTimer() {
        if (mStartTime < 0) {
            return;
        }
        mElapsed = elapsed();
        mStartTime = -1;
        mTimerHandler.removeCallbacks(mTick);
    }

    private long elapsed() {
        return mElapsed + (mStartTime >= 0 ? SystemClock.elapsedRealtime() - mStartTime : 0);
    }

    public void clearCombo() {
        mCombo = 0;
        if (mListener != null) {
            mListener.onComboUpdate(0);
        }
    }

    /**
     * The hint: puts the right character into the picked cell, or else into the first cell that
     * is not right yet, taking it back from a wrong cell if it stands there.
     */
    public void fillAnswer() {
        if (mPassed) {
            return;
        }
        int[] target = mPicked != null && !block(mPicked).isCorrect() ? mPicked : null;
        for (int i = 0; target == null && i < mBlanks.size(); i++) {
            if (!isLocked(mBlanks.get(i)) && !block(mBlanks.get(i)).isCorrect()) {
                target = mBlanks.get(i);
            }
        }
        if (target == null) {
            return;
        }
        String word = block(target).getCorrectWord();
        takeBack(target);
        int position = freeAnswer(word);
        for (int i = 0; position < 0 && i < mBlanks.size(); i++) {
            int[] cell = mBlanks.get(i);
            if (!isLocked(cell) && !block(cell).isCorrect() && word.equals(block(cell).getCurrentWord())) {
                takeBack(cell);
                position = freeAnswer(word);
            }
        }
        if (position >= 0) {
            pick(target);
            block(target).renderHintAnim();
            fill(target, position);
        }
    }

    @Override
    public void onClick(int x, int y) {
        int[] cell = {x, y};
        if (mPassed || isLocked(cell)) {
            return;
        }
        takeBack(cell);
        pick(cell);
    }

    @Override
    public void onItemClick(int position, WordPiece wordPiece) {
        if (mPassed || mPicked == null || mAdapter.isUsed(position)) {
            return;
        }
        takeBack(mPicked);
        fill(mPicked, position);
    }

    private void fill(int[] cell, int position) {
        block(cell).fillWith(mAnswers.get(position), position);
        mAdapter.setUsed(position, true);
        if (!mMoved) {
            mMoved = true;
            PrefUtil.setKey("KEY_SHOW_GUIDE_MSG", false);
            if (mListener != null) {
                mListener.hideGuide();
            }
        }
        for (Idiom idiom : mIdioms) {
            if (!idiom.done && idiom.covers(cell) && isFilled(idiom)) {
                checkIdiom(idiom);
            }
        }
        for (Idiom idiom : mIdioms) {
            if (!idiom.done) {
                pickNext();
                return;
            }
        }
        pass();
    }

    private void checkIdiom(Idiom idiom) {
        boolean right = true;
        for (int i = 0; i < 4; i++) {
            right &= block(idiom.cell(i)).isCorrect();
        }
        if (right) {
            idiom.done = true;
            for (int i = 0; i < 4; i++) {
                block(idiom.cell(i)).scaleConfirmAnim(i);
            }
            mCombo++;
            if (mListener != null) {
                mListener.onComboUpdate(mCombo);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                WordBlockView block = block(idiom.cell(i));
                if (!block.isFixed() && !isLocked(idiom.cell(i))) {
                    block.setError();
                    block.shakeErrorAnim();
                }
            }
            clearCombo();
        }
    }

    /**
     * Writes the level's stars (three within the target time, one after) where they beat its best,
     * the highest finished level and, for a new level, the magic-piece play; tells the screen, and
     * then shows the new title after a promotion level, or goes home.
     */
    private void pass() {
        mPassed = true;
        pauseTimer();
        int stars = elapsed() <= mPassLimit * 1000L ? 3 : 1;
        int best = PrefUtil.getKeyInt(KEY_LEVEL_STARS + mLevel, 0);
        if (stars > best) {
            PrefUtil.setKey(KEY_LEVEL_STARS + mLevel, stars);
            PrefUtil.setKey(KEY_STAR_COUNT, PrefUtil.getKeyInt(KEY_STAR_COUNT, 0) + stars - best);
        }
        int finished = PrefUtil.getKeyInt(KEY_FINISHED_LEVEL, 0);
        if (mLevel > finished) {
            PrefUtil.setKey(KEY_FINISHED_LEVEL, mLevel);
            MagicPieceHelper.getInst().addPlay(mLevel == mLevelCount);
        }
        LiveEventBus.get().with("msg_finish_level", Boolean.class).post(true);
        if (mLevel > finished && TitleManager.getInstance().getPromotionLevelArr().containsKey(mLevel)) {
            new HeroLevelUpgradeView(mActivity).playAnimation();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ContextUtil.activityIsAlive(mActivity)) {
                        mActivity.finish();
                    }
                }
            }, FINISH_DELAY_MS);
        }
    }

    private void pick(int[] cell) {
        if (mPicked != null) {
            block(mPicked).setPicked(false);
        }
        mPicked = cell;
        if (cell != null) {
            block(cell).setPicked(true);
        }
    }

    /**
     * Picks the first cell still empty, or none.
     */
    private void pickNext() {
        for (int[] cell : mBlanks) {
            if (!block(cell).isFilled()) {
                pick(cell);
                return;
            }
        }
        pick(null);
    }

    /**
     * Empties a filled cell and shows its character among the candidates again.
     */
    private void takeBack(int[] cell) {
        if (block(cell).isFilled()) {
            mAdapter.setUsed(block(cell).removeWith(), false);
        }
    }

    private int freeAnswer(String word) {
        for (int i = 0; i < mAnswers.size(); i++) {
            if (!mAdapter.isUsed(i) && mAnswers.get(i).getWord().equals(word)) {
                return i;
            }
        }
        return -1;
    }

    private WordBlockView block(int[] cell) {
        return mBlocks[cell[0]][cell[1]];
    }

    private boolean isBlank(int x, int y) {
        for (int[] cell : mBlanks) {
            if (cell[0] == x && cell[1] == y) {
                return true;
            }
        }
        return false;
    }

    /**
     * A cell of a confirmed idiom can no longer change.
     */
    private boolean isLocked(int[] cell) {
        for (Idiom idiom : mIdioms) {
            if (idiom.done && idiom.covers(cell)) {
                return true;
            }
        }
        return false;
    }

    private boolean isFilled(Idiom idiom) {
        for (int i = 0; i < 4; i++) {
            if (!block(idiom.cell(i)).isFilled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A four-character idiom on the board, from its first cell across or down.
     */
    private static class Idiom {
        final int x;
        final int y;
        final boolean across;
        final String word;
        boolean done;

        Idiom(int x, int y, boolean across, String word) {
            this.x = x;
            this.y = y;
            this.across = across;
            this.word = word;
        }

        int cellX(int i) {
            return across ? x + i : x;
        }

        int cellY(int i) {
            return across ? y : y + i;
        }

        int[] cell(int i) {
            return new int[]{cellX(i), cellY(i)};
        }

        boolean covers(int[] cell) {
            for (int i = 0; i < 4; i++) {
                if (cellX(i) == cell[0] && cellY(i) == cell[1]) {
                    return true;
                }
            }
            return false;
        }
    }
}
