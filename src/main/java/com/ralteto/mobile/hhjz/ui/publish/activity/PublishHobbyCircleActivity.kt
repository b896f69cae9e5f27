package com.ralteto.mobile.hhjz.ui.publish.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.helper.VideoHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.publish.draft.DraftHelper
import com.ralteto.mobile.hhjz.ui.publish.dialog.SearchStarDialog
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.Img
import com.ralteto.mobile.hhjz.ui.publish.bean.PhotoBean
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishDraftEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishImageData
import com.ralteto.mobile.hhjz.ui.publish.contract.PublishContract
import com.ralteto.mobile.hhjz.ui.publish.presenter.PublishPresenter
import com.ralteto.mobile.hhjz.ui.publish.widget.NinePhotoView
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishVideoChooseView
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import kotlinx.android.synthetic.main.activity_publish_hobby_circle.*

class PublishHobbyCircleActivity : PublishActivity() {
    companion object {
        /**
         * New posts always use action type 0 and the shared default hobby-circle draft id. A later
         * launch therefore reopens the same draft.
         */
        fun publishNewHobbyCircle(context: Context) {
            var intent = Intent(context, PublishHobbyCircleActivity::class.java)
            intent.putExtra("intent_action_type", 0)
            intent.putExtra("intent_draft_id", DraftHelper.default_hobbyCircle_draft)
            context.startActivity(intent)
        }
    }

    // Rebuilds the editor from the stored draft. The video block runs after the photo block, so if
    // both are present the video view is the one left visible. The cursor is moved to the end of
    // the restored text.
    private fun initByDraftEntity() {
        val entity = draftEntity ?: return
        val imgs: List<Img> = entity.content.imgs
        val photoBeans = imgs.map {
            val photoBean = PhotoBean(it.img_src)
            photoBean.width = it.width
            photoBean.height = it.height
            return@map photoBean
        }.toList()
        if (photoBeans.isNotEmpty()) {
            ninePhotoView.addAllPhotos(photoBeans)
            ninePhotoView.visibility = View.VISIBLE
            videoChooseView.visibility = View.GONE
            chooseBtn.visibility = View.GONE
        }

        if (entity.content.videoSrcLocal.isNotEmpty()) {
            videoChooseView.setVideoView(
                entity.content.video_src, entity.content.videoSrcLocal, entity.content.videoCover,
                entity.content.video_size,
                entity.content.cover_width, entity.content.cover_height, entity.content.isCompressed
            ) { record ->
                mPresenter.uploadVideo(record)
            }
            ninePhotoView.visibility = View.GONE
            videoChooseView.visibility = View.VISIBLE
            chooseBtn.visibility = View.GONE
        }

        val atStarHelper = AtStarHelper()
        atStarHelper.addHtmlTextStyle(this, "", etInput, entity.content.html_text, null)
        etInput.setSelection(etInput.text?.length ?: 0)
    }

    private val maxCount = 140

    private fun insertStar(text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        // Only an exact "@" opens the star search. Null, empty and any other text are ignored.
        if (text == "@") {
            SearchStarDialog(this@PublishHobbyCircleActivity).show()
        }
    }

    override
    fun initView() {
        tvTitle.text = "发动态"
        tvSaveDraft.visibility = View.GONE
        // The same maxCount limits input through LengthInputFilter and is shown in tvCount.
        etInput.filters = arrayOf(LengthInputFilter(maxCount))
    }

    override fun getPresenterImpl(): PublishContract.IPresenter {
        return PublishPresenter()
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun getResId(): Int {
        return R.layout.activity_publish_hobby_circle
    }

    private fun initListener() {
        etInput.setOnTextChanged { sequence, start, before, count ->
            try {
                // The counter shows CjkTextUtils.countWidth of the text against maxCount, e.g.
                // "12/140".
                tvCount.text = "${CjkTextUtils.countWidth(sequence)}/$maxCount"
                saveLocal()
                // start..start+count is the text just inserted by this change. Typing "@" yields
                // "@", which checkAtInput receives. Errors here are logged and swallowed so typing
                // is never interrupted.
                val input = sequence?.subSequence(start, start + count)?.toString()
                AtStarHelper().checkAtInput(this, input, etInput)
            } catch (exception: Exception) {
                Log.d("PublishImageActivity", "error:${exception.message}")
            }
        }
        etInput.postDelayed({
            KeyboardUtils.showKeyboard(etInput)
        }, 200)
        ninePhotoView.setListener(object : NinePhotoView.OnItemClickListener {
            override fun onPhotoClick(position: Int) {
                PhotoViewDialog(
                    this@PublishHobbyCircleActivity, ninePhotoView.photoData,
                    position,
                    false
                ).apply {
                    // Deleting from the preview dialog updates the grid and then the draft, the
                    // same as onPhotoDelete.
                    setDeleteCallback { index, _ ->
                        // 确认删除 通知刷新列表
                        ninePhotoView.removePhoto(index)
                        if (ninePhotoView.isFull) {
                            chooseBtn.visibility = View.VISIBLE
                            ninePhotoView.visibility = View.GONE
                        }
                        saveLocal()
                    }
                    showDialog()
                }
            }

            override fun onPhotoDelete(position: Int) {
                ninePhotoView.removePhoto(position)
                if (ninePhotoView.isFull) {
                    chooseBtn.visibility = View.VISIBLE
                    ninePhotoView.visibility = View.GONE
                }
                saveLocal()
            }

            override fun onPickPhoto() {
                KeyboardUtils.hideKeyboard(etInput)
                launchCameraCapture()
            }
        })
        videoChooseView.setListener(object : PublishVideoChooseView.IClickListener {
            override fun onChooseVideo() {
                KeyboardUtils.hideKeyboard(etInput)
                requestPermissionAndOpen(25)
            }

            override fun onChooseCover() {
                AlbumActivity.openAlbum(
                    this@PublishHobbyCircleActivity,
                    OpenAlbumStrategy.Builder()
                        .choosePhoto()
                        .maxSelectable(1)
                        .title("选择视频封面")
                        .submitButtonVisible(false)
                        .defaultCoverVisible(true)
                        .imageSizeLimit(OnlineConfig.getInstance().imageUploadLimit.toInt())
                        .isShowSelectableMark(false)
                        .clickReturnMode(true)
                        .build(),
                    10002
                )
            }

            override fun onPreviewVideo() {
                PublishPreviewVideoActivity.startActivityForResult(
                    this@PublishHobbyCircleActivity,
                    videoChooseView.videoRecord?.videoLocalPath ?: "",
                    videoChooseView.videoRecord?.videoSize ?: 0,
                    101
                )
            }
        })
        tvPublish.click {
            submit()
        }
        ivClose.click {
            close()
        }
        chooseBtn.click {
            KeyboardUtils.hideKeyboard(etInput)
            chooseDialog.show(supportFragmentManager)
        }
    }

    // Writes the current editor state into draftEntity and persists it, only for action types 0
    // and 1. Photos take precedence over a video: the video fields are written only when the photo
    // list is empty. If draftEntity is null, nothing is saved.
    private fun saveLocal() {
        when (actionType) {
            0, 1 -> {
                //存草稿
                val htmlTexts = etInput.getPublishBlockData()
                val content = if (htmlTexts.isEmpty()) "" else htmlTexts[0].getBlockText()
                val html_text = if (htmlTexts.isEmpty()) "" else htmlTexts[0].getBlockHtmlText()
                val photoList = ninePhotoView.photoBean
                // With neither photos nor a video, the draft is reduced to text only. Type and
                // images are cleared, the video view is reset, and the method returns before the
                // media branches.
                if (photoList.isEmpty() && videoChooseView.videoRecord == null) {
                    draftEntity?.let {
                        it.content.type = ""
                        it.content.imgs.clear()
                        it.content.text = content.trim()
                        it.content.html_text = html_text.trim()
                        videoChooseView.clearVideoView()
                        HelperRegistry.getPublishDraftRepository().saveDraft(it)
                    }
                    return
                }
                if (photoList.isNotEmpty()) { //选择的是照片
                    //构造N图
                    val realContent = PublishImageData.generatePhotoData(html_text.trim(), ArrayList(photoList))
                    val imgs = photoList.map {
                        val img = Img()
                        img.img_src = it.url
                        img.width = it.width
                        img.height = it.height
                        img
                    }
                    draftEntity?.let {
                        it.content.type = "p_images"
                        it.draft_id = draftId
                        it.content.imgs = imgs
                        it.mtime = System.currentTimeMillis()
                        it.content.text = content
                        // The stored html_text is the result of
                        // PublishImageData.generatePhotoData, not the raw editor HTML.
                        it.content.html_text = realContent.text
                        it.user_id = CurrentUser.getUserId()
                        HelperRegistry.getPublishDraftRepository().saveDraft(it)
                    }
                } else {//选择的是视频
                    draftEntity?.let {
                        it.user_id = CurrentUser.getUserId()
                        it.content.type = "p_video"
                        it.draft_id = draftId
                        it.content.video_size = videoChooseView.videoRecord?.videoSize ?: 0
                        it.content.video_src = videoChooseView.videoRecord?.videoPath
                        it.content.videoSrcLocal = videoChooseView.videoRecord?.videoLocalPath
                        it.content.cover_src = videoChooseView.videoRecord?.videoCover
                        it.content.cover_width = videoChooseView.videoRecord?.coverWidth ?: 0
                        it.content.cover_height = videoChooseView.videoRecord?.coverHeight ?: 0
                        it.mtime = System.currentTimeMillis()
                        it.content.text = content.trim()
                        it.content.html_text = html_text.trim()
                        HelperRegistry.getPublishDraftRepository().saveDraft(it)
                    }
                }
            }
        }
    }

    private fun submit() {
        val htmlTexts = etInput.getPublishBlockData()
        val content = if (htmlTexts.isEmpty()) "" else htmlTexts[0].getBlockText()
        val html_text = if (htmlTexts.isEmpty()) "" else htmlTexts[0].getBlockHtmlText()
        val hasPhoto = ninePhotoView.hasMultiplePhotos()
        if (hasPhoto) {
            //选择了图片
            if (!isConnected()) {
                return
            }
            loadingDialog.show(supportFragmentManager, "publish_loading_tag")
            val photoList = ninePhotoView.photoBean
            if (photoList.isNotEmpty()) { //先上传文件
                mPresenter.uploadImages(photoList) {
                    // After uploadImages, any photo whose url is still not an http URL is counted
                    // as not uploaded. For example, with 9 photos and 2 left local, the toast
                    // reports 2 and nothing is posted.
                    var leftFilesCount = 0
                    photoList.forEach {
                        if (!TextUtil.isHttpUrl(it.url)) {
                            leftFilesCount++
                        }
                    }
                    //是否存在失败的图片
                    if (leftFilesCount != 0) {
                        // The loading dialog is dismissed here because no post follows, so
                        // postMixFailed will not dismiss it.
                        ToastUtils.showToast("还有${leftFilesCount}个文件需要上传，请重试")
                        loadingDialog.dismiss()
                        return@uploadImages
                    }
                    // Posting happens only for action type 0. Other types just leave the loading
                    // dialog shown.
                    when (actionType) {
                        0 -> {
                            val content = ContentEntity.generateImageContent(photoList, mutableListOf(), content, html_text)
                            mPresenter.publish("", content, 3, draftId)
                        }
                    }
                }
            }
        } else {// 选择了视频 or 文字
            val videoRecord = videoChooseView.videoRecord
            if (videoRecord != null) {
                // A video counts as ready only once its videoPath is an http URL, meaning the
                // upload finished. Before that, the user is asked to wait.
                if (TextUtil.isHttpUrl(videoChooseView.videoRecord?.videoPath)) { // 选择了视频
                    loadingDialog.show(supportFragmentManager, "publish_loading_tag")
                    when (actionType) {
                        0 -> {
                            // The cover is uploaded first. Its returned url replaces videoCover
                            // before the content is built, so the post carries the remote cover.
                            mPresenter.uploadCover(videoChooseView.videoRecord?.videoCover ?: "") { url ->
                                videoChooseView.videoRecord?.videoCover = url
                                val contentEntity = ContentEntity.generateVideoContent(
                                    videoChooseView.videoRecord!!,
                                    mutableListOf(),
                                    content,
                                    html_text
                                )
                                mPresenter.publish("", contentEntity, 3, draftId)
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast("稍等下，视频还没上传完成呢", false)
                }
            } else { //没选择视频，有可能选的是纯文字
                // Only the text-only path rejects empty input. Text is trimmed first, so spaces
                // alone are refused.
                if (etInput.text.toString().trim().isEmpty()) {
                    ToastUtils.showToast("请输入内容", false)
                    loadingDialog.dismiss()
                    return
                }
                loadingDialog.show(supportFragmentManager, "publish_loading_tag")
                when (actionType) {
                    0 -> {
                        val content = ContentEntity.generateMixTextOnlyContent(mutableListOf(), content, html_text)
                        mPresenter.publish("", content, 3, draftId)
                    }
                }
            }
        }
    }

    // Picked photos switch the editor to photo mode, hiding the video view and the choose button,
    // before the draft is saved.
    override fun takeImageListSuccess(pathList: MutableList<String>?) {
        chooseBtn.visibility = View.GONE
        ninePhotoView.visibility = View.VISIBLE
        videoChooseView.visibility = View.GONE
        ninePhotoView.addAllPhotos(pathList?.map { it -> PhotoBean(it) }?.toList())
        saveLocal()
        etInput.postDelayed({
            KeyboardUtils.showKeyboard(etInput)
        }, 200)
    }


    // Choosing a video switches to video mode. The cover is read from the local file, and its size
    // and the file length fill in the record.
    override fun takeVideoSuccess(path: String?) {
        chooseBtn.visibility = View.GONE
        ninePhotoView.visibility = View.GONE
        videoChooseView.visibility = View.VISIBLE
        path?.let { path ->
            //读取封面
            VideoHelper.loadLocalVideoCover(this, path) { localCover ->
                val size = BitmapUtils.readImageSize(localCover)
                videoChooseView.setVideoView(
                    path, path, localCover, AppFileUtils.getFileLength(path),
                    size.width, size.height, false
                ) { record ->
                    mPresenter.uploadVideo(record)
                }
            }
        }
        saveLocal()
        etInput.postDelayed({
            KeyboardUtils.showKeyboard(etInput)
        }, 200)
    }

    // initListener runs after initByDraftEntity. Restoring the draft text therefore does not fire
    // the text-changed listener, which would call saveLocal and the @ check.
    override fun mainLogic() {
        actionType = intent.getIntExtra("intent_action_type", 0)
        when (actionType) {
            0 -> {
                // A missing draft id becomes "". If no draft is stored under the id, a fresh
                // mixed-content entity is created. Otherwise the stored draft is loaded into the
                // views.
                val draftId = intent.getStringExtra("intent_draft_id")
                this.draftId = draftId ?: ""
                draftEntity = HelperRegistry.getPublishDraftRepository().findByDraftId(this.draftId)
                if (draftEntity == null) {
                    draftEntity = PublishDraftEntity.generateMixEntity(this.draftId)
                } else { //有草稿，初始化草稿中的数据
                    initByDraftEntity()
                }
            }
        }
        initListener()
    }

    // maxSelectable is taken from ninePhotoView.getChooseCount() on every call, so it follows the
    // photos currently added.
    override fun getPhotoStrategy(): OpenAlbumStrategy {
        return OpenAlbumStrategy.Builder()
            .choosePhoto()
            .maxSelectable(
                ninePhotoView.getChooseCount()
            )
            .title("全部图片")
            .submitButtonVisible(true)
            .defaultCoverVisible(false)
            .imageSizeLimit(OnlineConfig.getInstance().imageUploadLimit.toInt())
            .isShowSelectableMark(true)
            .build()
    }

    // An upload counts as canceled once the activity's disposables are disposed or the video view
    // reports cancellation.
    override fun isUploadCanceled(): Boolean {
        return disposables.isDisposed || videoChooseView.isCanceled()
    }

    override fun close() {
        if (actionType == 0) {
            when {
                // Every branch except the last falls through to the save-or-discard dialog. The
                // draft is deleted without asking only when there is no video, no photos and the
                // input is empty. Whitespace-only text still gets the dialog.
                videoChooseView.videoRecord != null -> {
                }
                ninePhotoView.hasMultiplePhotos() -> {
                }
                etInput.text?.isEmpty() == true -> {
                    //存都不存，直接删除
                    HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
                    finish()
                    return
                }
            }
            showSaveTipDialog({
                saveLocal()
                finish()
                ToastUtils.showToast("保留成功", true)
            }, {
                HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
                finish()
            })
        }
    }

    override fun startCompressing() {
        loadingDialog.show(supportFragmentManager, "publish_loading_tag")
    }

    override fun endCompressing() {
        loadingDialog.dismiss()
    }

    override fun postMixFailed(msg: String) {
        ToastUtils.showToast(msg, false)
        loadingDialog.dismiss()
    }

    // Saving after the upload stores the remote video path in the draft.
    override fun onUploadVideoSuccess(url: String) {
        videoChooseView.uploadVideoSuccess(url)
        saveLocal()
    }

    override fun onUploadVideoFailure(msg: String) {
        videoChooseView.uploadVideoFailure(msg)
    }

    override fun onUploadVideoProgress(progress: Double) {
        videoChooseView.onUploadVideoProgress(progress)
    }

    // A published post removes its draft so it is not restored on the next launch.
    override fun postMixSuccess() {
        ToastUtils.showToast("发布成功", true)
        HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Request 101 is the video preview. RESULT_OK from it removes the video, brings back
            // the choose button and updates the draft.
            requestCode == 101 -> {
                if (resultCode == RESULT_OK) { //视频被删除
                    videoChooseView.clearVideoView()
                    videoChooseView.visibility = View.GONE
                    chooseBtn.visibility = View.VISIBLE
                    ToastUtils.showToast("删除成功！", true)
                    saveLocal()
                }
            }
            // Request 10002 is the cover picker. A RESULT_OK with no data sets the cover to "".
            // Otherwise the first picked path is used, so the result must hold at least one path.
            requestCode == 10002 -> {//视频封面回来
                if (resultCode == RESULT_OK) {
                    if (null == data) {
                        videoChooseView.setVideoCover("")
                    } else {
                        val list = AlbumResultHelper.parseResult(data)
                        videoChooseView.setVideoCover(list[0])
                    }
                    saveLocal()
                }
            }
        }
    }

    // The keyboard is hidden whenever the activity pauses, including when the album or preview
    // screens open.
    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboard(etInput)
    }

}
