/*
 * Pairs the follows/fans list's presenter, which loads pages and changes follow state, with the
 * view that receives each outcome.
 */
package com.ralteto.mobile.hhjz.ui.square.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

/**
 * A user's follows or fans, page by page, and following or unfollowing one of them (1 / 0).
 */
interface FollowFansContract {
    interface IPresenter : MvpPresenter<IView> {
        fun getFollowFans(snuId: String, page: Int, size: Int)
        fun followUser(snuId: String, isFollow: Int)
    }

    interface IView : MvpBaseView<IPresenter> {
        /**
         * Both page callbacks carry a page number, which lets the view match a result or a failure
         * to the page it asked for.
         */
        fun getFollowFanSuccess(data: List<SquareItemWrapper.SquareCreateInfo>, currentPage: Int)
        fun getFollowFanFailed(msg: String, currentPage: Int)
        fun followUserSuccess(snuId: String, follow: Int)
        fun followUserFailed(msg: String)
    }
}
