/*
 * Hilt entry point installed in the activity component; the generated base class casts its
 * component to this interface and calls inject to fill the activity's fields.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = AddOrEditYcActivity.class)
@GeneratedEntryPoint
public interface AddOrEditYcActivityInjector {
    void inject(AddOrEditYcActivity activity);
}
