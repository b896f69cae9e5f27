/*
 * Edits a live star's nickname and head image on the server, keyed by personKey.
 */
package com.ralteto.mobile.hhjz.ui.live.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

internal class EditLiveStarCall {
    suspend fun call(
        personKey: String,
        nick: String,
        headImg: String
    ): HttpResult<Void> {

        // Unlike the add request, no star_name field is sent, so only these three fields reach the
        // server.
        val params = mutableMapOf<String, String>()
        params["person_key"] = personKey
        params["nick"] = nick
        params["head_img"] = headImg

        return RetrofitManager.getInstance().commonApi.editLiveStar(params)

    }
}
