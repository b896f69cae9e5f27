/*
 * Wraps a single FamilyCP in a read-only property and adds no behavior.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCP

class AddCPEvent(val familyCP: FamilyCP)
