package com.ralteto.mobile.hhjz.ui.virtual.im

import com.google.gson.annotations.SerializedName

/**
 * The order page's pieces: coffees, chat types and services (with the roles they are for).
 */
class IMCoffeeWrapperV2 {

    class Cafe(
        val icon: String = "",
        val title: String = "",
        val desc: String = "",
        val price: String = "",
        val count: Int = 0
    )

    class CafeType(@SerializedName("chat_method_name") private val chatMethodName: String = "") {
        fun getChatMethodName() = chatMethodName
    }

    class Service(
        @SerializedName("service_id") val serviceId: Int = 0,
        @SerializedName("service_name") val serviceName: String = ""
    ) {
        class ServiceStar(@SerializedName("star_name") val starName: String = "", val level: Int = 0)
    }
}
