/*
 * Carries device and app identity, location, screen metrics, network and push settings as public
 * fields; every string field except cpu_model starts as an empty string rather than null.
 * getCpuList derives the supported ABI list from android.os.Build on demand, choosing the older or
 * newer API by SDK level, and toString flattens the fields into one line.
 */
package com.ralteto.mobile.hhjz.bean;

import android.os.Build;

public class Device {
    /**
     * 警告
     * openudid不能更改，必须传服务端生成的openudid
     */
    public double latitude;
    public double longitude;
    public String push_key = "";
    public int is_close_push;//用户是否关闭推送消息 0=开启，1=关闭
    public String idfa = "";
    public String device_name = "";
    public String device_hash = "";
    public String channel = "";
    public String vendor = "";
    /**
     * Left null by default, unlike the other string fields, so an unset value prints as null,
     * unquoted, in toString.
     */
    public String cpu_model;
    public String hardware = "";
    public String device_imei = "";
    public String android_id = "";
    public String idfv = "";
    public String mac = "";
    public int network = 1;
    public String operator = "";
    public float density = 0;
    public float width = 0;
    public float height = 0;
    public String device_os = "";
    public String device_lan = "";
    public int device_isroot = 0;
    public String device_type = "";
    public String openudid = "";
    public String aaid = "";
    public String ssid = "";
    public String app_package = "";
    public String appname = "";
    public String user_agent = "";
    public String vivo_regid = "";//vivo手机pushtoken

    /**
     * Below Lollipop it joins CPU_ABI and CPU_ABI2 with one comma; otherwise it joins every entry
     * of SUPPORTED_ABIS. For example, {"arm64-v8a", "armeabi-v7a"} gives "arm64-v8a,armeabi-v7a",
     * and a null or empty array gives "".
     */
    public String getCpuList() {
        StringBuilder cpuList = new StringBuilder();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cpuList.append(Build.CPU_ABI);
            cpuList.append(",");
            cpuList.append(Build.CPU_ABI2);
        } else {
            String[] SUPPORTED_ABIS = Build.SUPPORTED_ABIS;//Build.VERSION_CODES.LOLLIPOP
            if (SUPPORTED_ABIS != null && SUPPORTED_ABIS.length > 0) {
                for (String abi : SUPPORTED_ABIS) {
                    cpuList.append(abi);
                    cpuList.append(",");
                }
                // Drops the comma left after the last ABI; the length check above means the
                // builder is never empty here.
                cpuList.deleteCharAt(cpuList.length() - 1);
            }
        }
        return cpuList.toString();
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not.
        return "Device{" +
                "cpu_model=" + cpu_model +
                ", latitude=" + latitude + "'" +
                ", longitude=" + longitude +
                ", push_key='" + push_key + '\'' +
                ", is_close_push=" + is_close_push +
                ", idfa='" + idfa + '\'' +
                ", device_name='" + device_name + '\'' +
                ", channel='" + channel + '\'' +
                ", vendor='" + vendor + '\'' +
                ", hardware='" + hardware + '\'' +
                ", device_imei='" + device_imei + '\'' +
                ", android_id='" + android_id + '\'' +
                ", idfv='" + idfv + '\'' +
                ", mac='" + mac + '\'' +
                ", network=" + network +
                ", operator='" + operator + '\'' +
                ", density=" + density +
                ", width=" + width +
                ", height=" + height +
                ", device_os='" + device_os + '\'' +
                ", device_lan='" + device_lan + '\'' +
                ", device_isroot=" + device_isroot +
                ", device_type='" + device_type + '\'' +
                ", openudid='" + openudid + '\'' +
                ", aaid='" + aaid + '\'' +
                ", ssid='" + ssid + '\'' +
                ", vivo_regid='" + vivo_regid + '\'' +
                ", app_package='" + app_package + '\'' +
                ", appname='" + appname + '\'' +
                ", user_agent='" + user_agent + '\'' +
                '}';
    }
}
