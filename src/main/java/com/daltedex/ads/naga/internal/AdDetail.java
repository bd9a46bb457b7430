package com.daltedex.ads.naga.internal;

import java.util.List;

/**
 * One part of an ad (creative, detail, display, reward, interstitial or skip). Each part sets the
 * fields it has; the rest keep their defaults.
 */
public class AdDetail {
    public String clickUrl;
    public AdVideoInfo video;
    public int interactionType;
    public String downloadKey;

    public int template;
    public int autoPlay;

    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String callToAction;
    public float rating;
    public String ratingCount;
    public int style;
    public int ctaStyle;
    public int actionType;
    public String downloadUrl;
    /**
     * The downloaded app: its package, the file's MD5 (empty: unchecked), the trackers of its
     * install and whether it opens once installed (above 0).
     */
    public String packageName;
    public String downloadMd5;
    public List<String> installTrackers;
    public int autoOpen;
    /**
     * Copy-number ads (actionType 1): the text copied, the number announced and the seconds
     * before the ad's action.
     */
    public String copyContent;
    public String phoneNumber;
    public int delaySeconds;
    public String endCardUrl;
    public List<String> impressionTrackers;
    public List<String> clickTrackers;
    public List<String> displayTrackers;
    public List<ResourceItem> resourceItems;
    public String resourceUrl;
    public volatile String resourceContent;
    public AdDetail skipConfig;
    /**
     * Countdown seconds before skip shows; -1 for never.
     */
    public int offset = -1;

    public String rewardName;
    public int rewardAmount;
    public int orientation;
    public int mode;
}
