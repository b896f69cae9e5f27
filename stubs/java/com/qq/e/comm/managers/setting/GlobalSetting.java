// Stand-in for the GDT ad SDK's GlobalSetting: the app's channel (not used: no ad request leaves the machine).
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static void setChannel(int channel) { }
}
