/*
 * Tests what UploadInBack posts to the stats server's info endpoint and the marks it keeps in the
 * token_recommendchannel preferences. Serial and OAID are posted without privacy consent; the IMEI
 * is posted only after consent, and only once. The first test uses the shared instance. The second
 * builds a fresh one through the private constructor, so consent can be set before any check runs.
 */
package com.daltedex.eden;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.stubs.StatsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Constructor;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadInBackTest {

    @Test
    public void idsAreSentOnceTheImeiOnlyWithConsentAndChecksAreThrottled() throws Exception {
        TestServers.start();
        Application app = RuntimeEnvironment.getApplication();
        // The permission and device id make the IMEI readable. The serial and the stored last_oaid
        // make up the other batch.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        ShadowBuild.setSerial("SER123");
        app.getSharedPreferences("eden_mdid", 0).edit().putString("last_oaid", "oaid-1").commit();
        SharedPreferences marks = app.getSharedPreferences("token_recommendchannel", 0);
        int before = StatsServer.calls("info").size();

        UploadInBack.getInstance().checkAndUpload("tok", false);
        // UPLOADED_O turns ok after the first batch. No IMEI goes out yet because consent is not
        // given.
        TestServers.await(() -> "ok".equals(marks.getString("UPLOADED_O", "")));
        UploadInBack.getInstance().setAcceptedPrivacy(true);
        UploadInBack.getInstance().checkAndUpload("tok", false);
        // After consent, a false and then a true call. The final list shows a single IMEI post
        // across these calls and the later true call.
        UploadInBack.getInstance().checkAndUpload("tok", true);
        TestServers.await(() -> "ok".equals(marks.getString("UPLOADED_DID", "")));
        UploadInBack.getInstance().checkAndUpload("tok", true);
        // Leaves time for any extra post to arrive before the list is read.
        Thread.sleep(200);

        List<String> sent = StatsServer.calls("info");
        // Exactly two posts since before: the serial and OAID batch, then the IMEI, each with the
        // auth token.
        assertEquals("[auth_token=tok {\"serial\":\"SER123\",\"oaid\":\"oaid-1\"}, auth_token=tok {\"imei\":\"860000000000001\"}]",
                sent.subList(before, sent.size()).toString());
    }

    @Test
    public void consentGivenBeforeTheFirstCheckIsStoredAndLetsTheImeiGo() throws Exception {
        TestServers.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000002");
        // A new instance with no earlier state, separate from getInstance().
        Constructor<UploadInBack> newProcess = UploadInBack.class.getDeclaredConstructor();
        newProcess.setAccessible(true);
        UploadInBack upload = newProcess.newInstance();

        upload.setAcceptedPrivacy(true);
        upload.checkAndUpload("tok", false);
        SharedPreferences marks = app.getSharedPreferences("token_recommendchannel", 0);
        TestServers.await(() -> "ok".equals(marks.getString("UPLOADED_DID", "")));
        // Consent given before the first check is stored as ACCEPT_PRIVACY 1.
        assertEquals(1, marks.getInt("ACCEPT_PRIVACY", 0));
    }
}
