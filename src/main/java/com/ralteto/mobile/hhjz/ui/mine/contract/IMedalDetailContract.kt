/*
 * Defines the MVP contract for a medal detail screen: the presenter's getMedalInfo takes an snUid,
 * and the view receives either a MedalDetail or a failure message.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.mine.bean.MedalDetail

interface IMedalDetailContract {
    interface IView : MvpBaseView<IPresenter> {
        fun getMedalInfoSuccess(medalDetail: MedalDetail)
        fun getMedalInfoFailed(message: String)
    }

    interface IPresenter : MvpPresenter<IView> {
         fun getMedalInfo(snUid: String)
    }
}
