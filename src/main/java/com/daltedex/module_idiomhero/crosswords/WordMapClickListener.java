package com.daltedex.module_idiomhero.crosswords;

/**
 * A tap on a cell of the board that the player fills, by its grid column x and row y.
 */
public interface WordMapClickListener {

    void onClick(int x, int y);
}
