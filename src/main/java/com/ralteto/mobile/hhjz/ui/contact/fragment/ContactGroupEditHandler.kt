/*
 * Callback that passes a contact group to the owning fragment so that fragment can refresh that
 * group's tab indicator.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import com.ralteto.mobile.hhjz.ui.contact.bean.ContactGroupWrapper

private class ContactGroupEditHandler(private val fragment: ContactListFragment) :
    (ContactGroupWrapper.ContactGroup) -> Unit {
    override fun invoke(it: ContactGroupWrapper.ContactGroup) {
        fragment.updateTabIndicatorOf(it)
    }
}
