/*
 * Gson model of a single awarded prize, with a title and a float count. It is Parcelable so it can
 * sit inside BenefitLotteryResult, and it formats the prize into three display strings.
 */
package com.daltedex.module_idiomhero.benefit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BenefitRewardPrize implements Parcelable {

    @SerializedName("title")
    public String title;

    @SerializedName("count")
    public float count;

    /**
     * Formats a float through %s, so a title "X" with count 3 gives "X碎片*3.0", and a fractional
     * count such as 0.5 prints as 0.5.
     */
    public String generateRewardContent() {
        return String.format("%s碎片*%s", title, count);

    }

    public String generateSignRewardContent() {
        return String.format("今日获得%s碎片*%s，\n明天签到可继续领取碎片哦～", title, count);
    }

    public String generateLastSignRewardContent() {
        return String.format("今日获得%s碎片*%s", title, count);
    }

    /**
     * count is written before title, and the Parcel constructor reads them back in the same order.
     * Reordering one side alone would break reading.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.count);
        dest.writeString(this.title);
    }

    public BenefitRewardPrize() {
    }

    protected BenefitRewardPrize(Parcel in) {
        this.count = in.readFloat();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<BenefitRewardPrize> CREATOR = new Parcelable.Creator<BenefitRewardPrize>() {
        @Override
        public BenefitRewardPrize createFromParcel(Parcel source) {
            return new BenefitRewardPrize(source);
        }

        @Override
        public BenefitRewardPrize[] newArray(int size) {
            return new BenefitRewardPrize[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
