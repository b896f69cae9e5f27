/*
 * Pairs a view and a presenter for a paged comment list filtered by a type string. getCommentList
 * asks for a page, and the view then receives either the wrapper or a failure message.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract

import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper

class CommentContract {

    interface IView: MvpBaseView<Any>{
        fun showCommentsSuccess(commentWrapper: CommentOrZanWrapper?)
        fun showCommentsFail(msg: String?)
    }

    interface IPresenter: MvpPresenter<IView>{
        fun getCommentList(pageSize: Int, pageSkip: Int, lastMuid:String? , type:String)
    }
}
