/*
 * Fetches book info for a key through the authenticated API on the threads set by RxSchedulers,
 * and reports it to an optional callback: SQBookInfo on success, null on failure.
 */
package com.ralteto.mobile.hhjz.utils

import com.ralteto.mobile.hhjz.bean.SQBookInfo
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager

object IntimacyBookSkillUtil {

    fun getBookSillOfStar(autoKid : String, callback : ((bookInfo : SQBookInfo?) -> Unit)? = null) {
        RetrofitManager.getInstance().authApi.getShiqiBookInfo(autoKid)
                .compose(RxSchedulers.applySchedulers<HttpResult<SQBookInfo>>())
                .subscribe(BookSillOfStarCallback(callback))
    }

    private class BookSillOfStarCallback(private val callback : ((bookInfo : SQBookInfo?) -> Unit)?) : HttpResultCallback<SQBookInfo>() {

        override fun onSuccess(sqBookInfo: SQBookInfo?) {
            callback?.invoke(sqBookInfo)
        }

        /**
         * The message is dropped, so callers detect failure only by the null, which onSuccess may
         * also pass.
         */
        override fun onFailure(msg: String) {
            callback?.invoke(null)
        }
    }
}
