/*
 * Shows one gift, passed in through the intent as a GiftBean, on a card whose gift image floats up
 * and down, and lets the user close the screen, discard the gift or share it. Closing happens on a
 * tap outside the card or on the cancel button. Discarding posts an event and finishes. Sharing
 * builds an off-screen GiftSharedView and opens a dialog; from there the view is rendered to a
 * bitmap and either written to the public Pictures folder or saved as a temporary JPEG, compressed
 * twice on an IO thread and handed to Umeng. The state these paths share is tempSharedView,
 * originBitmap, bitmapThumbnail, the temp-file list and the compression subscription, and
 * onDestroy releases all of them.
 */
package com.ralteto.mobile.hhjz.ui.contact.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.event.DiscardGiftEvent
import com.ralteto.mobile.hhjz.ui.contact.utils.ChatImageLoader
import com.ralteto.mobile.hhjz.ui.contact.widget.DiscardGiftDialog
import com.ralteto.mobile.hhjz.ui.contact.widget.GiftSharedView
import com.ralteto.mobile.hhjz.ui.contact.widget.ShotShareDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.record.bean.GiftBean
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

import top.zibin.luban.Luban

class GiftDetailActivity : BaseActivity() {

    companion object {

        /**
         * Used both as the log tag and as the fragment tag under which the share and discard
         * dialogs are shown.
         */
        private val TAG = GiftDetailActivity::class.java.simpleName

        /**
         * Intent key; its value must be a Serializable GiftBean, or initView stops before anything
         * is bound.
         */
        const val EXTRA_GIFT_BEAN = "gift_bean"

        /**
         * 分享原图的最大的大小
         */
        private const val SHARED_ORIGIN_IMAGE_SIZE_IN_KB = 100

        /**
         * 分享图的缩略图大小
         */
        private const val SHARED_THUMBNAIL_IMAGE_SIZE_IN_KB = 15
    }

    /**
     * A click here finishes the activity; taps on the card never get this far because cardView
     * consumes its own touches.
     */
    private lateinit var rootView: LinearLayout

    //卡片
    private lateinit var cardView: FrameLayout

    /**
     * The float animation moves this container, so the gift and everything inside it move
     * together.
     */
    private lateinit var giftParentView: FrameLayout

    //礼物
    private lateinit var giftLayout: LinearLayout

    //礼物
    private lateinit var giftView: ImageView

    //收礼人名称
    private lateinit var userNameView: TextView

    //送出内容
    private lateinit var plusContentView: TextView

    //送礼人名称
    private lateinit var starNameView: TextView

    //送礼日期
    private lateinit var dateView: TextView

    //扔掉礼物
    private lateinit var discardGiftView: TextView

    //问答
    private lateinit var qaView: ImageView

    //操作区域
    private lateinit var actionView: LinearLayout

    //取消
    private lateinit var cancelView: ImageView

    //分享
    private lateinit var shareView: ImageView

    //礼物数据
    private lateinit var giftBean: GiftBean

    //临时分享View
    private var tempSharedView: View? = null

    /**
     * 原始图片
     */
    private var originBitmap: Bitmap? = null

    /**
     * 分享缩略图
     */
    private var bitmapThumbnail: Bitmap? = null

    /**
     * 压缩任务
     */
    private var compressTask: Disposable? = null

    /**
     * Created during field initialisation with this activity; both the permission check and the
     * permission request in prepareSavePictureToLocal go through it.
     */
    private val rxPermissions = RxPermissions(this)

    /**
     * 分享图片的临时文件
     */
    private val sharedImageCache = ArrayList<File>()

    /**
     * 分享dialog
     */
    private val shareDialog by lazy {
        // Created on first use, and then reused on every share tap. Save goes through the
        // permission check and share goes through the installed-app check. The listener is
        // detached again in onDestroy.
        ShotShareDialog().apply {
            setShareListener(object : ShotShareDialog.ShareListener {
                override fun onSave() {
                    prepareSavePictureToLocal()
                }

                override fun onShare(shareMedia: SHARE_MEDIA) {
                    prepareShareGift(shareMedia)
                }
            })
        }
    }

    /**
     * A new dialog is built on every discard tap; the field only holds the most recent one.
     */
    private var discardGiftDialog: TipDialog? = null

    /**
     * 礼物上下浮动的动画
     */
    private val giftViewAnimator: ObjectAnimator by lazy {
        // Amplitude is 2dp each way. For example, with a density of 3 the gift moves between -6px
        // and +6px over 800 ms, then reverses, forever, until cancelled.
        val translateY = DensityUtils.dpToPx(2f).toFloat()
        val animator = ObjectAnimator.ofFloat(giftParentView, "translationY", -translateY, translateY).apply {
            duration = 800
            interpolator = AccelerateDecelerateInterpolator()
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
        }
        animator
    }

    /**
     * 清除临时分享缓存
     */
    private fun clearTempShareCache() {
        // Deletes only existing regular files, then empties the list in every case, so each path
        // is attempted at most once.
        sharedImageCache.forEach {
            if (it.exists() && it.isFile) {
                LogUtils.logInfo(TAG, "clear temp file: ${it.absolutePath}")
                it.delete()
            }
        }
        sharedImageCache.clear()
    }

    /**
     * 压缩图片并分享出去
     */
    private fun compressBitmapAndShare(bitmap: Bitmap, shareMedia: SHARE_MEDIA) {
        // The full-quality JPEG is named by the current millisecond and recorded in the cache
        // before compression starts, so it is deleted later even if compression fails.
        val originBitmapSavePath = getGiftPictureShareTempParentFile().absolutePath
        val originBitmapName = "${System.currentTimeMillis()}.jpg"
        val originBitmapSaveFullPath = File(originBitmapSavePath, originBitmapName).absolutePath
        BitmapUtils.saveBitmapAsJpeg(this, originBitmapSaveFullPath, bitmap, 100)
        sharedImageCache.add(File(originBitmapSaveFullPath))
        // Both compressions of the same source run on the IO thread and are paired by zip. The
        // combiner drops empty paths, so the list holds 0 to 2 files. The origin comes first when
        // both exist; if only one compression produced output, that file is the only entry.
        compressTask = Observable.zip(takeCompressObservable(originBitmapSaveFullPath, SHARED_ORIGIN_IMAGE_SIZE_IN_KB), takeCompressObservable(originBitmapSaveFullPath, SHARED_THUMBNAIL_IMAGE_SIZE_IN_KB), BiFunction<String, String, MutableList<File>> { originPath, thumbPath ->
            val imageFiles = ArrayList<File>()
            if (originPath.isNotEmpty()) {
                imageFiles.add(File(originPath))
            }
            if (thumbPath.isNotEmpty()) {
                imageFiles.add(File(thumbPath))
            }
            imageFiles
        }).compose(RxSchedulers.ioToMain()).subscribe({
            // In RxJava2 an exception thrown in onNext is routed to the error consumer below, so
            // an empty result ends in the failure toast and the restarted animation.
            if (it.isNullOrEmpty()) {
                throw IllegalStateException("compressed image size = 0.")
            }
            // Compressed outputs join the cache so the next share attempt or onDestroy deletes
            // them.
            sharedImageCache.addAll(it)
            shareImage(it, shareMedia)
        }, {
            ToastUtils.show("分享失败:$it")
            rollBackShareImage()
        })
    }

    /**
     * 压缩图片
     */
    private fun takeCompressObservable(targetPath: String, compressSize: Int): Observable<String> {
        // Luban.get() runs synchronously inside map on the IO scheduler. Sizes below 10 KB are
        // raised to 10, so 15 stays 15 and 5 becomes 10. The path is "" when Luban returns
        // nothing.
        return Observable.just(targetPath).observeOn(Schedulers.io()).map {
            val mCompressSize = if (compressSize < 10) {
                10
            } else {
                compressSize
            }
            val imageFiles = Luban.with(this)
                .load(it)
                .filter { t -> !(t == null || t.isEmpty()) }
                .ignoreBy(mCompressSize)
                .get()

            if (imageFiles.isNullOrEmpty()) {
                ""
            } else {
                imageFiles[0].absolutePath
            }
        }
    }

    /**
     * 图片保存位置
     */
    private fun getGiftPictureSaveFile(): File {
        // Saved pictures go into a "ddjz" folder under the shared Pictures directory, which is
        // created on demand, with a millisecond-based name.
        val picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absoluteFile
        val saveFileParent = File(picturePath, "ddjz")
        if (!saveFileParent.exists()) {
            saveFileParent.mkdirs()
        }
        val mCurrentPictureName = "${System.currentTimeMillis()}.png"
        return File(saveFileParent, mCurrentPictureName)
    }

    /**
     * 获取拉起分享的临时文件目录
     */
    private fun getGiftPictureShareTempParentFile(): File {
        // Temporary share files live in the per-user app directory from AppFileUtils, not in
        // public storage.
        return AppFileUtils.getUserDirectory(this)
    }

    /**
     * 分享逻辑
     */
    private fun handleShareLogic() {
        // The share view is built before the dialog opens, so tempSharedView is ready for
        // whichever dialog action follows.
        StatisticsHelper.trackEvent(237)
        tempSharedView = prepareBuildSharedImage()
        shareDialog.dismiss()
        shareDialog.show(supportFragmentManager, TAG)
    }

    @SuppressLint("CheckResult", "ClickableViewAccessibility")
    private fun initListener() {
        // Returning true consumes every touch on the card, so taps inside it never turn into a
        // rootView click that would finish the screen.
        cardView.setOnTouchListener { _, _ ->
            true
        }
        // throttleFirst keeps only the first click in each 1000 ms window, so a double tap cannot
        // finish twice or open two dialogs.
        RxView.clicks(rootView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            finish()
        }
        RxView.clicks(cancelView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            finish()
        }
        RxView.clicks(shareView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            StatisticsHelper.trackEvent(231)
            handleShareLogic()
        }
        RxView.clicks(discardGiftView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            discardGiftDialog = makeDiscardTipsDialog()
            discardGiftDialog?.show(supportFragmentManager, TAG)
        }
    }

    /**
     * 扔掉礼物
     */
    private fun makeDiscardTipsDialog(): TipDialog {
        return DiscardGiftDialog().apply {
            setTitle("真的要扔吗")
            setMessage("确定要扔了这个礼物吗？扔掉后无法再捡回了哦")
            setPositiveText("确定", true)
            setNegativeText("取消", true)
            setConfirmListener {
                // Posts a DiscardGiftEvent carrying the current bean and then closes; nothing is
                // removed locally.
                EventBusHelper.postEvent(DiscardGiftEvent(giftBean))
                finish()
            }
        }
    }

    /**
     * 解析intent参数
     */
    private fun parseIntentParams(): Boolean {
        val serializable = intent.getSerializableExtra(EXTRA_GIFT_BEAN)
        // A missing extra or one of another type returns false and leaves giftBean uninitialised.
        // initView then skips setupContext and initListener, so nothing reads it.
        val bean = serializable as? GiftBean ?: return false
        giftBean = bean
        return true
    }

    /**
     * 准备构建分享图片
     */
    private fun prepareBuildSharedImage(): GiftSharedView {
        // The view is never attached to a window; it gets its size only when measureViewBitmap
        // renders it at 375x667 dp.
        val mGiftSharedView = GiftSharedView(this)
        mGiftSharedView.setupGiftSharedData(giftBean)
        return mGiftSharedView
    }

    /**
     * 准备图片保存至本地
     */
    @SuppressLint("CheckResult")
    private fun prepareSavePictureToLocal() {
        // Only write permission is checked, but both read and write are requested with an
        // explanatory description. A denial only shows a toast pointing to settings.
        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            savePictureToLocal()
        } else {
            val description = getString(R.string.read_write_permission_desc)
            PermissionDescUtils.requestPermissionWithDesc(rxPermissions, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), description, supportFragmentManager, {
                if (it) {
                    savePictureToLocal()
                } else {
                    ToastUtils.show("请到设置中打开存储权限")
                }
            })
        }
    }

    /**
     * 准备分享礼物
     */
    @SuppressLint("CheckResult")
    private fun prepareShareGift(shareMedia: SHARE_MEDIA) {
        // When the target app is missing, the method returns before the animation is stopped, so
        // the card keeps floating.
        if (!UMShareAPI.get(this).isInstall(this, shareMedia)) {
            ToastUtils.show("未检测到应用!")
            return
        }
        stopGiftAnim()
        try {
            // A null render is turned into an exception so the catch below handles it like any
            // other failure.
            originBitmap = BitmapUtils.measureViewBitmap(tempSharedView, DensityUtils.dpToPx(375F), DensityUtils.dpToPx(667F))
                    ?: throw IllegalArgumentException("origin bitmap is null.")
            // Deletes the previous attempt's temp files before new ones are written.
            clearTempShareCache()
            compressBitmapAndShare(originBitmap!!, shareMedia)
        } catch (e: Exception) {
            ToastUtils.show("分享失败:$e")
            originBitmap?.recycle()
            // On this path the list is emptied without deleting files.
            sharedImageCache.clear()
            rollBackShareImage()
        }
    }

    /**
     * Restores the float animation that stopGiftAnim cancelled at the start of a share or save.
     */
    private fun rollBackShareImage() {
        giftViewAnimator.start()
    }

    /**
     * 保存图片
     */
    private fun savePictureToLocal() {
        try {
            stopGiftAnim()
            // Renders at the same 375x667 dp size as the share path, so saved and shared images
            // match.
            originBitmap = BitmapUtils.measureViewBitmap(tempSharedView, DensityUtils.dpToPx(375F), DensityUtils.dpToPx(667F))
        } catch (e: Exception) {
            rollBackShareImage()
            ToastUtils.show("保存失败:$e")
            originBitmap?.recycle()
            return
        }
        try {
            val saveFile = getGiftPictureSaveFile()
            // use closes the stream even when compress throws; the bitmap is written as JPEG at
            // quality 100.
            BufferedOutputStream(FileOutputStream(saveFile)).use { bos ->
                originBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.flush()
            }
            //scan the image so that it would appear in Gallery
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(saveFile.path))))
            ToastUtils.show("保存成功")
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtils.show("保存失败")
        }
        // Reached after both a successful save and an IOException, so the screen closes either
        // way.
        finish()
    }

    /**
     * 设置内容
     */
    private fun setupContext() {
        // Names longer than 12 characters keep their first 12 plus "...". A 15-character name
        // therefore shows 12 characters and an ellipsis; the sender name is cut the same way at
        // 10.
        var userName = giftBean.selfName
        if (userName.length > 12) {
            userName = "${userName.substring(0, 12)}..."
        }
        userNameView.text = String.format(Locale.CHINA, "%s:", userName)
        var starName = giftBean.starName
        if (starName.length > 10) {
            starName = "${starName.substring(0, 10)}..."
        }
        starNameView.text = String.format(Locale.CHINA, "From %s", starName)
        plusContentView.text = giftBean.mark
        dateView.text = giftBean.ctimeStr
        // Draws the discard text underlined and not bold without changing the layout.
        discardGiftView.paint.apply {
            isUnderlineText = true
            isFakeBoldText = false
        }
        // The float animation starts only when an icon URL exists, together with the image load.
        if (!TextUtils.isEmpty(giftBean.giftIcon)) {
            ChatImageLoader.loadImage(this, giftBean.giftIcon, giftView)
            giftViewAnimator.start()
        }
    }

    /**
     * 开始分享图片
     */
    private fun shareImage(imageFiles: List<File>, shareMedia: SHARE_MEDIA) {
        // Index 0 is used as the main image and index 1, when present, as the thumbnail.
        val originImageSize = imageFiles.size
        //origin file UMImage
        val originUMImage = if (originImageSize > 0) UMImage(this, imageFiles[0]) else null
        //thumbnail file UMImage
        var thumbnailUMImage: UMImage? = null
        if (originImageSize > 1) {
            var thumbnailBitmap: Bitmap? = null
            try {
                //recompress thumbnail bitmap
                thumbnailBitmap = BitmapFactory.decodeFile(imageFiles[1].absolutePath)
                // The thumbnail is re-encoded in memory at JPEG quality 60 and decoded again. The
                // result is stored in bitmapThumbnail so onDestroy can recycle it.
                val compressOf = ByteArrayOutputStream().let {
                    thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, 60, it)
                    it.toByteArray()
                }
                LogUtils.logInfo(TAG, "thumbnail bytes in kb: ${compressOf.size / 1024}")
                bitmapThumbnail = BitmapFactory.decodeByteArray(compressOf, 0, compressOf.size)
                thumbnailUMImage = UMImage(this, bitmapThumbnail)
                thumbnailBitmap.recycle()
            } catch (e: Exception) {
                //fall back to the compressed thumbnail file
                thumbnailUMImage = UMImage(this, imageFiles[1])
            } finally {
                thumbnailBitmap?.recycle()
            }
        }
        thumbnailUMImage?.apply {
            originUMImage?.setThumb(thumbnailUMImage)
        }
        // Ask Umeng to handle the main image's size by scaling.
        originUMImage?.compressStyle = UMImage.CompressStyle.SCALE
        // An empty list ends here as an exception, which the subscriber's error handler receives.
        if (originUMImage == null) {
            throw IllegalStateException("compressed image size = 0.")
        } else {
            // Every outcome except onStart (success, cancel or error) finishes the activity; only
            // success shows a toast.
            ShareAction(this).withText("#叨叨#").setPlatform(shareMedia).withMedia(originUMImage).setCallback(object : UMShareListener {
                override fun onResult(p0: SHARE_MEDIA?) {
                    ToastUtils.show("分享成功", true)
                    finish()
                }

                override fun onCancel(p0: SHARE_MEDIA?) {
                    finish()
                }

                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                    finish()
                }

                override fun onStart(p0: SHARE_MEDIA?) {

                }
            }).share()
        }
    }

    /**
     * 停止礼物动画
     */
    private fun stopGiftAnim() {
        giftViewAnimator.cancel()
    }

    override fun initView() {
        rootView = findViewById(R.id.rootView)
        cardView = findViewById(R.id.cardView)
        giftLayout = findViewById(R.id.giftLayout)
        giftView = findViewById(R.id.giftView)
        userNameView = findViewById(R.id.userNameView)
        plusContentView = findViewById(R.id.plusContentView)
        starNameView = findViewById(R.id.starNameView)
        dateView = findViewById(R.id.dateView)
        discardGiftView = findViewById(R.id.discardGiftView)
        cancelView = findViewById(R.id.cancelView)
        shareView = findViewById(R.id.shareView)
        qaView = findViewById(R.id.QAView)
        actionView = findViewById(R.id.actionView)
        giftParentView = findViewById(R.id.giftParentView)
        if (!parseIntentParams()) {
            ToastUtils.show("参数错误")
            return
        }
        setupContext()
        initListener()
    }

    /**
     * The share SDK receives the result 200 ms later on the main thread; if the timer itself
     * errors, the activity finishes instead.
     */
    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //延迟200毫秒再把结果交给分享SDK
        Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({ UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data) }, { finish() })
    }

    override fun finish() {
        super.finish()
        //去掉finish出场动画
        overridePendingTransition(0, 0)
    }

    /**
     * Releases Umeng, detaches the dialog listener and deletes temp files. It then cancels the
     * animator and disposes any running compression, so no share callback fires after destroy, and
     * finally recycles both bitmaps.
     */
    override fun onDestroy() {
        UMShareAPI.get(this).release()
        shareDialog.setShareListener(null)
        clearTempShareCache()
        giftViewAnimator.cancel()
        compressTask?.dispose()
        originBitmap?.recycle()
        bitmapThumbnail?.recycle()
        super.onDestroy()
    }

    /**
     * Layout that initView's findViewById calls resolve against.
     */
    override fun getResId(): Int {
        return R.layout.activity_gift_detail
    }

    override fun mainLogic() {

    }
}
