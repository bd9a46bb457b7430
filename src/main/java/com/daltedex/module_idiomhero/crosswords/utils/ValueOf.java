/*
 * Turns a long into its decimal text through String.valueOf.
 */
package com.daltedex.module_idiomhero.crosswords.utils;

public class ValueOf {

    public static String toString(long value) {
        return String.valueOf(value);
    }
}
