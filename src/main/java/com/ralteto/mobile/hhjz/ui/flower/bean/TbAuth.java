/*
 * Reports whether authorization is granted: isAuth is true only when special_authorized is 1.
 * authorization_url is carried alongside it.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class TbAuth {
    public int special_authorized;
    public String authorization_url;

    public boolean isAuth() {
        return special_authorized == 1;
    }
}
