/*
 * Loads and searches a user's follow list for an MVP view and toggles follow state. Both list
 * requests go through authApi, hand their disposable to addDisposable, and report through
 * getFollowListSuccess or getFollowListFailed with isLoadMore passed back unchanged, so the view
 * can tell a refresh from an appended page. Follow toggling is delegated to a SquareHelper.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter

import android.text.TextUtils
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.mine.bean.FollowUserWrapper
import com.ralteto.mobile.hhjz.ui.mine.contract.IFollowUserContract
import com.ralteto.mobile.hhjz.ui.square.bean.FollowFansWrapper
import io.reactivex.disposables.Disposable

class FollowUserPresenter : MvpBasePresenter<IFollowUserContract.IView>(), IFollowUserContract.IPresenter {

    private val squareHelper = SquareHelper()

    /**
     * The helper lives as long as the presenter and is released here, after the base class
     * detaches the view.
     */
    override fun detachView() {
        super.detachView()
        squareHelper.onDestroy()
    }

    override fun getFollowList(snId: String, page: Int, size: Int, isLoadMore: Boolean) {
        RetrofitManager.getInstance().authApi
            .getFollowSnu(snId, page, size)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<FollowUserWrapper>() {
                override fun onFailure(msg: String?) {
                    if (isViewAttached) {
                        // A null failure message is replaced with a fixed text, so the view always
                        // receives a string.
                        view.getFollowListFailed(msg ?: "服务器异常,请稍后重试", isLoadMore)
                    }
                }

                override fun onSuccess(wrapper: FollowUserWrapper?) {
                    // A null wrapper or list reports neither success nor failure, so the view gets
                    // no callback for that page.
                    if (isViewAttached && wrapper?.list != null) {
                        view.getFollowListSuccess(wrapper.list, isLoadMore)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })

    }

    override fun followUnFollow(snId: String, currentState: Boolean, position: Int) {
        // The lambda gets the new state from the helper and passes it on with the position, so the
        // view can update that one row; nothing is passed on once the view has detached.
        squareHelper.onFollowOrUnFollowUser(snId, currentState) {
            if (isViewAttached) {
                view.onFollowStateChanged(it, position)
            }
        }
    }

    fun getSearchList(keyword: String?, page: Int, size: Int, isLoadMore: Boolean) {
        // A null or empty keyword skips the request and reports an empty list as the result.
        if (TextUtils.isEmpty(keyword)) {
            view.getFollowListSuccess(ArrayList(), isLoadMore)
        } else {
            RetrofitManager.getInstance().authApi
                .searchFollowFans(keyword, page, size)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<FollowFansWrapper>() {
                    override fun onFailure(msg: String) {
                        if (isViewAttached) {
                            view.getFollowListFailed(msg, isLoadMore)
                        }
                    }

                    override fun onSuccess(wrapper: FollowFansWrapper?) {
                        if (isViewAttached && wrapper?.list != null) {
                            view.getFollowListSuccess(wrapper.list!!, isLoadMore)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
        }
    }
}
