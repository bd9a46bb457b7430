package com.daltedex.ads.platform;

import android.content.Context;
import android.view.View;

import com.daltedex.metis.quality.model.AdRequestStateMessage;

import java.util.List;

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

    List<String> getImageUrls();

    /**
     * An app ad leads to an app to install.
     */
    boolean isApp();

    /**
     * The advertiser's name, if the platform gives one.
     */
    String getBrand();

    /**
     * The platform's placement the ad was requested for.
     */
    String getPlacementId();

    /**
     * The id of the platform request (s) and of the ad unit's request (tu s) that brought the ad.
     */
    String getS();

    String getTuS();

    /**
     * The state of the request, for the quality records; null when it is not recorded.
     */
    AdRequestStateMessage getRequestMsg();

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
