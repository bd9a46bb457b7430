package com.daltedex.module_idiomhero.common;

import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_idiomhero.crosswords.activity.WebActivity;

import java.io.InputStream;
import java.util.Properties;

/**
 * The game's feature switches and controller results, read once from the settings file that the
 * app ships in its assets, and the way out to web pages.
 */
public class IdiomHeroEntry {
    static final String SETTINGS_FILE = "idiomhero_settings.properties";
    private static Properties sSettings;

    private static synchronized Properties settings() {
        if (sSettings == null) {
            Properties properties = new Properties();
            try (InputStream in = BaseUtil.getAppContext().getAssets().open(SETTINGS_FILE)) {
                properties.load(in);
            } catch (Exception ignore) {
            }
            sSettings = properties;
        }
        return sSettings;
    }

    private static boolean isOn(String key) {
        return Boolean.parseBoolean(settings().getProperty(key, "false").trim());
    }

    public static boolean shouldShowAd() {
        return isOn("show_ad");
    }

    public static boolean canShowBenefit() {
        return isOn("show_benefit");
    }

    public static boolean canShowLottery() {
        return isOn("show_lottery");
    }

    public static boolean canShowZeroLottery() {
        return isOn("show_zero_lottery");
    }

    public static boolean canShowAuthDialog() {
        return isOn("show_auth_dialog");
    }

    public static boolean canShowYoungLimit() {
        return isOn("show_young_limit");
    }

    public static boolean useNew100EasyLevel() {
        return isOn("use_new_100_easy_level");
    }

    /**
     * Hours of play allowed in all before the real-name form; 0 for no limit.
     */
    public static int useLimit() {
        try {
            return Integer.parseInt(settings().getProperty("use_limit", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The controller's result for key, or null when it has none.
     */
    public static String getControllerResult(String key) {
        String value = settings().getProperty(key);
        return TextUtils.isEmpty(value) ? null : value.trim();
    }

    /**
     * Opens the page in the app's web activity.
     */
    public static void launchWebActivity(String url) {
        Intent intent = new Intent(BaseUtil.getAppContext(), WebActivity.class).putExtra(WebActivity.EXTRA_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseUtil.getAppContext().startActivity(intent);
    }
}
