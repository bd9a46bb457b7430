/*
 * Adds a 48 dp ad icon to the base overlay, 12 dp from the top and start edges, and makes it a
 * click target.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

/**
 * Interstitial template 10: the overlay with the ad's icon at the top, which opens the ad.
 */
public class InterstitialCustomVideoView extends VideoButtonOverlay {

    public InterstitialCustomVideoView(Context context) {
        super(context);
    }

    @Override
    public void setup() {
        // The icon is added after the base's views, so it draws above them.
        super.setup();
        ImageView icon = new ImageView(context);
        ImageLoader loader = new ImageLoader(context);
        // An icon URL that ImageLoader does not accept as valid leaves the icon empty.
        loader.url = adData.detail.iconUrl;
        loader.into(icon);
        int size = AdUtils.dpToPx(48, context);
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.START);
        params.setMargins(AdUtils.dpToPx(12, context), AdUtils.dpToPx(12, context), 0, 0);
        addView(icon, params);
        bindClickListener(icon);
    }
}
