// Hilt's aggregated dependency for the entry point HomeActivityInjector (annotation processor output).
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(components = "dagger.hilt.android.components.ActivityComponent", entryPoints = "com.ralteto.mobile.hhjz.ui.home.activity.HomeActivityInjector")
public class _com_ralteto_mobile_hhjz_ui_home_activity_HomeActivityInjector {
}
