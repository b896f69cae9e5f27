// Stand-in for Umeng share's PlatformConfig: the platforms' app keys, which nothing here uses (no share or sign-in leaves the machine).
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) { }

    public static void setWXFileProvider(String authority) { }

    public static void setQQZone(String appId, String appKey) { }

    public static void setQQFileProvider(String authority) { }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) { }
}
