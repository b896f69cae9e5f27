/*
 * Adds a live star by putting the four given strings into a form map and returning the server's
 * HttpResult, which has no body.
 */
package com.ralteto.mobile.hhjz.ui.live.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

internal class AddLiveStarCall {
    suspend fun call(
        personKey: String,
        nick: String,
        starName: String,
        headImg: String
    ): HttpResult<Void> {

        // Every value is put into the map as given, so empty strings are sent too.
        val params = mutableMapOf<String, String>()

        params["person_key"] = personKey
        params["nick"] = nick
        params["star_name"] = starName
        params["head_img"] = headImg

        return RetrofitManager.getInstance().commonApi.addLiveStar(params)

    }
}
