/*
 * One listed item with stock and delivery kind: accept_type 1 counts as physical and 2 as email,
 * and remaining of exactly 0 means sold out.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class Mail {
    public int accept_type;
    public String cover;
    public String goods_id;
    public String name;
    public String price;
    public int remaining;
    public String stamp_id;

    public Mail() {
    }

    public boolean isEmail() {
        return this.accept_type == 2;
    }

    public boolean isPhysics() {
        return this.accept_type == 1;
    }

    public boolean isSoldOut() {
        return this.remaining == 0;
    }

    public Mail(int i) {
        this.accept_type = i;
    }
}
