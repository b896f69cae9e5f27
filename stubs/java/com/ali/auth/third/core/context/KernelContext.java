// Stand-in for Alibaba auth's KernelContext: the application context the shopping SDK was set up with.
package com.ali.auth.third.core.context;

import android.content.Context;
import android.content.res.Resources;

public class KernelContext {
    public static Context context;
    public static Resources resources;

    public static Context getApplicationContext() { return context; }
}
