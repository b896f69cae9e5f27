/*
 * Holds one favorites folder, parsed from JSON by Gson through the SerializedName keys and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order, with booleans stored as 1 or 0 ints. CREATOR rebuilds each instance
 * through that constructor. Equality and hashing look only at favoriteId.
 */
package com.ralteto.mobile.hhjz.ui.square.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * 我的收藏夹
 * @param favoriteName                  收藏夹名字
 * @param count												收藏个数
 */
class FavoriteEntity @JvmOverloads constructor(
    @SerializedName("name") val favoriteName: String = "默认收藏夹",
    @SerializedName("favorite_id") val favoriteId: String = "0",
    private val favoriteCreateTime: Long = 0L,
    @SerializedName("cover_src") val coverImg: String = "",
    val count: Int = 0,
    @SerializedName("is_delete") val isDelete: Boolean = false,
    @SerializedName("post_num") val postNum: Int = 0,
    @SerializedName("last_name") val lastName: String = "",
    @SerializedName("last_post_id") val lastPostId: String = "",
    @SerializedName("is_poster") val isPoster: Boolean = false
) : Parcelable {

    /**
     * Compares exact classes, so an instance of a subclass never equals a FavoriteEntity. Name,
     * counts and cover are ignored, so an edited copy with the same id equals the old one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || FavoriteEntity::class.java != other.javaClass) return false

        val favoriteEntity = other as FavoriteEntity

        if (favoriteId != favoriteEntity.favoriteId) return false

        return true
    }

    override fun hashCode(): Int {
        return favoriteId.hashCode()
    }

    /**
     * Emptiness is judged by postNum, not by count: a folder with count 3 but postNum 0 still
     * reports empty.
     */
    fun isEmpty() =  postNum == 0

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(favoriteName)
        writeString(favoriteId)
        writeLong(favoriteCreateTime)
        writeString(coverImg)
        writeInt(count)
        writeInt((if (isDelete) 1 else 0))
        writeInt(postNum)
        writeString(lastName)
        writeString(lastPostId)
        writeInt((if (isPoster) 1 else 0))
    }

    /**
     * A null string read back becomes "", so a favoriteId that round-trips as null comes back as
     * "" rather than the "0" default.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readLong(),
        source.readString() ?: "",
        source.readInt(),
        1 == source.readInt(),
        source.readInt(),
        source.readString() ?: "",
        source.readString() ?: "",
        1 == source.readInt()
    )

    companion object {
        const val COMMON_POST = "post"
        const val ARTICLE_FAVORITE = "collection"
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteEntity> = object : Parcelable.Creator<FavoriteEntity> {
            override fun createFromParcel(source: Parcel): FavoriteEntity {
                return FavoriteEntity(source)
            }

            override fun newArray(size: Int): Array<FavoriteEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
