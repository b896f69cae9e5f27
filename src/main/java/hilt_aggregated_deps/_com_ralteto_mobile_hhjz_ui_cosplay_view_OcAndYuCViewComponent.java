// Hilt's aggregated dependency for the entry point OcAndYuCViewComponent (annotation processor output).
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(components = "dagger.hilt.android.components.ViewComponent", entryPoints = "com.ralteto.mobile.hhjz.ui.cosplay.view.OcAndYuCViewComponent")
public class _com_ralteto_mobile_hhjz_ui_cosplay_view_OcAndYuCViewComponent {
}
