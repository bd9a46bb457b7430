package com.daltedex.module_idiomhero.manager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The player's stock of game props, one count per prop type (1 is the hint), kept in prefs.
 */
public class GamePropsCountHelper {
    private static final String KEY_PROP_STORAGE = "key_prop_storage_";
    private static final GamePropsCountHelper INSTANCE = new GamePropsCountHelper();

    public static GamePropsCountHelper getInstance() {
        return INSTANCE;
    }

    public int getPropStorage(int type) {
        return PrefUtil.getKeyInt(KEY_PROP_STORAGE + type, 0);
    }

    /**
     * Spends one prop of the type; an empty stock stays at 0.
     */
    public synchronized void useOneProp(int type) {
        int count = getPropStorage(type);
        if (count > 0) {
            PrefUtil.setKey(KEY_PROP_STORAGE + type, count - 1);
        }
    }

    /**
     * Grants one prop of the type; source tells where it was earned (101: a reward video).
     */
    public synchronized void sendAwardProp(int type, int source) {
        PrefUtil.setKey(KEY_PROP_STORAGE + type, getPropStorage(type) + 1);
        TLog.i(GamePropsCountHelper.class, "award prop type=%d source=%d", type, source);
    }
}
