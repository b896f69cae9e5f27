/*
 * Dagger factory whose get() returns a fresh SearchYcStarAdapter on each call, while getInstance()
 * hands out one shared factory that the nested holder class creates lazily on first use.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.adapter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class SearchYcStarAdapterProvider implements Factory<SearchYcStarAdapter> {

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
