package com.ralteto.mobile.hhjz.ui.mine.fragment;

import h.m.e_2;
import h.m.f.i.c;
import h.m.g.a;

/**
 * Entry point used to inject {@link MineFragment}.
 */
@a(topLevelClass = MineFragment.class)
@e_2(c.class)
@h.m.i.e_2
public interface MineFragmentEntryPoint {
    /**
     * Called from HiltMvpFragment.inject, at most once per instance.
     */
    void injectMineFragment(MineFragment fragment);
}
