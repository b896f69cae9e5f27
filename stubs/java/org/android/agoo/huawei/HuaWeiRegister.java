// Stand-in for Umeng push's Huawei channel (push service, not rebuilt): registering does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) { }
}
