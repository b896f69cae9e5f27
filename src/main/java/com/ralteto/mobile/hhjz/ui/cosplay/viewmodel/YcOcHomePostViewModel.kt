/*
 * Fetches a page of an OC's or YC's posts with an Rx call switched by RxSchedulers.ioMain and
 * routes the outcome into two separate one-shot streams, one for the wrapper and one for the
 * failure message. Observers watch posts and postsFail independently, and no page is kept between
 * calls.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.viewmodel

import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.square.bean.RecommendPostWrapper

/** The posts an OC or YC made, page by page, for its main page. */
class YcOcHomePostViewModel : BaseViewModel() {

    /**
     * Both streams are SingleLiveEvent holders rather than plain MutableLiveData, so they act as
     * one-shot events and not as a stored state.
     */
    private val postList = SingleLiveEvent<RecommendPostWrapper?>()
    private val postListFail = SingleLiveEvent<String?>()

    val posts: LiveData<RecommendPostWrapper?> get() = postList
    val postsFail: LiveData<String?> get() = postListFail

    /** the posts of identity id (of type type) on page page */
    fun loadPostList(id: String, type: String, page: Int, size: Int) {
        RetrofitManager.getInstance().authApi.getYucOcHomePosts(id, type, page, size)
            .compose(RxSchedulers.ioMain())
            .subscribe(object : HttpResultCallback<RecommendPostWrapper>() {
                override fun onSuccess(t: RecommendPostWrapper?) {
                    // t may be null and is passed on unchanged, so the observer of posts has to
                    // handle a null page.
                    postList.value = t
                }

                override fun onFailure(msg: String?) {
                    postListFail.value = msg
                }
            })
    }
}
