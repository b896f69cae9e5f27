/*
 * Entrance response; isToast is true only when prompt_type is exactly "toast", and
 * TextUtils.equals accepts null, so a null value simply gives false.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import android.text.TextUtils;

public class ReviewEntranceBean {


    /**
     * status : 0
     * prompt : 你的账号不具备审核资格！
     * audit_type : 102
     * prompt_type : toast
     * url :
     */

    public int status;
    public String prompt;
    public int audit_type;
    private String prompt_type = "";
    public String url;

    public boolean isToast() {
        return TextUtils.equals("toast", prompt_type);
    }


}
