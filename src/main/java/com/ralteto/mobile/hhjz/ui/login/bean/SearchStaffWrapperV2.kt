/*
 * A Gson-mapped, parcelable search result holding two nullable lists, staff and coser, which stay
 * null when the JSON key is absent. As an ISearchResult it always reports item type 0, the value
 * of TYPE_COSER.
 */
package com.ralteto.mobile.hhjz.ui.login.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.ui.role.bean.ISearchResult
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class SearchStaffWrapperV2(
    @SerializedName("list") val list: List<StaffInfoV2>?,
    @SerializedName("coser") val coser: List<CoserV2>?
) : Parcelable, ISearchResult {

    companion object {
        const val TYPE_COSER = 0
        const val TYPE_STAFF = 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getItemType(): Int {
        return 0
    }
}
