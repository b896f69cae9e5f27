package com.ralteto.mobile.hhjz.ui.live.bean

import com.google.gson.annotations.SerializedName

/**
 * The user's live roles, the user's own entry (isMySelf) among them.
 */
class PrivateCosplayWrapper(@SerializedName("star_list") val starList: List<CosplayBean> = listOf())
