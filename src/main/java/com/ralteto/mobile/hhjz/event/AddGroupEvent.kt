/*
 * Holds one ContactGroup, a type nested in ContactGroupWrapper, in a read-only property named it.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.contact.bean.ContactGroupWrapper

class AddGroupEvent(val it: ContactGroupWrapper.ContactGroup)
