/*
 * Contract for voting on posts: the position passed to voteVideo is the one the view gets back in
 * onVoteResult, together with the success flag and message.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter

interface ICosplayVideoDetailContract {
    interface IView : MvpBaseView<IPresenter> {
        fun onVoteResult(position: Int, isSuccess: Boolean, message: String?)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun voteVideo(postId: String, isVote: Boolean, position: Int)
    }
}
