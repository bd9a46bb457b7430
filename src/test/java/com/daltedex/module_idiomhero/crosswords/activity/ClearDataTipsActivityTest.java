/*
 * Robolectric test of the clear-data confirmation screen. It seeds a value in each of the two
 * preference stores, plus a file under the app's files directory and one under its cache
 * directory. It then taps confirm and checks that all four are gone, that the activity is
 * finishing and that the process was killed.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ClearDataTipsActivityTest {

    @Test
    public void confirmClearsBothStoresAndTheAppFilesThenEndsTheApp() throws Exception {
        PrefUtil.setKey("global_identity_card", "11010519491231002X");
        PrefEssentialUtil.setKey("seattle_tp_cookie", "cookie");
        ClearDataTipsActivity activity = Robolectric.setupActivity(ClearDataTipsActivity.class);
        File saved = new File(activity.getFilesDir(), "hero/level.json");
        // The file sits in a subdirectory, so its parent must be made first or FileOutputStream
        // cannot open it; closing at once leaves an empty file, since only its existence is
        // checked.
        saved.getParentFile().mkdirs();
        new FileOutputStream(saved).close();
        File cached = new File(activity.getCacheDir(), "prize.png");
        new FileOutputStream(cached).close();

        activity.findViewById(R.id.tv_confirm).performClick();

        assertEquals("", PrefUtil.getKeyString("global_identity_card", ""));
        assertEquals("", PrefEssentialUtil.getKeyString("seattle_tp_cookie", ""));
        assertFalse(saved.exists());
        assertFalse(cached.exists());
        assertTrue(activity.isFinishing());
        // ShadowProcess only records the kill instead of ending the test JVM, which is why this
        // check can still run after the click.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
