/*
 * hasBind tests err_code == 10002; the transient isWx and title are skipped by Java serialization
 * and by default Gson.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class BindResponse {
    public int err_code;
    public String head_img;
    public String nick_name;

    public transient boolean isWx;
    public transient String title;
    public boolean hasBind(){
        return err_code == 10002;
    }
}
