/*
 * Returns the hosting activity's ViewModelStore on each call, so ViewModels built from it share
 * the activity's lifetime.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // requireActivity throws if the fragment is not attached to an activity.
        return fragment.requireActivity().viewModelStore
    }
}
