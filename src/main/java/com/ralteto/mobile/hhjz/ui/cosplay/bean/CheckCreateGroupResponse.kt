package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.ralteto.mobile.hhjz.bean.CommonResponse

/**
 * Whether a chat between two identities may start; code 5 means the user must bind a mobile first.
 */
class CheckCreateGroupResponse : CommonResponse() {
    fun needBindMobile() = code == 5
}
