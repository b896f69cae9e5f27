/*
 * Sends an OC's or YC's posts to the server in two stages. First, uploadImages, uploadPhotos or
 * uploadSingleImage replace local paths with file-store URLs, writing them back into the caller's
 * objects. The caller's callback then runs snsPost, postModify or postDraft. Every server call
 * goes through request, which registers its Disposable with the base presenter and calls back only
 * while the view is attached. Failures come back as a message to the matching view method.
 */
package com.ralteto.mobile.hhjz.ui.cosplay

import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.event.SquareSelectionHolder
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.publish.bean.CollectionWrapper
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PhotoBean
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.SnsPostWrapper
import com.ralteto.mobile.hhjz.ui.publish.event.PublishModifySuccessEvent
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.utils.TextUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Publishes, modifies and saves as drafts the posts an OC or YC makes: the pictures and the cover
 * go to the file store first, then the post goes to the server with the identity that makes it.
 */
class YcOcPublishPresenter : MvpBasePresenter<YcOcPublishContract.IView>(), YcOcPublishContract.IPresenter {

    /**
     * A getter, so the API is fetched from RetrofitManager on every call.
     */
    private val api get() = RetrofitManager.getInstance().getAuthApi()

    /** Uploads the local files one after another; a failed one keeps its local path. */
    private fun uploadAll(paths: List<String>, onUploaded: (Int, String) -> Unit, onDone: () -> Unit) {
        // Empty paths and paths already on the web are left alone. withIndex keeps each path's
        // position in the full list so the URL is written back to the right item. For example,
        // [local, remote, empty, local] uploads items 0 and 3.
        val pending = paths.withIndex().filter { it.value.isNotEmpty() && !TextUtil.isHttpUrl(it.value) }
        // Uploads run one at a time: the next one starts only from the previous upload's callback.
        fun next(i: Int) {
            if (i == pending.size) {
                // If the screen is gone when the last upload ends, onDone is not run, so nothing
                // is published afterwards.
                if (isViewAttached) onDone()
                return
            }
            val (index, path) = pending[i]
            QiniuUploader.getInstance().uploadFile(path, Constants.SQUARE_YC_DIR + FileNameUtil.generateImageFileName(path),
                object : QiniuUploader.ResultCallback {
                    override fun succeed(url: String) {
                        onUploaded(index, url)
                        next(i + 1)
                    }

                    override fun fail(error: String) {
                        // The error is dropped and the view is not told; the item keeps its local
                        // path.
                        next(i + 1)
                    }
                })
        }
        next(0)
    }

    override fun uploadImages(data: List<PublishBlockEntity>, block: () -> Unit) {
        val images = data.filter { it.isImage }
        // The index refers to the filtered image list, matching the list given to uploadAll, so
        // each URL goes to its own image block.
        uploadAll(images.map { it.img_src }, { i, url -> images[i].img_src = url }, block)
    }

    override fun uploadPhotos(data: List<PhotoBean>, block: () -> Unit) {
        uploadAll(data.map { it.url }, { i, url -> data[i].url = url }, block)
    }

    /** An empty or uploaded path goes on as it is; a failed upload ends the publishing. */
    override fun uploadSingleImage(path: String, block: (String) -> Unit) {
        // Empty means no picture; an http URL is already uploaded.
        if (path.isEmpty() || TextUtil.isHttpUrl(path)) {
            block(path)
            return
        }
        QiniuUploader.getInstance().uploadFile(path, Constants.SQUARE_YC_DIR + FileNameUtil.generateImageFileName(path),
            object : QiniuUploader.ResultCallback {
                override fun succeed(url: String) {
                    if (isViewAttached) block(url)
                }

                override fun fail(error: String) {
                    // Unlike uploadAll, a failure here stops the flow: block is never called.
                    if (isViewAttached) view.postArticleFailed(error)
                }
            })
    }

    /**
     * Failure comes before success so callers can pass the success handler as a trailing lambda.
     */
    private fun <T> request(call: Observable<HttpResult<T>>, onFailure: (String) -> Unit, onSuccess: (T?) -> Unit) {
        call.compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<T>() {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onFailure(msg: String?) {
                    // A null message reaches the view as "".
                    if (isViewAttached) onFailure(msg ?: "")
                }

                override fun onSuccess(data: T?) {
                    if (isViewAttached) onSuccess(data)
                }
            })
    }

    override fun postDraft(contentEntity: ContentEntity, draftId: String, yocId: String, idType: String) {
        request<Void>(api.saveDraftWithIdentity(JsonUtils.toJson(contentEntity), draftId, yocId, idType),
            { view.postDraftFailed(it) }) {
            view.postDraftSuccess()
        }
    }

    /** type 0 is a picture post, 2 an article */
    override fun snsPost(
        collection: String,
        contentEntity: ContentEntity,
        type: Int,
        draftId: String,
        navigationToFriendCircle: Boolean?,
        identity: String,
        identityType: String
    ) {
        request<SnsPostWrapper>(api.publishPostWithIdentity(collection, JsonUtils.toJson(contentEntity), draftId,
            type.toString(), identity, identityType), {
            // The failure goes to the article or the picture-post method according to type, so one
            // presenter serves both screens.
            if (type == 2) view.postArticleFailed(it) else view.postImagesFailed(it)
        }) {
            // Auto-save stops first, so the screen does not write the local draft again after the
            // post is made.
            view.stopAutoSave()
            // The new post is announced only when the server returned one; a null navigation flag
            // counts as false.
            it?.post?.let { post -> EventBusHelper.postEvent(SquareSelectionHolder(post, navigationToFriendCircle ?: false)) }
            if (type == 2) view.postArticleSuccess() else view.postImagesSuccess()
        }
    }

    override fun postModify(contentEntity: ContentEntity, postId: String, collection: String, identity: String, idType: String) {
        request<Void>(api.modifyPostWithIdentity(postId, JsonUtils.toJson(contentEntity), collection, identity, idType),
            { view.postModifyFailed(it) }) {
            // The event goes out before the view finishes, so other screens can refresh that post.
            EventBusHelper.postEvent(PublishModifySuccessEvent(postId))
            view.postModifySuccess()
        }
    }

    override fun getArticleCollection() {
        request<CollectionWrapper>(api.getMyCollections(), { view.postArticleFailed(it) }) {
            // A missing list becomes an empty one, so the dialog can still be built.
            view.getArticleCollectionSuccess(it?.list ?: mutableListOf())
        }
    }

    override fun createNewCollection(title: String) {
        request<CollectionWrapper>(api.createCollection(title), { view.createNewCollectionFailed(it) }) {
            val collection = it?.collection
            // An answer without a collection is treated as a failure with an empty message.
            if (collection == null) view.createNewCollectionFailed("") else view.createNewCollectionSuccess(collection)
        }
    }
}
