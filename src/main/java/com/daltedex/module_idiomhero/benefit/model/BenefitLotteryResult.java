/*
 * Gson model of a lottery claim response carrying status, reason and prize_list, and Parcelable so
 * it can travel in a Bundle or Intent. hasReward decides between showing prizes and showing the
 * reason.
 */
package com.daltedex.module_idiomhero.benefit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BenefitLotteryResult implements Parcelable {

    @SerializedName("status")
    public int status;

    @SerializedName("reason")
    public String reason;

    @SerializedName("prize_list")
    public List<BenefitRewardPrize> list;

    /**
     * False for both a null list and an empty one.
     */
    public boolean hasReward() {
        return list != null && list.size() > 0;
    }

    public BenefitLotteryResult() {

    }


    /**
     * Fields go out as status, reason, list. The Parcel constructor reads them back in that same
     * order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.reason);
        dest.writeTypedList(this.list);
    }

    protected BenefitLotteryResult(Parcel in) {
        this.status = in.readInt();
        this.reason = in.readString();
        // Each element is rebuilt through BenefitRewardPrize.CREATOR, matching writeTypedList
        // above.
        this.list = in.createTypedArrayList(BenefitRewardPrize.CREATOR);
    }

    public static final Parcelable.Creator<BenefitLotteryResult> CREATOR = new Parcelable.Creator<BenefitLotteryResult>() {
        @Override
        public BenefitLotteryResult createFromParcel(Parcel source) {
            return new BenefitLotteryResult(source);
        }

        @Override
        public BenefitLotteryResult[] newArray(int size) {
            return new BenefitLotteryResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
