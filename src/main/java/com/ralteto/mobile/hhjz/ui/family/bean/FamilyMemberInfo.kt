/*
 * Bundles a group id and a user id with a member that may be null, plus two flags that default to
 * false.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

class FamilyMemberInfo(val groupId: String, val userId: String, val familyMember: FamilyMember?,
                       val isCPChange: Boolean = false, val isFirstLoad: Boolean = false)
