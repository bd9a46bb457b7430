/*
 * Pins down IdCardUtil's rules with fixed sample numbers. An 18-character ID must pass its check
 * digit and carry a real birthday that is not in the future, and a name must be at least two
 * Chinese characters. Birthday, gender and adulthood are read from the number, and the minors'
 * limit window runs from 22:00 to just before 08:00. The adulthood boundary and the time window
 * are tested against the current clock.
 */
package com.daltedex.module_idiomhero.crosswords.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class IdCardUtilTest {
    private static final String ADULT_WOMAN = "11010519491231002X";
    private static final String BOY = "110105201501010033";

    @Test
    public void idNumberNeedsItsCheckDigitAndARealPastBirthday() {
        assertTrue(IdCardUtil.isIdCard(ADULT_WOMAN));
        // A lowercase x as the final check character is accepted too.
        assertTrue(IdCardUtil.isIdCard(ADULT_WOMAN.toLowerCase(Locale.US)));
        assertTrue(IdCardUtil.isIdCard(BOY));
        // Same digits as ADULT_WOMAN with a final 1 instead of X, so only the check digit is
        // wrong.
        assertFalse(IdCardUtil.isIdCard("110105194912310021"));
        // Month 13 cannot form a real date.
        assertFalse(IdCardUtil.isIdCard("110105194913010029"));
        // A birthday in 2099 lies in the future.
        assertFalse(IdCardUtil.isIdCard("110105209901010020"));
        assertFalse(IdCardUtil.isIdCard(ADULT_WOMAN.substring(1)));
    }

    @Test
    public void nameIsTwoOrMoreChineseCharacters() {
        assertTrue(IdCardUtil.checkName("张三"));
        assertTrue(IdCardUtil.checkName("阿依古丽·买买提"));
        assertFalse(IdCardUtil.checkName("张"));
        assertFalse(IdCardUtil.checkName("张三1"));
        assertFalse(IdCardUtil.checkName("Zhang San"));
    }

    @Test
    public void birthdayGenderAndAgeComeFromTheNumber() {
        assertEquals("19491231", IdCardUtil.getBirthdayByIdCard(ADULT_WOMAN));
        assertEquals(IdCardUtil.FEMALE, IdCardUtil.getGenderByIdCard(ADULT_WOMAN));
        assertEquals(IdCardUtil.MALE, IdCardUtil.getGenderByIdCard(BOY));
        assertTrue(IdCardUtil.isAdult(IdCardUtil.getBirthdayByIdCard(ADULT_WOMAN)));
        assertFalse(IdCardUtil.isAdult(IdCardUtil.getBirthdayByIdCard(BOY)));

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar eighteenToday = Calendar.getInstance();
        eighteenToday.add(Calendar.YEAR, -18);
        // Someone whose eighteenth birthday is today already counts as adult; one day later the
        // birthday is tomorrow, and they do not.
        assertTrue(IdCardUtil.isAdult(format.format(eighteenToday.getTime())));
        eighteenToday.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(IdCardUtil.isAdult(format.format(eighteenToday.getTime())));
    }

    @Test
    public void minorsMayNotPlayFromTenAtNightToEightInTheMorning() {
        assertFalse(IdCardUtil.isLimitTime(at(21, 59)));
        assertTrue(IdCardUtil.isLimitTime(at(22, 0)));
        assertTrue(IdCardUtil.isLimitTime(at(7, 59)));
        assertFalse(IdCardUtil.isLimitTime(at(8, 0)));
    }

    /**
     * Gives today at the given hour and minute; seconds and milliseconds keep the current clock's
     * values, which cannot cross a minute boundary.
     */
    private static long at(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }
}
