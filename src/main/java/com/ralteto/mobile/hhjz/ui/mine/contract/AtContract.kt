/*
 * Pairs a view and a presenter for a paged list. getDataList asks for a page, and the view then
 * gets either the nullable wrapper or a failure message.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract

import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper

class AtContract {

    interface IView : MvpBaseView<IPresenter> {
        fun notifyListFail(msg: String?)
        fun notifyDataListSuccess(wrapper: CommentOrZanWrapper?)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun getDataList(pageSize: Int, pageSkip:Int, lastMuid:String?)
    }

}
