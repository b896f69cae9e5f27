package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/**
 * The answer to watching or unwatching an OC/YC: whether it is watched now.
 */
class CosWatch(@SerializedName("is_watch") val isWatch: Boolean = false)
