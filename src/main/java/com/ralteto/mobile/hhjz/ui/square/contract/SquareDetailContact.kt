package com.ralteto.mobile.hhjz.ui.square.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.UserOperateStatusEntity

/**
 * A post's detail screen: the post, following its author (or cosplay identity), liking it, and
 * what the user may do to its author.
 */
class SquareDetailContact {

    interface IPresenter : MvpPresenter<IView> {
        fun getPostDetail(postId: String)
        fun getUserOperateMode(snuid: String)
        fun followOnUnFollowAuthor(uid: String, currentFollowStatus: Boolean)
        fun followOrUnFollowCosplay(cosId: String, cosType: Int, currentFollowStatus: Boolean)
        fun zanOrCancelPost(item: SquareItemWrapper.SquareItem?)
    }

    interface IView : MvpBaseView<IPresenter> {
        fun getPostDetailSuccess(post: SquareItemWrapper.SquareItem?)
        fun getPostDetailFail(errorCode: Int)
        fun followAuthorStatus(isFollowPoster: Boolean)
        fun getUserOperateModeSuccess(entity: UserOperateStatusEntity?)
        fun zanOrCancelSuccess()
    }
}
