package com.daltedex.ads.platform;

import android.content.Context;
import android.view.View;

/**
 * One ad as the game's ad layer hands it on, whatever platform it came from.
 */
public interface AD {

    /**
     * The platform's own ad object.
     */
    Object getRaw();

    /**
     * 1 for a video ad, 0 for an image ad.
     */
    int getType();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    /**
     * An express ad draws its own ad badge.
     */
    boolean isExpress();

    boolean isAvailable(Context context);

    /**
     * The ad was shown in view (its impression).
     */
    void onExposed(View view);

    /**
     * The ad was clicked in view; opens what it leads to.
     */
    void onClicked(View view);
}
