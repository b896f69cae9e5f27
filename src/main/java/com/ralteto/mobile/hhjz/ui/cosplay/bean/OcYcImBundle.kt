package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import kotlinx.parcelize.Parcelize

/** the OC/YC group chat to open: the group and both sides (ids, names, heads, IdentityType) */
@Parcelize
class OcYcImBundle(
    var groupId: String = "",
    var senderId: String = "",
    var targetId: String = "",
    var senderName: String? = "",
    var targetName: String? = "",
    var senderHead: String? = "",
    var targetHead: String? = "",
    var senderIdentity: Int = 0,
    var targetIdentity: Int = 0,
    var groupName: String? = ""
) : BaseBundle()
