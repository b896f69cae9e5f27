/*
 * Holds one FamilyCP in a read-only property so it can be passed around as a single object.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCP

class DeleteCPEvent(val familyCP: FamilyCP)
