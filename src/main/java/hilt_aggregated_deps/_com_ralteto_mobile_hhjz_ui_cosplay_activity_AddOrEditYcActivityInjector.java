// Hilt's aggregated dependency for the entry point AddOrEditYcActivityInjector (annotation processor output).
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(components = "dagger.hilt.android.components.ActivityComponent", entryPoints = "com.ralteto.mobile.hhjz.ui.cosplay.activity.AddOrEditYcActivityInjector")
public class _com_ralteto_mobile_hhjz_ui_cosplay_activity_AddOrEditYcActivityInjector {
}
