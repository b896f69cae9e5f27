/*
 * One image entry with an id, a tag and a path; icon_path starts empty rather than null, and use
 * equal to 1 marks it in use.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.io.Serializable;

public class AdSplashImageEntity implements Serializable {

    public int coopen_icon_id;

    public int tag;
    public int use;
    public String icon_path = "";

    public boolean isUse() {
        return use == 1;
    }
}
