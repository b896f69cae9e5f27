/*
 * Returns the host activity's ViewModelStore, the same store ActivityViewModelStoreLazy returns,
 * so its view models are activity-scoped.
 */
package com.ralteto.mobile.hhjz.ui.family

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

// FamilyIMFragment.kt — activityViewModels() lambda to Function0<ViewModelStore>

class FragmentViewModelStoreLazy(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
