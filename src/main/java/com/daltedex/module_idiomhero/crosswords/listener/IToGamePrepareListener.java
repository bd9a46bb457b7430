package com.daltedex.module_idiomhero.crosswords.listener;

/**
 * Told that the player goes back to prepare a new game (1: from the time-up dialog).
 */
public interface IToGamePrepareListener {
    void onToGamePrepare(int type);
}
