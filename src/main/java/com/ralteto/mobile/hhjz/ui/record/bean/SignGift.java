/*
 * isSigned is true only when is_sign equals 1.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

public class SignGift {
    public int is_sign;
    public String msg;
    public String updated_at;

    public boolean isSigned(){
        return is_sign == 1;
    }
}
