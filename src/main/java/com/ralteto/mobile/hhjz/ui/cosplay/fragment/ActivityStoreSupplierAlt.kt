/*
 * Returns the hosting activity's ViewModelStore each time it is invoked.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreSupplierAlt(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    /**
     * Fails through requireActivity if no activity is attached when it is called.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
