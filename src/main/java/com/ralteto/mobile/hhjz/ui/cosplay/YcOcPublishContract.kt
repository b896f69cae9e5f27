/*
 * Defines the MVP contract for a publishing screen. The presenter side lists requests: tag lookup,
 * image, photo and video uploads, drafts, new posts, edits and collections. The view side lists
 * the callbacks that report outcomes, mostly as paired success and failure methods. Every member
 * has a default body, so implementations override only what they need; the defaults do nothing, or
 * return false.
 */
package com.ralteto.mobile.hhjz.ui.cosplay

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.publish.bean.CollectionEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PhotoBean
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishTagEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeEntity
import com.ralteto.mobile.hhjz.ui.train.bean.VideoRecord

class YcOcPublishContract {
    interface IView : MvpBaseView<IPresenter> {
        fun getRecommendTagsSuccess(data: MutableList<TagTypeEntity>) {}
        fun getRecommendTagsFailed(msg: String) {}

        /**
         * Both search callbacks carry a page number, so the view can tell which page of results,
         * or which failed page, it is handling.
         */
        fun searchTagSuccess(data: MutableList<PublishTagEntity>, over: Boolean, page: Int) {}
        fun searchTagFailed(msg: String, page: Int) {}
        fun postImagesSuccess() {}
        fun postImagesFailed(msg: String) {}

        fun postDraftSuccess() {}
        fun postDraftFailed(msg: String) {}

        fun postVideoSuccess() {}
        fun postVideoFailed(msg: String) {}

        fun postModifySuccess() {}
        fun postModifyFailed(msg: String) {}

        fun postMixSuccess() {}
        fun postMixFailed(msg: String) {}

        fun postArticleSuccess() {}
        fun postArticleFailed(msg: String) {}

        fun getArticleCollectionSuccess(collections: MutableList<CollectionEntity>) {}
        fun createNewCollectionFailed(msg: String) {}
        fun createNewCollectionSuccess(collectionEntity: CollectionEntity) {}
        fun stopAutoSave() {}

        fun onUploadVideoProgress(progress: Double) {}

        /**
         * With this default, a view that does not override it never reports a cancelled upload.
         */
        fun isUploadCanceled(): Boolean {
            return false
        }

        fun onUploadVideoSuccess(url: String) {}

        fun onUploadVideoFailure(msg: String) {}
    }

    interface IPresenter : MvpPresenter<IView> {
        fun getRecommandTags() {}
        fun searchTag(searchInfo: String, tagType: String, page: Int) {}

        /**
         * These completion blocks take no arguments, unlike uploadSingleImage, whose block
         * receives a String.
         */
        fun uploadImages(data: List<PublishBlockEntity>, block: () -> Unit) {}
        fun uploadPhotos(data: List<PhotoBean>, block: () -> Unit) {}

        fun uploadSingleImage(path: String, block: (String) -> Unit) {}

        fun postDraft(
            contentEntity: ContentEntity,
            draftId: String,
            yocId: String,
            idType: String
        ) {
        }

        fun snsPost(
            collection: String,
            contentEntity: ContentEntity,
            type: Int,
            draftId: String,
            navigationToFriendCircle: Boolean? = false,
            identity: String,
            identityType: String
        ) {
        }

        fun postModify(
            contentEntity: ContentEntity,
            postId: String,
            collection: String,
            identity: String,
            idType: String
        ) {
        }

        /**
         * When callers omit encrypted, it defaults to true.
         */
        fun uploadSingleVideo(data: VideoRecord, encrypted: Boolean = true) {
        }

        fun getArticleCollection(){}
        fun createNewCollection(title: String){}
    }
}
