// Hilt's aggregated dependency for the entry point SearchYcStarFragmentInjector (annotation processor output).
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(components = "dagger.hilt.android.components.FragmentComponent", entryPoints = "com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcStarFragmentInjector")
public class _com_ralteto_mobile_hhjz_ui_cosplay_fragment_SearchYcStarFragmentInjector {
}
