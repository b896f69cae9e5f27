/*
 * Loads the hot tags of one category and toggles the follow state of a single tag, reporting each
 * outcome to the attached view. Both requests follow the same path: the shared scheduler
 * transformer, a Disposable registered with the base presenter, and callbacks that do nothing once
 * the view has detached.
 */
package com.ralteto.mobile.hhjz.ui.square.presenter

import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.square.bean.SquareHotTagWrapper
import com.ralteto.mobile.hhjz.ui.square.contract.ISquareHotTagListContract

import io.reactivex.disposables.Disposable

class SquareHotTagListPresenter : MvpBasePresenter<ISquareHotTagListContract.IView>(),
    ISquareHotTagListContract.IPresenter {
    override fun getHotTagList(categoryId: String) {
        RetrofitManager.getInstance().authApi.getHotTags(
            categoryId
        )
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<SquareHotTagWrapper>() {
                override fun onFailure(s: String?) {
                    if (isViewAttached) {
                        // The server's message is forwarded when present; a null message falls
                        // back to the fixed text.
                        view.getHotTagListFailed(s ?: "数据异常")
                    }
                }

                override fun onSuccess(wrapper: SquareHotTagWrapper?) {
                    if (isViewAttached) {
                        // Success requires a list inside the wrapper, yet the whole wrapper, not
                        // just the list, is what the view receives.
                        if (wrapper?.list == null) {
                            view.getHotTagListFailed("数据异常")
                            return
                        }
                        view.getHotTagListSuccess(wrapper)

                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // The Disposable is tracked by the base presenter so this request belongs to
                    // the presenter's lifetime.
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }

    /**
     * Asks the server to follow (pendingState true, sent as 1) or unfollow (false, sent as 0) a
     * tag. A success hands back the tag's name, a failure the position unchanged.
     */
    override fun followUnFollowTag(
        tagName: String,
        pendingState: Boolean, position: Int
    ) {
        RetrofitManager.getInstance().authApi.followTag(
            tagName, if (pendingState) {
                1
            } else {
                0
            }
        )
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void>() {
                // Both callbacks capture tagName, pendingState and position from this call, so
                // overlapping requests for different tags each report their own values.
                override fun onFailure(s: String?) {
                    if (isViewAttached) {
                        // When the server sends no message, a fixed fallback text is used instead.
                        view.followUnFollowFailed(s ?: "服务器异常", position)
                    }
                }

                override fun onSuccess(result: Void?) {
                    if (isViewAttached) {
                        // pendingState is echoed back as the new state, since the Void result
                        // carries no body.
                        view.followUnFollowSuccess(pendingState, tagName)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

            })
    }
}
