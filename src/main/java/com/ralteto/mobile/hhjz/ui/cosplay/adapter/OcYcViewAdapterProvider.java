/*
 * Dagger factory that builds a new OcYcViewAdapter on every get() call, while one shared factory
 * instance is created lazily by the nested holder class the first time getInstance() runs.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.adapter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class OcYcViewAdapterProvider implements Factory<OcYcViewAdapter> {

    /**
     * The holder class is initialized only on first access, and the JVM runs that initialization
     * once, so every caller gets the same factory.
     */
    private static final class InstanceHolder {

        private static final OcYcViewAdapterProvider INSTANCE = new OcYcViewAdapterProvider();
    }

    public static OcYcViewAdapterProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static OcYcViewAdapter createAdapter() {
        return new OcYcViewAdapter();
    }

    @Override
    public OcYcViewAdapter get() {
        return createAdapter();
    }
}
