/*
 * Carries the fields the reports need about one ad. It is built from a request config's AdData by
 * create, or rebuilt from a Parcel. writeToParcel and CREATOR handle the ten final fields in the
 * same order. The four copy-number fields are not written, so an instance read back from a Parcel
 * has them at their defaults.
 */
package com.daltedex.ads.naga.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the reports tell of an ad (session, ids, title, package, price), kept in a Parcel with its
 * install record, and the ad's copy-number action.
 */
public class AdInfo implements Parcelable {
    public final String session;
    public final String adId;
    public final String placementId;
    public final String requestId;
    public final String platform;
    public final int adType;
    public final String title;
    public final String packageName;
    public final double price;
    public final String extras;

    /**
     * Set by create; these are not part of the Parcel.
     */
    public int actionType;
    public String copyContent;
    public String phoneNumber;
    public int delaySeconds;

    public AdInfo(String session, String adId, String placementId, String requestId, String platform, int adType,
                  String title, String packageName, double price, String extras) {
        this.session = session;
        this.adId = adId;
        this.placementId = placementId;
        this.requestId = requestId;
        this.platform = platform;
        this.adType = adType;
        this.title = title;
        this.packageName = packageName;
        this.price = price;
        this.extras = extras;
    }

    /**
     * The info of the session's ad; clickId (null when no click) is the report's session.
     */
    public static AdInfo create(AdRequestConfig config, String clickId) {
        // create reads config.adData and its detail without checks, so both must be non-null.
        AdData ad = config.adData;
        AdDetail detail = ad.detail;
        // clickId becomes the session and tu becomes the placementId string (1001 gives "1001");
        // format is the ad type, and extras is always null here.
        AdInfo info = new AdInfo(clickId, ad.itemId, String.valueOf(config.tu), config.requestId, config.source,
                ad.format, detail.title, detail.packageName, ad.price, null);
        info.actionType = detail.actionType;
        info.copyContent = detail.copyContent;
        info.phoneNumber = detail.phoneNumber;
        info.delaySeconds = detail.delaySeconds;
        return info;
    }

    @Override
    public int describeContents() {
        // 0: the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the read order in createFromParcel, since a Parcel holds values by
        // position only.
        dest.writeString(session);
        dest.writeString(adId);
        dest.writeString(placementId);
        dest.writeString(requestId);
        dest.writeString(platform);
        dest.writeInt(adType);
        dest.writeString(title);
        dest.writeString(packageName);
        dest.writeDouble(price);
        dest.writeString(extras);
    }

    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            // Java evaluates these arguments left to right, so the reads run in the same order
            // writeToParcel wrote them.
            return new AdInfo(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readInt(), in.readString(), in.readString(), in.readDouble(), in.readString());
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };
}
