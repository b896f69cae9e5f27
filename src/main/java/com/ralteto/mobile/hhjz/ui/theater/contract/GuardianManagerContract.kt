/*
 * Pairs the guardian manager view with its presenter. The presenter fetches a theater's guards or
 * removes one, and reports back through success or failure calls that carry the list or a message.
 */
package com.ralteto.mobile.hhjz.ui.theater.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardEntity

/**
 * The guardian manager: list a theater's guards and remove one.
 */
object GuardianManagerContract {
    interface IView : MvpBaseView<IPresenter> {
        fun getTheaterGuidersSuccess(guiderList: List<TheaterGuardEntity>)
        fun getTheaterGuidersFailure(msg: String)
        fun removeGuiderSuccess()
        fun removeGuiderFailure(msg: String)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun getTheaterGuiders(theaterGuideId: String, theaterId: String)
        fun removeGuider(theaterId: String, removedUserId: String)
    }
}
