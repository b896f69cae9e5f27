/*
 * Yields the host activity's ViewModelStore, so view models are scoped to the activity.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreSupplier(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    /**
     * Looked up on each call, and throws when the fragment is unattached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
