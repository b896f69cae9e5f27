/*
 * Gson-mapped page of sticker search results, where each collection is Parcelable and its counts
 * tell whether all of its stickers are already imported.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A page of sticker search results, grouped in collections; lastImageId is the next page's cursor.
 */
class SearchEmoticonWrapper(
    @SerializedName("emoji_collection_list") val emojiCollectionList: List<EmojiCollection>? = null,
    @SerializedName("last_image_id") val lastImageId: Int = 0
) {
    @Parcelize
    class EmojiCollection(
        @SerializedName("collection_cover") val collectionCover: MutableList<SearchEmoticon>? = null,
        @SerializedName("all_emoji") val allEmoji: MutableList<SearchEmoticon>? = null,
        @SerializedName("emoji_num") val emojiNum: Int = 0,
        @SerializedName("is_exist_num") var isExistNum: Int = 0
    ) : Parcelable {
        /**
         * True once the imported count reaches the total, e.g. isExistNum 5 of emojiNum 5; with
         * both at 0 it is true as well.
         */
        val isAllImported get() = isExistNum >= emojiNum

        /**
         * A null allEmoji gives an empty list.
         */
        fun getImageIdList() = allEmoji.orEmpty().map { it.imageId }
    }
}
