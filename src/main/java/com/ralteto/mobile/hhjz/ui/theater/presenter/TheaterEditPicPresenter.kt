package com.ralteto.mobile.hhjz.ui.theater.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterEditPicContract

/**
 * The picture editor asks nothing of the server: crop and replace happen on the screen.
 */
class TheaterEditPicPresenter : MvpBasePresenter<TheaterEditPicContract.IView>(), TheaterEditPicContract.IPresenter
