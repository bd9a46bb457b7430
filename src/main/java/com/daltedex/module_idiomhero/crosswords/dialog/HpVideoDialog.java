/*
 * Ties a dialog to its own RewardVideoAdHelper for the given tu. The dialog registers itself as
 * the helper's callback, so the helper's close and failure events come back through onVideoClosed
 * and onVideoFailed. Each of these closes the dialog first and then passes the outcome to the
 * AdCloseCallback set by the caller. Every dismiss, whether from a button or a video result, also
 * destroys the helper.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

/**
 * Offers a reward video for stamina: a message, a watch button and a close button. Once the video
 * closes (at once while ads are off) the dialog closes and the callback's onVideoClosed runs; when
 * no video can be had, onError.
 */
public class HpVideoDialog extends Dialog implements IVideoRewardCallback {
    private final RewardVideoAdHelper mAdHelper;
    private AdCloseCallback mCallback;

    public HpVideoDialog(Activity activity, int tu, CharSequence message) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hp_common);
        ((TextView) findViewById(R.id.hp_dialog_message)).setText(message);
        mAdHelper = new RewardVideoAdHelper(activity, tu);
        mAdHelper.setCallback(this);
        findViewById(R.id.hp_dialog_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.hp_dialog_action).setOnClickListener(v -> {
            // While ads are off, the click goes straight to the close path, so callers get the
            // same onVideoClosed either way.
            if (IdiomHeroEntry.shouldShowAd()) {
                mAdHelper.startRewardAD();
            } else {
                onVideoClosed();
            }
        });
    }

    public void setCallback(AdCloseCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onVideoClosed() {
        dismiss();
        // The callback is optional; without one, the video still closes the dialog.
        if (mCallback != null) {
            mCallback.onVideoClosed();
        }
    }

    @Override
    public void onVideoFailed() {
        dismiss();
        if (mCallback != null) {
            mCallback.onError();
        }
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoFull() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the framework dismiss, so the helper is released on every way the dialog
        // closes, including the close button.
        mAdHelper.onDestroy();
    }

    public interface AdCloseCallback {
        void onVideoClosed();

        void onError();
    }
}
