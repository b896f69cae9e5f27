/*
 * Pairs a presenter that takes the ids and values each request needs with a view that receives the
 * outcomes. Every view callback has an empty default body, so an implementing view overrides only
 * the results it reacts to, and any other result is silently dropped.
 */
package com.ralteto.mobile.hhjz.ui.square.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareCollectionWrapper

interface SquareArticleChapterContract {

    interface IView : MvpBaseView<IPresenter> {

        fun getChapterDataSuccess(result: SquareCollectionWrapper) {}

        fun deletePostSuccess(postId: String, position: Int) {}

        fun updateCollectionNameSuccess(title: String) {}

        fun deleteCollectionSuccess() {}

        fun collectionOrCancelBookSuccess(result: Boolean) {}
    }

    interface IPresenter : MvpPresenter<IView> {

        fun getChapterData(collectionId: String)

        fun deletePost(postId: String, position: Int)

        fun updateCollectionName(postId: String, title: String)

        fun collectOrCancelBook(collectionId: String, isCurrentCollected: Boolean, lastPostId: String?)
    }
}
