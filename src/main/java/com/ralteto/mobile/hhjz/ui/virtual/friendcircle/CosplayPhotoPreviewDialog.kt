/*
 * Shows a full-screen, swipeable preview of a post's images, with like, download and share
 * actions. initView builds the banner, which creates ImageFactoryView pages and records them in
 * imageViews for cleanup. It then jumps to the starting page and keeps index in step with page
 * changes, so the download and share actions always read images[index]. Liking goes through
 * zanMethod, which calls CosplayHelper; on success it flips the post's like state and count and
 * posts a CosplayCircleZanEvent, and isEnableZan blocks repeated taps until the helper answers.
 * onDestroy releases the banner, pages, helpers and pending Rx work, and onDestroyView empties the
 * view cache.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.ImageSaver
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.common.dialog.SavePictureDialog
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.record.dialog.HeartLikePopup
import com.ralteto.mobile.hhjz.ui.square.bean.ShareContentEntity
import com.ralteto.mobile.hhjz.ui.square.helper.SquareShareHelper
import com.ralteto.mobile.hhjz.ui.square.widget.CustomerPhotoPreviewBanner
import com.ralteto.mobile.hhjz.ui.square.widget.ImageFactoryView
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.wang.avi.AVLoadingIndicatorView
import com.youth.banner.loader.ImageLoaderInterface
import com.youth.banner.view.BannerViewPager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * 动态图片预览弹窗
 */
class CosplayPhotoPreviewDialog @JvmOverloads constructor(
    private var index: Int = 0, val post: CosPlayCircle? = null,
    val images: List<String> = emptyList(),
    private val isShowZan: Boolean = true
) :
    CommonDialogFragment() {

    private val TAG = "SquarePhotoDialog"

    /**
     * Height reported to the base dialog; onStart later sets the window to MATCH_PARENT in both
     * directions.
     */
    override fun setWindowHeight(): Int {
        return ScreenUtil.getCachedScreenWidth()
    }

    /**
     * Performs the like or unlike request for zanMethod, and is cleared in onDestroy.
     */
    private val cosplayHelper = CosplayHelper()
    private var isEnableZan = true
    /**
     * Created in onAttach because it needs the host activity, and set to null in onDestroy, so
     * share calls made after destruction do nothing.
     */
    private var shareHelper: SquareShareHelper? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        shareHelper = SquareShareHelper(activity)
    }

    private var banner: CustomerPhotoPreviewBanner? = null
    /**
     * Every page the banner's image loader creates is added here, so onDestroy can call onDestroy
     * on each one and then drop them all.
     */
    private var imageViews: MutableList<ImageFactoryView> = mutableListOf()

    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        banner?.apply { releaseBanner() }
        shareHelper?.onDestroy()
        shareDialog?.dismiss()
        avLoading?.hide()
        avLoading = null
        shareHelper = null
        banner = null
        imageViews.forEach { it.onDestroy() }
        imageViews.clear()
        cosplayHelper.clear()
        // Disposing cancels the 200 ms loading timer if the dialog goes away before it fires, so
        // its subscriber never runs against a released spinner.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onStart() {
        // Returns without touching the window when the fragment has no dialog.
        val dialog: Dialog = dialog ?: return

        val window = dialog.window
        window?.let {
            val wl: WindowManager.LayoutParams = it.attributes
            wl.width = WindowManager.LayoutParams.MATCH_PARENT
            wl.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = wl
            window.setGravity(Gravity.CENTER)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        super.onStart()
    }

    override fun initView(view: View) {
        tvIndexShow = view.findViewById(R.id.tv_index_show)
        avLoading = view.findViewById(R.id.avLoading)
        // The spinner is hidden by a fixed 200 ms timer on the main thread, not by image loading;
        // the pages' onLoadComplete is empty.
        avLoading?.show()

        compositeDisposable.add(Observable.timer(200, TimeUnit.MILLISECONDS)
            .compose(RxSchedulers.ioToMain())
            .subscribe {
                avLoading?.hide()
            })
        // Must run after tvIndexShow is assigned, since initBanner calls setIndexCount to show the
        // first label.
        initBanner(view)
        // The starting icon follows post.isLike; with no post the unselected icon is shown.
        if (post?.isLike == true) {
            view.findViewById<ImageView>(R.id.iv_zan)
                .setImageResource(R.drawable.icon_zan_select_v2)
        } else {
            view.findViewById<ImageView>(R.id.iv_zan)!!.setImageResource(R.drawable.heart_click4)
        }

        view.findViewById<ImageView>(R.id.iv_zan)!!.visibility =
            if (!isShowZan) View.GONE else View.VISIBLE
        // A tap is ignored while isEnableZan is false. Both branches set it to false; only the
        // callbacks in zanMethod set it back to true.
        ViewClickUtils.click(view.findViewById<ImageView>(R.id.iv_zan)) {
            if (this@CosplayPhotoPreviewDialog.isEnableZan) post?.run {
                if (isLike) {
                    this@CosplayPhotoPreviewDialog.isEnableZan = false
                    zanMethod(
                        this,
                        view.findViewById<ImageView>(R.id.iv_zan)
                    )
                } else {
                    this@CosplayPhotoPreviewDialog.isEnableZan = false
                    (findCachedViewById(R.id.iv_zan) as ImageView).setImageResource(0)
                    val popup = HeartLikePopup(activity, findCachedViewById(R.id.iv_zan) as ImageView)
                    popup.setListener {
                        zanMethod(
                            this, view.findViewById<ImageView>(
                                R.id.iv_zan
                            )
                        )
                    }
                    popup.show((findCachedViewById(R.id.iv_zan) as ImageView).rootView)
                }
            }
        }

        ViewClickUtils.click(view.findViewById<ImageView>(R.id.iv_download)) {
            val save = ImageSaver(context)
            // Saves whichever page is current, because index is updated on every page change.
            save.saveImageFromUrl(images[this@CosplayPhotoPreviewDialog.index])
        }

        ViewClickUtils.click(view.findViewById<ImageView>(R.id.iv_share)) {
            reopenShareDialog()
        }
    }

    private var tvIndexShow: TextView? = null

    private var avLoading: AVLoadingIndicatorView? = null

    /**
     * Lazy, so the dialog is built from the host activity on first use; it stays null if no
     * activity exists at that moment.
     */
    private val shareDialog: SavePictureDialog? by lazy {
        activity?.let {
            SavePictureDialog(it, true)
        }
    }

    /**
     * Called from the share button and from a long press on any page. The listener is replaced on
     * each call and builds the entity from images[index] at the moment an option is picked.
     */
    private fun reopenShareDialog() {
        shareDialog?.show()
        shareDialog?.setOptionListener { type ->
            val entity = ShareContentEntity().apply {
                imageUrl = images[index]
                text = ""
            }

            // Types 1 and 2 go to the same target with emoji and image entity types, 3 goes to a
            // second target as an image, and 4 only saves the image; any other value does nothing.
            when (type) {
                1 -> {
                    entity.apply {
                        entityType = "share_emoji_type"
                    }
                    shareHelper?.shareTo("weixin", entity)
                }
                2 -> {
                    entity.apply {
                        entityType = "share_image_type"
                    }
                    shareHelper?.shareTo("weixin", entity)
                }
                3 -> {
                    entity.apply {
                        entityType = "share_image_type"
                    }
                    shareHelper?.shareTo("QQ", entity)
                }
                4 -> {
                    // 保存图片
                    val image = ImageSaver(context)
                    image.saveImageFromUrl(images[index])
                }
            }
        }
    }

    /**
     * post is the dialog's own post object, so its changes are seen by anything holding it. view
     * is the dialog's root view, which each callback searches for the like icon.
     */
    private fun zanMethod(
        post: CosPlayCircle,
        view: View
    ) {
        cosplayHelper.onCancelOrClickZan(
            post.dynamicId.toString(),
            object :
                CosplayHelper.CosplayCircleClickListener {
                override fun onClickZanSuccessful(zanNum: String?) {
                    isEnableZan = true
                    // State and count change only after the helper reports success; for example, a
                    // liked post with likeNum 10 becomes unliked with 9.
                    post.isLike = !post.isLike
                    if (post.isLike) {
                        view.findViewById<ImageView>(R.id.iv_zan)
                            .setImageResource(R.drawable.icon_zan_select_v2)
                        post.likeNum++
                    } else {
                        view.findViewById<ImageView>(R.id.iv_zan)
                            .setImageResource(R.drawable.heart_click4)
                        post.likeNum--
                    }
                    Log.d(TAG, "zan = ${post.isLike} zan_num = ${post.likeNum}")
                    EventBusHelper.postEvent(CosplayCircleZanEvent(post))
                }

                // Like state and count stay as they were. Only the icon is reset, which also
                // undoes the blank icon set before the popup.
                override fun onClickZanFail() {
                    isEnableZan = true
                    view.findViewById<ImageView>(R.id.iv_zan).setImageResource(
                        if (post.isLike) R.drawable.icon_zan_select_v2 else R.drawable.heart_click4
                    )
                }
            })
    }

    private fun initBanner(view: View) {
        Log.d("PhotoViewDialog", "post = ${images.size}")
        banner = view.findViewById(R.id.banner)
        banner?.setBannerStyle(0)
        banner?.isAutoPlay(false)
        banner?.setImageLoader(object : ImageLoaderInterface<ImageFactoryView> {
            override fun displayImage(
                context: Context,
                uri: Any?,
                imageView: ImageFactoryView?
            ) {
                // The cast holds because setImages is given images, a List<String>.
                val url = uri as String
                imageView?.setOnImageFactoryViewListener(object :
                    ImageFactoryView.OnImageFactoryViewListener {
                    override fun onLongClick() {
                        reopenShareDialog()
                    }

                    // A single tap on any page closes the whole dialog.
                    override fun onClick() {
                        dismiss()
                    }

                    override fun onLoadComplete() {
                    }
                })
                imageView?.loadImageView(url)
            }

            // Pages are recorded as they are created, so onDestroy can release each one.
            override fun createImageView(context: Context): ImageFactoryView {
                Log.d("ImageFactoryView", "createImageView")
                return ImageFactoryView(context).apply {
                    imageViews.add(this)
                }
            }

        })
        banner?.setImages(images)
        banner?.start()
        // Image index is placed at pager item index + 1, so index 0 opens item 1. If index + 1
        // exceeds the adapter count, index and the pager reset to 0: with a count of 5, index 5
        // gives 6 > 5.
        getBannerViewPager()?.let {
            (index + 1).let { newIndex ->
                if (newIndex > it.adapter?.count ?: 0) {
                    index = 0
                    it.currentItem = 0
                } else {
                    it.currentItem = (index + 1)
                }
                setIndexCount()
            }
        }
        // onPageSelected stores the reported position as index, which then drives the label, the
        // download and the share.
        banner?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                index = position
                setIndexCount()
            }

        })
    }

    /**
     * 在 Banner 的第一个子布局中查找内部的 ViewPager
     */
    private fun getBannerViewPager(): BannerViewPager? {
        Log.d("TAG", "开始查询时间 = ${System.currentTimeMillis()}")
        var pager: BannerViewPager? = null
        // Returns the banner's first grandchild if it is a BannerViewPager, otherwise null. It
        // also returns null when the banner is null or has no children.
        if (banner != null && banner?.childCount != 0) {
            val view = banner?.getChildAt(0) ?: return null
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(0)
                    if (child is BannerViewPager) {
                        pager = child
                        break
                    }
                }
            }
            Log.d("TAG", "结束查询时间 = ${System.currentTimeMillis()}")
        }
        return pager
    }

    /**
     * The label is one-based: index 2 with 5 images reads "3 /  5".
     */
    private fun setIndexCount() {
        val count = images.size
        tvIndexShow?.text = "${index + 1} /  $count"
    }

    private var compositeDisposable = CompositeDisposable()

    /**
     * Each id is looked up once per view hierarchy and the hit is cached. Misses are not cached,
     * and the result is null when the fragment has no view.
     */
    fun findCachedViewById(id: Int): View? {
        return viewCache[id] ?: getView()?.findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    override fun setWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getResId(): Int {
        return R.layout.dialog_square_preview_photo
    }

    /**
     * The cache is cleared together with the view, so a recreated view never gets old View objects
     * back.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    val viewCache = mutableMapOf<Int, View>()

    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    /**
     * Shows the dialog through an activity's support fragment manager or a fragment's child
     * manager; any other context is ignored and nothing is shown.
     */
    fun customerShowDialog(context: Context, tag: String) {
        when (context) {
            is FragmentActivity -> {
                show(context.supportFragmentManager, tag)
            }
            is Fragment -> {
                show(context.childFragmentManager, tag)
            }
            else -> {
            }
        }
    }
}
