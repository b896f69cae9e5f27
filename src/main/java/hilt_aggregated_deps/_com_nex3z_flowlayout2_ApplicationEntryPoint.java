// Hilt's aggregated dependency for the entry point ApplicationEntryPoint (annotation processor output).
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(components = "dagger.hilt.components.SingletonComponent", entryPoints = "com.nex3z.flowlayout2.ApplicationEntryPoint")
public class _com_nex3z_flowlayout2_ApplicationEntryPoint {
}
