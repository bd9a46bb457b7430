package com.daltedex.module_idiomhero.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Values the manifest gives in the application's meta-data.
 */
public class ManifestMetaInfoUtil {
    public static final String KEY_TU_PREFIX = "tu_prefix";

    /**
     * The prefix of the app's ad unit ids, or 0 when the manifest has none.
     */
    public static int getTuPrefix(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(KEY_TU_PREFIX, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
