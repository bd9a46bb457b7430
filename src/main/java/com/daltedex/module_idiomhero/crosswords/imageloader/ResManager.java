/*
 * Resolves paths under the app's private files directory and holds RES_VERSION, the local resource
 * version string that ImageLoader uses as its default cache signature. getInstance returns a
 * lazily created singleton with no fields of its own; both path helpers are static.
 */
package com.daltedex.module_idiomhero.crosswords.imageloader;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.File;

public class ResManager {
    public static final String APPLICATION_ID = "com.game.matrix_puzzle";
    //本地版本号
    public static String RES_VERSION = "0";

    private volatile static ResManager instance;

    /**
     * instance is volatile, so the double-checked locking hands out a fully built object.
     */
    public static ResManager getInstance() {
        if (instance == null) {
            synchronized (ResManager.class) {
                if (instance == null) {
                    instance = new ResManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty folder gives the base path itself. Otherwise the folder is appended; e.g.
     * "levels" gives ".../files/levels".
     */
    public static String getFilesPath(String folder) {
        String path;
        if (folder == null || folder.isEmpty()) {
            path = getBasePath();
        } else {
            path = getBasePath() + File.separator + folder;
        }
        return path;
    }

    public static String getBasePath() {
        String path;
        Context context = BaseUtil.getAppContext();
        // When no app context or files directory is available, the path is built by hand as
        // /data/user/<user id>/com.game.matrix_puzzle/files; each user has 100000 uids.
        if (context == null) {
            // With the 100000 divisor, uid 1010123 maps to user 10.
            path = File.separator + "data" + File.separator + "user"
                    + File.separator + android.os.Process.myUid() / 100000 +
                    File.separator + APPLICATION_ID
                    + File.separator + "files";
            return path;
        }
        File dir = context.getFilesDir();
        if (dir == null) {
            path = File.separator + "data" + File.separator + "user" + File.separator
                    + android.os.Process.myUid() / 100000 + File.separator + APPLICATION_ID + File.separator + "files";
            return path;
        }
        // The usual case, when the context supplies its files directory.
        return dir.getAbsolutePath();
    }

    private ResManager() {}
}
