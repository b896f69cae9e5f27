/*
 * Pairs the presenter that loads one category's hot tags and joins or leaves a tag with the view
 * that receives each outcome.
 */
package com.ralteto.mobile.hhjz.ui.square.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareHotTagWrapper

/**
 * One category of the hot tags (groups): loading it and joining or leaving a tag.
 */
interface ISquareHotTagListContract {
    interface IPresenter : MvpPresenter<IView> {
        fun getHotTagList(categoryId: String)
        /**
         * pendingState is the state being asked for; a failure comes back by position, a success
         * by tagName.
         */
        fun followUnFollowTag(tagName: String, pendingState: Boolean, position: Int)
    }

    interface IView : MvpBaseView<IPresenter> {
        fun getHotTagListSuccess(data: SquareHotTagWrapper)
        fun getHotTagListFailed(message: String)
        fun followUnFollowSuccess(pendingState: Boolean, tagName: String)
        fun followUnFollowFailed(message: String, position: Int)
    }
}
