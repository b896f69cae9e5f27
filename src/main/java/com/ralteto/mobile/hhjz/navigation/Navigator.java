/*
 * Contract for opening one screen, given the Context used to start it.
 */
package com.ralteto.mobile.hhjz.navigation;

import android.content.Context;

public interface Navigator {
    void openScreen(Context context);
}
