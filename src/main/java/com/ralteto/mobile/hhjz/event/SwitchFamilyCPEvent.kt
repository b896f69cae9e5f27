/*
 * Wraps one FamilyMember in a read-only property and adds no behavior.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember

class SwitchFamilyCPEvent(val familyMember: FamilyMember)
