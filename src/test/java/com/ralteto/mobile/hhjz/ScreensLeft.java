package com.ralteto.mobile.hhjz;

import android.view.WindowManagerGlobal;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Priority;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Robolectric resets the process's static state after every test of every class through the ShadowProviders that
 * META-INF/services names. The windows of the screens a test left open are such state: a late answer of theirs on the
 * main looper would lay them out in the next test's setup, before its Application exists. They are removed, as an
 * ended process takes its windows with it, before Robolectric's own reset (a lower priority) forgets the window manager.
 */
@Priority(1)
public final class ScreensLeft implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
