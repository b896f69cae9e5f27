/*
 * Declares the Hilt entry point, installed in the fragment component, whose single method
 * HiltMvpFragment.inject calls to inject a MineFragment.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point used to inject {@link MineFragment}.
 */
@OriginatingElement(topLevelClass = MineFragment.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface MineFragmentEntryPoint {
    void injectMineFragment(MineFragment fragment);
}
