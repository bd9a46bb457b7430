/*
 * Drives the zero-lottery exchange screen against the local test servers. A plain host activity
 * calls the screen's static launcher, and the intent it fires builds the real screen. An
 * incomplete claim must be refused with a toast and leave the screen open, while a full one must
 * be sent, answered and close it.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZeroLotteryExchangeActivityTest {

    @Test
    public void aFilledClaimIsSentAndAnsweredAndAnEmptyFieldIsRefused() throws Exception {
        TestServers.start();
        // The account cookie is validated before the screen is built, so it is in place when the
        // claim goes out.
        AccountUtil.validateCookie();
        Activity detail = Robolectric.setupActivity(Activity.class);
        // The launcher only fires an intent from detail. Building the screen from that intent
        // gives it the same extras, id 1 and the title, that the app would pass.
        ZeroLotteryExchangeActivity.StartZeroLotteryExchangeActivity(detail, 1, "iPhone11");
        ZeroLotteryExchangeActivity activity = Robolectric.buildActivity(ZeroLotteryExchangeActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("iPhone11", ((TextView) activity.findViewById(R.id.zl_exchange_title)).getText().toString());

        ((EditText) activity.findViewById(R.id.zl_exchange_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.zl_exchange_phone)).setText("13800000000");
        activity.findViewById(R.id.zl_exchange_submit).performClick();
        // Only name and phone are filled here, so the empty address must trigger the refusal
        // toast.
        assertEquals("请填写完整的领奖信息", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.zl_exchange_address)).setText("北京市东城区1号");
        activity.findViewById(R.id.zl_exchange_submit).performClick();
        // The answer comes back asynchronously from the test server, so the test polls until the
        // screen finishes before reading the success toast.
        TestServers.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("提交成功，奖品将尽快寄出", ShadowToast.getTextOfLatestToast());
    }
}
