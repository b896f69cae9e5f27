/*
 * Pairs the invite screen with its presenter: a friend search within a theater, and an invite of
 * one user as a guider. Each has its own success and error callback.
 */
package com.ralteto.mobile.hhjz.ui.theater.contract

import com.ralteto.mobile.hhjz.bean.User
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter

/**
 * Searching friends and inviting one to guard a theater.
 */
object InviteFriendsContract {
    interface IView : MvpBaseView<IPresenter> {
        fun showSearchResult(list: List<User>)
        fun showSearchError(msg: String)
        fun onGuiderInvited(isJoined: Boolean)
        fun showInviteError(msg: String)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun searchFriends(key: String, theaterId: String)
        fun inviteGuider(theaterId: String, invitedUserId: String)
    }
}
