package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.bean.CommonResponse

/**
 * Where the user stands with families when the energy entry is tapped: is_success opens the chat of
 * the family (its id and number); otherwise the answer's dialog (CommonResponse) offers to join
 * one, to dismiss the family the user leads, or to quit it. power is the energy kept on leaving.
 */
class PowerLeftFromFamily(
    val power: Int = 0,
    @SerializedName("family_id") val familyId: String = "",
    @SerializedName("family_no") val familyNo: String = "",
    @SerializedName("is_join") val isJoin: Boolean = false,
    @SerializedName("is_dismiss") val isDismiss: Boolean = false,
    @SerializedName("is_exit") val isExit: Boolean = false
) : CommonResponse()
