/*
 * Checks that an observer on a LiveEventBus channel receives only messages posted after it
 * subscribed, and none after it is removed.
 */
package com.daltedex.module_idiomhero.crosswords.livedata;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveEventBusTest {

    @Test
    public void observerGetsOnlyMessagesPostedAfterItSubscribed() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // This value is posted before any observer exists and must not be replayed to the one
        // added below.
        LiveEventBus.get().with("msg_test", Boolean.class).post(true);
        List<Boolean> got = new ArrayList<>();
        android.arch.lifecycle.Observer<Boolean> observer = got::add;
        LiveEventBus.get().with("msg_test", Boolean.class).observe(activity, observer);
        assertEquals(0, got.size());

        LiveEventBus.get().with("msg_test", Boolean.class).post(false);
        // The post reaches the observer before post returns, on the test thread.
        assertEquals(1, got.size());
        LiveEventBus.get().with("msg_test", Boolean.class).removeObserver(observer);
        // After removeObserver a post to the same channel no longer reaches the list.
        LiveEventBus.get().with("msg_test", Boolean.class).post(true);
        assertEquals(1, got.size());
    }
}
