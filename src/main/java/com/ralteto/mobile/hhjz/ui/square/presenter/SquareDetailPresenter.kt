/*
 * Drives a post detail screen: it loads the post, follows or unfollows the author or a typed
 * entity, fetches the user's operate mode, and likes or unlikes a post. Most of the calls go
 * through one SquareHelper. That helper is created with the presenter and released in detachView
 * after the base detach. A successful follow change updates the view and also posts a
 * FollowUserEvent through EventBusHelper, but only while the view is attached. Loading the post
 * uses the auth API directly, and a failure becomes an integer code for the view.
 */
package com.ralteto.mobile.hhjz.ui.square.presenter

import com.ralteto.mobile.hhjz.event.FollowUserEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.SquarePostWrapper
import com.ralteto.mobile.hhjz.ui.square.contract.SquareDetailContact
import io.reactivex.disposables.Disposable

open class SquareDetailPresenter : MvpBasePresenter<SquareDetailContact.IView>(), SquareDetailContact.IPresenter {
    private val squareHelper = SquareHelper()

    companion object {
        const val RECOMMEND_PAGE_SIZE = 10
    }

    override fun followOrUnFollowCosplay(cosId: String, cosType: Int, currentFollowStatus: Boolean) {
        // cosType 1 goes to onFollowOrUnFollowOc and 2 goes to onFollowOrUnFollowYc. Any other
        // value, for example 5, goes to onFollowOrUnFollowUser, and that branch's event carries
        // type 0 instead of 5.
        when(cosType){
            1->{
                squareHelper.onFollowOrUnFollowOc(cosId, currentFollowStatus) {
                    if (isViewAttached) {
                        view.followAuthorStatus(it)
                        // The event is posted inside the attachment check, so no event goes out
                        // once the view has detached.
                        EventBusHelper.postEvent(FollowUserEvent(cosId, it, cosType))
                    }
                }
            }
            2->{
                squareHelper.onFollowOrUnFollowYc(cosId, currentFollowStatus) {
                    if (isViewAttached) {
                        view.followAuthorStatus(it)
                        EventBusHelper.postEvent(FollowUserEvent(cosId, it, cosType))
                    }
                }
            }
            else ->{
                squareHelper.onFollowOrUnFollowUser(cosId, currentFollowStatus) {
                    if (isViewAttached) {
                        view.followAuthorStatus(it)
                        EventBusHelper.postEvent(FollowUserEvent(cosId, it, 0))
                    }
                }
            }
        }
    }

    override fun getPostDetail(postId: String) {
        RetrofitManager.getInstance().authApi.getPost(postId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<SquarePostWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(wrapper: SquarePostWrapper?) {
                    if (isViewAttached) {
                        // If the wrapper is null, the view receives a null post.
                        view.getPostDetailSuccess(wrapper?.post)
                    }
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached) {
                        // -1 marks a general failure here, as distinct from the numeric codes that
                        // onApiError passes on.
                        view.getPostDetailFail(-1)
                    }
                }

                // code holds the text to show and errorCode holds the number. The toast does not
                // check attachment, and the view always gets errorCode. For example, 1002 gives no
                // toast and then getPostDetailFail(1002).
                override fun onApiError(code: String?, errorCode: Int) {
                    // error 1002 is passed to the view without a toast
                    code?.let {
                        if (errorCode != 1002) {
                            ToastUtils.showMessage(it)
                        }
                    }

                    if (isViewAttached) {
                        view.getPostDetailFail(errorCode)
                    }
                }
            })
    }

    override fun getUserOperateMode(snuid: String) {
        // The helper's result goes to the view unchanged.
        squareHelper.getUserOperateMode(snuid) {
            if (isViewAttached) {
                view.getUserOperateModeSuccess(it)
            }
        }
    }

    override fun followOnUnFollowAuthor(uid: String, currentFollowStatus: Boolean) {
        // Same as the default branch of followOrUnFollowCosplay: a plain user follow whose event
        // always carries type 0.
        squareHelper.onFollowOrUnFollowUser(uid, currentFollowStatus) {
            if (isViewAttached) {
                view.followAuthorStatus(it)
                EventBusHelper.postEvent(FollowUserEvent(uid, it, 0))
            }
        }
    }

    override fun detachView() {
        // The base detach runs before the helper is released.
        super.detachView()
        squareHelper.onDestroy()
    }

    override fun zanOrCancelPost(item: SquareItemWrapper.SquareItem?) {
        item?.let {
            // The action comes from the item's current zan flag: true sends "cancel" and false
            // sends "zan". A null item sends nothing. The view is told only that the call
            // succeeded, with no new state, so it has to flip the flag itself.
            squareHelper.onCancelOrClickZan(it.post_id, null, if (it.zan) "cancel" else "zan", 0) {
                if (isViewAttached) {
                    view.zanOrCancelSuccess()
                }
            }
        }
    }

}
