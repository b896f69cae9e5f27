package com.ralteto.mobile.hhjz.ui.family.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A family's detail page: who leads it, what it asks of members and what the user may do there.
 */
@Parcelize
class FamilyDetail(
    @SerializedName("family_id")
    var familyId: String = "",
    @SerializedName("family_no")
    var familyNo: String = "",
    var name: String = "",
    var desc: String = "",
    var condition: String = "",
    @SerializedName("cover_url")
    var coverUrl: String = "",
    @SerializedName("bg_url")
    var bgUrl: String = "",
    @SerializedName("avatar_pendant")
    var avatarPendant: String = "",
    var certificate: String = "",
    var level: String = "",
    @SerializedName("family_num")
    var familyNum: String = "",
    @SerializedName("family_capital")
    var familyCapital: String = "",
    @SerializedName("scale_name")
    var scaleName: String = "",
    @SerializedName("scale_family_name")
    var scaleFamilyName: String = "",
    @SerializedName("notice_content")
    var noticeContent: String = "",
    @SerializedName("detail_btn_text")
    var detailBtnText: String = "",
    @SerializedName("manager_btn_text")
    var managerBtnText: String = "",
    @SerializedName("tag_list")
    var tagList: List<String> = emptyList(),
    /** the first members, shown on the manage page */
    @SerializedName("family_list")
    var familyList: List<FamilyMember>? = null,
    @SerializedName("family_cp")
    var familyCP: CPDetail? = null,
    @SerializedName("share_info")
    var shareInfo: ShareInfo? = null,
    @SerializedName("my_family_id")
    var myFamilyId: String = "",
    @SerializedName("is_leader")
    var isLeader: Boolean = false,
    @SerializedName("is_manager")
    var isManager: Boolean = false,
    @SerializedName("is_joined")
    var isJoined: Boolean = false
) : Parcelable {
    /** the family is the user's own one */
    val isMyFamily get() = familyId.isNotEmpty() && familyId == myFamilyId

    /** the manage page offers editing the family's details to its leader and managers */
    fun showDetailInfo() = isLeader || isManager
}
