package com.daltedex.module_idiomhero.crosswords.utils;

public class StringUtils {

    /**
     * True for null, blank text and the text "null".
     */
    public static boolean isEmptyOrNullStr(String str) {
        return str == null || str.trim().isEmpty() || "null".equalsIgnoreCase(str.trim());
    }
}
