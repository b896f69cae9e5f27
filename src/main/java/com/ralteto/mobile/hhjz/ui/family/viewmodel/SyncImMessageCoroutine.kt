/*
 * Holds one IM message's family id, message id, sender id and content, and when invoked passes
 * them in that order to the shared Retrofit API's syncImMessage, returning its HttpResult.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

/**
 * 用于异步同步im 消息到服务器
 */
class SyncImMessageCoroutine(private val familyId: String,
                             private val msgId: String,
                             private val senderId: String,
                             private val content: String) {

    /**
     * As a suspend operator, an instance is called like a function, such as sync(), and only from
     * a coroutine or another suspend function.
     */
    suspend operator fun invoke(): HttpResult<Void> {
        return RetrofitManager.getInstance().commonApi.syncImMessage(familyId, msgId, senderId, content)
    }

}
