/*
 * Gson-mapped response holding the oc_id value as ocId, defaulting to empty.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

class AddOrUpdateOcResponse(
   @SerializedName("oc_id")
   val ocId: String = ""
)
