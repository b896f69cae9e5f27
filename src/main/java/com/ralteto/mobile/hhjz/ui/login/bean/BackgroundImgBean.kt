package com.ralteto.mobile.hhjz.ui.login.bean

import com.google.gson.annotations.SerializedName

/**
 * The role background image a change was made to.
 */
class BackgroundImgBean(@SerializedName("image_id") val imageId: Int = 0)
