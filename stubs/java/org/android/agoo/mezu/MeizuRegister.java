// Stand-in for Umeng push's Meizu channel (push service, not rebuilt): registering does nothing.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) { }
}
