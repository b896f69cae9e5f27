// Stand-in for the BeiZi ad SDK's entry (ad service, not rebuilt): nothing to set up.
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    public static void init(Context context, String appId) { }

    public static void setDownloadDirect(boolean direct) { }
}
