package com.ralteto.mobile.hhjz.ui.publish.presenter

import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.event.SquareSelectionHolder
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.square.draft.event.RefreshDraftListEvent
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.publish.bean.CollectionWrapper
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PhotoBean
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishTagWrapper
import com.ralteto.mobile.hhjz.ui.publish.bean.SnsPostWrapper
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeWrapper
import com.ralteto.mobile.hhjz.ui.publish.contract.PublishContract
import com.ralteto.mobile.hhjz.ui.publish.event.PublishModifySuccessEvent
import com.ralteto.mobile.hhjz.ui.train.bean.VideoRecord
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Uploads the editor's pictures, covers and videos to the file store, then publishes, modifies or
 * saves the post as a draft on the server, and loads the collections and tags the editors offer.
 */
class PublishPresenter : MvpBasePresenter<PublishContract.IView>(), PublishContract.IPresenter {

    private val api get() = RetrofitManager.getInstance().getAuthApi()

    /** Uploads the local files one after another; a failed one keeps its local path. */
    private fun uploadAll(paths: List<String>, onUploaded: (Int, String) -> Unit, onDone: () -> Unit) {
        val pending = paths.withIndex().filter { it.value.isNotEmpty() && !TextUtil.isHttpUrl(it.value) }
        fun next(i: Int) {
            if (i == pending.size) {
                if (isViewAttached) onDone()
                return
            }
            val (index, path) = pending[i]
            QiniuUploader.getInstance().uploadFile(path, Constants.SQUARE_HOME_DIR + FileNameUtil.generateImageFileName(path),
                object : QiniuUploader.ResultCallback {
                    override fun succeed(url: String) {
                        onUploaded(index, url)
                        next(i + 1)
                    }

                    override fun fail(error: String) {
                        next(i + 1)
                    }
                })
        }
        next(0)
    }

    override fun uploadImages(blocks: List<PublishBlockEntity>, onDone: () -> Unit) {
        val images = blocks.filter { it.isImage }
        uploadAll(images.map { it.img_src }, { i, url -> images[i].img_src = url }, onDone)
    }

    override fun uploadImages(photos: Collection<PhotoBean>, onDone: () -> Unit) {
        val list = photos.toList()
        uploadAll(list.map { it.url }, { i, url -> list[i].url = url }, onDone)
    }

    override fun uploadCover(path: String, onUploaded: (String) -> Unit) {
        if (path.isEmpty() || TextUtil.isHttpUrl(path)) {
            onUploaded(path)
            return
        }
        var cover = path
        uploadAll(listOf(path), { _, url -> cover = url }, { onUploaded(cover) })
    }

    override fun uploadVideo(record: VideoRecord) {
        val path = record.videoLocalPath ?: return
        QiniuUploader.getInstance().uploadVideoFile(path, Constants.VIDEO_DIR + FileNameUtil.generateVideoFileName(path),
            object : QiniuUploader.CancelableProgressCallback {
                override fun progress(key: String, percent: Double) {
                    if (isViewAttached) view.onUploadVideoProgress(percent)
                }

                override fun isCanceled(): Boolean = !isViewAttached || view.isUploadCanceled()

                override fun succeed(url: String) {
                    record.videoPath = url
                    if (isViewAttached) view.onUploadVideoSuccess(url)
                }

                override fun fail(error: String) {
                    if (isViewAttached) view.onUploadVideoFailure(error)
                }
            })
    }

    private fun <T> request(call: Observable<HttpResult<T>>, onFailure: (String) -> Unit, onSuccess: (T?) -> Unit) {
        call.compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<T>() {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached) onFailure(msg ?: "")
                }

                override fun onSuccess(data: T?) {
                    if (isViewAttached) onSuccess(data)
                }
            })
    }

    override fun publish(collection: String, content: ContentEntity, sourceType: Int, draftId: String, navigationToFriendCircle: Boolean) {
        request<SnsPostWrapper>(api.publishPost(collection, JsonUtils.toJson(content), draftId, sourceType.toString()), {
            when (sourceType) {
                0 -> view.postImagesFailed(it)
                1 -> view.postVideoFailed(it)
                2 -> view.postArticleFailed(it)
                else -> view.postMixFailed(it)
            }
        }) {
            view.stopAutoSave()
            it?.post?.let { post -> EventBusHelper.postEvent(SquareSelectionHolder(post, navigationToFriendCircle)) }
            when (sourceType) {
                0 -> view.postImagesSuccess()
                1 -> view.postVideoSuccess()
                2 -> view.postArticleSuccess()
                else -> view.postMixSuccess()
            }
        }
    }

    override fun modifyPost(content: ContentEntity, postId: String, collection: String) {
        request<Void>(api.modifyPost(postId, JsonUtils.toJson(content), collection), { view.postModifyFailed(it) }) {
            EventBusHelper.postEvent(PublishModifySuccessEvent(postId))
            view.postModifySuccess()
        }
    }

    override fun saveDraft(content: ContentEntity, draftId: String) {
        request<Void>(api.saveDraft(JsonUtils.toJson(content), draftId), { view.postDraftFailed(it) }) {
            view.postDraftSuccess()
            EventBusHelper.postEvent(RefreshDraftListEvent())
        }
    }

    override fun getArticleCollection() {
        request<CollectionWrapper>(api.getMyCollections(), { view.postArticleFailed(it) }) {
            view.getArticleCollectionSuccess(it?.list ?: mutableListOf())
        }
    }

    override fun createCollection(name: String) {
        request<CollectionWrapper>(api.createCollection(name), { view.createNewCollectionFailed(it) }) {
            val collection = it?.collection
            if (collection == null) view.createNewCollectionFailed("") else view.createNewCollectionSuccess(collection)
        }
    }

    override fun searchTag(searchInfo: String, typeId: String, page: Int) {
        request<PublishTagWrapper>(api.getPublishTags(searchInfo, typeId, PAGE_SIZE, page), { view.searchTagFailed(it, page) }) {
            view.searchTagSuccess(it?.list ?: mutableListOf(), it?.over ?: true, page)
        }
    }

    override fun getRecommendTags() {
        request<TagTypeWrapper>(api.getTagTypes(TagTypeWrapper.TAG_TYPE_SOURCE_TAG_EDITOR), {}) {
            view.getRecommendTagsSuccess(it?.list ?: mutableListOf())
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
