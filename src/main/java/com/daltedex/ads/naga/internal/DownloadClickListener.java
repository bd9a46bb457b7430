/*
 * Click listener for the call-to-action ProgressButton of a VideoButtonOverlay. onClick passes
 * through the tracing aspect in a DownloadClickClosure, which calls performClick. Download ads
 * reach the overlay's callback and DownloadController; other ads reach only the overlay's plain
 * click callback.
 */
package com.daltedex.ads.naga.internal;

import android.text.TextUtils;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.ads.naga.core.view.widget.ProgressButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DownloadClickListener implements View.OnClickListener {

    /**
     * Static initializers run in textual order, so this null must be assigned before the static
     * block fills the field in.
     */
    private static JoinPoint.StaticPart methodJoinPoint = null;

    static {
        initJoinPoints();
    }

    public final VideoButtonOverlay overlay;
    public final ProgressButton button;

    public DownloadClickListener(VideoButtonOverlay overlay, ProgressButton button) {
        this.overlay = overlay;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // The click runs through the tracing aspect, which then calls performClick.
        TracerAspect.aspectOf().aroundViewClick(new DownloadClickClosure(new Object[]{this, view, Factory.makeJP(methodJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));

    }

    static final void performClick(DownloadClickListener downloadClickListener, View view, JoinPoint joinPoint) {
        AdDetail adDetail = downloadClickListener.overlay.adData.detail;
        int interactionType = adDetail.interactionType;
        // Interaction types 1 to 3 with a non-empty download URL count as a download. Type 0, type
        // 4 or an empty URL fall through to notifyCallback.
        if (interactionType > 0 && interactionType <= 3 && !TextUtils.isEmpty(adDetail.downloadUrl)) {
            VideoCallback callback = downloadClickListener.overlay.callback;
            if (callback != null)
                callback.onDownloadClicked();
            // The controller gets the clicked button, which is the same button it was bound to in
            // bindDownloadButton.
            DownloadController buttonController = downloadClickListener.overlay.buttonController;
            if (buttonController != null)
                buttonController.handleClick(downloadClickListener.button);
            return;
        }
        downloadClickListener.overlay.notifyCallback();

    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SourceFile",
                DownloadClickListener.class);
        methodJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.i6$b", "android.view.View", "arg0", "", "void"), 0);
    }
}
