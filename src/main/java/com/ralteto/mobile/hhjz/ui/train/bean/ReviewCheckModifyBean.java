/*
 * Maps a modify check response: Gson fills errCode from err_code, and the nested CheckBean holds
 * the single check flag under data.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 预判修改状态的json
 */
public class ReviewCheckModifyBean {

    /**
     * err_code : 0
     * success : true
     * message :
     * data : {"check":0}
     */

    @SerializedName("err_code")
    public int errCode;
    public boolean success;
    public String message;
    /**
     * Gson leaves this null when the response has no data object.
     */
    public CheckBean data;

    public static class CheckBean {
        /**
         * check : 0
         */

        public int check;
    }
}
