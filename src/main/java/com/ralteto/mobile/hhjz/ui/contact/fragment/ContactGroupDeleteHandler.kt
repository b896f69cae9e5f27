/*
 * Callback that passes a contact group, unchanged, to the owning fragment's method for deleting
 * that group's tab indicator.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import com.ralteto.mobile.hhjz.ui.contact.bean.ContactGroupWrapper

private class ContactGroupDeleteHandler(private val fragment: ContactListFragment) :
    (ContactGroupWrapper.ContactGroup) -> Unit {

    override fun invoke(it: ContactGroupWrapper.ContactGroup) {
        fragment.forwardDeleteTabIndicator(it)
    }
}
