/*
 * Fetches one page of the role auto-reply list; callers build it with paging values and invoke it
 * from a coroutine.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoReplyList

class AutoReplyListRequest(private val page:Int,private val pageSize:Int) {
    /**
     * Page and size are passed through unchecked.
     */
    suspend operator fun invoke(): HttpResult<AutoReplyList> {
        val commonApi = RetrofitManager.getInstance().commonApi
        return commonApi.getRoleAutoReplyList(page,pageSize)
    }
}
