/*
 * A Gson and Parcelable model of a friend-circle post that is also a BaseQuickAdapter multi-item
 * row. getItemType gives rows of kind "date" type 0, and every other row takes the server's type.
 * isLike, likeNum, isExpand, kind and imgVideoList are var, so the list can change them in place.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A post in a role's friend circle: type 1 text, 2 pictures, 3 video; a row of kind "date" is a
 * date header the list inserts (item type 0). ctime is in seconds.
 */
@Parcelize
class CosPlayCircle(
    @SerializedName("dynamic_id") val dynamicId: String = "",
    @SerializedName("user_id") val userId: Int = 0,
    @SerializedName("service_id") val serviceId: Int = 0,
    @SerializedName("star_key") val starKey: Int = 0,
    @SerializedName("star_value") val starValue: Int = 0,
    @SerializedName("star_nick") val starNick: String = "",
    @SerializedName("head_img") val headImg: String = "",
    @SerializedName("avatar_frame") val avatarFrame: String = "",
    @SerializedName("certification_mark") val certificationMark: String = "",
    @SerializedName("is_open_star_page") val isOpenStarPage: Boolean = false,
    @SerializedName("is_mine") val isMine: Boolean = false,
    @SerializedName("is_like") var isLike: Boolean = false,
    @SerializedName("like_num") var likeNum: Int = 0,
    val content: String = "",
    val ctime: Long = 0,
    val date: String = "",
    val year: String = "",
    val type: Int = 0,
    val images: List<SquareImage> = listOf(),
    @SerializedName("img_video") val imgVideo: List<ImgVideo>? = null,
    var imgVideoList: List<ImgVideo>? = null,
    var kind: String = "",
    var isExpand: Boolean = false,
    @SerializedName("share_h5") val shareH5: String = "",
    @SerializedName("share_title") val shareTitle: String = "",
    @SerializedName("share_content") val shareContent: String = "",
    @SerializedName("share_img") val shareImg: String = ""
) : MultiItemEntity, Parcelable {

    /**
     * isPic and isVideo check only type; images and imgVideo are not looked at.
     */
    val isPic get() = type == 2

    val isVideo get() = type == 3

    /**
     * For example, kind "date" with type 2 gives 0, and kind "" with type 3 gives 3.
     */
    override fun getItemType() = if (kind == "date") 0 else type

    /**
     * One picture of a post, with its size and source.
     */
    @Parcelize
    class SquareImage(
        val width: Int = 0,
        val height: Int = 0,
        @SerializedName("img_src") val imgSrc: String = "",
        @SerializedName("is_large") val isLarge: Boolean = false
    ) : Parcelable

    /**
     * type is var, so a video entry's kind can be changed after parsing.
     */
    @Parcelize
    class ImgVideo(val url: String = "", val size: Long = 0, var type: Int = 0) : Parcelable
}
