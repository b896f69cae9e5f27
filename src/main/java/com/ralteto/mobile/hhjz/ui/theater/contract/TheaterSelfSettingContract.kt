/*
 * Declares the requests behind the owner's theater settings screen and the view callbacks that
 * carry their results. Failure callbacks exist only for the group chat stars and for a theater
 * info update; the other requests report success only.
 */
package com.ralteto.mobile.hhjz.ui.theater.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardsGroupTop3AndMyRankWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterSettingGiftWrapper

/**
 * The owner's theater settings: name, cover, stars, gifts, guards, leaving the theater.
 */
object TheaterSelfSettingContract {
    interface IView : MvpBaseView<IPresenter> {
        fun logoutTheaterSuccess(wrapper: TheaterGuardWrapper)
        fun getGroupChatUStarsSuccess(model: List<UStar>)
        fun getGroupChatUStarsFail(msg: String?)
        fun getGuardListSuccess(model: TheaterGuardWrapper?)
        /**
         * updateTheaterUStar sends the stars as one string, while this callback hands the view a
         * list plus separate actors and starAutokids strings alongside the action.
         */
        fun updateTheaterUStarSuccess(draftStars: List<UStar>, actors: String, starAutokids: String, action: Int)
        /**
         * Both info callbacks take a string map of the same type that the update requests send.
         */
        fun updateTheaterInfoSuccess(params: HashMap<String, String>)
        fun updateBasicTheaterInfoSuccess(params: HashMap<String, String>)
        fun getTheaterSettingGiftResult(model: TheaterSettingGiftWrapper?)
        fun updateGuardsGroupTop3Avatars(model: TheaterGuardsGroupTop3AndMyRankWrapper?)
        /**
         * Takes no message, so the view has no reason to show for this failure.
         */
        fun updateTheaterInfoFail()
    }

    interface IPresenter : MvpPresenter<IView> {
        fun updateBasicTheaterInfo(guideId: String, param: HashMap<String, String>)
        fun updateTheaterUStar(guideId: String, draftStar: String, action: Int)
        fun getTheaterSettingGifts(theaterId: String)
        fun updateTheater(param: HashMap<String, String>, theaterId: String)
        fun logoutTheater(theaterId: String, theaterGuideId: String)
        /**
         * The answer arrives through updateGuardsGroupTop3Avatars and may be null.
         */
        fun getTheaterGuardsGroupTop3AndMyRank(theaterId: String, checkRank: String)
        fun getGroupChatUStars(autoKidStr: String, groupChatKey: String)
    }
}
