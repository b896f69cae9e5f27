/*
 * Pairs a view and a presenter for checking VIP service status: the view learns the outcome of
 * getServiceInfo through a success callback or a failure callback.
 */
package com.ralteto.mobile.hhjz.ui.contact.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.mine.bean.VipOpenServiceStatus

interface IExclusiveReplyServiceContract {

    interface IView : MvpBaseView<IPresenter> {

        //检测服务状态成功
        fun checkVipStatusSuccess(model: VipOpenServiceStatus?)

        /**
         * Like the success model, this message may be null.
         */
        fun checkVipStatusFailed(msg:String?)

    }

    interface IPresenter : MvpPresenter<IView> {

        //检测vip服务状态
        fun getServiceInfo()


    }


}
