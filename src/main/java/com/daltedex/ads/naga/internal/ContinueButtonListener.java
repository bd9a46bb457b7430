/*
 * Continue button of the video exit dialog. It dismisses the dialog, resumes the page's video
 * player, and sends an event to path 113 with action continue_play, the same path the close button
 * uses with close_ad.
 */
package com.daltedex.ads.naga.internal;

import android.view.View;

import java.util.HashMap;

public class ContinueButtonListener implements View.OnClickListener {

    public final VideoExitDialog dialog;

    public ContinueButtonListener(VideoExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        VideoExitDialog.Listener dialogListener = dialog.listener;
        if (dialogListener != null) {
            // Assumes the listener is a VideoAdPage.DialogListener; otherwise the cast throws.
            VideoAdPage.DialogListener pageListener = (VideoAdPage.DialogListener) dialogListener;
            pageListener.page.videoView.getPlayer().resume();
            HashMap<String, String> map = AdUtils.buildParams(AdInfo.create(pageListener.page.adConfig, null));
            map.put("action", "continue_play");
            String json = JsonUtils.toJson(map).toString();
            AdUtils.sendEvent(AdUtils.getEventPath(113), json);
        }
    }
}
