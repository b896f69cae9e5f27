/*
 * Pairs the presenter of a user's main page with its view; each presenter request has a matching
 * view callback, and each write call takes the snuid of the page's owner.
 */
package com.ralteto.mobile.hhjz.ui.square.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.square.bean.MainPageInfoWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.UserOperateStatusEntity

/** A user's main page: its info, following its owner, its background, and an order in progress. */
interface SquareMainPageContract {
    interface IView : MvpBaseView<IPresenter> {
        fun onMainPageInfoLoaded(wrapper: MainPageInfoWrapper)
        fun onFollowStatusChanged(isFollow: Boolean)
        /**
         * entity is nullable, so the view must cope with a missing status.
         */
        fun onUserOperateModeLoaded(entity: UserOperateStatusEntity?)
        /**
         * Receives a background value as bg, the same parameter modifyMainPageInfo takes.
         */
        fun onFollowSuccess(bg: String)
        fun onOrderGoingLoaded(talking: Boolean)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun getMainPageInfo(snuid: String)
        fun followOrUnFollowAuthor(sunid: String, currentFollowStatus: Boolean)
        fun getUserOperateMode(snuid: String)
        fun modifyMainPageInfo(snuid: String, bg: String)
        fun isOrderGoing(userId: String)
    }
}
