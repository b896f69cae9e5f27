// Hilt's aggregated dependency for the entry point MineFragmentEntryPoint (annotation processor output).
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(components = "dagger.hilt.android.components.FragmentComponent", entryPoints = "com.ralteto.mobile.hhjz.ui.mine.fragment.MineFragmentEntryPoint")
public class _com_ralteto_mobile_hhjz_ui_mine_fragment_MineFragmentEntryPoint {
}
