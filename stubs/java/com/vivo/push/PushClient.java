// Stand-in for vivo push's PushClient (push service, not rebuilt): this device has no vivo push, so no registration id.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) { return INSTANCE; }

    public boolean isSupport() { return false; }

    public String getRegId() { return null; }
}
