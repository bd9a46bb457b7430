package com.daltedex.module_idiomhero.crosswords.data;

/**
 * One character of the puzzle, on the board or among the candidates.
 */
public class WordPiece {
    private final String word;

    public WordPiece(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
