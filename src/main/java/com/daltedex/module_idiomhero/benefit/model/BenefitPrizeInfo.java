/*
 * Gson model of one prize entry. isSelected has no SerializedName annotation. equals and hashCode
 * use prizeId alone, so two entries with the same id but different count, status or title compare
 * equal, and a HashSet keeps only one of them. toString leaves out imgUrl, totalCount and
 * isSelected.
 */
package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class BenefitPrizeInfo {

    @SerializedName("prize_id")
    public int prizeId;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("count")
    public float count;
    @SerializedName("status")
    public int status;
    @SerializedName("total_count")
    public int totalCount;
    public boolean isSelected;

    @Override
    public String toString() {
        return "BenefitPrizeInfo{" +
                "prizeId=" + prizeId +
                ", title=" + title +
                ", count=" + count +
                ", status=" + status +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BenefitPrizeInfo that = (BenefitPrizeInfo) o;

        return prizeId == that.prizeId;
    }

    @Override
    public int hashCode() {

        return Objects.hash(prizeId);
    }
}
