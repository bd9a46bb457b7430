/*
 * Checks under Robolectric that a click routed through DelegateClickListener is reported to the
 * Tracer's page event listeners and still reaches the wrapped close view's behaviour.
 */
package com.cloud.autotrack.tracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.cloud.autotrack.tracer.collect.PageEventListener;
import com.daltedex.ads.naga.internal.AdCloseView;
import com.daltedex.ads.naga.internal.DelegateClickListener;
import com.daltedex.ads.naga.internal.VideoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClickTracingTest {

    @Test
    public void wovenClickReachesPageEventListenerAndRunsItsBody() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> clicks = new ArrayList<>();
        // A dynamic proxy implements PageEventListener: it records onClick's second and third
        // arguments joined by a space.
        PageEventListener listener = (PageEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PageEventListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onClick")) {
                        clicks.add(args[1] + " " + args[2]);
                    }
                    // Equals answers by identity so removePageEventListener can find this proxy;
                    // every other call returns null.
                    return method.getName().equals("equals") ? proxy == args[0] : null;
                });
        Tracer.getInstance().addPageEventListener(listener);
        List<String> closed = new ArrayList<>();
        AdCloseView closeView = new AdCloseView(app);
        closeView.listener = new VideoCallback() {
            @Override
            public void onClose() {
                closed.add("close");
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onDownloadClicked() {
            }
        };
        View button = new View(app);
        button.setOnClickListener(new DelegateClickListener(closeView));
        // The listener is removed in finally so a failing click does not leave it registered on
        // the shared Tracer for later tests.
        try {
            button.performClick();
        } finally {
            Tracer.getInstance().removePageEventListener(listener);
        }
        assertEquals(1, clicks.size());
        // The recorded text must end with the delegate listener's class name; on failure the
        // message shows what was recorded.
        assertTrue(clicks.get(0), clicks.get(0).endsWith(DelegateClickListener.class.getName()));
        // The close callback ran exactly once, so the delegate passed the click on to the close
        // view.
        assertEquals(1, closed.size());
    }
}
