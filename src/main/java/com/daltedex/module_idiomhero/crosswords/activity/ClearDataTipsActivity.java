package com.daltedex.module_idiomhero.crosswords.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;

import java.io.File;

/**
 * The clear-data and log-off screen: it tells what is lost, and on confirm clears everything the
 * app keeps (both prefs stores with the account cookie, files, caches and databases), then ends
 * the app so that nothing still held in memory is written back.
 */
public class ClearDataTipsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_data_tips);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            PrefUtil.clear();
            PrefEssentialUtil.clear();
            File[] dirs = new File(getApplicationInfo().dataDir).listFiles();
            for (File dir : dirs == null ? new File[0] : dirs) {
                // lib links to the installed native code, which is not the app's data.
                if (!"lib".equals(dir.getName())) {
                    delete(dir);
                }
            }
            finishAffinity();
            Process.killProcess(Process.myPid());
        });
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
