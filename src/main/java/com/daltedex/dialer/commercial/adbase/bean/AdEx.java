/*
 * Wraps a platform AD so callers get its content together with server-side display settings, and
 * mirrors exposure, click and lifecycle events into a MetisAdRecord quality record. obtain builds
 * an instance only for a non-null AD, copying its placement and slot identifiers and storing
 * selected ControlServerData fields as strings that getExtra reads back. Content getters delegate
 * to the wrapped AD, except that for a GdtUnifiedADWrapper they read straight from its raw
 * NativeUnifiedADData. The record is created lazily by onMetisReadyToShow or onExposed, and only
 * when a request message exists. The later onMetis and onMeits callbacks do nothing until the
 * record exists, and destroy ends the record and drops it.
 */
package com.daltedex.dialer.commercial.adbase.bean;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.BaseADWrapper;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedADWrapper;
import com.daltedex.dialer.commercial.adbase.util.ExposeUtils;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.metis.quality.domestic.MetisAdRecord;
import com.daltedex.metis.quality.model.AdRequestStateMessage;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdEx extends BaseADWrapper {
    public static final String EXTRA_BUTTON_STYLE = "button_style";
    public static final String EXTRA_BUTTON_TEXT = "button_text";
    public static final String EXTRA_BADGE_NUMBER = "badge_number";
    public static final String EXTRA_LP_RP = "has_lp_re";
    public static final String EXTRA_LP_RP_INTERVAL = "lp_re_interval";
    public static final String EXTRA_EXP_ID = "exp_id";

    public static final String TAG = "ADS.MetisAdRecord";

    private int tu;
    private Map<String, String> extras;
    private AD base;
    private MetisAdRecord record;
    private Placement placement;

    /**
     * Returns null when base is null, so callers must check the result; no placement is passed, so
     * the placement field stays null for every instance built here.
     */
    public static AdEx obtain(int tu, ControlServerData data, AD base) {
        if (null != base) {
            return new AdEx(tu, data, null, base);
        }
        return null;
    }

    private AdEx(int tu, ControlServerData data, Placement placement, AD base) {
        if (base != null) {
            setPlacementId(base.getPlacementId());
            setS(base.getS());
            setTuS(base.getTuS());
        }

        this.tu = tu;
        this.base = base;
        this.placement = placement;

        extras = new HashMap<>();
        // With null data no extras are stored and getExtra returns null for every key.
        if (null != data) {
            putExtra(EXTRA_EXP_ID, data.expid);
            putExtra(EXTRA_BUTTON_STYLE, data.button_style);
            putExtra(EXTRA_BUTTON_TEXT, data.button_text);
            putExtra(EXTRA_BADGE_NUMBER, data.badge_number);
            putExtra(EXTRA_LP_RP, data.has_lp_re);
            putExtra(EXTRA_LP_RP_INTERVAL, data.lp_re_interval);
        }
    }

    private void putExtra(String key, Object value) {
        // A null value stays null instead of becoming the text "null"; any other value goes
        // through String.valueOf, so a badge number 3 is stored as "3".
        extras.put(key, value == null ? null : String.valueOf(value));
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    /**
     * The wrapped AD.
     */
    public AD getBase() {
        return base;
    }

    @Override
    public Object getRaw() {
        return base.getRaw();
    }

    @Override
    public int getType() {
        return base.getType();
    }

    @Override
    public boolean isAvailable(Context context) {
        // The exposure check on the placement runs first; the wrapped ad is asked only if it
        // passes.
        return ExposeUtils.canExpose(placement) && base.isAvailable(context);
    }

    @Override
    public boolean isApp() {
        // The cast relies on a GdtUnifiedADWrapper's raw object being a NativeUnifiedADData; any
        // other raw type throws ClassCastException here and in the getters below.
        if (base instanceof GdtUnifiedADWrapper) {
            return ((NativeUnifiedADData) ((GdtUnifiedADWrapper) base).getRaw()).isAppAd();
        } else {
            return base.isApp();
        }
    }

    @Override
    public String getBrand() {
        return base.getBrand();
    }

    @Override
    public String getTitle() {
        if (base instanceof GdtUnifiedADWrapper) {
            return ((NativeUnifiedADData) ((GdtUnifiedADWrapper) base).getRaw()).getTitle();
        } else {
            return base.getTitle();
        }
    }

    @Override
    public String getDesc() {
        if (base instanceof GdtUnifiedADWrapper) {
            return ((NativeUnifiedADData) ((GdtUnifiedADWrapper) base).getRaw()).getDesc();
        } else {
            return base.getDesc();
        }
    }

    @Override
    public String getIconUrl() {
        if (base instanceof GdtUnifiedADWrapper) {
            return ((NativeUnifiedADData) ((GdtUnifiedADWrapper) base).getRaw()).getIconUrl();
        } else {
            return base.getIconUrl();
        }
    }

    @Override
    public String getImageUrl() {
        if (base instanceof GdtUnifiedADWrapper) {
            return ((NativeUnifiedADData) ((GdtUnifiedADWrapper) base).getRaw()).getImgUrl();
        } else {
            return base.getImageUrl();
        }
    }

    @Override
    public List<String> getImageUrls() {
        return base.getImageUrls();
    }

    public void onMetisReadyToShow() {
        // The null check keeps one record per wrapper, so a later onExposed reuses this one
        // without calling onExpose again; a record made here has no ad view attached.
        if (getRequestMsg() != null && record == null) {
            record = new MetisAdRecord(tu, getRequestMsg());
            // The ad key is the raw SDK object's hash code, so the raw object must be non-null at
            // this point.
            record.setAdKey(getRaw().hashCode());
            record.onExpose();
        }
    }

    @Override
    public void onExposed(View view) {
        // The wrapped ad and the exposure count are notified on every call, even repeated ones,
        // while the record is created at most once.
        base.onExposed(view);
        ExposeUtils.onExposed(placement);

        if (getRequestMsg() != null) {
            if (record == null) {
                record = new MetisAdRecord(tu, getRequestMsg());
                record.setAdView(view);
                record.setAdKey(getRaw().hashCode());
                record.onExpose();
            }

            // SDK exposure is reported here only for ads the record flags as certain or for
            // unified and express requests; other ad types depend on onMetisSdkOnShow.
            if (record.getCeratainAdFlag()
                    || "unified".equals(getRequestMsg().requestAdType)
                    || "express".equals(getRequestMsg().requestAdType)) {
                record.onSDKExpose();
            }
        }
    }

    @Override
    public void onClicked(View view) {
        base.onClicked(view);

        // A click that arrives before any record exists reaches only the wrapped ad.
        if (record != null) {
            record.onClicked();
        }
    }

    @Override
    public boolean isExpress() {
        return base.isExpress();
    }

    @Override
    public AdRequestStateMessage getRequestMsg() {
        return base.getRequestMsg();
    }

    public void onMetisSdkOnShow() {
        if (record != null) {
            record.onSDKExpose();
        }
    }

    public void onMetisAdClose() {
        if (record != null) {
            record.onMetisAdClose();
        }
    }

    public void onMeitsAdSkipped() {
        if (record != null) {
            record.onMeitsAdSkipped();
        }
    }

    public void onMeitsVideoAdComplete() {
        if (record != null) {
            record.onMeitsVideoAdComplete();
        }
    }

    public void onMeitsAdError() {
        if (record != null) {
            record.onMeitsAdError();
        }
    }

    public void onMeitsAdRewardVerify() {
        if (record != null) {
            record.onMeitsAdRewardVerify();
        }
    }

    public void onMetisRenderSuccess() {
        if (record != null) {
            record.onRenderSuccess();
        }
    }

    public void onMetisRenderFail() {
        if (record != null) {
            record.onRenderFail();
        }
    }

    /**
     * Clearing the field makes a second destroy do nothing, and a later onMetisReadyToShow or
     * onExposed starts a fresh record.
     */
    public void destroy() {
        if (record != null) {
            record.onDestory();
            record = null;
        }
    }
}
