/*
 * Reports device identifiers to the server, aiming to send each one once, through a singleton that
 * is created lazily. checkAndUpload allows one check every 20 minutes unless forced, and on first
 * use loads the stored privacy choice. doCheckAndUpload then gathers each identifier not yet
 * marked as uploaded and, if any is present, hands them to one background thread. upload posts
 * them as JSON with the token as a cookie. When the server answers with error_code 0, it stores
 * "ok" for each identifier it sent so that later checks skip it.
 */
package com.daltedex.eden;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.eden.mdid.OaidManager;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadInBack {

    /**
     * The holder class is first initialised inside getInstance, so the instance is built on the
     * first call, and the JVM's class initialisation keeps that to a single instance.
     */
    private static class SingletonHolder {
        private static UploadInBack INSTANCE = new UploadInBack();
    }

    private static final String PATH_UPLOAD = "/auth/info";
    private static final String PRIVACY_KEY = "ACCEPT_PRIVACY";

    /**
     * The starting value of 0 lies far in the past, so the first unforced check always passes the
     * 20-minute window.
     */
    private long lastCheckTime = 0;
    /**
     * This flag gates only the device id; the serial and the OAID are gathered whatever its value.
     */
    private boolean acceptedPrivacy = false;
    /**
     * A single thread runs uploads one at a time, in the order they were submitted, off the
     * caller's thread.
     */
    private ExecutorService mPool;
    private OkHttpClient mOkHttpClient;
    private SharedPreferences mSp;

    private UploadInBack() {
        mPool = Executors.newSingleThreadExecutor();
        mOkHttpClient = new OkHttpClient.Builder()
        .build();
    }

    public static UploadInBack getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Kept in memory and stored. Before EdenActive is initialised there is nowhere to store it, so
     * it is then replaced by the stored value when the preferences are first loaded.
     */
    public void setAcceptedPrivacy(boolean acceptedPrivacy) {
        this.acceptedPrivacy = acceptedPrivacy;
        if (mSp == null && EdenActive.sAssist != null && EdenActive.sAssist.getContext() != null) {
            mSp = EdenActive.sAssist.getContext().getSharedPreferences("token_recommendchannel", Context.MODE_PRIVATE);
        }
        if (mSp != null) {
            // Stored as 1 or 0 and read back as an int when checkAndUpload first loads the
            // preferences.
            mSp.edit().putInt(PRIVACY_KEY, acceptedPrivacy ? 1 : 0).apply();
        }
    }

    public void checkAndUpload(final String token, boolean force) {
        // Without a context the preferences cannot be opened, and without a token the request
        // would carry no auth cookie, so the call does nothing.
        if (EdenActive.sAssist == null
                || EdenActive.sAssist.getContext() == null
                || TextUtils.isEmpty(token)) {
            return;
        }
        if (mSp == null) {
            mSp = EdenActive.sAssist.getContext().getSharedPreferences("token_recommendchannel", Context.MODE_PRIVATE);
            int privacy = mSp.getInt(PRIVACY_KEY, 0);
            acceptedPrivacy = (privacy == 1);
        }

        // 如果强制检测，则不判断时间
        if (!force && Math.abs(System.currentTimeMillis() - lastCheckTime) < TimeUnit.MINUTES.toMillis(20)) {
            if (EdenActive.sAssist != null && EdenActive.sAssist.isDebugMode()) {
                Log.d("UploadInBack", "Not at time");
            }
            return;
        }

        doCheckAndUpload(EdenActive.sAssist.getContext(), token);
    }

    private void doCheckAndUpload(Context context, final String token) {
        boolean shouldPost = false;
        // A stored "ok" means the value was already uploaded, so it is blanked and left out of the
        // JSON.
        String did = mSp.getString("UPLOADED_DID", "");
        if ("".equals(did) && (acceptedPrivacy || EdenActive.sAssist.ignorePrivacyPolicy())) {
            did = Utils.getDeviceId(context);
            // The literal strings "null" and "unknown" count as no value.
            if (!TextUtils.isEmpty(did) && !"null".equals(did) &&
                    !"unknown".equals(did) ) {
                shouldPost = true;
            } else {
                did = "";
            }
        } else {
            did = "";
        }

        String serl = mSp.getString("UPLOADED_SERL", "");
        if ("".equals(serl)) {
            serl = Utils.getSerial(context);
            if (!TextUtils.isEmpty(serl) && !"null".equals(serl) &&
                    !"unknown".equals(serl) ) {
                shouldPost = true;
            } else {
                serl = "";
            }
        } else {
            serl = "";
        }

        String oaid = mSp.getString("UPLOADED_O", "");
        // The OAID is read from a cache, so if none is cached yet it is skipped and tried again at
        // a later check.
        String newOaid = OaidManager.getLastOAID();
        if ("".equals(oaid) && !TextUtils.isEmpty(newOaid)) {
            shouldPost = true;
            oaid = newOaid;
        } else {
            oaid = "";
        }

        if (EdenActive.sAssist != null && EdenActive.sAssist.isDebugMode()) {
            Log.d("UploadInBack", "doCheckAndUpload");
        }
        // Stamped even when nothing is posted, so an empty check also starts a new 20-minute wait.
        lastCheckTime = System.currentTimeMillis();
        if (shouldPost) {
            if (EdenActive.sAssist != null && EdenActive.sAssist.isDebugMode()) {
                Log.i("UploadInBack", "did=" + did + " ,serl=" + serl + ", o="+oaid);
            }

            final String fDid = did;
            final String fSerl = serl;
            final String fOaid = oaid;
            mPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        upload(token, fDid, fSerl, fOaid);
                    } catch (Exception e) {
                        if (EdenActive.sAssist != null && EdenActive.sAssist.isDebugMode()) {
                            Log.e("UploadInBack", e.toString());
                        }
                    }
                }
            });
        }
    }

    /**
     * commit is used rather than apply; it blocks, but this runs on the pool thread.
     */
    @SuppressLint("ApplySharedPref")
    public void upload(String token, String imei, String serial,String oaid) throws JSONException, IOException {
        // doCheckAndUpload always passes non-null strings with at least one non-empty, so this
        // return can only be reached by other callers.
        if (imei == null && serial == null && oaid == null) {
            return;
        }
        if (EdenActive.sAssist == null ) {
            return;
        }

        JSONObject obj = new JSONObject();
        if (!TextUtils.isEmpty(imei)) {
            obj.put("imei", imei);
        }

        if (!TextUtils.isEmpty(serial)) {
            obj.put("serial", serial);
        }

        if (!TextUtils.isEmpty(oaid)) {
            obj.put("oaid", oaid);
        }

        final String postUrl = EdenActive.sAssist.getServerAddress() + PATH_UPLOAD;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),obj.toString());
        Request request = new Request.Builder()
                .url(postUrl)
                .header("Cookie", "auth_token=" + token)
                .post(body)
                .build();

        if (EdenActive.sAssist != null && EdenActive.sAssist.isDebugMode()) {
            Log.i("UploadInBack", "UploadRequest: " + obj.toString() );
        }

        // This is a blocking call, made on the pool thread when reached through checkAndUpload.
        Response response = mOkHttpClient.newCall(request).execute();
        if (response.body() == null) {
            if (EdenActive.sAssist != null && EdenActive.sAssist.isDebugMode()) {
                Log.e("UploadInBack", "UploadResponse: " + response.code() + "_" + response.message());
            }
            return;
        }

        String res = response.body().string();
        if (EdenActive.sAssist != null && EdenActive.sAssist.isDebugMode()) {
            Log.e("UploadInBack", "UploadResponse: " + res);
        }

        // Only a 200 answer with error_code 0 is saved. A missing error_code makes getInt throw a
        // JSONException, which the Runnable in doCheckAndUpload catches.
        if (response.code() == 200) {
            JSONObject resObj = new JSONObject(res);
            int errorCode = resObj.getInt("error_code");
            if (errorCode == 0) {
                SharedPreferences.Editor editor = mSp.edit();
                // Only values sent in this request are marked, so an identifier that was empty
                // this time stays unmarked and is tried again later.
                if (!TextUtils.isEmpty(imei)) {
                    editor.putString("UPLOADED_DID", "ok");
                }
                if (!TextUtils.isEmpty(serial)) {
                    editor.putString("UPLOADED_SERL", "ok");
                }
                if (!TextUtils.isEmpty(oaid)) {
                    editor.putString("UPLOADED_O", "ok");
                }
                editor.commit();
            }
        }
    }

}
