/*
 * Declares the view callbacks and presenter requests for a paged staff list; each presenter
 * request ends in one of the view's success or failure callbacks.
 */
package com.ralteto.mobile.hhjz.ui.virtual.grief

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeHotIndexListWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeIndexListWrapper

class VirtualFriendListContract {
    interface IView : MvpBaseView<IPresenter> {
        fun gotStaffHotListFun(model: CafeHotIndexListWrapper?)
        fun gotStaffIndexListFun(model: CafeIndexListWrapper?)
        /**
         * These two split failures by the requestType passed in, with 0 for load-more and 1 for
         * refresh in the presenter.
         */
        fun gotFailLoadMore(msg:String)
        fun gotFailRefresh(msg:String)
    }

    interface IPresenter : MvpPresenter<IView> {
        /**
         * Page and size default to 0 and 10 when the caller leaves them out.
         */
        fun requestIndexStaffListFun(requestType:Int,kind:Int,sub_kind:Int,page:Int=0,size:Int=10)
        fun requestStaffListFun(requestType:Int,kind:Int,sub_kind:Int,page:Int=0,size:Int=10)
    }
}
