/*
 * Replaces whatever fragment sits in containerId with the given one. It commits even after the
 * activity saved its state, where a plain commit would throw, so the change can be lost on
 * restore.
 */
package com.daltedex.module_idiomhero.crosswords.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtil {

    public static void replaceFragment(FragmentManager manager, int containerId, Fragment fragment) {
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
