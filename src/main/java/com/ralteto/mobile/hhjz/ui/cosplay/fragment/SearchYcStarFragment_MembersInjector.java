/*
 * Fills the adapter field of a SearchYcStarFragment from a provider. The component creates this
 * injector through create and then calls injectMembers on each fragment. That call asks the
 * provider for an adapter and assigns it through the static injectAdapter.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment;

import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SearchYcStarAdapter;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class SearchYcStarFragment_MembersInjector implements MembersInjector<SearchYcStarFragment> {
  private final Provider<SearchYcStarAdapter> adapterProvider;

  public SearchYcStarFragment_MembersInjector(Provider<SearchYcStarAdapter> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<SearchYcStarFragment> create(
      Provider<SearchYcStarAdapter> adapterProvider) {
    return new SearchYcStarFragment_MembersInjector(adapterProvider);
  }

  @Override
  public void injectMembers(SearchYcStarFragment instance) {
    // Calls get() once per injection, so whether fragments share one adapter depends on the
    // provider passed to the constructor.
    injectAdapter(instance, adapterProvider.get());
  }

  @InjectedFieldSignature("com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcStarFragment.adapter")
  public static void injectAdapter(SearchYcStarFragment instance, SearchYcStarAdapter adapter) {
    // Writes the field directly, so the fragment's adapter field must stay accessible from this
    // package.
    instance.adapter = adapter;
  }
}
