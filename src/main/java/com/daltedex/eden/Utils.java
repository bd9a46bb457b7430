/*
 * Reads the device's IMEI and hardware serial, turning any exception thrown while reading, such as
 * a missing permission, into "".
 */
package com.daltedex.eden;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The device's ids; "" where one can't be read.
 */
public class Utils {

    /**
     * The IMEI; needs the phone-state permission.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        // A null TelephonyManager makes this call throw a NullPointerException, which is also
        // caught and answered with "".
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerial(Context context) {
        try {
            // From Android O the serial is read through Build.getSerial(), which needs the
            // phone-state permission; older releases give the Build.SERIAL field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return "";
        }
    }
}
