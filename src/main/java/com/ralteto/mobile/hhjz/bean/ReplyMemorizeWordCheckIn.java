package com.ralteto.mobile.hhjz.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A memorize-word check-in (a chat log's value): the days the user and the character have learned
 * together and the number of words learned.
 */
public class ReplyMemorizeWordCheckIn {

    @SerializedName("together_days")
    private int togetherDays;
    @SerializedName("learn_num")
    private int learnNum;

    public int getTogetherDays() {
        return togetherDays;
    }

    public int getLearnNum() {
        return learnNum;
    }
}
