/*
 * Declares empty view and presenter interfaces for theater picture editing, linked through the MVP
 * base types. It is a class rather than an object and has no members of its own.
 */
package com.ralteto.mobile.hhjz.ui.theater.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter

/**
 * 小剧场图片编辑的契约
 */
class TheaterEditPicContract {
    interface IView: MvpBaseView<IPresenter> {

    }

    interface IPresenter : MvpPresenter<IView> {
    }
}
