package com.ralteto.mobile.hhjz.ui.cosplay.activity;

import injection.core.TargetComponent;
import injection.core.android.scopes.ActivityLevelComponent;
import injection.core.generated.OriginClass;
import injection.core.internal.GeneratedEntry;

/**
 * Entry point the activity component provides; inject fills the activity's injected members.
 */
@TargetComponent(ActivityLevelComponent.class)
@OriginClass(topLevelClass = AddOrEditYcActivity.class)
@GeneratedEntry
public interface AddOrEditYcActivityInjector {
    void inject(AddOrEditYcActivity activity);
}
