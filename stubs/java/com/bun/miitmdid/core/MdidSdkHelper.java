// Stand-in for MSA OAID's MdidSdkHelper (device service, not rebuilt): the call succeeds and answers at once that this device has no advertising ids.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static final int OK = 0;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        listener.OnSupport(false, new IdSupplier() {
            public String getOAID() { return ""; }

            public String getVAID() { return ""; }

            public String getAAID() { return ""; }
        });
        return OK;
    }
}
