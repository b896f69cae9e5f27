/*
 * Presenter for a topic (tag) screen that sends authenticated Retrofit requests through authApi,
 * moves them to background and main threads with RxSchedulers.ioToMain, and reports results to the
 * attached TopicContract view. It covers following or leaving a tag, loading a theater preview,
 * tag details, and paged post lists for all tags or one tag. Callbacks check isViewAttached before
 * touching the view, because responses can arrive after the view has gone. Most subscriptions are
 * handed to addDisposable from the base presenter.
 */
package com.ralteto.mobile.hhjz.ui.square.presenter

import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.event.FollowChangedEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.PostTagEntity
import com.ralteto.mobile.hhjz.ui.square.bean.RecommendPostWrapper
import com.ralteto.mobile.hhjz.ui.square.contract.TopicContract
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import io.reactivex.disposables.Disposable

open class TopicPresenter : MvpBasePresenter<TopicContract.IView>(), TopicContract.IPresenter {

    /**
     * Keeps the tag and its follow status from before the request, so success handlers can report
     * the flipped status without asking the server again.
     */
    class FollowCallback(private val tag : String, private val currentFollowStatus : Boolean, private val presenter: TopicPresenter) : HttpResultCallback<Void?>() {

        override fun onFailure(msg: String?) {
            msg?.let { ToastUtils.showToast(it) }
        }

        override fun onSuccess(any: Void?) {
            // The view update depends on attachment, but the FollowChangedEvent below is posted
            // regardless, so other listeners still learn of the change.
            if (presenter.isViewAttached) {
                presenter.view.followOrUnFollowTopicTagSuccess(!currentFollowStatus)
            }
            EventBusHelper.postEvent(FollowChangedEvent(tag, !currentFollowStatus))
            // True means the request was an unfollow, so the leave message is shown; false means a
            // join.
            if (currentFollowStatus){
                ToastUtils.showToast("已退出小组")
            }else{
                ToastUtils.showSuccessToast("加入成功")
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Registers the subscription with the owning presenter so it is tracked with the
            // presenter's other requests.
            presenter.addDisposable(d)
        }
    }

    override fun followOrUnFollowTopicTag(tag: String, currentFollowStatus: Boolean) {
        // The action flag is the inverse of the current state, e.g. currentFollowStatus = true
        // sends 0 (unfollow) and false sends 1 (follow).
        RetrofitManager.getInstance().authApi.followTag(tag, if (currentFollowStatus) 0 else 1)
                .compose(RxSchedulers.ioToMain())
                .subscribe(FollowCallback(tag, currentFollowStatus, this))
    }

    override fun getPreviewTheaterInfo(postId: String, chapterId: Int, chapterName: String, theaterId: String) {
        RetrofitManager.getInstance().authApi.getTheater(theaterId)
            .doOnNext(::storeTheaterData)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<TheaterWrapper?>(){
                override fun onFailure(msg: String) {
                    ToastUtils.showMessageToast(msg)
                }

                // The caller's postId, chapterId and chapterName pass through unchanged; the
                // theater may be null if the wrapper or its theater is missing.
                override fun onSuccess(t: TheaterWrapper?) {
                    if (isViewAttached){
                        //获取到剧场信息
                        view.getTheaterEntity(postId, chapterId, chapterName, t?.theater)
                    }
                }
            })
    }

    /**
     * Acts only on a successful result with a non-null theater, saving the theater, its stars and
     * its chapters to their stores.
     */
    private fun storeTheaterData(result: HttpResult<TheaterWrapper?>) {
        if (result.success) {
            if (result.data != null && result.data!!.theater != null) {
                HelperRegistry.getTheaterStore().saveTheater(result.data!!.theater)
                HelperRegistry.getUStarRepository().saveStars(result.data!!.theater.stars)
                HelperRegistry.getTheaterChapterStore().saveChapters(result.data!!.theater.chapters)
                // Clearing comes after the saves, so the stores receive full lists while the
                // theater handed to the view carries empty chapters, stars and guiders.
                result.data!!.theater.chapters.clear()
                result.data!!.theater.stars.clear()
                result.data!!.theater.guiders.clear()
            }
        }
    }

    override fun getTagInfo(tag: String) {
        RetrofitManager.getInstance().authApi.getTagDetails(tag)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : HttpResultCallback<PostTagEntity?>(){
                    override fun onFailure(msg: String?) {
                        msg?.let { ToastUtils.showToast(it) }
                    }

                    // A null entity is dropped without any view callback or message.
                    override fun onSuccess(t: PostTagEntity?) {
                        t?.let {
                            if (isViewAttached) {
                                view.getTagSuccess(it)
                            }
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    /**
     * Loads a page of posts across all tags; when offline it reports the no-network message to the
     * view and sends no request.
     */
    override fun getTagList(postType: String, sortType: String, page: Int, size: Int, offset: Int) {
        if (!NetworkUtils.isConnected()) {
            this.view.getTagListFail("暂无网络")
            return
        }

        RetrofitManager.getInstance().authApi.getAllTagPosts(postType, sortType, page, size, offset)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : HttpResultCallback<RecommendPostWrapper?>() {
                    override fun onSuccess(wrapper: RecommendPostWrapper?) {
                        if (isViewAttached) {
                            view.getTagListSuccess(wrapper)
                        }

                    }

                    override fun onFailure(msg: String?) {
                        if (isViewAttached) {
                            view.getTagListFail(msg)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    /**
     * Same flow as the other overload, but getTagPosts scopes the request to postTag; both report
     * through getTagListSuccess and getTagListFail.
     */
    override fun getTagList(postTag: String, postType: String, sortType: String, page: Int, size: Int, offset: Int) {
        if (!NetworkUtils.isConnected()) {
            this.view.getTagListFail("暂无网络")
            return
        }

        RetrofitManager.getInstance().authApi.getTagPosts(postTag, postType, sortType, page, size, offset)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : HttpResultCallback<RecommendPostWrapper?>() {
                    // The wrapper is passed on even when null, leaving the view to handle an empty
                    // page.
                    override fun onSuccess(wrapper: RecommendPostWrapper?) {
                        if (isViewAttached) {
                            view.getTagListSuccess(wrapper)
                        }

                    }

                    override fun onFailure(msg: String?) {
                        if (isViewAttached) {
                            view.getTagListFail(msg)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

}
