/*
 * Wraps one ModifyContactGroup in a read-only property, which is named it.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.contact.bean.ModifyContactGroup

class ModifyGroupEvent(val it: ModifyContactGroup)
