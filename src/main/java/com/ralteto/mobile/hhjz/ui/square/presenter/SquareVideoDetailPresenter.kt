/*
 * Sends the short-video pager's requests for a post's detail, a page of video posts, likes,
 * follows, the author's ban state and barrages, each through the authenticated API on the
 * schedulers RxSchedulers applies. Every subscription is registered with addDisposable. Each
 * method passes the caller's position, post or item back with its result, so the view can match a
 * reply to the row that asked; nothing is kept in the presenter between calls. Toasts and the
 * follow event go out whether or not a view is attached.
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
import com.ralteto.mobile.hhjz.ui.square.bean.BarrageEntity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.SquarePostWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.UserOperateStatusEntity
import com.ralteto.mobile.hhjz.ui.square.contract.ISquareVideoDetailContract
import io.reactivex.disposables.Disposable
import master.flame.danmaku.danmaku.model.BaseDanmaku

/**
 * Requests of the short-video pager; view callbacks run only while a view is attached.
 */
class SquareVideoDetailPresenter : MvpBasePresenter<ISquareVideoDetailContract.IView>(),
    ISquareVideoDetailContract.IPresenter {

    /**
     * This is a getter, so the API is looked up from RetrofitManager on each call rather than
     * held.
     */
    private val api get() = RetrofitManager.getInstance().authApi

    override fun getPostDetail(postId: String, position: Int, isInit: Boolean) {
        api.getPost(postId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<SquarePostWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(wrapper: SquarePostWrapper?) {
                    // position and isInit are passed back unchanged, so the view knows which
                    // request this answers.
                    if (isViewAttached) view.getPostDetailResult(wrapper?.post, position, isInit)
                }

                override fun onFailure(msg: String?) {
                    msg?.let { ToastUtils.showMessage(it) }
                    // A failure shows any message and still calls getPostDetailResult with a null
                    // post, so the view handles both outcomes in one method.
                    if (isViewAttached) view.getPostDetailResult(null, position, isInit)
                }
            })
    }

    override fun getVideoList(postId: String, page: Int, size: Int) {
        api.getVideoPosts(postId, page, size)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<SquareItemWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(wrapper: SquareItemWrapper?) {
                    if (!isViewAttached) return
                    // A null wrapper gives an empty list and is reported as the end of the list;
                    // otherwise the server's over flag is what gets passed.
                    val list = wrapper?.list ?: emptyList()
                    // An empty page also ends the list.
                    view.getVideoListSuccess(list, wrapper?.over ?: true || list.isEmpty())
                }

                override fun onFailure(msg: String?) {
                    // A null message falls back to a fixed failure text.
                    if (isViewAttached) view.getVideoListFiled(msg ?: "加载失败")
                }
            })
    }

    override fun likePost(postId: String, status: Boolean, position: Int) {
        // status true sends the like action, and false sends the cancel action.
        val action = if (status) SquareHelper.ZAN_ACTION else SquareHelper.ZAN_CANCEL_ACTION
        api.zanPost(postId, "", action)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(v: Void?) {
                    // The view receives no new like state or count, only the row and whether the
                    // request worked.
                    if (isViewAttached) view.onVoteResult(position, true, null)
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached) view.onVoteResult(position, false, msg)
                }
            })
    }

    override fun followUser(snId: String, isFollow: Boolean, position: Int) {
        // isFollow is sent as 1 to follow and 0 to unfollow.
        api.followSnu(snId, if (isFollow) 1 else 0)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(v: Void?) {
                    // Posted before the attach check, so screens listening on the event bus learn
                    // of the change even if this view is gone.
                    EventBusHelper.postEvent(FollowUserEvent(snId, isFollow, 0))
                    if (isViewAttached) view.followUserResult(isFollow, true, position)
                }

                override fun onFailure(msg: String?) {
                    msg?.let { ToastUtils.showMessage(it) }
                    // A failure reports the requested isFollow with false, so the view can undo
                    // what it showed.
                    if (isViewAttached) view.followUserResult(isFollow, false, position)
                }
            })
    }

    override fun getUserOperateEntity(item: SquareItemWrapper.SquareItem) {
        api.getUserBanInfo(item.getSUid() ?: "")
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<UserOperateStatusEntity>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(entity: UserOperateStatusEntity?) {
                    if (isViewAttached) view.getUserOperateEntitySuccess(entity, item)
                }

                override fun onFailure(msg: String?) {
                    // A failure is reported through the same success callback, with a null entity
                    // alongside the item that was asked about.
                    if (isViewAttached) view.getUserOperateEntitySuccess(null, item)
                }
            })
    }

    override fun sendBarrage(postId: String, barrage: BaseDanmaku) {
        // Sends the barrage's time and its text as a string, or an empty string when the text is
        // null.
        api.sendBulletScreen(postId, barrage.time, barrage.text?.toString() ?: "")
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<BarrageEntity>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(entity: BarrageEntity?) {
                }

                override fun onFailure(msg: String?) {
                    // Only a failure reaches the user, as a toast; a success changes nothing here.
                    msg?.let { ToastUtils.showMessage(it) }
                }
            })
    }
}
