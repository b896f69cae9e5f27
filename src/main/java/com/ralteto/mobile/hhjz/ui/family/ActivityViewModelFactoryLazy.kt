/*
 * Hands the fragment's view-model lookup the host activity's default factory, created only when
 * invoked.
 */
package com.ralteto.mobile.hhjz.ui.family

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

// FamilyIMFragment.kt — activityViewModels() lambda to Function0<Factory>

class ActivityViewModelFactoryLazy(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is not attached, so this must run after
        // attachment.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
