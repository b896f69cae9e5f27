/*
 * Pairs theater guard screens with a presenter that loads guard info, gift settings and the rank
 * lists. The view also receives the user's rank, a snuid and withdraw order results, plus loading
 * and toast signals.
 */
package com.ralteto.mobile.hhjz.ui.theater.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.theater.bean.PowerWithdrawOrder
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardsGroupTop3AndMyRankWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRankEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterSettingGiftWrapper
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid

/**
 * A theater's guards (authors), their energy ranks and the theater's gift settings; callbacks with
 * a body are the ones not every screen shows.
 */
interface ITheaterGuardContract {
    interface IView : MvpBaseView<IPresenter> {
        /**
         * The model is nullable, so a success call may still carry no guard info.
         */
        fun getTheaterGuardInfoSuccess(model: TheaterGuardWrapper?)

        fun getTheaterGuardInfoFailed(message: String) {}

        fun getTheaterGiftInfoSuccess(model: TheaterSettingGiftWrapper?)

        fun getTheaterGiftInfoFailed(message: String) {}

        /**
         * desc is passed beside the rank model, not inside it.
         */
        fun getMyRankInfoSuccess(model: TheaterGuardsGroupTop3AndMyRankWrapper?, desc: String)

        /** One list a rank page: this month's, then all time's. */
        fun getRankListSuccess(list: List<List<TheaterRankEntity>>)

        fun getRankListFailed(message: String) {}

        fun getSnuidSuccess(snuid: ImSunid)

        fun createWithdrawOrderSuccess(model: PowerWithdrawOrder)

        /**
         * needDialog tells the view whether to answer the failure with a dialog rather than only
         * the message.
         */
        fun createWithdrawOrderFailed(message: String, needDialog: Boolean)

        /**
         * Empty defaults let a screen ignore loading and toast signals it has no place for.
         */
        fun showLoadingLayout() {}

        fun hideLoadingLayout() {}

        fun showToast(msg: String) {}

        fun showErrorToast(errorMessage: String) {}

        fun showWarningToast(errorMessage: String) {}
    }

    interface IPresenter : MvpPresenter<IView> {
        fun getTheaterGuardInfo(guideId: String, theaterId: String)

        fun getTheaterGiftInfo(theaterId: String)

        /**
         * Answered through getRankListSuccess, with one list per rank page.
         */
        fun getRankList(theaterId: String)
    }
}
