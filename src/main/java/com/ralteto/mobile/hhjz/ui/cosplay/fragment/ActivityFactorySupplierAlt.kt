/*
 * Returns the hosting activity's default ViewModel factory whenever it is invoked.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactorySupplierAlt(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    /**
     * requireActivity throws when this is called before attach or after detach.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
