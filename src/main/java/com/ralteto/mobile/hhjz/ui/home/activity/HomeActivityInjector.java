package com.ralteto.mobile.hhjz.ui.home.activity;

import h.m.f.i.a;

@h.m.e_2(a.class)
@h.m.g.a(topLevelClass = HomeActivity.class)
@h.m.i.e_2
public interface HomeActivityInjector {

    /**
     * Called once per activity instance from HiltActivityBase.inject.
     */
    void inject(HomeActivity homeActivity);
}
