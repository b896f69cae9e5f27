/*
 * Uses the same view and presenter split for a paged list of mentioned comments, with no type
 * filter. getCommentsMentionedList takes a size, a skip and an optional lastMuid, and the view
 * gets the wrapper or a message.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract

import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper

class CommentMentionedContract {

    interface IView: MvpBaseView<Any>{
        fun showCommentsMentionedSuccess(commentWrapper: CommentOrZanWrapper?)
        fun showCommentsMentionedFail(msg: String?)
    }

    interface IPresenter: MvpPresenter<IView>{
        fun getCommentsMentionedList(pageSize: Int, pageSkip: Int, lastMuid:String?)
    }
}
