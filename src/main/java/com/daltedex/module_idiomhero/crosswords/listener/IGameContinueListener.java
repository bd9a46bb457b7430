package com.daltedex.module_idiomhero.crosswords.listener;

/**
 * Told that the player goes on with the game (2: a redo after the time ran out).
 */
public interface IGameContinueListener {
    void onGameContinue(int type);
}
