package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

/**
 * One prize of the new-user bomb: its pieces collected out of the total.
 */
public class BenefitNewBeeBoomb {

    @SerializedName("title")
    public String title;

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("prize_id")
    public int prizeId;

    @SerializedName("count")
    public float count;

    @SerializedName("total_count")
    public int totalCount;
}
