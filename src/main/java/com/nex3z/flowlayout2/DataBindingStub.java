/*
 * Empty class whose only content is the data-binding build-info annotation.
 */
package com.nex3z.flowlayout2;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingStub {
}
