/*
 * Gson-mapped response extending CommonResponse, with the group_no value as groupId, defaulting to
 * empty.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.bean.CommonResponse

class CreateGroupResponse(
   @SerializedName(value = "group_no")
   val groupId: String = ""
): CommonResponse() {

}
