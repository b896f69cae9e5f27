/*
 * Declares an entry point installed in the fragment component, whose single method the component
 * implements to inject the fields of a SearchYcStarFragment instance.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = SearchYcStarFragment.class)
@GeneratedEntryPoint
public interface SearchYcStarFragmentInjector {
  void injectSearchYcStarFragment(SearchYcStarFragment fragment);
}
