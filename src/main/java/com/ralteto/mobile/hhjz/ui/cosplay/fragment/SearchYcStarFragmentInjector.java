package com.ralteto.mobile.hhjz.ui.cosplay.fragment;

import h.m.e_2;
import h.m.f.i.c;
import h.m.g.a;

/**
 * Entry point that fills the injected members of SearchYcStarFragment.
 */
@e_2(c.class)
@a(topLevelClass = SearchYcStarFragment.class)
@h.m.i.e_2
public interface SearchYcStarFragmentInjector {
  void injectSearchYcStarFragment(SearchYcStarFragment fragment);
}
