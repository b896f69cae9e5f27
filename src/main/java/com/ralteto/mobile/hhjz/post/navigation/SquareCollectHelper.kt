/*
 * Sends the add-to-favorite, remove-favorite and favorite-folder list requests for one item type,
 * and reports the outcome through toasts and a caller-supplied callback. The folder list is cached
 * in favorites: it is loaded at construction unless turned off and on getFavoriteList, and each
 * successful load posts a FavoriteListEvent. onCollectOrUnCollect either removes the item or adds
 * it with an empty folder id. onCollectOrUnBook instead opens a folder-picker dialog, seeded with
 * the cached folders, whose selection triggers the add. Every subscription goes into one
 * CompositeDisposable, and onDestroy ends all of them and detaches the context.
 */
package com.ralteto.mobile.hhjz.post.navigation

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ralteto.mobile.hhjz.event.FavoriteListEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteListWrapper
import com.ralteto.mobile.hhjz.ui.square.dialog.SquareFavoriteDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The three-argument form lets a caller skip the initial folder fetch; the two-argument
 * constructor always passes true.
 */
class SquareCollectHelper constructor(var context: Context?, val type: String, isNeedFavoriteList: Boolean) {

    /**
     * Holds only the callback of the latest public call, so a request still in flight from an
     * earlier call reports its result to the newer callback.
     */
    private var listener: ((Boolean) -> Unit)? = null
    private var compositeDisposable = CompositeDisposable()
    /**
     * Cached folder list: replaced on each successful refresh and prepended with folders created
     * in the dialog.
     */
    private var favorites = mutableListOf<FavoriteEntity>()
    /**
     * A single dialog instance is reused for every onCollectOrUnBook call and gets fresh arguments
     * and a fresh listener each time.
     */
    private val favoriteDialog = SquareFavoriteDialog()

    constructor(context: Context?, type: String) : this(context, type, true)

    init {
        if (isNeedFavoriteList) {
            refreshFavoriteList(type)
        }
    }

    /**
     * 收藏文章 或 收藏合集
     */
    private fun collectPost(favoriteId: String?, postOrCollectionId: String?, lastPostId: String?) {
        // Null ids are sent as empty strings; onCollectOrUnCollect always sends an empty folder
        // id.
        RetrofitManager.getInstance().authApi.addToFavorite(
            favoriteId ?: "",
            postOrCollectionId ?: "",
            lastPostId ?: ""
        )
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void>() {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Registered so that onDestroy can cancel the request; once the composite is
                    // disposed, RxJava disposes anything added to it at once.
                    compositeDisposable.add(d)
                }

                override fun onSuccess(data: Void?) {
                    ToastUtils.showSuccess("收藏成功")
                    // Only success reaches the listener, with true; a failure shows a toast when a
                    // message exists and never invokes the listener.
                    listener?.invoke(true)
                }

                override fun onFailure(msg: String?) {
                    if (msg != null) {
                        ToastUtils.showError(msg)
                    }
                }
            })
    }

    /**
     * 刷新收藏夹
     */
    private fun refreshFavoriteList(type: String) {
        RetrofitManager.getInstance().authApi.getFavorites(type)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<FavoriteListWrapper>() {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    compositeDisposable.add(d)
                }

                override fun onSuccess(data: FavoriteListWrapper?) {
                    // A null body or null list leaves the old cache in place and posts no event;
                    // otherwise the cache contents are replaced in place.
                    data?.list?.let {
                        favorites.clear()
                        favorites.addAll(it)
                        EventBusHelper.postEvent(FavoriteListEvent(favorites))
                    }
                }

                // Load failures are ignored, so the previous cache stays.
                override fun onFailure(msg: String?) {}
            })
    }

    /**
     * 取消收藏 文章和合集
     */
    private fun cancelCollect(postOrCollectionId: String?) {
        // Removal is by item id alone, with no folder id, so it is the same call for posts and
        // collections.
        RetrofitManager.getInstance().authApi.removeFavoritePost(postOrCollectionId ?: "")
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void>() {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    compositeDisposable.add(d)
                }

                override fun onSuccess(data: Void?) {
                    ToastUtils.showSuccess("已取消收藏")
                    // false tells the caller the item is now not collected.
                    listener?.invoke(false)
                }

                override fun onFailure(msg: String?) {
                    if (msg != null) {
                        ToastUtils.showMessage(msg)
                    }
                }
            })
    }

    /**
     * 显示收藏夹选择或者创建弹窗
     */
    private fun showFavoriteDialog() {
        // The dialog is shown only when the context is an AppCompatActivity; with any other value,
        // including null after onDestroy, nothing is shown.
        when(context) {
            is AppCompatActivity -> {
                favoriteDialog.showDialog((context as AppCompatActivity).supportFragmentManager)
            }
            is Fragment -> {
                favoriteDialog.showDialog((context as Fragment).childFragmentManager)
            }
        }
    }

    /**
     * 收藏或者取消收藏
     * @param isCurrentCollected 是否已收藏
     * @param postOrCollectionId  文章或合集的 ID
     */
    fun onCollectOrUnCollect(
        isCurrentCollected: Boolean,
        postOrCollectionId: String,
        lastPostId: String?,
        listener: (Boolean) -> Unit
    ) {
        this.listener = listener
        if (isCurrentCollected) {
            cancelCollect(postOrCollectionId)
        } else {
            // This path puts the item in no chosen folder, hence the empty favoriteId.
            collectPost("", postOrCollectionId, lastPostId)
        }
    }

    /**
     * 合集收藏到收藏夹
     * @param isCurrentCollected 是否收藏
     * @param postOrCollectionId 文章或合集的 ID
     */
    fun onCollectOrUnBook(
        isCurrentCollected: Boolean,
        postOrCollectionId: String,
        listener: (Boolean) -> Unit
    ) {
        this.listener = listener
        if (isCurrentCollected) {
            cancelCollect(postOrCollectionId)
        } else {
            val bundle = Bundle()
            // The dialog gets a copy of the cache as it is now, under the key "intent_data"; later
            // refreshes do not change these arguments.
            bundle.putParcelableArrayList("intent_data", ArrayList(favorites))
            favoriteDialog.arguments = bundle
            favoriteDialog.setOnSquareFavoriteListener(object :
                SquareFavoriteDialog.OnSquareFavoriteListener {
                override fun onCreateFavorite(favoriteEntity: FavoriteEntity?) {
                    favoriteEntity?.let {
                        // A new folder goes to index 0 in both the cache and the dialog, so both
                        // lists stay in the same order.
                        favorites.add(0, it)
                        favoriteDialog.addFavoriteEntity(it)
                    }
                }

                override fun onClickFavorite(favoriteId: String) {
                    // The item is added to the chosen folder with an empty lastPostId.
                    collectPost(favoriteId, postOrCollectionId, "")
                }
            })
            showFavoriteDialog()
        }
    }

    fun onDestroy() {
        // dismissAllowingStateLoss lets teardown run even after the host has saved its state; the
        // isAdded check skips a dialog that was never shown.
        if (favoriteDialog.isAdded) favoriteDialog.dismissAllowingStateLoss()
        compositeDisposable.dispose()
        favorites.clear()
        // With context cleared, a later showFavoriteDialog does nothing.
        context = null
    }

    fun getFavoriteList() {
        // The refresh reuses the type given at construction.
        refreshFavoriteList(type)
    }

    companion object {
        const val COLLECTION_TYPE = "collection"
        const val POST_TYPE = "post"
        const val TAG = "SquareCollectHelper"
    }
}
