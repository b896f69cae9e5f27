/*
 * Extension that forwards a FamilyMemberInfo's familyMember to syncFamilyMember.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMemberInfo

fun FamilyIMFragment.syncMemberCoroutine(info: FamilyMemberInfo) {
    syncFamilyMember(info.familyMember)
}
