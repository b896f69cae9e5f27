package com.ralteto.mobile.hhjz.ui.publish.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.publish.bean.CollectionEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PhotoBean
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishTagEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeEntity
import com.ralteto.mobile.hhjz.ui.train.bean.VideoRecord

/**
 * The publish editors (picture post, article, video, hobby-circle post) and their tag and
 * collection pickers. Every view callback has an empty default, since each screen handles only its
 * own.
 */
class PublishContract {

    interface IPresenter : MvpPresenter<IView> {
        /** Uploads the article's local images; each block's img_src becomes its URL, then onDone runs. */
        fun uploadImages(blocks: List<PublishBlockEntity>, onDone: () -> Unit)

        /** Uploads the post's local pictures; each photo's url becomes its URL, then onDone runs. */
        fun uploadImages(photos: Collection<PhotoBean>, onDone: () -> Unit)

        /** Uploads a cover picture (a URL is kept as it is) and hands on its URL, "" when there is none. */
        fun uploadCover(path: String, onUploaded: (String) -> Unit)

        /** Uploads a video, reporting progress, success and failure to the view. */
        fun uploadVideo(record: VideoRecord)

        /**
         * Publishes a post of one kind (sourceType 0 pictures, 1 video, 2 article, 3 hobby circle)
         * into a collection ("" for none); the draft it came from is dropped by the server.
         */
        fun publish(collection: String, content: ContentEntity, sourceType: Int, draftId: String, navigationToFriendCircle: Boolean = false)

        fun modifyPost(content: ContentEntity, postId: String, collection: String)

        fun saveDraft(content: ContentEntity, draftId: String)

        fun getArticleCollection()

        fun createCollection(name: String)

        fun searchTag(searchInfo: String, typeId: String, page: Int)

        fun getRecommendTags()
    }

    interface IView : MvpBaseView<IPresenter> {
        fun postImagesSuccess() {}
        fun postImagesFailed(msg: String) {}
        fun postVideoSuccess() {}
        fun postVideoFailed(msg: String) {}
        fun postArticleSuccess() {}
        fun postArticleFailed(msg: String) {}
        fun postMixSuccess() {}
        fun postMixFailed(msg: String) {}
        fun postModifySuccess() {}
        fun postModifyFailed(msg: String) {}
        fun postDraftSuccess() {}
        fun postDraftFailed(msg: String) {}
        fun stopAutoSave() {}
        fun exitPublish() {}
        fun startCompressing() {}
        fun endCompressing() {}
        fun isUploadCanceled(): Boolean = false
        fun onUploadVideoProgress(progress: Double) {}
        fun onUploadVideoSuccess(url: String) {}
        fun onUploadVideoFailure(msg: String) {}
        fun getArticleCollectionSuccess(data: MutableList<CollectionEntity>) {}
        fun createNewCollectionSuccess(collection: CollectionEntity) {}
        fun createNewCollectionFailed(msg: String) {}
        fun searchTagSuccess(data: List<PublishTagEntity>, over: Boolean, pageIndex: Int) {}
        fun searchTagFailed(msg: String, pageIndex: Int) {}
        fun getRecommendTagsSuccess(data: MutableList<TagTypeEntity>) {}
    }
}
