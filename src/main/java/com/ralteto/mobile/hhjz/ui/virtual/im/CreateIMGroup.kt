package com.ralteto.mobile.hhjz.ui.virtual.im

import com.google.gson.annotations.SerializedName

/**
 * The order chat group made with a clerk.
 */
class CreateIMGroup(@SerializedName("group_id") val groupId: String = "")
