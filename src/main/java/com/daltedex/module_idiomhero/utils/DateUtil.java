package com.daltedex.module_idiomhero.utils;

import java.util.Locale;

public class DateUtil {

    /**
     * The level timer as minutes and seconds, "mm:ss"; minutes go past 59 in long games.
     */
    public static CharSequence getTimerTextForGame(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
