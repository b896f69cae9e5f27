/*
 * Holds a share link and the tbk_pwd string, with a toString that prints both quoted.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class ShareContent {
    public String tbk_pwd;
    public String share_url;

    @Override
    public String toString() {
        return "ShareContent{" +
                "tbk_pwd='" + tbk_pwd + '\'' +
                ", share_url='" + share_url + '\'' +
                '}';
    }
}
