/*
 * Declares an empty view and presenter pair for creating a theater, linked to each other through
 * the MVP base interfaces.
 */
package com.ralteto.mobile.hhjz.ui.theater.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter

object CreateTheaterContract {
    interface IView: MvpBaseView<IPresenter> {

    }

    interface IPresenter : MvpPresenter<IView> {

    }
}
