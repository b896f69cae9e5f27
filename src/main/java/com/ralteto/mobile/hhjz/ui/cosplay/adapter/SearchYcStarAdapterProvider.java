package com.ralteto.mobile.hhjz.ui.cosplay.adapter;

import h.n.e_2;
import h.n.h_2;

/**
 * Stateless provider; get() returns a new SearchYcStarAdapter on every call and never caches it.
 */
@e_2
public final class SearchYcStarAdapterProvider implements h_2<SearchYcStarAdapter> {

    /**
     * The holder class is initialised on the first getInstance() call, so the singleton is created
     * lazily and only once.
     */
    private static final class InstanceHolder {

        private static final SearchYcStarAdapterProvider INSTANCE = new SearchYcStarAdapterProvider();
    }

    public static SearchYcStarAdapterProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static SearchYcStarAdapter createAdapter() {
        return new SearchYcStarAdapter();
    }

    @Override
    public SearchYcStarAdapter get() {
        return createAdapter();
    }
}
