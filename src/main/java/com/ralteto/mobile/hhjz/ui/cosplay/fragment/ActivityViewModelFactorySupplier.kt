/*
 * Defers lookup of the host activity's default ViewModel factory until invoked.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactorySupplier(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Needs an attached fragment, else throws.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
