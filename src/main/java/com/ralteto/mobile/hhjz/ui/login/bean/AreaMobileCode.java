/*
 * Gson-mapped pair of a region's English name and its calling code.
 */
package com.ralteto.mobile.hhjz.ui.login.bean;

import com.google.gson.annotations.SerializedName;

public class AreaMobileCode {
    @SerializedName("English")
    public String name;
    @SerializedName("mp_code")
    public String code;
}
