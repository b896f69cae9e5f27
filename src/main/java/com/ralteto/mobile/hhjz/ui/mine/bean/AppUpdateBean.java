/*
 * Holds the result of an app update check: app name, download address, version text and code,
 * channel, description and an update flag, with getters, setters and a toString. need_update is
 * kept as the raw int, and isNeedUpdate converts it to a boolean.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class AppUpdateBean {

    private String appname;           //APP名称
    private String appurl;            //apk的下载地址
    private String VserionSynopsis;     //更新版本描述信息
    private String channel;           //渠道
    private String version;
    private int versioncode;
    private int autokid;
    private int need_update;

    public String getAppname() {
        return appname;
    }

    public String getAppurl() {
        return appurl;
    }

    public int getAutokid() {
        return autokid;
    }

    public String getChannel() {
        return channel;
    }

    public int getNeed_update() {
        return need_update;
    }

    public String getVersion() {
        return version;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public String getVserionSynopsis() {
        return VserionSynopsis;
    }

    /**
     * Only 1 means an update is needed; any other value, including the default 0 when the field
     * was never set, gives false.
     */
    public boolean isNeedUpdate() {
        return need_update == 1;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public void setAutokid(int autokid) {
        this.autokid = autokid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setNeed_update(int need_update) {
        this.need_update = need_update;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    /**
     * Assigns the capitalised field VserionSynopsis directly; the parameter name differs from the
     * field, so no this. prefix is needed.
     */
    public void setVserionSynopsis(String vserionSynopsis) {
        VserionSynopsis = vserionSynopsis;
    }

    /**
     * Wraps string fields in single quotes, so a null shows as 'null' and an empty value as '',
     * which keeps the two cases apart in logs.
     */
    @Override
    public String toString() {
        return "AppUpdateBean{" +
                "autokid=" + autokid +
                ", version='" + version + '\'' +
                ", versioncode=" + versioncode +
                ", appname='" + appname + '\'' +
                ", appurl='" + appurl + '\'' +
                ", channel='" + channel + '\'' +
                ", VserionSynopsis='" + VserionSynopsis + '\'' +
                ", need_update=" + need_update +
                '}';
    }
}
