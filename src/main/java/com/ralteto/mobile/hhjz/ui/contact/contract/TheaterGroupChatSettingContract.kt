/*
 * Contract for a theater group chat's settings screen. Presenter calls take a theater id, or an
 * autokid string and a group chat key, and each result comes back through its own view callback.
 * Only the star list has a failure callback, while the guard, ranking and gift callbacks take
 * nullable wrappers.
 */
package com.ralteto.mobile.hhjz.ui.contact.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardsGroupTop3AndMyRankWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterSettingGiftWrapper

/**
 * A theater group chat's settings: its stars, guards, gifts, the guard ranking, editing and leaving.
 */
interface TheaterGroupChatSettingContract {

    interface IView : MvpBaseView<IPresenter> {
        fun getGroupChatUStarsSuccess(model: List<UStar>)
        fun getGroupChatUStarsFail(msg: String)
        fun getGuardListSuccess(model: TheaterGuardWrapper?)
        fun updateGuardsGroupTop3Avatars(model: TheaterGuardsGroupTop3AndMyRankWrapper?)
        /**
         * Takes a HashMap of string fields, the same type that updateTheaterInfo sends.
         */
        fun updateTheaterInfoSuccess(params: HashMap<String, String>)
        fun getTheaterSettingGiftResult(model: TheaterSettingGiftWrapper?)
        fun logoutTheaterSuccess(wrapper: TheaterGuardWrapper)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun getTheaterSettingGifts(theaterId: String)
        fun getGroupChatUStars(autoKidStr: String, groupChatKey: String, isTheaterKnight: Boolean)
        /**
         * Leaving is reported through logoutTheaterSuccess with a TheaterGuardWrapper, the same
         * type the guard list callback uses.
         */
        fun logoutTheater(theaterId: String, theaterGuideId: String)
        fun getTheaterGuardsGroupTop3AndMyRank(theaterId: String, checkRank: String)
        fun updateTheaterInfo(param: HashMap<String, String>, theaterId: String)
    }
}
