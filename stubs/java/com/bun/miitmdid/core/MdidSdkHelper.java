// Stand-in for MSA OAID's MdidSdkHelper (device service, not rebuilt): the call succeeds and answers at once that this device does not support advertising ids (no supplier).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int OK = 0;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        listener.OnSupport(false, null); // not supported here: no supplier of ids
        return OK;
    }
}
