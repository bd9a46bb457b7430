/*
 * Checks that the manifest's application, IdiomHeroApplication, sets up the shared layer at start:
 * BaseUtil holds it as the app context, the tracer is initialized, and StatRecorder accepts an
 * event.
 */
package com.daltedex.module_idiomhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cloud.autotrack.tracer.Tracer;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.commercial.AdConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdiomHeroApplicationTest {

    @Test
    public void manifestApplicationSetsUpBaseLayer() {
        IdiomHeroApplication app = (IdiomHeroApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseUtil.getAppContext());
        assertTrue(Tracer.isInitialized());
        // Passes as long as recordEvent returns without throwing; nothing reads the record.
        StatRecorder.recordEvent("path_test", "start");
        assertEquals(81000 + 201, AdConstants.AD_ADD_HP_REWARD_TU);
    }
}
