package com.ralteto.mobile.hhjz.ui.family

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the view model store of the fragment's host activity.
 */
class ActivityViewModelStore(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // View models from this store are shared with the host activity and its other fragments;
        // requires an attached fragment.
        return fragment.requireActivity().viewModelStore
    }
}
