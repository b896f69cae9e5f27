// Stand-in for Umeng push's Xiaomi channel (push service, not rebuilt): registering does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) { }
}
