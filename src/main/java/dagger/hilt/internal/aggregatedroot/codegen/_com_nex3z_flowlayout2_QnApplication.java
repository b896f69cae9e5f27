// Hilt's aggregated root for QnApplication (annotation processor output).
package dagger.hilt.internal.aggregatedroot.codegen;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;

@AggregatedRoot(root = "com.nex3z.flowlayout2.QnApplication", originatingRoot = "com.nex3z.flowlayout2.QnApplication", rootAnnotation = HiltAndroidApp.class)
public class _com_nex3z_flowlayout2_QnApplication {
}
