package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an ad's image from url into an ImageView.
 */
public class ImageLoader {
    public final Context context;
    public String url;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void into(ImageView view) {
        if (UrlValidator.isValidUrl(url)) Glide.with(context).load(url).into(view);
    }
}
