/*
 * Gson-mapped response holding the yuc_id value as ycId, defaulting to empty.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

class AddOrUpdateYcResponse(
   @SerializedName("yuc_id")
   val ycId: String =""
)
