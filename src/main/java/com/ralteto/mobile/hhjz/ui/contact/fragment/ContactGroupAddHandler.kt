/*
 * Wraps a single contact group in a new one-element mutable list and passes it to the owning
 * fragment's add-tab forwarding method.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import com.ralteto.mobile.hhjz.ui.contact.bean.ContactGroupWrapper

private class ContactGroupAddHandler(private val fragment: ContactListFragment) :
    (ContactGroupWrapper.ContactGroup) -> Unit {
    override fun invoke(it: ContactGroupWrapper.ContactGroup) {
        fragment.forwardAddTabIndicator(mutableListOf(it))
    }
}
