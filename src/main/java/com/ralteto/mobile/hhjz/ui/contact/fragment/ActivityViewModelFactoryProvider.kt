/*
 * Supplies the hosting activity's default ViewModel factory through a function object, so a
 * fragment can obtain activity-scoped ViewModels.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
