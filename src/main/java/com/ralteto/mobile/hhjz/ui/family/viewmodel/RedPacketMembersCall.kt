/*
 * Looks up the members of one red packet through commonApi.getRedPacketMembers and returns the
 * RedPacketMemberWrapper as received, without catching errors.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.RedPacketMemberWrapper

suspend fun RedPacketMembersCall(red_packet_id : String) : RedPacketMemberWrapper {
    return RetrofitManager.getInstance().commonApi.getRedPacketMembers(red_packet_id)
}
