/*
 * Wraps a suspending checkTalentGames call and sends the string given at construction each time
 * the instance is invoked.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import android.util.Log
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.GamesStr

class CheckTalentGamesRequest(
    private val value: String
) {
    suspend operator fun invoke(): HttpResult<GamesStr> {
        // Logs the value at error level, under CafeViewModel's tag, before every request.
        Log.e(CafeViewModel.TAG, " ### $value")
        return RetrofitManager.getInstance().commonApi.checkTalentGames(value)
    }
}
