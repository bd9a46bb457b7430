/*
 * Samples an ad impression. collect() first checks a random draw against a ratio for this ad unit,
 * then a 24-hour gap per tu. If both pass, it screenshots the current activity, Base64-encodes it
 * and posts it with app and ad fields through HttpHelper. Each stage, and the upload's success or
 * failure, is reported as an AD_SAMPLING_EVENT statistic. Every event carries the same
 * per-instance uuid as the upload, so the events and the post can be joined. Instances come from
 * Builder, which fills the ad fields.
 */
package com.daltedex.metis.sampling;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.daltedex.metis.Metis;
import com.daltedex.metis.capture.BitMapUtil;
import com.daltedex.metis.net.HttpHelper;
import com.daltedex.metis.net.IUploadCallback;
import com.daltedex.metis.net.module.RatioListItemBean;
import com.daltedex.metis.util.MetisLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Collector implements ICollector {

    public static final String TAG = Collector.class.getSimpleName();

    /**
     * Starts at the settings default. unlucky() may overwrite it with a matching list entry, or
     * with 1 in debug builds, and the new value stays for later calls and for the reported
     * sampling_ratio.
     */
    private float mRatio = SamplingSettings.getInstance().getDefaultRatio();
    private String mTu;
    private String mPlacementId;
    private String mUuid;
    private String mPlatform;
    private String mType;
    /**
     * Null until collect() encodes the screenshot, so events recorded before that report a file
     * length of 0.
     */
    private String mBitmapStr;
    /**
     * 24 hours in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000.
     */
    public static final int MIN_UPLOAD_INTERVAL = 1000 * 60 * 60 * 24;

    @Override
    public void collect() {
        // BitMapUtil.Error is a shared static; clearing it first keeps an error from an earlier
        // attempt out of this attempt's events.
        BitMapUtil.Error = null;
        recordSamplingData("try_to_collect", null);
        if (unlucky()) {
            return;
        }
        recordSamplingData("lucky_dog", null);

        if (!isIntervalValid()) {
            return;
        }
        recordSamplingData("time_valid", null);

        Bitmap screenshotBitmap = BitMapUtil.getScreenshotBitmapFromActivity(
                Metis.getInstance().getCurrentActivity());
        try {
            mBitmapStr = BitMapUtil.bitmapToBase64(screenshotBitmap);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_name", Metis.mListener.getAppName());
            jsonObject.put("package_name", Metis.mListener.getPackageName());
            jsonObject.put("app_version", Metis.mListener.getVersionName());
            jsonObject.put("uuid", mUuid);
            jsonObject.put("ad_tu", mTu);
            jsonObject.put("ad_placement", mPlacementId);
            jsonObject.put("ad_platform", mPlatform);
            jsonObject.put("ad_type", mType);
            jsonObject.put("sampling_file", mBitmapStr);
            jsonObject.put("sampling_ratio", mRatio);
            jsonObject.put("is_debug", MetisLogger.isDebug());
            jsonObject.put("metis_version", "4.4");
            doCollect(jsonObject);
        } catch (JSONException e) {
            MetisLogger.d(TAG, "collect exception : " + e.getMessage());
        }
    }

    /**
     * Returns true when this attempt should be skipped. The first list entry whose tu equals mTu
     * and whose ratio lies in [0, 1] replaces mRatio; entries outside that range are ignored. A
     * uniform draw in [0, 1) then skips the attempt when it exceeds the ratio. With ratio 0.2, a
     * draw of 0.3 is skipped and 0.15 is sampled.
     */
    @Override
    public boolean unlucky() {
        MetisLogger.d(TAG, "local default ratio : " + mRatio);
        try {
            String samplingRatioListInfo = SamplingSettings.getInstance().getSamplingRatioListInfo();
            if (!TextUtils.isEmpty(samplingRatioListInfo)) {
                ArrayList<RatioListItemBean> beanList = new Gson()
                        .fromJson(samplingRatioListInfo,
                                new TypeToken<ArrayList<RatioListItemBean>>() { }.getType());
                if (beanList != null && beanList.size() > 0) {
                    for (RatioListItemBean bean : beanList) {
                        MetisLogger.d(TAG, " bean tu : " + bean.tu + ", ratio : " + bean.ratio);
                        if (bean.tu != null && bean.tu.equals(mTu) && bean.ratio >=0 && bean.ratio <=1) {
                            MetisLogger.d(TAG, " current>>>>>>>>>>>>> tu : " + bean.tu + ", ratio : " + bean.ratio);
                            mRatio = bean.ratio;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Keep the current ratio when the ratio list cannot be parsed.
        }

        float chance = new Random().nextFloat();
        // Debug builds force the ratio to 1 after the draw, so no draw can exceed it.
        if (MetisLogger.isDebug()) {
            mRatio = 1;
            MetisLogger.d(TAG, "is debug, and ratio 100%!!");
        }
        boolean unlucky = chance > mRatio;
        MetisLogger.d(TAG, String.format( "chance %s ratio %s unlucky %s", chance, mRatio, unlucky));

        return unlucky;
    }

    /**
     * Passes only when more than MIN_UPLOAD_INTERVAL has elapsed since the time stored for this
     * tu. The time is stored as soon as the check passes, before the screenshot or upload, so a
     * failed upload still blocks this tu for the next 24 hours.
     */
    @Override
    public boolean isIntervalValid() {
        long currentTime = System.currentTimeMillis();
        long lastUploadTime = SamplingSettings.getInstance().getLastUploadTime(mTu);
        if (currentTime - lastUploadTime > MIN_UPLOAD_INTERVAL) {
            SamplingSettings.getInstance().setLastUploadTime(mTu, currentTime);
            return true;
        }
        MetisLogger.d(TAG, "tu: " + mTu + " interval is not ok !!");
        return false;
    }

    /**
     * A bitmap error is only logged; the post is still sent with whatever string was encoded. The
     * callback turns the outcome into upload_success or upload_fail, and upload_fail carries the
     * server message.
     */
    private void doCollect(JSONObject jsonObject) {
        if (BitMapUtil.Error != null) {
            MetisLogger.d(TAG, "bitmap is empty and error : " + BitMapUtil.Error);
        }
        recordSamplingData("get_bitmap_start_upload", null);
        HttpHelper.postSamplingData(jsonObject, new IUploadCallback() {

            @Override
            public void onSuccess() {
                MetisLogger.d(TAG, String.format("upload onSuccess"));
                recordSamplingData("upload_success", null);
            }

            @Override
            public void onFailure(final int errorCode, final String message) {
                MetisLogger.d(TAG, String.format("upload onFailure errorCode: %d, info: %s",
                             errorCode, message));
                recordSamplingData("upload_fail", message);
            }
        });
    }

    /**
     * 32 uppercase hex characters: the 36-character UUID string minus its 4 hyphens.
     */
    public Collector() {
        mUuid = UUID.randomUUID().toString().replace("-","").toUpperCase();
    }

    /**
     * Reads the fields at call time, so each event shows the state at that stage. The ratio is
     * sent as a string here, unlike the upload body.
     */
    private void recordSamplingData(String type, String failMsg) {
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("sampling_event", type);
        values.put("sampling_fail_msg", failMsg == null ? "" : failMsg);
        values.put("uuid", mUuid);
        values.put("ad_tu", mTu);
        values.put("ad_placement", mPlacementId);
        values.put("ad_platform", mPlatform);
        values.put("ad_type", mType);
        values.put("is_debug", MetisLogger.isDebug());
        values.put("sampling_file_length", mBitmapStr == null ? 0 : mBitmapStr.length());
        values.put("sampling_file_error_msg", BitMapUtil.Error == null ? "" : BitMapUtil.Error);
        values.put("sampling_ratio", String.valueOf(mRatio));
        Metis.getInstance().onStatisticRecord("AD_SAMPLING_EVENT", values);
    }

    /**
     * tu and platform arrive as ints and are stored as decimal strings, e.g. setTu(1203) gives
     * "1203". Unset fields stay null in the built Collector.
     */
    public static class Builder {

        String mTu;
        String mPlacementId;
        String mPlatform;
        String mType;

        public Builder setTu(int tu) {
            mTu = String.valueOf(tu);
            return this;
        }

        public Builder setPid(String pid) {
            mPlacementId = pid;
            return this;
        }

        public Builder setPlatform(int platform) {
            mPlatform = String.valueOf(platform);
            return this;
        }

        public Builder setAdType(String type) {
            mType = type;
            return this;
        }

        public Collector build() {
            Collector instance = new Collector();
            instance.mTu = this.mTu;
            instance.mPlacementId = this.mPlacementId;
            instance.mPlatform = this.mPlatform;
            instance.mType = this.mType;
            return instance;
        }
    }
}
