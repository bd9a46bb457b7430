package com.daltedex.module_idiomhero.crosswords;

/**
 * What the game tells its screen: the first move was made, and the combo changed.
 */
public interface GamePlayListener {

    void hideGuide();

    /**
     * level is the number of right idioms in a row; 0 means the combo was cleared.
     */
    void onComboUpdate(int level);
}
