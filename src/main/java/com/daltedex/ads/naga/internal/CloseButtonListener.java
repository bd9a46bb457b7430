/*
 * Close button of the video exit dialog. It dismisses the dialog and then, if a listener is set,
 * closes the ad page and sends an event to path 113 with action close_ad, built from the page's ad
 * config.
 */
package com.daltedex.ads.naga.internal;

import android.view.View;

import java.util.HashMap;

public class CloseButtonListener implements View.OnClickListener {

    public final VideoExitDialog dialog;

    public CloseButtonListener(VideoExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        VideoExitDialog.Listener dialogListener = dialog.listener;
        if (dialogListener != null) {
            // The listener must be a VideoAdPage.DialogListener; any other implementation makes
            // this cast throw.
            VideoAdPage.DialogListener pageListener = (VideoAdPage.DialogListener) dialogListener;
            pageListener.page.close(false);
            HashMap<String, String> map = AdUtils.buildParams(AdInfo.create(pageListener.page.adConfig, null));
            map.put("action", "close_ad");
            String json = JsonUtils.toJson(map).toString();
            AdUtils.sendEvent(AdUtils.getEventPath(113), json);
        }
    }
}
