package com.ralteto.mobile.hhjz.ui.cosplay.fragment;

import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SearchYcStarAdapter;

import h.g_2;
import h.n.e_2;
import h.n.j_2;

import javax.inject.Provider;

/**
 * Sets the fragment's adapter field from the provider each time injectMembers runs.
 */
@e_2
public final class SearchYcStarFragmentMembersInjector implements g_2<SearchYcStarFragment> {
  private final Provider<SearchYcStarAdapter> adapterProvider;

  public SearchYcStarFragmentMembersInjector(Provider<SearchYcStarAdapter> adapterProvider) {
    this.adapterProvider = adapterProvider;
  }

  public static g_2<SearchYcStarFragment> create(
      Provider<SearchYcStarAdapter> adapterProvider) {
    return new SearchYcStarFragmentMembersInjector(adapterProvider);
  }

  @Override
  public void injectMembers(SearchYcStarFragment instance) {
    // Calls get() once per injection. Whether the adapter is a new instance depends on the
    // provider.
    injectAdapter(instance, adapterProvider.get());
  }

  @j_2("com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcStarFragment.adapter")
  public static void injectAdapter(SearchYcStarFragment instance, SearchYcStarAdapter adapter) {
    // Writes the field directly, so adapter must stay visible to this package.
    instance.adapter = adapter;
  }
}
