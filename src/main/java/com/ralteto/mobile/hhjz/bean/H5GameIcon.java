/*
 * Holds an icon URL, a show flag and a game link, read from the JSON key game_url and empty by
 * default.
 */
package com.ralteto.mobile.hhjz.bean;

import com.google.gson.annotations.SerializedName;

public class H5GameIcon {

    public String url;
    public boolean show;
    @SerializedName("game_url")
    public String gameUrl="";//跳转链接地址

    @Override
    public String toString() {
        return "H5GameIcon{" +
                "url='"  + url  + '\'' +
                ", show=" + show +
                ", gameUrl='" + gameUrl + '\'' +
                '}';
    }
}
