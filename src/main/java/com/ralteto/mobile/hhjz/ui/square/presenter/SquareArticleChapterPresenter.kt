/*
 * Manages a post collection: it loads the collection, deletes a post or the whole collection,
 * renames the collection, and collects or uncollects it. The three network calls follow one
 * pattern: schedulers are applied, the Disposable is registered through addDisposable, and success
 * reaches the view only while it is attached. In those calls, failures show a toast directly
 * instead of going through the view, and that toast does not check attachment. Collecting goes
 * through a SquareCollectHelper built once from the constructor Context, and detachView releases
 * that helper.
 */
package com.ralteto.mobile.hhjz.ui.square.presenter

import android.content.Context
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.post.navigation.SquareCollectHelper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareCollectionWrapper
import com.ralteto.mobile.hhjz.ui.square.contract.SquareArticleChapterContract
import io.reactivex.disposables.Disposable

class SquareArticleChapterPresenter(mContext: Context) :
    MvpBasePresenter<SquareArticleChapterContract.IView>(), SquareArticleChapterContract.IPresenter {
    /**
     * Built with the constructor Context and the fixed arguments "post" and false, then released
     * in detachView.
     */
    private var collectHelper = SquareCollectHelper(mContext, "post", false)

    override fun deletePost(postId: String, position: Int) {
        RetrofitManager.getInstance().authApi.removePost(postId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(wrapper: Void?) {
                    if (isViewAttached) {
                        // The sign of position picks the callback: 0 or more calls
                        // deletePostSuccess with that index, while a negative value such as -1
                        // calls deleteCollectionSuccess.
                        if (position >= 0) {
                            view.deletePostSuccess(postId, position)
                        } else {
                            view.deleteCollectionSuccess()
                        }
                    }
                }

                override fun onFailure(msg: String?) {
                    // A null message shows no toast.
                    msg?.let { ToastUtils.showToast(it) }
                }
            })
    }

    override fun getChapterData(collectionId: String) {
        RetrofitManager.getInstance().authApi.getPostCollection(collectionId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<SquareCollectionWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(wrapper: SquareCollectionWrapper?) {
                    // A null wrapper produces no view callback at all, not even a failure.
                    if (wrapper != null) {
                        if (isViewAttached) {
                            view.getChapterDataSuccess(wrapper)
                        }
                    }
                }

                override fun onFailure(msg: String?) {
                    msg?.let { ToastUtils.showToast(it) }
                }
            })
    }

    override fun collectOrCancelBook(
        collectionId: String,
        isCurrentCollected: Boolean,
        lastPostId: String?
    ) {
        // The result the helper passes to the lambda (it) goes to the view unchanged. lastPostId
        // may be null and is passed through as is.
        collectHelper.onCollectOrUnCollect(isCurrentCollected, collectionId, lastPostId) {
            if (isViewAttached) {
                view.collectionOrCancelBookSuccess(it)
            }
        }
    }

    override fun detachView() {
        // The base detach runs first, and then the helper is released.
        super.detachView()
        collectHelper.onDestroy()
    }

    override fun updateCollectionName(postId: String, title: String) {
        // The postId argument is sent as the id to modifyPostCollection. On success the view gets
        // the title it asked for, not a value read back from the server.
        RetrofitManager.getInstance().authApi.modifyPostCollection(postId, title)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(wrapper: Void?) {
                    if (isViewAttached) {
                        view.updateCollectionNameSuccess(title)
                    }
                }

                override fun onFailure(msg: String?) {
                    msg?.let { ToastUtils.showToast(it) }
                }
            })
    }
}
