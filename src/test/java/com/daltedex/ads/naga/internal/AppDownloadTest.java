/*
 * Tests the ad app-download flow against the stub ad server. It covers an interrupted download
 * that resumes, failures on a missing file or a wrong MD5, and the report and tracking sent after
 * a prompted install. Each test configures an ad unit with its own source and a detail JSON, loads
 * the ad, records every download callback as a short string in heard, and then checks that
 * sequence. Installs are faked through Robolectric's package manager, and the test checks which
 * records the apk_entry table and which files the naga_apk directory keep.
 */
package com.daltedex.ads.naga.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.daltedex.ads.naga.AppDownloadListener;
import com.daltedex.ads.naga.AppNativeAd;
import com.daltedex.ads.naga.core.view.widget.ProgressButton;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.stubs.NagaAdServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Download callbacks as text, such as active 15000/40000, in arrival order; the tests assert
     * on its exact contents.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Each callback records only the numbers that the assertions compare, and the url argument is
     * dropped.
     */
    private final AppDownloadListener recorder = new AppDownloadListener() {
        @Override public void onDownloadFailed(long received, long total, String url) { heard.add("failed " + received + "/" + total); }
        @Override public void onDownloadFinished(long total, String url) { heard.add("finished " + total); }
        @Override public void onDownloadPaused(long received, long total, String url) { heard.add("paused " + received); }
        @Override public void onDownloadActive(long received, long total, String url) { heard.add("active " + received + "/" + total); }
        @Override public void onInstalled(String url, String packageName) { heard.add("installed"); }
    };

    /**
     * Loads an ad of its own source (so its own downloads) and starts its app's download.
     */
    private NagaAdImpl download(int tu, String detail) throws Exception {
        String server = TestServers.start();
        // The SERVER token in detail becomes the stub server's address, and the source is s
        // followed by the unit number, so each test's downloads stay apart.
        NagaAdServer.configure(tu, "{\"source\":\"s" + tu + "\",\"detail\":" + detail.replace("SERVER", server) + "}");
        NagaAdImpl ad = TestServers.nagaAd(tu);
        ad.setAppDownloadListener(recorder);
        // Waits for the first finished or failed callback; these are the only recorded strings
        // that start with f.
        TestServers.await(() -> heard.stream().anyMatch(h -> h.startsWith("f")));
        return ad;
    }

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps its roots in a static cache, which would hold an earlier test's files
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection opens it before the static map is cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Installs the package from apk, by the system's installer; its launcher activity.
     */
    private ComponentName install(String pkg, String apk) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The installer name set here is what the install report later carries as
        // download_install_installer.
        app.getPackageManager().setInstallerPackageName(pkg, "com.android.packageinstaller");
        // A main activity with a launcher filter lets the flow open the app by its launch intent
        // after the install.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        return main;
    }

    @Test
    public void downloadCutOffResumesIsKeptInstalledAndOpened() throws Exception {
        // With cut=15000 the first attempt stops at 15000 of 40000 bytes, and the expected
        // callbacks end in a failure there.
        NagaAdImpl ad = download(81961, "{\"download_url\":\"http://SERVER/naga/apk/sample.apk?cut=15000\"}");
        assertEquals("[active 0/40000, active 15000/40000, failed 15000/40000]", heard.toString());

        ProgressButton button = new ProgressButton(app);
        DownloadController controller = new DownloadController(app, ad.getAdData(), ad.getAdData().adData);
        controller.bind(button);
        assertEquals("查看详情", button.getText().toString());
        // The click resumes from 15000 bytes instead of starting over, which adds active
        // 15000/40000 and finished 40000 as the fourth and fifth callbacks.
        controller.handleClick(button);
        TestServers.await(() -> heard.size() == 5);
        assertEquals("[active 15000/40000, finished 40000]", heard.subList(3, 5).toString());
        assertEquals("立即安装", button.getText().toString());
        File apk = controller.request.file;
        // Matching MD5s of the served APK and the file on disk show that the resumed part joined
        // the first part correctly.
        assertEquals(FileUtils.md5(NagaAdServer.APK), FileUtils.md5(FileUtils.readBytes(apk)));
        // A finished download also starts the system installer, whose intent is typed as an
        // Android package archive.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The download is recorded under the APK's package, with the file's path and the ad's
        // title as its app name.
        try (Cursor row = new ApkEntryDbHelper(app).getReadableDatabase()
                .rawQuery("SELECT file_name, app_name FROM apk_entry WHERE pkg_name = ?", new String[]{NagaAdServer.APK_PACKAGE})) {
            assertTrue(row.moveToFirst());
            assertEquals(apk.getPath(), row.getString(0));
            assertEquals(ad.getAdData().adData.detail.title, row.getString(1));
        }
        ComponentName main = install(NagaAdServer.APK_PACKAGE, apk.getPath());
        // After the fake install, the same button reads open app and starts the app's launcher
        // activity.
        controller.handleClick(button);
        assertEquals("打开应用", button.getText().toString());
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void goneAppFailsAndNoErrorPageIsKept() throws Exception {
        // The file does not exist on the server; the last callback must be a failure.
        download(81964, "{\"download_url\":\"http://SERVER/naga/gone.apk\",\"download_md5\":\"\"}");
        assertTrue(heard.toString(), heard.get(heard.size() - 1).startsWith("failed"));
        // No partial file may be left in naga_apk after the failure.
        assertEquals(0, new File(app.getFilesDir(), "naga_apk").list().length);
    }

    @Test
    public void fileOfTheWrongMd5FailsAndIsDropped() throws Exception {
        // The downloaded bytes do not match the declared download_md5, so the flow reports a
        // failure and deletes the file.
        download(81962, "{\"download_md5\":\"0123\"}");
        assertEquals("[active 0/40000, failed 0/40000]", heard.toString());
        assertEquals(0, new File(app.getFilesDir(), "naga_apk").list().length);
    }

    @Test
    public void promptedInstallIsReportedTrackedAndOpened() throws Exception {
        String pkg = "com.daltedex.sample3";
        // The ad names the package, so an install of that package can be tied back to this
        // download.
        download(81963, "{\"package_name\":\"" + pkg + "\"}");
        List<AppNativeAd> prompts = new ArrayList<>();
        // Loads the app native ads and waits for the first one, which is used as the install
        // prompt.
        new AppNativeAdLoader(app).load(prompts::add);
        TestServers.await(() -> !prompts.isEmpty());
        AppNativeAd prompt = prompts.get(0);
        prompt.setAdListener(() -> heard.add("prompt installed"));
        prompt.install();
        // The prompt's APK path serves as the source directory of the fake install.
        String apkPath = ((AppNativeAdImpl) prompt).promptApp.apkPath;

        ComponentName main = install(pkg, apkPath);
        // Robolectric registers the manifest's receivers without their data scheme, so the
        // system's broadcast (data package:pkg) is handed to them here
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        // Delivers the package-added broadcast directly to each registered receiver whose filter
        // has that action.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(added.getAction())) receiver.broadcastReceiver.onReceive(app, added);
        }

        // The install must fire the prompt's listener and open the app's launcher activity.
        assertTrue(heard.contains("prompt installed"));
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        TestServers.await(() -> NagaAdServer.calls("event").stream().anyMatch(e -> e.contains(pkg) && e.contains("install_from_naga")));
        // The event report for this package must name the installer and the APK signature, and
        // must set install_from_naga to true.
        JSONObject report = new JSONObject(NagaAdServer.calls("event").stream()
                .filter(e -> e.contains(pkg) && e.contains("install_from_naga")).findFirst().get());
        String signature = FileUtils.signature(NagaAdServer.APK);
        assertEquals("com.android.packageinstaller", report.getString("download_install_installer"));
        assertEquals(signature, report.getString("download_install_signature"));
        assertEquals("true", report.getString("install_from_naga"));
        // The tracked install line carries the same signature and installer, with from=app_prompt.
        String tracked = "ev=install&sig=" + signature + "&inst=com.android.packageinstaller&pkg=" + pkg + "&from=app_prompt";
        TestServers.await(() -> NagaAdServer.calls("track").stream().anyMatch(t -> t.endsWith(tracked)));
        assertTrue(NagaAdServer.calls("track").stream().anyMatch(t -> t.endsWith(tracked)));
    }
}
