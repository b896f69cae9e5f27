// Stand-in for JD Kepler's KeplerGlobalParameter: settings for every JD page.
package com.kepler.jd.sdk.bean;

public class KeplerGlobalParameter {
    private static final KeplerGlobalParameter INSTANCE = new KeplerGlobalParameter();

    public static KeplerGlobalParameter getSingleton() { return INSTANCE; }

    public void setJDappBackTagID(String tagId) { }
}
