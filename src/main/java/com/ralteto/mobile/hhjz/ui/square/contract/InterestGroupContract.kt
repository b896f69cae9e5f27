/*
 * Declares an empty view and presenter pair, each bound to the other through the MVP base
 * generics.
 */
package com.ralteto.mobile.hhjz.ui.square.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter

object InterestGroupContract {

    interface IView : MvpBaseView<IPresenter>{


    }
    interface IPresenter : MvpPresenter<IView> {


    }
}
