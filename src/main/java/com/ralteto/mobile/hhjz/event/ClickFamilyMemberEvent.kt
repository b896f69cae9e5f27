/*
 * Event object that carries a single FamilyMember to whoever receives it.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember

class ClickFamilyMemberEvent(val familyMember: FamilyMember)
