/*
 * Composes a video post, reopens a saved draft, or edits an existing post. The integer action type
 * read in mainLogic picks the mode: the companion launchers set 0 for new, 1 for draft and 2 for
 * edit. That mode decides how the form is filled and what publishing and leaving do. A picked
 * video goes to the choose view, whose callback hands a path to presenter.uploadVideo, and the
 * upload overrides report progress and results back to that view. In modes 0 and 1, changes to
 * text, tags, cover or video call autoSave, which copies the form into draftEntity and stores it.
 * Publishing uploads the cover, then sends the built ContentEntity through publish or modifyPost.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.helper.VideoHelper
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.publish.draft.DraftHelper
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishDraftEntity
import com.ralteto.mobile.hhjz.ui.publish.contract.PublishContract
import com.ralteto.mobile.hhjz.ui.publish.presenter.PublishPresenter
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishVideoChooseView
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.theater.dialog.TwoOptionSelectorDialog
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_publish_video.*

class PublishVideoActivity : PublishActivity() {

    // Character limit shared by the input's LengthInputFilter and the counter text, which shows
    // the CjkTextUtils width against this value.
    private val maxCount = 140
    // Read from the launch intent and passed unchanged to presenter.publish; launchers other than
    // publishNewVideo leave it false.
    private var navigationToFriendCircle = false
    override fun createPresenter(): PublishContract.IPresenter {
        return PublishPresenter()
    }

    override fun getMvpView(): MvpView<*> {
        return this
    }
    override fun getLayoutId2(): Int {
        return R.layout.activity_publish_video
    }

    override fun onImagesSelected(imagePaths: List<String>?) {
    }

    // Edit mode: fills the form from the post passed in the intent. The stored video_src is given
    // for both the remote and the local path, unlike the draft path, which supplies videoSrcLocal
    // separately.
    private fun initByContentEntity() {
        val contentEntity = contentEntity ?: return
        videoChooseView.setVideoView(
            contentEntity.video_src,
            contentEntity.video_src,
            contentEntity.videoCover,
            contentEntity.video_size,
            contentEntity.cover_width,
            contentEntity.cover_height,
            contentEntity.isCompressed()
        ){
            // The choose view calls this with the path it wants uploaded; results return through
            // onUploadVideoProgress, onUploadVideoSuccess and onUploadVideoFailure.
            presenter.uploadVideo(it)
        }
        publishTagGroup.setNewData(contentEntity.tags)
        AtStarHelper().addHtmlTextStyle(this, "", etInput, contentEntity.html_text, null)
        // Puts the cursor after the restored text; a null text gives position 0.
        etInput.setSelection(etInput.text?.length ?: 0)
    }

    private fun initByDraftEntity() {
        val draftEntity = draftEntity ?: return
        // Logs the remote and local video paths so a restored draft can be compared with what
        // autoSave wrote.
        LogUtils.logDebug("PublishVideoActivity", "草稿video_src=${draftEntity.content.video_src}\n草稿videoSrcLocal=${draftEntity.content.videoSrcLocal}\ncover_src=${draftEntity.content.cover_src}")
        videoChooseView.setVideoView(
            draftEntity.content.video_src,
            draftEntity.content.videoSrcLocal,
            draftEntity.content.videoCover,
            draftEntity.content.video_size,
            draftEntity.content.cover_width,
            draftEntity.content.cover_height,
            draftEntity.content.isCompressed()
        ){
            presenter.uploadVideo(it)
        }
        publishTagGroup.setNewData(draftEntity.content.tags)
        AtStarHelper().addHtmlTextStyle(this, "", etInput, draftEntity.content.html_text, null)
        etInput.setSelection(etInput.text?.length ?: 0)
    }

    private fun initTextWatcher(){
        // Each edit refreshes the counter, saves the draft and passes only the newly inserted text
        // to the mention dialog. For example, typing "@" at offset 5 gives start 5 and count 1, so
        // subSequence(5, 6) is "@". Exceptions are logged and swallowed so a failure here does not
        // interrupt typing.
        etInput.setOnTextChanged { s, start, before, count ->
            try {
                tvCount.setText("${CjkTextUtils.countWidth(s)}/$maxCount")
                autoSave()
                val mention =
                    s?.subSequence(start, start + count)?.toString()//已输入的@内容或者其他
                AtStarHelper().showMentionDialog(this, mention, etInput)
            } catch (e: Exception) {
                Log.d("PublishImageActivity", "error:${e.message}")
            }
        }
    }

    // Listeners and the text watcher are attached only after the form is filled, so restoring
    // draft or post text triggers neither autoSave nor the mention dialog. An action type other
    // than 0, 1 or 2 fills nothing.
    override fun mainLogic() {
        actionType = intent.getIntExtra("intent_action_type", 0)
        navigationToFriendCircle = intent.getBooleanExtra("navigation_to_friend_circle",false)
        when(actionType){
            1 -> {
                draftId = intent.getStringExtra("intent_draft_id") ?: ""
                draftEntity = HelperRegistry.getPublishDraftRepository().findByDraftId(draftId)
                initByDraftEntity()
            }
            2 -> {
                postId = intent.getStringExtra("intent_post_id") ?: ""
                contentEntity = intent.getSerializableExtra("intent_content") as ContentEntity?
                initByContentEntity()
            }
            0 -> {
                tag = intent.getStringExtra("intent_tag") ?: ""
                draftId = intent.getStringExtra("intent_draft_id") ?: ""
                draftEntity = HelperRegistry.getPublishDraftRepository().findByDraftId(draftId)
                // isFromHome marks a blank screen opened straight into the picker, so
                // onVideoCancelled can close it if no video is chosen.
                if (draftEntity == null) {//没有草稿时新建一份并打开视频选择
                    isFromHome = true
                    draftEntity = PublishDraftEntity.generateMixEntity(draftId)
                    publishTagGroup.addTag(tag)
                    requestPermissionAndOpen(25)
                } else {
                    isFromHome = false
                    initByDraftEntity()
                }
            }
        }
        initListener()
        initTextWatcher()
    }

    override fun initView() {
        tvTitle.text = "发布视频"
        tvSaveDraft.visibility = View.GONE
        etInput.setFilters(arrayOf(LengthInputFilter(maxCount)))
    }

    private fun initListener(){
        publishTagGroup.setListener(object :PublishTagGroup.OnTagActionListener{
            // Option 1 records the position so request 200 can update that tag in place. Option 2
            // removes the tag after confirmation and saves the draft.
            override fun onTagClick(position: Int) {
                TwoOptionSelectorDialog(Pair("编辑", "删除"), {
                    when(it){
                        1->{
                            editTagPosition = position
                            PublishAddTagActivity.startActivityForResult(this@PublishVideoActivity,200,publishTagGroup.getTagAt(position))
                        }
                        2->{
                            showTagTipDialog {
                                publishTagGroup.removeTag(position)
                                autoSave()
                            }
                        }
                    }
                }).show(supportFragmentManager)
            }

            override fun onAddTagClick(tagStr: String) {
                KeyboardUtils.hideKeyboard(this@PublishVideoActivity)
                // Request 100 adds the returned tag; the typed text is passed in as the starting
                // value.
                PublishAddTagActivity.startActivityForResult(this@PublishVideoActivity,100, tagStr)
            }

        })

        videoChooseView.setListener(object :PublishVideoChooseView.IClickListener{
            override fun modifyCover() {
                // Single-photo picker for the cover, sized by the online upload limit. The result
                // arrives under request 10002.
                AlbumActivity.openAlbum(this@PublishVideoActivity, OpenAlbumStrategy.Builder()
                        .choosePhoto().maxSelectable(1).title("选择视频封面")
                        .submitButtonVisible(false)
                        .defaultCoverVisible(true)
                    .imageSizeLimit(OnlineConfig.getInstance().imageUploadLimit.toInt())
                    .clickReturnMode(true)
                    .isShowSelectableMark(false).build(),
                10002
                )
            }

            override fun previewVideo() {
                // Request 101: an OK result from the preview is treated as deleting the video.
                // Missing values are passed as an empty path and size 0.
                PublishPreviewVideoActivity.startActivityForResult(this@PublishVideoActivity, videoChooseView.videoRecord?.videoLocalPath?:"", videoChooseView.videoRecord?.videoSize?:0L,101)
            }

            override fun chooseVideo() {
                requestPermissionAndOpen(25)
            }
        })

        // Only the first block of the input is used for plain and HTML text; an empty block list
        // gives empty strings.
        ViewClickUtils.click(tvPublish){
            val inputEntity = etInput.getPublishBlockData()
            val content = if (inputEntity.isEmpty()) "" else inputEntity[0].getBlockText()
            val htmlContent = if (inputEntity.isEmpty()) "" else inputEntity[0].getBlockHtmlText()
            var videoRecord = videoChooseView.videoRecord
            if (videoRecord == null) {
                showSingleButtonTipDialog("提示", "请上传视频哦","好的")
                return@click
            }
            val videoPath = videoChooseView.videoRecord?.videoPath
            // The video path becomes an http URL only after the upload finishes, so a local path
            // here means the upload is still running and publishing is refused.
            if (!TextUtil.isHttpUrl(videoPath)) {
                ToastUtils.showToast("稍等下，视频还没上传完成呢",false)
                return@click
            }

            // The loading dialog stays until a callback runs: the failure callbacks dismiss it,
            // and the success callbacks finish the activity.
            loadingDialog.show(supportFragmentManager, "publish_loading_tag")
            // The cover is uploaded first, and the returned URL replaces the local cover path on
            // the record. Only after that is the post or edit content built, so it carries a local
            // cover path only when that upload failed.
            presenter.uploadCover(videoChooseView.videoRecord?.videoCover?:""){ coverUrl ->
                //覆盖掉本地封面
                videoChooseView.videoRecord?.videoCover = coverUrl
                // Modes 0 and 1 create a new post and pass draftId so the draft can be tied to it.
                // Mode 2 rewrites the post identified by postId.
                when(actionType){
                    0,1 -> {
                        videoRecord = videoChooseView.videoRecord
                        presenter.publish("", ContentEntity.generateVideoContent(videoRecord!!,publishTagGroup.tagList,content,htmlContent),1, draftId, navigationToFriendCircle)//1公开
                    }
                    2 -> {
                        videoRecord = videoChooseView.videoRecord
                        presenter.modifyPost(ContentEntity.generateVideoContent(videoRecord!!,publishTagGroup.tagList,content,htmlContent),postId,"")
                    }
                }
            }
        }

        ViewClickUtils.click(ivClose){
            exitPublish()
        }
    }

    // Hides the keyboard before any exit dialog appears.
    override fun close() {
        if (KeyboardUtils.isKeyboardShown(this)) {
            KeyboardUtils.hideKeyboard(this)
        }
        exitPublish()
    }

    // In modes 0 and 1, a form with no video, empty text and no tags deletes its draft silently.
    // Otherwise the user chooses between keeping the draft (save, then close) and discarding it
    // (delete, then close). Edit mode has no draft, so it just closes. A null input text does not
    // match length 0, so that case goes to the dialog.
    override fun exitPublish() {
        when(actionType){
            0,1 -> {
                if (videoChooseView.videoRecord == null && etInput.text?.length == 0 && publishTagGroup.tagList.isEmpty()) {
                    HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
                    finish()
                } else {
                    showSaveTipDialog({
                        autoSave()
                        finish()
                    }
                    ) {
                        HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
                        finish()
                    }
                }
            }

            2 -> {
                finish()
            }
        }
    }

    // isFromHome is cleared by onVideoPicked, so closing happens only when the picker opened on a
    // fresh screen was cancelled before any video was chosen.
    override fun onVideoCancelled() {
        if (isFromHome) {
            finish()
        }
    }

    // Writes only in modes 0 and 1 and only when draftEntity exists; edit mode never stores a
    // draft. Each call overwrites every field from the current form. With no video record, the
    // size and cover dimensions fall back to 0 and the paths to null. mtime is set to the save
    // time.
    private fun autoSave(){
        val inputEntity = etInput.getPublishBlockData()
        val text = if (inputEntity.isEmpty()) "" else inputEntity[0].getBlockText()
        val htmlContent = if (inputEntity.isEmpty()) "" else inputEntity[0].getBlockHtmlText()
        when(actionType){
            0, 1-> {
                //保存草稿
                draftEntity?.apply {
                    user_id = CurrentUser.getUserId()
                    content.type = "p_video"
                    draft_id = draftId
                    content.isCompressed = videoChooseView.videoRecord?.hasCompressed ?: false
                    content.video_size = videoChooseView.videoRecord?.videoSize ?: 0L
                    content.video_src = videoChooseView.videoRecord?.videoPath
                    content.videoSrcLocal = videoChooseView.videoRecord?.videoLocalPath
                    content.cover_src = videoChooseView.videoRecord?.videoCover
                    LogUtils.logDebug("PublishVideoActivity", "保存 video_src=${content.video_src}\nvideoSrcLocal=${content.videoSrcLocal}\nvideoCover=${content.videoCover}")
                    content.cover_width = videoChooseView.videoRecord?.coverWidth ?: 0
                    content.cover_height = videoChooseView.videoRecord?.coverHeight ?: 0
                    content.tags = publishTagGroup.tagList
                    mtime = System.currentTimeMillis()
                    content.text = text
                    content.html_text = htmlContent
                    HelperRegistry.getPublishDraftRepository().saveDraft(this)
                }

            }
        }
    }

    // Removes the draft once the post exists, so the next new-video launch does not reopen it.
    override fun postVideoSuccess() {
        ToastUtils.showToast("发布成功", true)
        HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
        finish()
    }

    // Keeps the form and its draft and closes the loading dialog, so the user can press publish
    // again.
    override fun postVideoFailed(msg: String) {
        ToastUtils.showToast(msg, false)
        loadingDialog.dismiss()
    }

    // The cover frame is loaded asynchronously. The local path then fills both path arguments and
    // the video is marked uncompressed, and the draft is saved only after the view is set. The
    // keyboard opens after 200 ms even when the path is null.
    override fun onVideoPicked(path: String?) {
        isFromHome = false
        if (path != null) {
            VideoHelper.loadLocalVideoCover(this, path) {
                val rImage = BitmapUtils.readImageSize(it)
                val videoSize = AppFileUtils.getFileLength(path)
                videoChooseView.setVideoView(path, path, it, videoSize, rImage.width, rImage.height,false) {
                    presenter.uploadVideo(it)
                }
                autoSave()
            }
        }

        //打开键盘
        etInput.postDelayed({ KeyboardUtils.showEditKeyboard(etInput) }, 200)
    }

    override fun onUploadVideoProgress(progress: Double) {
        videoChooseView.onUploadVideoProgress(progress)
    }

    // Saves again so the draft holds the uploaded URL as well as the local path.
    override fun onUploadVideoSuccess(url: String) {
        videoChooseView.uploadVideoSuccess(url)
        autoSave()
    }

    override fun onUploadVideoFailure(errorMsg: String) {
        videoChooseView.uploadVideoFailure(errorMsg)
    }

    // Polled by the upload: it stops once the activity's disposables are disposed or the user
    // cancelled in the choose view.
    override fun isUploadCanceled(): Boolean {
        return disposables.isDisposed || videoChooseView.isCanceled
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            101 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result from the preview started under 101 means the video was removed
                    // there, so the form and draft are cleared of it.
                    videoChooseView.clearVideoView()
                    ToastUtils.showToast("删除成功！", true)
                    autoSave()
                }
            }

            10002 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result without data sets an empty cover; otherwise the first selected
                    // path becomes the cover.
                    if (data == null) {
                        Log.d("PublishVideoActivity", "data == null")
                        videoChooseView.setVideoCover("")
                    } else {
                        val resultItems: List<String> = AlbumResultHelper.parseResult(data)
                        Log.d("PublishVideoActivity", "cover:${resultItems}")
                        videoChooseView.setVideoCover(resultItems[0])
                    }
                    autoSave()
                }
            }

            // Applied whenever data is present, without checking the result code; the returned tag
            // falls back to an empty string.
            100 -> {
                if (data != null) {
                    publishTagGroup.addTag(data.getStringExtra("intent_tag")?:"")
                    autoSave()
                }
            }
            200 -> {
                if (data != null) {
                    // Replaces the tag at the position saved when the edit option was chosen.
                    publishTagGroup.updateTag(data.getStringExtra("intent_tag")?:"", editTagPosition)
                    autoSave()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any compression the choose view is still running once the screen is destroyed.
        videoChooseView.cancelCompressTask()
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideEditKeyboard(etInput)
    }

    override fun postModifyFailed(msg: String) {
        ToastUtils.showToast(msg,false)
        loadingDialog.dismiss()
    }

    override fun postModifySuccess() {
        ToastUtils.showToast("修改成功！", true)
        finish()
    }

    companion object{
        fun publishDraftVideo(context: Context, draftId: String){
            val intent = Intent(context, PublishVideoActivity::class.java)
            intent.putExtra("intent_action_type", 1)
            intent.putExtra("intent_draft_id", draftId)
            context.startActivity(intent)
        }

        /**
         * Mode 0 uses the draft id from DraftHelper. If a draft was saved under that id, mainLogic
         * restores it instead of opening the picker. A null toFriendCircle is passed as false.
         */
        fun publishNewVideo(context: Context, tag: String = "", toFriendCircle: Boolean? = false){
            val intent = Intent(context, PublishVideoActivity::class.java)
            intent.putExtra("intent_action_type", 0)
            intent.putExtra("intent_draft_id", DraftHelper.getDefaultVideoDraftId())
            intent.putExtra("navigation_to_friend_circle", toFriendCircle ?: false)
            intent.putExtra("intent_tag", tag)
            context.startActivity(intent)
        }

        /**
         * A null item is ignored. The item is converted to a ContentEntity through a temporary
         * SquareHelper, which is destroyed once the conversion has been passed on.
         */
        fun publishEditVideo(context: Context, entity: SquareItemWrapper.SquareItem?){
            if (entity == null) return
            val helper = SquareHelper()
            launchEdit(context, entity.post_id, helper.formatSquareItemWrapper2PublishContentEntity(entity))
            helper.onDestroy()
        }
        private fun launchEdit(context: Context, postId: String, entity: ContentEntity?){
            val intent = Intent(context, PublishVideoActivity::class.java)
            intent.putExtra("intent_action_type", 2)
            intent.putExtra("intent_post_id", postId)
            intent.putExtra("intent_content", entity)
            context.startActivity(intent)
        }
    }
}
