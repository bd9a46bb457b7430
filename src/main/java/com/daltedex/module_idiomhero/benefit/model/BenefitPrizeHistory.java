package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The player's reward claims so far, oldest first.
 */
public class BenefitPrizeHistory {

    @SerializedName("history_list")
    public List<HistoryList> history_list;

    /**
     * One prize won by a claim of the given type.
     */
    public static class HistoryList {
        @SerializedName("type")
        public String type;

        @SerializedName("title")
        public String title;
    }
}
