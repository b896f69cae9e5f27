/*
 * Carries one push identifier, which is set once through the constructor.
 */
package com.ralteto.mobile.hhjz.ui.home.bean;

public class PushBody {
    public String ddjz_push_id;

    public PushBody(String ddjz_push_id) {
        this.ddjz_push_id = ddjz_push_id;
    }
}
