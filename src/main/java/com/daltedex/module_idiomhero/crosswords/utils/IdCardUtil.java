package com.daltedex.module_idiomhero.crosswords.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checks of the real-name form: a Chinese name and an 18-digit resident ID number, and what the
 * minors' limit reads from the number (birthday, gender, age).
 */
public class IdCardUtil {
    /** Gender codes sent to the server: 1 male, 2 female (the ID's 17th digit is odd for men). */
    public static final int MALE = 1;
    public static final int FEMALE = 2;
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    /** Minors may not play from 22:00 until 8:00. */
    private static final int LIMIT_START_HOUR = 22;
    private static final int LIMIT_END_HOUR = 8;

    /**
     * Two or more Chinese characters; the parts of a minority name may be joined by "·".
     */
    public static boolean checkName(String name) {
        return name != null && name.length() >= 2 && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*");
    }

    /**
     * 17 digits, a real birthday not in the future, and the check digit (ISO 7064 MOD 11-2, X for
     * 10, either case).
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        Date birthday = parseBirthday(getBirthdayByIdCard(idCard));
        if (birthday == null || birthday.after(new Date())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < WEIGHTS.length; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * The birthday as "yyyyMMdd".
     */
    public static String getBirthdayByIdCard(String idCard) {
        return idCard.substring(6, 14);
    }

    public static int getGenderByIdCard(String idCard) {
        return (idCard.charAt(16) - '0') % 2 == 1 ? MALE : FEMALE;
    }

    /**
     * True from the 18th birthday on; a birthday that cannot be read counts as a minor's.
     */
    public static boolean isAdult(String birthday) {
        Date date = parseBirthday(birthday);
        if (date == null) {
            return false;
        }
        Calendar adult = Calendar.getInstance();
        adult.setTime(date);
        adult.add(Calendar.YEAR, 18);
        return !adult.after(Calendar.getInstance());
    }

    /**
     * Whether now, in the device's time zone, is in the hours when minors may not play.
     */
    public static boolean isLimitTime() {
        return isLimitTime(System.currentTimeMillis());
    }

    static boolean isLimitTime(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= LIMIT_START_HOUR || hour < LIMIT_END_HOUR;
    }

    private static Date parseBirthday(String birthday) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            return birthday == null ? null : format.parse(birthday);
        } catch (ParseException e) {
            return null;
        }
    }
}
