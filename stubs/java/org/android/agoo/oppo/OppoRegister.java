// Stand-in for Umeng push's OPPO channel (push service, not rebuilt): registering does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) { }
}
