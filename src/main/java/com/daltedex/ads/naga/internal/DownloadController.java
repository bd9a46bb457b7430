package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.ads.naga.core.view.widget.ProgressButton;

/**
 * The download button of a download ad. A click hands the app's download URL to the system, which
 * downloads it; idle stays true and no progress is shown.
 */
public class DownloadController {
    public final Context context;
    public final AdRequestConfig adSession;
    public final AdData adData;
    public ProgressButton button;
    public DownloadListener listener;
    public boolean idle = true;
    public String packageName;

    public DownloadController(Context context, AdRequestConfig adSession, AdData adData) {
        this.context = context;
        this.adSession = adSession;
        this.adData = adData;
    }

    public void bind(ProgressButton button) {
        bind(button, null);
    }

    public void bind(ProgressButton button, DownloadListener listener) {
        this.button = button;
        this.listener = listener;
        if (TextUtils.isEmpty(button.getText()) && adData.detail != null) button.setText(adData.detail.callToAction);
    }

    public void handleClick(ProgressButton button) {
        if (adData.detail != null && !TextUtils.isEmpty(adData.detail.downloadUrl)) {
            AdUtils.handleClick(adData.detail.downloadUrl, adSession, context);
        }
    }

    public void release() {
        listener = null;
    }
}
