/*
 * Shows a video passed in the intent for playback, lets the user edit its title, source link,
 * signature and cover, and hands the edited record back as the activity result. initView reads the
 * VideoRecord extra, sets the player source and fills the views. Each setter writes both the
 * on-screen view and the record, so the record always matches what is displayed. Taps on a filled
 * field open an edit/delete popup, and taps on an empty field open an input dialog. Save fills in
 * a missing cover and size before returning the record under VIDEO_INFO.
 */
package com.ralteto.mobile.hhjz.ui.train.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.player.VideoViewManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.VideoHelper
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.train.bean.VideoRecord
import com.ralteto.mobile.hhjz.ui.train.contract.ContentEditContract
import com.ralteto.mobile.hhjz.ui.train.dialog.InputDialog
import com.ralteto.mobile.hhjz.ui.train.dialog.VideoInfoEditDialog
import com.ralteto.mobile.hhjz.ui.train.presenter.ContentEditPresenter
import com.ralteto.mobile.hhjz.ui.video.component.SimpleAloneFixedControl
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.video.controller.VideoController
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_train_video.*

class TrainVideoActivity : TakePhotoActivity<ContentEditContract.IPresenter>(), ContentEditContract.View2 {

    // One controller is shared by initView and onVideoPicked, which attach sharedControlComponent
    // to it.
    private val controller by lazy {
        VideoController(this)
    }
    // Empty input is rejected with a toast only when the record has no source link yet. If a link
    // exists, empty text goes on to setFromText(""), which clears it. Example: videoFrom "a",
    // input "" clears the link; videoFrom null, input "" leaves everything unchanged.
    private val fromInputDialog by lazy { InputDialog("输入源链接", 300) { text ->
        if (videoRecord != null) {
            if (text.isEmpty()) {
                val videoFrom = videoRecord!!.videoFrom
                if (videoFrom == null || videoFrom.isEmpty()) {
                    ToastUtils.show("源链接不能为空", false)
                    return@InputDialog
                }
            }
            setFromText(text)
        }
    } }
    private val sharedControlComponent by lazy {
        SimpleAloneFixedControl(this)
    }
    // Any text is accepted here, including empty text, which setSignText turns into hiding
    // signFlagView.
    private val signInputDialog by lazy { InputDialog("输入视频署名", 30) { text ->
        if (videoRecord != null) {
            setSignText(text)
        }
    } }
    // The title must be non-empty here; the only way to empty it is clearTitle through the title
    // popup.
    private val titleInputDialog by lazy { InputDialog("输入视频标题", 54) { text ->
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show("标题不能为空", false)
            return@InputDialog
        }
        if (videoRecord != null) {
            setTitleText(text)
        }
    } }
    // In each popup, the first action reopens the input dialog prefilled with the text currently
    // shown, and the second action clears the field.
    private val videoSignPopup by lazy {
        VideoInfoEditDialog("修改署名", "删除署名", {
            showSignInputDialog(signTextView.text.toString())
        }, {
            clearSign()
        })
    }
    private val videoFromPopup by lazy {
        VideoInfoEditDialog("修改链接", "删除链接", {
            showFromInputDialog(fromTextView.text.toString())
        }, {
            clearFrom()
        })
    }
    private val videoTitlePopup by lazy {
        VideoInfoEditDialog("修改标题", "删除标题", {
            showTitleInputDialog(tvTitle.text.toString())
        }, {
            clearTitle()
        })
    }
    // Editing the cover goes to image selection rather than an input dialog; this popup passes an
    // extra false argument that the other popups do not.
    private val videoCoverPopup by lazy {
        VideoInfoEditDialog("修改封面", "删除封面", {
            chooseCover()
        }, {
            clearCover()
        }, false)
    }

    // A new TipDialog is built on each delete tap. Confirming returns RESULT_OK with an empty
    // Intent, so the caller gets no VIDEO_INFO extra, unlike the save path.
    private fun getVideoDeleteTipDialog(): TipDialog {
        return TipDialog().apply {
            setMessage("确定要删除当前视频吗?")
            setTitle("提示")
            setPositiveText("确定", true)
            setNegativeText("取消", true)
            setConfirmListener {
                ToastUtils.show("删除成功！", true)
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
            setDismissListener {
            }
        }
    }

    // Stays null when the intent has no VIDEO_INFO extra. Every setter guards for null, so views
    // still update, but save then returns a null extra.
    private var videoRecord : VideoRecord? = null
    // When true, cancel and back call requestPermissionAndOpen instead of simply finishing.
    private var isGoAlbum = false

    override fun createPresenter(): ContentEditContract.IPresenter {
        return ContentEditPresenter()
    }

    override fun getMvpView(): MvpView<*> {
        return this
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_train_video
    }

    override fun shouldSetStatusBarTransparent(): Boolean {
        return false
    }

    override fun initListener2() {
        controller.prepare()
        videoView.start()
    }

    override fun initView() {
        // The nullable cast turns a missing extra into null instead of throwing.
        videoRecord = intent.getSerializableExtra(VIDEO_INFO) as VideoRecord?
        isGoAlbum = intent.getBooleanExtra(INTENT_GO_ALBUM, false)

        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT)
        videoRecord?.also {
            // A local path takes priority over videoPath. Both branches handle an http source the
            // same way: they disable mobile-network playback through the VideoViewManager
            // singleton and pass the size and http flag to the controller.
            if (it.videoLocalPath == null) {
                videoView.setUrl(it.videoPath)
                if (TextUtil.isHttpUrl(it.videoPath)) {
                    VideoViewManager.instance().setPlayOnMobileNetwork(false)
                    controller.setupVideoSize(it.videoSize)
                    controller.setIsHttpUrl(true)
                }
            } else {
                videoView.setUrl(it.videoLocalPath)
                if (TextUtil.isHttpUrl(it.videoLocalPath)) {
                    VideoViewManager.instance().setPlayOnMobileNetwork(false)
                    controller.setupVideoSize(it.videoSize)
                    controller.setIsHttpUrl(true)
                }
            }
            it.videoCover?.also {
                setCoverImage(it)
            }
            // The title feeds both the controller and tvTitle.
            it.videoTitle?.also {
                controller.setTitle(it)
                setTitleText(it)
            }
            it.videoFrom?.also {
                setFromText(it)
            }
            it.videoSign?.also {
                // An empty signature is skipped, so signFlagView keeps its layout state.
                if (it.isNotEmpty()) {
                    setSignText(it)
                }
            }
        }
        // An empty title opens the input dialog directly. Otherwise the popup shows the trimmed
        // title with edit and delete choices; the source and signature fields below follow the
        // same pattern.
        tvTitle.click {
            val title = tvTitle.text.toString().trim()
            if (title.isEmpty()) {
                showTitleInputDialog()
            } else {
                videoTitlePopup.setContentText(title)
                videoTitlePopup.showDialog(supportFragmentManager)
            }
        }
        coverLayout.click {
            // Cover taps do nothing when there is no record.
            videoRecord?.also {
                if (it.videoCover.isNullOrEmpty()) {
                    chooseCover()
                } else {
                    videoCoverPopup.showDialog(supportFragmentManager)
                }
            }
        }
        fromLayout.click {
            val text = fromTextView.text.toString().trim()
            if (TextUtils.isEmpty(text)) {
                showFromInputDialog()
            } else {
                videoFromPopup.setContentText(text)
                videoFromPopup.showDialog(supportFragmentManager)
            }
        }
        signLayout.click {
            val text = signTextView.text.toString().trim()
            if (TextUtils.isEmpty(text)) {
                showSignInputDialog()
            } else {
                videoSignPopup.setContentText(text)
                videoSignPopup.showDialog(supportFragmentManager)
            }
        }
        tvCancel.click {
            if (isGoAlbum) {
                requestPermissionAndOpen(25)
            } else {
                finish()
            }
        }
        // A missing cover is generated here. For a non-http local path, a frame is saved through
        // VideoHelper and its dimensions are stored. For an http path, a fixed query string is
        // appended to the URL.
        tvSave.click {
            videoRecord?.also {
                if (it.videoCover.isNullOrEmpty()) {
                    if (!TextUtil.isHttpUrl(it.videoLocalPath)) {
                        it.videoCover = VideoHelper.saveVideoCover(it.videoLocalPath)
                        BitmapUtils.readImageSize(it.videoCover).also { size ->
                            it.coverWidth = size.width
                            it.coverHeight = size.height
                        }
                    } else {
                        it.videoCover = it.videoLocalPath + "?vframe/jpg/offset/1"
                    }
                }
                // The size is read from the file only when it is not positive and the path is
                // local. Example: videoSize 0 with a local file stores that file's length.
                if (it.videoSize <= 0L && !TextUtil.isHttpUrl(it.videoLocalPath)) {
                    it.videoSize = AppFileUtils.getFileLength(it.videoLocalPath)
                }
            }
            LogUtils.logDebug("wtf", "$videoRecord")
            val intent = Intent()
            intent.putExtra(VIDEO_INFO, videoRecord)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        tvDelete.click {
            getVideoDeleteTipDialog().show(supportFragmentManager, TAG)
        }
        controller.attachControl(sharedControlComponent)
        // Clearing the container first keeps only one copy of the control view in it.
        controlLayout.removeAllViews()
        controlLayout.addView(sharedControlComponent.view)
        videoView.setVideoController(controller)
    }

    override fun onBackPressedSupport() {
        // When the player handles back itself, it returns true and nothing else runs.
        if (!videoView.onBackPressed()) {
            if (isGoAlbum) {
                requestPermissionAndOpen(25)
            } else {
                super.onBackPressedSupport()
            }
        }
    }

    private fun chooseCover() {
        setMaxSelectCount(1024)
        launchCameraCapture()
    }

    // Only the first selected image is used. setCoverImage stores its path, and the image
    // dimensions go into the record.
    override fun onImagesSelected(images: MutableList<String>?) {
        images?.also {
            if (it.isNotEmpty()) {
                val first = it[0]
                setCoverImage(first)
                BitmapUtils.readImageSize(first).also { size ->
                    videoRecord?.also {
                        it.coverWidth = size.width
                        it.coverHeight = size.height
                    }
                }
            }
        }
    }

    private fun clearCover() {
        // Loading "" shows the placeholder drawable and stores an empty cover, so save will
        // generate a new cover.
        setCoverImage("")
        ToastUtils.show("删除成功", true)
    }

    override fun onVideoCancelled() {
        finish()
    }

    // Referencing the lazy dialogs here creates any that were never shown, just so they can be
    // dismissed.
    override fun onDestroy() {
        super.onDestroy()
        videoView.release()
        videoSignPopup.safeDismiss()
        videoFromPopup.safeDismiss()
        videoTitlePopup.safeDismiss()
        videoCoverPopup.safeDismiss()
        titleInputDialog.dismissAllowingStateLoss()
        fromInputDialog.dismissAllowingStateLoss()
        signInputDialog.dismissAllowingStateLoss()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView.resume()
    }

    // Swapping the video replaces the local path and recomputes the cover. Playback then restarts
    // by releasing the player, reattaching the control component and starting again on the new
    // URL.
    override fun onVideoPicked(url: String?) {
        videoRecord?.also {
            it.videoLocalPath = url
            it.videoCover = VideoHelper.saveVideoCover(url)
            url?.also {
                videoView.setUrl(it)
                setCoverImage(videoRecord?.videoCover ?: "")
                videoView.release()
                controller.attachControl(sharedControlComponent)
                videoView.start()
            }
        }
    }

    // This setter bypasses the title dialog's non-empty check, which clearTitle relies on.
    override fun setTitleText(title: String) {
        tvTitle.text = title
        videoRecord?.also {
            it.videoTitle = title
        }
    }

    private fun showTitleInputDialog(text: String = "") {
        titleInputDialog.setText(text)
        titleInputDialog.showDialog(supportFragmentManager)
    }

    private fun clearTitle() {
        videoRecord?.also {
            it.videoTitle = ""
        }
        setTitleText("")
        ToastUtils.show("删除成功", true)
    }

    // The cover is stored in the record even if the image fails to load, in which case the error
    // drawable is shown.
    private fun setCoverImage(url: String) {
        ImageLoaderManager.withContext(this)
            .loadUrl(url)
            .setTransformation(CircleCrop())
            .setPlaceholderResId(R.drawable.ic_cover)
            .setErrorResId(R.drawable.ic_cover)
            .into(videoCover)
        videoRecord?.also {
            it.videoCover = url
        }
    }

    private fun showFromInputDialog(text: String = "") {
        fromInputDialog.setText(text)
        fromInputDialog.showDialog(supportFragmentManager)
    }

    private fun clearFrom() {
        videoRecord?.also {
            it.videoFrom = ""
        }
        setFromText("")
        ToastUtils.show("删除成功", true)
    }

    private fun setFromText(text: String) {
        fromTextView.text = text
        videoRecord?.also {
            it.videoFrom = text
        }
    }

    private fun showSignInputDialog(text: String = "") {
        signInputDialog.setText(text)
        signInputDialog.showDialog(supportFragmentManager)
    }

    private fun clearSign() {
        videoRecord?.also {
            it.videoSign = ""
        }
        // setSignText("") already hides signFlagView, so the next line repeats that.
        setSignText("")
        signFlagView.visibility = View.GONE
        ToastUtils.show("删除成功", true)
    }

    private fun setSignText(text: String) {
        // The flag ends up visible only for non-empty text.
        signFlagView.visibility = View.VISIBLE
        if (text.isEmpty()) {
            signFlagView.visibility = View.GONE
        }
        signTextView.text = text
        videoRecord?.also {
            it.videoSign = text
        }
    }

    companion object {
        private const val TAG = "TrainVideoActivity"
        /**
         * The same key carries the record into this activity and back out as the result.
         */
        const val VIDEO_INFO = "video_info"
        const val INTENT_GO_ALBUM = "intent_go_album"
    }
}
