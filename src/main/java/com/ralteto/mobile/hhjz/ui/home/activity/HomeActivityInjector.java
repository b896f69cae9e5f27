/*
 * Hilt entry point in the activity component. HiltActivityBase injects a HomeActivity's fields
 * through it once the context is available.
 */
package com.ralteto.mobile.hhjz.ui.home.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = HomeActivity.class)
@GeneratedEntryPoint
public interface HomeActivityInjector {

    void inject(HomeActivity homeActivity);
}
