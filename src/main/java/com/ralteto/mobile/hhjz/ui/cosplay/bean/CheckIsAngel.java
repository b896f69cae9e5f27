package com.ralteto.mobile.hhjz.ui.cosplay.bean;

/**
 * Whether the user is a little angel (a guardian account), who may not play YCs.
 */
public class CheckIsAngel {
    public boolean is_angel;

    public boolean isAngel() {
        return is_angel;
    }
}
