package com.ralteto.mobile.hhjz.ui.family

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the default view model factory of the fragment's host activity.
 */
class ActivityViewModelFactory(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity() throws if the fragment is not attached, so invoke this only after
        // attachment.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
