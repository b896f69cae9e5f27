// Stand-in for the GDT ad SDK's entry (ad service, not rebuilt): nothing to set up.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void init(Context context, String appId) { }
}
