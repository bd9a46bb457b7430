/*
 * Checks the real-name dialog's validation and what a valid submission leaves behind. An empty
 * form and a malformed ID number are refused with toasts and store nothing. A valid number is kept
 * in preferences and uploaded to the game server with the birth date. A second opening of the
 * dialog then shows the form locked.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.stubs.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameAuthDialogTest {

    /**
     * Shows the dialog, commits the fragment transaction and runs pending main-thread work, so its
     * views exist and are set up when the helper returns.
     */
    private RealNameAuthDialog open(FragmentActivity activity) {
        RealNameAuthDialog dialog = RealNameAuthDialog.newInstance(false);
        dialog.show(activity.getSupportFragmentManager(), "auth");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static void submit(RealNameAuthDialog dialog, String name, String num) {
        ((EditText) dialog.getView().findViewById(R.id.et_name)).setText(name);
        ((EditText) dialog.getView().findViewById(R.id.et_num)).setText(num);
        dialog.getView().findViewById(R.id.iv_submit).performClick();
    }

    @Test
    public void wrongInputKeepsNothingAndRightInputIsStoredUploadedAndLocked() throws Exception {
        TestServers.start();
        AccountUtil.validateCookie();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        RealNameAuthDialog dialog = open(activity);

        submit(dialog, "", "");
        assertEquals("请填写身份证信息", ShadowToast.getTextOfLatestToast());
        submit(dialog, "张三", "110105194912310021");
        // This number differs from the accepted one only in its last character, and it must be
        // refused.
        assertEquals("请输入正确的身份证信息", ShadowToast.getTextOfLatestToast());
        // The rejected tries must leave the stored identity empty.
        assertEquals("", PrefUtil.getKeyString("global_identity_card", ""));

        submit(dialog, "张三", "11010519491231002X");
        assertEquals("11010519491231002X", PrefUtil.getKeyString("global_identity_card", ""));
        // The upload is asynchronous, so the test waits until the stub server has recorded user
        // info.
        TestServers.await(() -> GameServer.userInfo() != null);
        JSONObject uploaded = new JSONObject(GameServer.userInfo());
        // The expected birth is the eight characters that start at the seventh of the accepted
        // number: 19491231.
        assertEquals("19491231", uploaded.getString("birth"));

        RealNameAuthDialog again = open(activity);
        // Once an identity is stored, a new dialog disables both the name field and the submit
        // button.
        assertFalse(again.getView().findViewById(R.id.et_name).isEnabled());
        assertFalse(again.getView().findViewById(R.id.iv_submit).isEnabled());
    }
}
