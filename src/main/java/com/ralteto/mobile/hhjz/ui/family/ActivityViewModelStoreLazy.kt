/*
 * Supplies the host activity's ViewModelStore when invoked, so view models resolved through it are
 * activity-scoped.
 */
package com.ralteto.mobile.hhjz.ui.family

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

// FamilyIMFragment.kt — activityViewModels() lambda to Function0<ViewModelStore>

class ActivityViewModelStoreLazy(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Throws if the fragment is detached, via requireActivity.
        return fragment.requireActivity().viewModelStore
    }
}
