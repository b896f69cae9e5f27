/*
 * Event carrying the ContactGroup chosen when the contact tab changes.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.contact.bean.ContactGroupWrapper

class ContactTabChangeEvent(val contactGroup: ContactGroupWrapper.ContactGroup)
