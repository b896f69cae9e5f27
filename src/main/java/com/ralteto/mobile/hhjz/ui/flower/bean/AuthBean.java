/*
 * Pairs a type code with a parameter; type 1 answers isWxAuth, type 2 answers isAliPayAuth, and
 * any other code answers neither.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class AuthBean {
    public int type;
    public String param;

    public boolean isAliPayAuth(){
        return type == 2;
    }

    public boolean isWxAuth(){
        return type == 1;
    }
}
