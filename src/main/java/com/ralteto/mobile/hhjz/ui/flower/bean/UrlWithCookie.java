/*
 * Pairs a URL with a list of key/value cookies. SpecialCookie is an inner class, so code that
 * builds one needs an enclosing UrlWithCookie.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

import java.util.List;

public class UrlWithCookie {

    public String url;
    public List<SpecialCookie> cookies;

    public class SpecialCookie {
        public String key;
        public String value;
    }
}
