package com.daltedex.module_idiomhero.utils;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The magic-piece state in prefs: the levels played toward the next piece (five give one) and
 * whether every level has been played.
 */
public class MagicPieceHelper {
    public static final String KEY_PLAY_COUNT = "key_magic_piece_play_count";
    public static final String KEY_ALL_PLAY = "key_magic_piece_all_play";
    private static final int LEVELS_PER_PIECE = 5;
    private static final MagicPieceHelper INST = new MagicPieceHelper();

    public static MagicPieceHelper getInst() {
        return INST;
    }

    public int getCurrentCount() {
        return Math.min(PrefUtil.getKeyInt(KEY_PLAY_COUNT, 0), LEVELS_PER_PIECE);
    }

    /**
     * A piece can be claimed once five levels were played.
     */
    public boolean canConsume() {
        return getCurrentCount() >= LEVELS_PER_PIECE;
    }

    public boolean isAllPlay() {
        return PrefUtil.getKeyBoolean(KEY_ALL_PLAY, false);
    }

    /**
     * A level passed for the first time; the last level also marks every level played.
     */
    public void addPlay(boolean lastLevel) {
        PrefUtil.setKey(KEY_PLAY_COUNT, PrefUtil.getKeyInt(KEY_PLAY_COUNT, 0) + 1);
        if (lastLevel) {
            PrefUtil.setKey(KEY_ALL_PLAY, true);
        }
    }

    /**
     * A claimed piece starts the count again.
     */
    public void consume() {
        PrefUtil.setKey(KEY_PLAY_COUNT, 0);
    }
}
