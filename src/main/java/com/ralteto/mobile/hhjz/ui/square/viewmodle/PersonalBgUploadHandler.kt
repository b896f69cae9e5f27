/*
 * Runs the personal background request through the view model's safeApiCall and sends the outcome
 * to the model's published values. On success it posts the background list, and on failure it logs
 * and posts the formatted error message.
 */
package com.ralteto.mobile.hhjz.ui.square.viewmodle

import android.util.Log
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.ui.mine.bean.PersonalBackgroundList

class PersonalBgUploadHandler(private val model: SquareMainPageViewModel,
                              private val bgUrl: String) {
    suspend operator fun invoke() {
        // A new PersonalBgLoader is built on each call and passed to safeApiCall as a suspend
        // lambda, which yields either a Success or an Error result.
        when (val r = model.safeApiCall(suspend { PersonalBgLoader(bgUrl).invoke() })) {
            is MBResult.Success<*> -> {
                model._personalBgsUpload.postValue(r.data as PersonalBackgroundList)
            }
            is MBResult.Error -> {
                val msg = ErrorFormatter.format(r.exception)
                Log.e(SquareMainPageViewModel.TAG, "### getPersonalBgs ERR $msg")
                // The same message is posted to both the upload failure value and the general page
                // failure value, so observers of either one receive it.
                model._squareMainPageUploadBgFail.postValue(msg)
                model._squareMainPageFailData.postValue(msg)
            }
        }
    }
}
