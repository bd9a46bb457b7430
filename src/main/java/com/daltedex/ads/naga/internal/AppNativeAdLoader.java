package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.util.Base64;

import com.daltedex.ads.naga.AppNativeAd;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads an app prompt: the newest downloaded app (APK database) whose file is there and that is
 * not installed yet.
 */
public class AppNativeAdLoader {
    public final Context context;

    public AppNativeAdLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Looks in the background; listener hears on the main thread, with null when there is none.
     */
    public void load(final LoadListener listener) {
        ThreadPools.BACKGROUND.execute(() -> {
            PromptApp app = null;
            try {
                app = find();
            } catch (Exception ignore) {
            }
            MainThreadDispatcher.post(new AppInstallTracker.FilledTask(new PromptFillCallback(listener, AppInstallTracker.INSTANCE), app));
        });
    }

    private PromptApp find() throws Exception {
        SQLiteDatabase db = new ApkEntryDbHelper(context).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT pkg_name, file_name, report_info, succeed_tracking, open_app FROM apk_entry ORDER BY create_time DESC", null)) {
            while (cursor.moveToNext()) {
                String packageName = cursor.getString(0);
                if (!new File(cursor.getString(1)).exists() || AdUtils.isInstalled(context, packageName)) continue;
                byte[] data = Base64.decode(cursor.getString(2), Base64.NO_WRAP);
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(data, 0, data.length);
                parcel.setDataPosition(0);
                InstallRecord record = InstallRecord.CREATOR.createFromParcel(parcel);
                parcel.recycle();
                JSONArray trackers = new JSONArray(cursor.getString(3));
                List<String> trackUrls = new ArrayList<>();
                for (int i = 0; i < trackers.length(); i++) trackUrls.add(trackers.getString(i));
                return new PromptApp(packageName, cursor.getString(1), record, trackUrls, cursor.getInt(4));
            }
            return null;
        } finally {
            db.close();
        }
    }

    public interface LoadListener extends AppInstallTracker.Listener {
        void onLoaded(AppNativeAd ad);
    }
}
