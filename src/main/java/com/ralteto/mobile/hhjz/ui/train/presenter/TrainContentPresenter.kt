/*
 * Handles the media in a chapter's nested chat content: it decides whether a chapter has enough
 * entries to submit, checks whether all videos have remote addresses, uploads a recorded video
 * with progress and cancellation reported to the view, and uploads images, video covers and audio,
 * writing the returned addresses back into the items. The items form a tree, because each
 * TheaterGuideItem's select_tpl options may hold a child_chat list, and each tree walk here
 * recurses through it. Images are first looked up by hash so an existing remote copy is reused;
 * otherwise they are uploaded and their hash is then registered. Other media are uploaded
 * directly. Every RxJava subscription made here is registered through addDisposable, and the
 * uploadCount field is shared by all uploads that uploadContents starts, at every depth.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter

import android.text.TextUtils
import android.util.Log
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.observer.ResultObserver
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuideItem
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean
import com.ralteto.mobile.hhjz.ui.train.bean.VideoRecord
import com.ralteto.mobile.hhjz.ui.train.contract.TrainContentContract
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import com.qiniu.android.utils.Etag
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable

class TrainContentPresenter : MvpBasePresenter<TrainContentContract.IView>(),
    TrainContentContract.IPresenter {

    // 已结束（成功或失败）的上传数量
    private var uploadCount = 0

    /**
     * 是否可以提交：总数非空且>=5
     */
    override fun canSubmit(chapter: TheaterChapter?): Boolean {
        // A null chapter cannot be submitted, and a chapter whose chat is null counts as zero
        // entries.
        if (chapter == null) {
            return false
        }
        // Nested options count too. Two top-level items, where the first has two options each
        // holding one child item, give 2 + 2 + 2 = 6, which passes.
        return getContentsCount(chapter.chat ?: emptyList()) >= 5
    }

    /**
     * Counts one for each item and one for each of its select_tpl options, plus everything found
     * recursively in each option's child_chat. An empty list contributes 0.
     */
    private fun getContentsCount(contents: List<TheaterGuideItem>): Int {
        if (contents.isEmpty()) {
            return 0
        }

        var count = 0
        for (item in contents) {
            count++
            if (!item.select_tpl.isNullOrEmpty()) {
                item.select_tpl?.forEach { selectItem ->
                    count++
                    if (selectItem.child_chat != null) {
                        count += getContentsCount(selectItem.child_chat!!)
                    }
                }
            }
        }

        return count
    }

    /**
     * Results go back to the view, and every callback carries modifyTime, which the view also
     * receives when it is asked whether this upload was cancelled.
     */
    override fun uploadVideoSrc(videoRecord: VideoRecord, modifyTime: Long) {
        val videoPath = videoRecord.videoPath
        // A videoPath that is already an http address needs no upload and is reported as a success
        // at once. Otherwise the file at videoLocalPath is uploaded under Constants.VIDEO_DIR with
        // a generated name.
        if (videoPath != null && TextUtil.isHttpUrl(videoPath)) {
            // 如果本身就已经提供了网络地址
            if (isViewAttached) {
                view.onVideoUploadSuccess(videoPath, modifyTime)
            }
        } else {
            val videoLocalPath = videoRecord.videoLocalPath

            QiniuUploader.getInstance()
                .uploadFileCancelable(
                    videoLocalPath,
                    Constants.VIDEO_DIR + FileNameUtil.generateVideoFileName(videoLocalPath),
                    object : QiniuUploader.CancelableProgressCallback {
                        override fun progress(key: String, percent: Double) {
                            LogUtils.logDebug("wtf", "上传${100.00 * percent}%")
                            if (isViewAttached) {
                                view.onVideoUploadProgress(key, percent, modifyTime)
                            }
                        }

                        override fun fail(msg: String) {
                            // A failure is not reported while the upload counts as cancelled, so a
                            // cancel does not show up as an error.
                            if (isViewAttached && !isCanceled()) {
                                view.onVideoUploadFail(msg, modifyTime)
                            }
                        }

                        override fun succeed(result: String) {
                            if (isViewAttached) {
                                view.onVideoUploadSuccess(result, modifyTime)
                            }
                        }

                        // Once the view is detached the upload is treated as cancelled, which also
                        // silences the fail callback above.
                        override fun isCanceled(): Boolean = if (isViewAttached) {
                            view.isVideoUploadCanceled(modifyTime)
                        } else {
                            true
                        }
                    })
        }

    }

    /**
     * Returns false as soon as any video item, at any depth of child chats, has a video_src that
     * is not an http address. An empty list gives true. Every item must have at least one tpl
     * entry, because tpl[0] is read without a check.
     */
    override fun isAllVideoUploaded(theaterGuideItems: List<TheaterGuideItem>): Boolean {
        if (theaterGuideItems.isEmpty()) {
            return true
        }
        var allUploaded = true
        for (item in theaterGuideItems) {
            if (item.tpl[0].content.isVideo() && !TextUtil.isHttpUrl(item.tpl[0].content.video_src)) {
                return false
            }

            if (!item.select_tpl.isNullOrEmpty()) {
                item.select_tpl?.forEach { select ->
                    if (select.child_chat != null) {
                        // The first nested list that fails ends the whole walk through this early
                        // return.
                        allUploaded = allUploaded && isAllVideoUploaded(select.child_chat!!)
                        if (!allUploaded) {
                            return allUploaded
                        }
                    }
                }
            }
        }
        return allUploaded
    }

    /**
     * Starts uploads for the items at this level whose media is still local, writes each returned
     * address back into its item, then descends into child chats. uploadsCount is the expected
     * total for the whole tree, and successListener runs when the shared uploadCount reaches it.
     */
    private fun uploadContents(
        dataSource: List<TheaterGuideItem>,
        uploadsCount: Int,
        successListener: () -> Unit
    ) {
        // These selection rules match getUploadContentsCount. An image is uploaded while img_src
        // is not http, a video while cover_src is not http, and audio while audio_src is not http.
        // For a video only the cover is uploaded here, not the video file.
        val uploadContents: MutableList<TheaterGuideItem> = ArrayList()
        for (item in dataSource) {
            if (item.tpl[0].content.isImage() && !TextUtil.isHttpUrl(item.tpl[0].content.img_src)) {
                uploadContents.add(item)
            } else if (item.tpl[0].content.isVideo() && !TextUtil.isHttpUrl(item.tpl[0].content.cover_src)) {
                uploadContents.add(item)
            } else if (item.tpl[0].content.isAudio() && !TextUtil.isHttpUrl(item.tpl[0].content.audio_src)) {
                uploadContents.add(item)
            }
        }
        for (content in uploadContents) {
            // Images first ask the server whether a file with the same hash exists; other media go
            // straight to uploadSingleFile.
            if (content.tpl[0].content.isImage()) {
                checkAndUploadImage(content).subscribe(object : ResultObserver<String>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // The subscription is registered with addDisposable so it is disposed
                        // along with the presenter's other subscriptions.
                        addDisposable(d)
                    }

                    override fun onSuccess(uploadResult: String) {
                        // The shared field is increased for successes and failures alike, so the
                        // count tracks every upload started by any nested call of this walk.
                        uploadCount++
                        LogUtils.logDebug(
                            "wtf666",
                            "上传" + uploadResult + "成功\n" + "--->uploadCount--->" + uploadCount
                        )
                        // The address goes into the field matching the content type: audio_src for
                        // audio, cover_src for video, img_src for image and gif. Other types keep
                        // their data.
                        when (content.tpl[0].content.type) {
                            "audio" -> {
                                content.tpl[0].content.audio_src = uploadResult
                            }
                            "video" -> {
                                content.tpl[0].content.cover_src = uploadResult
                            }
                            "image", "gif" -> {
                                content.tpl[0].content.img_src = uploadResult
                            }
                            else -> {
                            }
                        }
                        // Example: with uploadsCount 3, the third upload to finish, in any order
                        // and at any depth, is the one that runs successListener.
                        if (uploadCount == uploadsCount) {
                            successListener.invoke()
                        }
                    }

                    override fun onFailure(reason: String?) {
                        // A failure still counts toward the total, so successListener also runs
                        // when some uploads failed, and the failed item keeps its local path.
                        uploadCount++
                        if (uploadCount == uploadsCount) {
                            successListener.invoke()
                        }
                    }
                })
            } else {
                // The bookkeeping matches the image branch above; only the way the file is sent
                // differs.
                uploadSingleFile(content).subscribe(object : ResultObserver<String>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun onSuccess(uploadResult: String) {
                        uploadCount++
                        LogUtils.logDebug(
                            "wtf666",
                            "上传" + uploadResult + "成功\n" + "--->uploadCount--->" + uploadCount
                        )
                        when (content.tpl[0].content.type) {
                            "audio" -> {
                                content.tpl[0].content.audio_src = uploadResult
                            }
                            "video" -> {
                                content.tpl[0].content.cover_src = uploadResult
                            }
                            "image", "gif" -> {
                                content.tpl[0].content.img_src = uploadResult
                            }
                            else -> {
                            }
                        }
                        if (uploadCount == uploadsCount) {
                            successListener.invoke()
                        }
                    }

                    override fun onFailure(reason: String?) {
                        uploadCount++
                        if (uploadCount == uploadsCount) {
                            successListener.invoke()
                        }
                    }
                })
            }
        }
        // This runs right after the subscriptions are made. If the count already matches, for
        // instance because every started upload has already finished, the listener runs here.
        if (uploadCount == uploadsCount) {
            successListener.invoke()
        } else {
            // Otherwise child chats are walked recursively, and each nested call starts its own
            // uploads and adds to the same counter.
            for (item in dataSource) {
                if (uploadCount == uploadsCount) {
                    successListener.invoke()
                    break
                }
                if (!item.select_tpl.isNullOrEmpty()) {
                    item.select_tpl?.forEach { select ->
                        if (!select.child_chat.isNullOrEmpty()) {
                            uploadContents(select.child_chat!!, uploadsCount, successListener)
                        }
                    }
                }
            }
        }
    }

    /**
     * 上传图片文件，成功后再上传图片的Hash信息
     *
     * @param item
     * @return
     */
    private fun uploadFile(item: TheaterGuideItem): Observable<String> {
        // Uploads the local image at img_src under Constants.RECORD_DIR, then registers its hash
        // through uploadImageInfo. The remote address is emitted only after that registration
        // succeeds, through UploadSuccessObserver.
        return Observable.create { emitter: ObservableEmitter<String> ->
            val local = item.tpl[0].content.img_src
            val fileName = FileNameUtil.generateImageFileName(
                local
            )
            QiniuUploader.getInstance()
                .uploadFile(local, Constants.RECORD_DIR + fileName, object : QiniuUploader.ResultCallback {
                    override fun fail(msg: String) {
                        // A storage failure is shown to the user and becomes an error on this
                        // stream, which checkAndUploadImage passes on.
                        ToastUtils.showShort("图片上传失败，请重试")
                        emitter.onError(Throwable(msg))
                    }

                    override fun succeed(result: String) {
                        // 上传文件成功，上传文件Hash信息
                        uploadImageInfo(local, result).subscribe(
                            UploadSuccessObserver(emitter, result, this@TrainContentPresenter)
                        )
                    }
                })
        }
    }

    /**
     * Counts the items that uploadContents would upload across all nested child chats, which is
     * the total it compares against. Null or empty input gives 0. The local uploadCount hides the
     * field, so this method leaves the shared counter unchanged.
     */
    private fun getUploadContentsCount(contents: List<TheaterGuideItem>?): Int {
        var uploadCount = 0
        if (!contents.isNullOrEmpty()) {
            for (item in contents) {
                val content = item.tpl[0].content
                if (content.isImage() && !TextUtil.isHttpUrl(item.tpl[0].content.img_src)) {
                    uploadCount++
                } else if ((content.isVideo() && !TextUtil.isHttpUrl(item.tpl[0].content.cover_src))) {
                    uploadCount++
                } else if ((content.isAudio() && !TextUtil.isHttpUrl(item.tpl[0].content.audio_src))) {
                    uploadCount++
                }
                if (!item.select_tpl.isNullOrEmpty()) {
                    item.select_tpl?.forEach { select ->
                        if (select.child_chat != null) {
                            uploadCount += getUploadContentsCount(select.child_chat)
                        }
                    }

                }
            }
        }
        return uploadCount
    }

    /**
     * 上传图片的HASH信息
     *
     * @param local
     * @param url
     * @return
     */
    private fun uploadImageInfo(local: String, url: String): Observable<Boolean> {
        // Builds one EmoticonBean for the uploaded image, holding the Etag hash of the local file,
        // the remote url, a gif or image type and the pixel size. It sends the bean as a
        // one-element JSON list to auditStickerUploadInfo.
        return Observable.create { emitter: ObservableEmitter<Boolean> ->
            val bean = EmoticonBean()
            val hash = Etag.file(local)
            bean.hash = hash
            bean.url = url
            if (AppFileUtils.isGifFile(local)) {
                bean.type = "gif"
            } else {
                bean.type = "image"
            }
            bean.width = BitmapUtils.readImageSize(local).width
            bean.height = BitmapUtils.readImageSize(local).height
            bean.operate = "add"
            val list = ArrayList<EmoticonBean>()
            list.add(bean)
            // If JsonUtils.toJson returns null, the !! throws inside create, and RxJava delivers
            // that as an error on this stream.
            val json = JsonUtils.toJson(list)!!
            Log.e("TAG", "上传表情包信息的json格式 = $json")
            RetrofitManager.getInstance().authApi.auditStickerUploadInfo(json)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<List<EmoticonBean>>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun onFailure(reason: String?) {
                        com.ralteto.mobile.hhjz.library.utils.ToastUtils.show(
                            reason ?: "上传表情包失败,请重试",
                            false
                        )
                        // On failure the reason, or a default message, is shown and the stream
                        // errors, so the caller gets no image address even though the file itself
                        // was stored.
                        emitter.onError(Throwable(reason))
                    }

                    // The response body is not read; a success alone emits true and completes the
                    // stream.
                    override fun onSuccess(model: List<EmoticonBean>) {
                        emitter.onNext(true)
                        emitter.onComplete()
                    }
                })
        }
    }

    /**
     * Uploads the local file of a video cover or an audio item and emits the remote address. The
     * path is taken from cover_src for video and from audio_src for audio; any other type leaves
     * it empty.
     */
    private fun uploadSingleFile(item: TheaterGuideItem): Observable<String> {
        return Observable.create { emitter: ObservableEmitter<String> ->
            val type = item.tpl[0].content.type
            var url = ""
            if (type == "video") {
                url = item.tpl[0].content.cover_src
            } else if (type == "audio") {
                url = item.tpl[0].content.audio_src
            } else {
                url = ""
            }
            var fileName: String? = ""
            // A cover is an image, so video uses the image name generator under
            // Constants.CDN_BASE_URL. Audio goes under Constants.RECORD_DIR with an audio name.
            if (type == "video") {
                fileName = Constants.CDN_BASE_URL + FileNameUtil.generateImageFileName(url)
            } else if (type == "audio") {
                fileName = Constants.RECORD_DIR + FileNameUtil.generateAudioFileName(url)
            } else {
                fileName = Constants.CDN_BASE_URL + FileNameUtil.generateImageFileName(url)
            }
            // An empty path errors before any upload is tried, which is what happens for types
            // other than video and audio.
            if (url.isEmpty()) {
                emitter.onError(Throwable("empty file path"))
                return@create
            }
            QiniuUploader.getInstance()
                .uploadFile(url, fileName, object : QiniuUploader.ResultCallback {
                    override fun fail(msg: String) {
                        emitter.onError(Throwable(msg))
                    }

                    // The result reported by QiniuUploader is the value that uploadContents stores
                    // in the item.
                    override fun succeed(result: String) {
                        emitter.onNext(result)
                        emitter.onComplete()
                    }
                })
        }
    }


    /**
     * 检查当前文件在七牛云上有没有资源
     * 根据文件的Etag算法获取文件的Hast值
     * 再根据这个hast值去判断文件是否存在
     *
     * 1. onNext 有数据，证明文件存在，当前结束了
     * 2. onNext 空数据，证明文件不存在
     * 3. 请求失败，同样发送空数据
     *
     * @param item
     * @return
     */
    private fun checkIsExits(item: TheaterGuideItem): Observable<String> {
        // A match needs the first returned entry's hash to equal the hash computed here. In that
        // case its url is emitted and its width and height are copied into the item, so the item
        // is sized without reading the file.
        return Observable.create { emitter: ObservableEmitter<String> ->
            var hast = item.tpl[0].content.img_src
            var content = ArrayList<String>()
            hast = Etag.file(hast)
            content.add(hast)
            val json = JsonUtils.toJson(content)
            RetrofitManager.getInstance().authApi.checkStickerHash(json)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<List<EmoticonBean>>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun onSuccess(hashList: List<EmoticonBean>?) {
                        if (hashList != null && !hashList.isEmpty()
                            && TextUtils.equals(hashList[0].hash, content[0])
                        ) {
                            emitter.onNext(hashList[0].url)
                            item.tpl[0].content.width = hashList[0].width
                            item.tpl[0].content.height = hashList[0].height
                            emitter.onComplete()
                        } else {
                            emitter.onNext("")
                            emitter.onComplete()
                        }
                    }

                    override fun onFailure(reason: String?) {
                        emitter.onNext("")
                        emitter.onComplete()
                    }
                })
        }
    }


    /**
     * 检查当前文件，这个文件是需要上传七牛云的
     * 先检查当前七牛云上有没有这个文件
     *
     * @param item
     * @return
     */
    private fun checkAndUploadImage(item: TheaterGuideItem): Observable<String> {
        // concat subscribes to uploadFile only after checkIsExits completes, and takeUntil stops
        // at the first non-empty string. When the hash check finds a url, the upstream is disposed
        // before it completes, so no upload starts. An empty answer from the check lets the upload
        // run.
        return Observable.create { emitter: ObservableEmitter<String> ->
            Observable.concat(checkIsExits(item), uploadFile(item))
                .takeUntil { s -> !TextUtils.isEmpty(s) }
                .subscribe(object : ResultObserver<String>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    // The empty string from a missed hash check is dropped here; only a real
                    // address is forwarded, and it completes the stream.
                    override fun onSuccess(result: String) {
                        if (!TextUtils.isEmpty(result)) {
                            emitter.onNext(result)
                            emitter.onComplete()
                        }
                    }

                    // An error from the upload or from the hash registration becomes an error of
                    // this stream.
                    override fun onFailure(reason: String?) {
                        emitter.onError(Throwable(reason))
                    }
                })
        }
    }
}
