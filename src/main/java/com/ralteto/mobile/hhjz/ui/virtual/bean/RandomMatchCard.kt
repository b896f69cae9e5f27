package com.ralteto.mobile.hhjz.ui.virtual.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * A clerk dealt by the random match: who, where, tags and orders taken, the voice introduction
 * and the order page.
 */
@Parcelize
@SuppressLint("ParcelCreator")
class RandomMatchCard(
    @SerializedName("user_id") val userId: Int = 0,
    val nick: String = "",
    @SerializedName("head_img") val headImg: String = "",
    val age: Int = 0,
    val gender: Int = 0,
    val level: String = "",
    val constellation: String = "",
    val location: String = "",
    val desc: String = "",
    @SerializedName("work_time") val workTime: String = "",
    val tags: List<String>? = null,
    val orders: List<String>? = null,
    @SerializedName("orders_h5") val ordersH5: String = "",
    @SerializedName("voice_time") val voiceTime: Int = 0,
    @SerializedName("self_voice") val selfVoice: String = ""
) : Parcelable, Serializable
