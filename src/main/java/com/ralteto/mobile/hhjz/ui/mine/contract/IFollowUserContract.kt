/*
 * Declares the view and presenter of a user's follow list. The isLoadMore flag and the row
 * position given to the presenter calls reappear in the matching view callbacks.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

/**
 * A user's follow list: pages of users, follow and unfollow by row.
 */
interface IFollowUserContract {

    interface IView : MvpBaseView<IPresenter> {
        fun getFollowListSuccess(list: List<SquareItemWrapper.SquareCreateInfo>, isLoadMore: Boolean)

        fun getFollowListFailed(message: String, isLoadMore: Boolean)

        fun onFollowStateChanged(newState: Boolean, position: Int)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun getFollowList(snId: String, page: Int, size: Int, isLoadMore: Boolean)

        /**
         * Takes the row's position, the same value onFollowStateChanged receives along with the
         * new state.
         */
        fun followUnFollow(snId: String, currentState: Boolean, position: Int)
    }
}
