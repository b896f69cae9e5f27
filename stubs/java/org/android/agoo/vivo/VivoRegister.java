// Stand-in for Umeng push's vivo channel (push service, not rebuilt): registering does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) { }
}
