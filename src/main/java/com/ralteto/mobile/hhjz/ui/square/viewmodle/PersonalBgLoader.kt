/*
 * Fetches the personal background list for the stored bgUrl from the shared common API and returns
 * the raw HttpResult without unwrapping it or handling errors.
 */
package com.ralteto.mobile.hhjz.ui.square.viewmodle

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.mine.bean.PersonalBackgroundList

class PersonalBgLoader(private val bgUrl: String) {
    suspend operator fun invoke(): HttpResult<PersonalBackgroundList?> {
        return RetrofitManager.getInstance().getCommonApi().getPersonalBgs(bgUrl)
    }
}
