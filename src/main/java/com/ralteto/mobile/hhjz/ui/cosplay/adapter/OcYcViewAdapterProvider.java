package com.ralteto.mobile.hhjz.ui.cosplay.adapter;

import h.n.e_2;
import h.n.h_2;

/**
 * Stateless provider; get() builds a new adapter on every call instead of caching one.
 */
@e_2
public final class OcYcViewAdapterProvider implements h_2<OcYcViewAdapter> {

    /**
     * The holder class is initialised on the first getInstance() call, which creates the singleton
     * lazily and once.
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
