package com.ralteto.mobile.hhjz.ui.square.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.UserOperateStatusEntity
import master.flame.danmaku.danmaku.model.BaseDanmaku

/**
 * The short-video pager: the opening post, the video list after it (page by page), likes,
 * follows, the author's operate status for the menu and barrages sent on a post.
 */
interface ISquareVideoDetailContract {
    interface IPresenter : MvpPresenter<IView> {
        /** isInit: the opening post (true) or a reload of the page at position after an edit. */
        fun getPostDetail(postId: String, position: Int, isInit: Boolean)
        fun getVideoList(postId: String, page: Int, size: Int)

        /** status: true to like, false to take the like back. */
        fun likePost(postId: String, status: Boolean, position: Int)

        /** isFollow: true to follow, false to unfollow. */
        fun followUser(snId: String, isFollow: Boolean, position: Int)
        fun getUserOperateEntity(item: SquareItemWrapper.SquareItem)

        /** Sends a barrage already shown locally; show_at is its time on the video. */
        fun sendBarrage(postId: String, barrage: BaseDanmaku)
    }

    interface IView : MvpBaseView<IPresenter> {
        /** post is null when the request failed. */
        fun getPostDetailResult(post: SquareItemWrapper.SquareItem?, position: Int, isInit: Boolean)
        fun getVideoListSuccess(list: List<SquareItemWrapper.SquareItem>, isOver: Boolean)
        fun getVideoListFiled(message: String)
        fun onVoteResult(position: Int, isSuccess: Boolean, message: String?)
        fun followUserResult(isFollow: Boolean, isSuccess: Boolean, position: Int)

        /** result is null when the status could not be read; the menu shows anyway. */
        fun getUserOperateEntitySuccess(result: UserOperateStatusEntity?, item: SquareItemWrapper.SquareItem)
    }
}
