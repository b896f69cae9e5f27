/*
 * Holds a response's status code, message, display time and one ImpBean creative. The creative's
 * action value drives the two page-type checks.
 */
package com.ralteto.mobile.hhjz.ui.home.bean;

import java.io.Serializable;
import java.util.List;

public class BxmResponse implements Serializable {
    public int code;
    public String msg;
    public int show_time;
    public ImpBean imp;

    public boolean isDownloadPage(){
        // A null imp makes both checks false. Action 2 counts as a download page, 1 as a landing
        // page, and any other value matches neither.
        return imp != null && imp.action == 2;
    }

    public boolean isLandingPage(){
        return imp != null && imp.action == 1;
    }

    /**
     * Non-static inner class, so each ImpBean is tied to an enclosing BxmResponse instance.
     */
    public class ImpBean implements Serializable{
        public String impid;
        public String adsource;
        public int creative_type;
        public List<String> image;
        public String logo;
        public String desc;
        public String title;
        public int adtype;
        public String link;
        public String deeplink;
        public String package_name;
        public int action;
        public BxmRequest.ExtBean ext;
        public List<String> imptk;
        public List<String> clicktk;
        public List<String> deeplinktk;
        public List<String> downloadedtk;
        public List<String> downloadtk;
        public List<String> installedtk;
        public List<String> installtk;
    }
}
