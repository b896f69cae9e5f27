/*
 * Requests another member's info from commonApi, passing the family and space ids and only the
 * member id taken from the given AsideMember.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.AsideMember
import com.ralteto.mobile.hhjz.ui.family.bean.PersonalCPWrapper

suspend fun OtherMemberInfoCall(
    bean: AsideMember,
    familyId: String,
    familySpaceId : String) : HttpResult<PersonalCPWrapper> {
    // No other AsideMember field is sent, and the HttpResult goes back to the caller unchecked.
    return RetrofitManager.getInstance().commonApi.getOtherMemberInfo(
        bean.memberId,
        familyId,
        familySpaceId)
}
