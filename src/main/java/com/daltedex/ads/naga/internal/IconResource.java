/*
 * Maps each SDK icon to its drawable resource and decodes it into a Bitmap on request.
 */
package com.daltedex.ads.naga.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltedex.ads.naga.R;

/**
 * The SDK's icons.
 */
public enum IconResource {
    NON_FULLSCREEN_CLOSE(R.drawable.__naga__icon_close),
    AUDIO_MUTED_ON(R.drawable.__naga__icon_sound_on),
    AUDIO_MUTED_OFF(R.drawable.__naga__icon_sound_off);

    public final int resId;

    IconResource(int resId) {
        this.resId = resId;
    }

    public Bitmap getBitmap() {
        // Every call decodes the resource again from AdUtils.appContext's resources and returns a
        // new Bitmap.
        return BitmapFactory.decodeResource(AdUtils.appContext.getResources(), resId);
    }
}
