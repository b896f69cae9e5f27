package com.ralteto.mobile.hhjz.utils;

public class ApiUrls {

    /**
     * Starts at the dev address; setBaseUrl changes it for the whole process.
     */
    public static String baseUrl = "https://api-dev.site.example";
    public static String devBaseUrl = "https://api-dev.site.example";
    /**
     * The system property api.base.url, when set, stands in for the release address (README: the server
     * stand-in on this machine).
     */
    public static String releaseBaseUrl = System.getProperty("api.base.url", "https://api.site.example");

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
