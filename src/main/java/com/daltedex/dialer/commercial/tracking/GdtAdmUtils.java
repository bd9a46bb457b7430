/*
 * Turns GDT SDK ad objects into Adm descriptions for exposure tracking. getAdm dispatches on the
 * runtime type to one of three builders: native and unified ads fill title, description, images
 * and conversion type from the SDK getters, while reward video ads get only format, conversion
 * type, app package and ext. ext comes from a parser class loaded from a dex file whose path is
 * kept in preferences and called by reflection; any failure there yields a null ext. For reward
 * videos getAppPkg takes the first package name found in that ext's JSON array.
 */
package com.daltedex.dialer.commercial.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class GdtAdmUtils {
    /**
     * Any other object, including null, returns null, and AdTracker then sends the exposure
     * without ad content.
     */
    static Adm getAdm(Object nativeAD) {
        if (nativeAD instanceof NativeMediaADData) {
            return getAdm((NativeMediaADData) nativeAD);
        } else if (nativeAD instanceof NativeUnifiedADData) {
            return getAdm((NativeUnifiedADData) nativeAD);
        } else if (nativeAD instanceof RewardVideoAD) {
            return getAdm((RewardVideoAD) nativeAD);
        }
        return null;
    }

    /**
     * Conversion type is 2 for app ads and 0 for all others; the unified builder below follows the
     * same rule.
     */
    private static Adm getAdm(NativeMediaADData nativeAD) {
        return new Adm.Builder()
                .format("native")
                .title(nativeAD.getTitle())
                .description(nativeAD.getDesc())
                .icon(nativeAD.getIconUrl())
                .image(nativeAD.getImgUrl())
                .images(nativeAD.getImgList())
                .convType(nativeAD.isAPP() ? 2 : 0)
                .ext(getExt(nativeAD))
                .build();
    }

    private static Adm getAdm(NativeUnifiedADData nativeAD) {
        return new Adm.Builder()
                .format("native")
                .title(nativeAD.getTitle())
                .description(nativeAD.getDesc())
                .icon(nativeAD.getIconUrl())
                .image(nativeAD.getImgUrl())
                .images(nativeAD.getImgList())
                .convType(nativeAD.isAppAd() ? 2 : 0)
                .ext(getExt(nativeAD))
                .build();
    }

    /**
     * ext is computed once and reused for the conversion type, the app package and the stored ext.
     */
    private static Adm getAdm(RewardVideoAD rewardVideoAD) {
        Object ext = getExt(rewardVideoAD);
        return new Adm.Builder()
                .format("rewarded_video")
                .convType(toConvType(ext))
                .app(getAppPkg(ext))
                .ext(ext)
                .build();
    }

    /**
     * A new DexClassLoader is built on every call, using the app cache directory for optimized
     * output and the app's class loader as parent. Catching Throwable means a missing file, a
     * missing class or method, or an exception thrown by parse all come back as null.
     */
    private static Object getExt(Object nativeAD) {
        try {
            Context context = BaseUtil.getAppContext();
            String path = PrefUtil.getKeyString("PLUGIN_FILE_PATH_KEY", "");
            DexClassLoader loader = new DexClassLoader(path, context.getCacheDir().getAbsolutePath(), null, context.getClassLoader());

            Class<?> cls = loader.loadClass("com.daltedex.plugin360test.AdmParser");
            Object obj = cls.getConstructor().newInstance();
            Method method = cls.getDeclaredMethod("parse", Object.class);
            return method.invoke(obj, nativeAD);
        } catch (Throwable thr) {
            return null;
        }
    }

    /**
     * ext may be a JSONArray or a JSON string; any other type, or a string that does not parse,
     * gives null. Elements are scanned in order, each one's "ext" object is read, packagename is
     * preferred over pkg_name, and the first non-empty value wins. Elements lacking an ext object
     * throw and are skipped, so [{"a":1},{"ext":{"pkg_name":"x.y"}}] yields "x.y".
     */
    private static String getAppPkg(Object ext) {
        JSONArray json = null;
        if (ext instanceof JSONArray) {
            json = (JSONArray) ext;
        } else if (ext instanceof String) {
            try {
                json = new JSONArray((String) ext);
            } catch (Exception e) {
            }
        }

        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject extJson = json.getJSONObject(i).getJSONObject("ext");
                    String pkg = extJson.optString("packagename");
                    if (TextUtils.isEmpty(pkg)) {
                        pkg = extJson.optString("pkg_name");
                    }

                    if (!TextUtils.isEmpty(pkg)) {
                        return pkg;
                    }
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    private static int toConvType(Object ext) {
        return 0;
    }
}
