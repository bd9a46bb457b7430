package com.daltedex.module_idiomhero.common;

public class StatConstants {
    /** The usage path of the game's own events. */
    public static final String MATRIX_PATH = "path_matrix_idiom_hero";
}
