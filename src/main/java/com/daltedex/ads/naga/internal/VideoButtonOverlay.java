package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.ads.naga.core.view.video.VideoView;
import com.daltedex.ads.naga.core.view.widget.ProgressButton;

/**
 * Button layer over a video that forwards clicks to callback.
 */
public class VideoButtonOverlay extends FrameLayout {

    public VideoCallback callback;

    public DownloadController buttonController;
    public AdRequestConfig adSession;
    public AdData adData;
    public int counter;
    public VideoView videoView;
    public Context context;

    public VideoButtonOverlay(Context context) {
        super(context);
        this.context = context;
    }

    public void bindClickListener(View button) {
        button.setOnClickListener(new CloseClickListener(this));
    }

    public void notifyCallback() {
        if (callback != null) callback.onClicked();
    }

    /**
     * Only an InterstitialVideoListener callback receives the dismiss.
     */
    public void dismissCallback() {
        if (callback instanceof InterstitialVideoListener) {
            ((InterstitialVideoListener) callback).onDismiss();
        }
    }

    /**
     * Only the first non-null button is bound, and later calls keep the existing controller.
     * adSession and adData must be set first.
     */
    public void bindDownloadButton(ProgressButton button) {
        if (button != null && buttonController == null) {
            button.setOnClickListener(new DownloadClickListener(this, button));
            buttonController = new DownloadController(context, adSession, adData);
            buttonController.bind(button);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The controller is released but kept, so later bind calls are still ignored.
        if (buttonController != null) buttonController.release();
    }

    public VideoButtonOverlay self() {
        return this;
    }

}
