/*
 * Defines the calls between the theater comment screen and its presenter. The presenter starts
 * requests for rank lists, comment actors, likes, banner ads, a preview theater and chat logs by
 * content ID, and the view receives the results. Only getRankList and its success and failure
 * callbacks are abstract. Every other member has an empty default body, so an implementation
 * overrides only the calls it uses, and a request it leaves out does nothing.
 */
package com.ralteto.mobile.hhjz.ui.theater.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.flower.bean.AdActivityWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentActorEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRankEntity

object TheaterCommentContract {
    interface IView : MvpBaseView<IPresenter> {
        /**
         * The list is nullable, so implementations must handle a null result as well as an empty
         * one.
         */
        fun getRankListSuccess(list: List<TheaterRankEntity>?)

        fun getRankListFailed(message: String)

        fun getCommentActorsSuccessful(list: List<TheaterCommentActorEntity>) {}

        fun likeChatLogSuccessful(isLike: Boolean, heartCount: Int) {}

        /**
         * Carries no error detail, unlike getRankListFailed, which receives a message.
         */
        fun likeChatLogFail() {}

        fun getBannerDataSuccess(adBeanList: List<AdActivityWrapper.AdBean>) {}

        /**
         * 获取预览小剧场信息的成功回调
         */
        fun getTheaterPreviewSuccess(theaterEntity: TheaterEntity) { }

        /**
         * 按 contentId 获取聊天记录的成功回调
         */
        fun getTheaterChatLogsByContentIdSuccess(chatLogs: List<ChatLog>) { }

    }

    interface IPresenter : MvpPresenter<IView> {
        /**
         * Abstract, so every presenter must implement it and report back through
         * getRankListSuccess or getRankListFailed.
         */
        fun getRankList(theaterId: String)

        /**
         * 获取评论角色列表
         * @param theaterId 剧场ID
         */
        fun getCommentActors(theaterId: String) {}

        /**
         * 点赞
         */
        fun likeChatLog(chatLog: ChatLog, heartCount: Int) {}

        /**
         * 获取广告显示信息
         */
        fun getBannerData() {}

        /**
         * 获取预览小剧场信息
         */
        fun getPreviewTheaterInfo(theaterId: String) {}

        /**
         * 按 contentId 获取小剧场的聊天记录
         */
        fun getTheaterChatLogsByContentId(contentId: String) {}

    }
}
