/*
 * Pairs a topic screen's presenter with its view: header info, joining the tag, a paged post list
 * and the theater preview of a shared chapter.
 */
package com.ralteto.mobile.hhjz.ui.square.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.square.bean.PostTagEntity
import com.ralteto.mobile.hhjz.ui.square.bean.RecommendPostWrapper

/** A topic: its header, joining it, and its posts (with the theater a shared chapter needs). */
interface TopicContract {
    interface IView : MvpBaseView<IPresenter> {
        fun getTagSuccess(result: PostTagEntity)
        fun getTagListSuccess(result: RecommendPostWrapper?)
        fun getTagListFail(msg: String?)
        /**
         * Gets back the postId, chapterId and chapterName passed to getPreviewTheaterInfo; item is
         * null when no theater came back.
         */
        fun getTheaterEntity(postId: String, chapterId: Int, chapterName: String, item: TheaterEntity?)
        /**
         * Both of these have empty default bodies, so a view may leave them out.
         */
        fun followOrUnFollowTopicTagSuccess(result: Boolean) {}
        fun showLoading(show: Boolean) {}
    }

    interface IPresenter : MvpPresenter<IView> {
        fun getTagInfo(tag: String)
        fun followOrUnFollowTopicTag(tag: String, currentFollowStatus: Boolean)
        fun getPreviewTheaterInfo(postId: String, chapterId: Int, chapterName: String, theaterId: String)
        fun getTagList(postType: String, sortType: String, page: Int, size: Int, offset: Int)
        /**
         * Same as the overload above, with a postTag that narrows the list to one tag; offset
         * travels beside page and size.
         */
        fun getTagList(postTag: String, postType: String, sortType: String, page: Int, size: Int, offset: Int)
    }
}
