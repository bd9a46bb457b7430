/*
 * Checks the settings dialog: its sound and music switches are written to preferences and read
 * back when the dialog opens again. Its privacy, protocol, data-clearing and feedback entries each
 * start the expected screen or intent. Clicks go through a helper that advances the clock first,
 * because a double-click guard shared across tests would otherwise drop clicks made in quick
 * succession.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.crosswords.activity.ClearDataTipsActivity;
import com.daltedex.module_idiomhero.crosswords.activity.WebActivity;
import com.daltedex.module_idiomhero.utils.FastClickUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogTest {
    private FragmentActivity activity;
    private Application app;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        // Started activities are read from the application, where Robolectric records intents
        // fired from any context.
        app = RuntimeEnvironment.getApplication();
        // The double-click guard outlives a test; this counts as the last click.
        FastClickUtils.getInstance().isFastDoubleClick();
    }

    private SettingDialog open() {
        SettingDialog dialog = SettingDialog.getInstance();
        dialog.show(activity.getSupportFragmentManager(), "home_page");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private Intent click(SettingDialog dialog, int id) {
        // Moving the clock forward 1 s before every tap keeps each one out of the double-click
        // window left by the previous tap.
        SystemClock.sleep(1000);
        dialog.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // Returns the next activity intent started after the tap, or null if none.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Opens the web activity that intent starts, and returns the URL its WebView loads.
     */
    public static String page(Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView is taken as the first child of the content view, and the URL it last loaded
        // is returned.
        return shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void soundAndMusicSwitchesAreKeptAndReadBack() {
        SettingDialog dialog = open();
        ((Switch) dialog.getView().findViewById(R.id.switch_sound)).performClick();
        ((Switch) dialog.getView().findViewById(R.id.switch_music)).performClick();
        // The defaults passed are true, so reading false shows both toggles wrote their keys.
        assertFalse(PrefUtil.getKeyBoolean("PLAY_SHORT", true));
        assertFalse(PrefUtil.getKeyBoolean("PLAY_BGM", true));
        dialog.dismiss();

        dialog = open();
        Switch sound = dialog.getView().findViewById(R.id.switch_sound);
        // Reopening must restore both switches as unchecked from the stored values.
        assertFalse(sound.isChecked());
        assertFalse(((Switch) dialog.getView().findViewById(R.id.switch_music)).isChecked());
        sound.performClick();
        // The default is now false, so true proves the tap wrote the key again.
        assertTrue(PrefUtil.getKeyBoolean("PLAY_SHORT", false));
    }

    @Test
    public void linksFeedbackAndClearDataStartTheirScreens() {
        SettingDialog dialog = open();
        assertEquals(IdiomConstants.PRIVACY_URL, page(click(dialog, R.id.tv_privacy)));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the privacy entry falls back to a local page held in a string
        // resource.
        assertEquals(app.getString(R.string.separate_privacy_local_link), page(click(dialog, R.id.tv_privacy)));
        assertEquals(IdiomConstants.USER_POLICY_URL, page(click(dialog, R.id.tv_protocol)));
        assertEquals(ClearDataTipsActivity.class.getName(), click(dialog, R.id.tv_logoff).getComponent().getClassName());

        Intent chooser = click(dialog, R.id.tv_feedback);
        // Feedback fires a chooser that wraps an ACTION_SENDTO mailto intent addressed to the
        // feedback email.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + IdiomConstants.FEEDBACK_EMAIL, email.getDataString());
        // After these taps the dialog must no longer be attached.
        assertFalse(dialog.isAdded());
    }
}
