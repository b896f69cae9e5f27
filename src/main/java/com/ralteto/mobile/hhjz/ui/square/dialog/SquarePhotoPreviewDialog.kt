/*
 * Shows a post's images full screen in a swipeable banner, with a page counter and like, download
 * and share controls. initView builds the screen: it shows a loading indicator briefly, sets up
 * the banner, then wires the buttons. The banner's ImageFactoryViews each get an
 * ImageFactoryListener, which sends a long press to showShareDialog and a tap to dismiss. The
 * shown image is tracked in index: page changes update it, and the counter, share and save actions
 * read it. Liking goes through SquareHelper and, on success, changes the shared post item and
 * posts it on the event bus.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog

import android.annotation.SuppressLint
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
import com.ralteto.mobile.hhjz.event.SquareItemHolder
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.ImageSaver
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.common.dialog.SavePictureDialog
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.record.dialog.HeartLikePopup
import com.ralteto.mobile.hhjz.ui.square.bean.ShareContentEntity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.square.helper.SquareShareHelper
import com.ralteto.mobile.hhjz.ui.square.widget.CustomerPhotoPreviewBanner
import com.ralteto.mobile.hhjz.ui.square.widget.ImageFactoryView
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.wang.avi.AVLoadingIndicatorView
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoaderInterface
import com.youth.banner.view.BannerViewPager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.dialog_square_preview_photo.*
import java.util.concurrent.TimeUnit

/**
 * 动态预览大图 Dialog
 */
class SquarePhotoPreviewDialog @JvmOverloads constructor(

    private var index:Int = 0,

    val post: SquareItemWrapper.SquareItem? = null,

    val images: List<String> = emptyList(),

    private val  isShowZan:Boolean = true,

    ) : CommonDialogFragment() {
    /**
     * Created in onAttach from the host activity and released in onDestroy, so sharing only works
     * while attached.
     */
    private var shareHelper: SquareShareHelper? = null

    private var banner: CustomerPhotoPreviewBanner? = null
    private var avLoading:AVLoadingIndicatorView? = null
    private var tvIndexShow:TextView? = null
    /**
     * Previous scroll state, compared in onPageScrollStateChanged to detect a drag that ended
     * without changing page.
     */
    private var lastState = 0
    private val logTag = "SquarePhotoDialog"

    private var squareHelper = SquareHelper()

    private var isEnableZan = true

    /**
     * Every view the banner creates is kept here so onDestroy can call onDestroy on each one and
     * then drop them.
     */
    private val imageViews = mutableListOf<ImageFactoryView>()


    /**
     * Kotlin lazy builds this once on first use; if there is no activity at that moment, null is
     * cached and the share dialog never appears.
     */
    private val shareDialogLazy by lazy {
        activity?.let { SavePictureDialog(it, true) }
    }

    /**
     * Holds the loading-indicator timer so onDestroy can cancel it if the dialog goes away first.
     */
    private val compositeDisposable = CompositeDisposable()



    /**
     * Looks inside the banner's first child for a BannerViewPager; returns null when the banner
     * has no children, its first child is not a ViewGroup, or no pager is found.
     */
    private fun getBannerViewPager(): BannerViewPager? {
        Log.d("TAG", "开始查询时间 = ${System.currentTimeMillis()}")
        if (banner?.childCount == 0) return null
        var viewPager: BannerViewPager? = null
        val view = banner?.getChildAt(0) ?: return null
        if (view is ViewGroup) {
            val childCount: Int = view.childCount
            for (i in 0 until childCount) {
                val childAt = view.getChildAt(0)
                if (childAt is BannerViewPager) {
                    viewPager = childAt
                    break
                }
            }
        }
        Log.d("TAG", "结束查询时间 = ${System.currentTimeMillis()}")
        return viewPager
    }

    // 设置图片文字指示器

    @SuppressLint("SetTextI18n")
    private fun updateIndexText() {
        // A single image needs no counter, so it is hidden rather than showing "1 / 1".
        if (images.size == 1) {
            tvIndexShow?.visibility = View.GONE
        } else {
            // Shows index as 1-based, e.g. index 0 with 3 images gives "1 /  3".
            tvIndexShow?.text = "${this.index + 1} /  ${images.size}"
        }
    }

    // 点赞和取消点赞
    @SuppressLint("SetTextI18n")
    private fun zanMethod(item: SquareItemWrapper.SquareItem, view: View) {
        // Sends "cancel" when the post is already liked and "zan" otherwise, so the request always
        // inverts the current state.
        squareHelper.onCancelOrClickZan(item.post_id, null,
             if (item.zan) "cancel" else "zan", 0
        ) {
            // Reset whenever the callback runs, whatever its result.
            isEnableZan = true
            // Local state changes only when the result is 1. The flag, icon and count are then
            // flipped together.
            if (it == 1) {
                item.zan = !item.zan
                if (item.zan) {
                    view.findViewById<ImageView>(R.id.iv_zan)
                        .setImageResource(R.drawable.icon_zan_select_v2)
                    item.zan_num += 1
                } else {
                    view.findViewById<ImageView>(R.id.iv_zan)
                        .setImageResource(R.drawable.heart_click4)
                    item.zan_num -= 1
                }
                Log.d(logTag, "zan = ${item.zan} zan_num = ${item.zan_num}")
                // Broadcasts the changed item so other screens showing this post can update.
                EventBusHelper.postEvent(SquareItemHolder(item))
            }
        }
    }

    // 弹出保存分享框
    internal fun showShareDialog() {
        shareDialogLazy?.show()
        // The listener is set again on every call, after show, so the latest shareImage callback
        // handles the chosen option.
        shareDialogLazy?.setOptionListener { option ->
            shareImage(option)
        }
    }


    /**
     * Expects index to be a valid position in images. Options 1 and 2 share to "weixin" as an
     * emoji or an image, 3 shares an image to "QQ", 4 saves the file, and any other value does
     * nothing.
     */
    private fun shareImage(option: Int) {
        val entity = ShareContentEntity()
        entity.imageUrl = images[index]
        entity.text = ""
        when (option) {
            1 -> {
                entity.entityType = "share_emoji_type"
                shareHelper?.shareTo("weixin", entity)
            }
            2 -> {
                entity.entityType = "share_image_type"
                shareHelper?.shareTo("weixin", entity)
            }
            3 -> {
                entity.entityType = "share_image_type"
                shareHelper?.shareTo("QQ", entity)
            }
            4 -> {
                ImageSaver(context).saveImageFromUrl(images[index])
            }
            else -> {
            }
        }
    }

    private fun initBanner(view: View) {
        Log.d("PhotoViewDialog", "post = ${images.size}")
        banner = view.findViewById(R.id.banner)
        // No dot indicator and no autoplay, because the page counter text and manual swiping
        // replace them.
        banner?.setBannerStyle(BannerConfig.NOT_INDICATOR)
        banner?.isAutoPlay(false)
        banner?.setImageLoader(object : ImageLoaderInterface<ImageFactoryView> {
            override fun createImageView(context: Context): ImageFactoryView {
                Log.d("ImageFactoryView", "createImageView")
                val imageView = ImageFactoryView(context)
                imageViews.add(imageView)
                return imageView
            }

            override fun displayImage(context: Context, path: Any?, imageView: ImageFactoryView?) {
                val imgUrl = path as String
                // Each bound view gets a fresh listener tied to this dialog, so gestures on any
                // page reach showShareDialog or dismiss.
                imageView?.setOnImageFactoryViewListener(ImageFactoryListener(this@SquarePhotoPreviewDialog))
                imageView?.loadImageView(imgUrl)

            }
        })

        banner?.setImages(images)
        banner?.start()
        // 获取到ViewPager之后，定位到当前要显示的图片，超出范围时回到第一张
        getBannerViewPager()?.let {
            // If index + 1 exceeds the adapter count (e.g. index 4 with count 3, since 5 > 3),
            // index falls back to 0. Otherwise the pager moves to index + 1.
            if (this@SquarePhotoPreviewDialog.index + 1 > it.adapter?.count ?:0){
                index = 0
                it.currentItem = 0
                updateIndexText()
            }else{
                it.currentItem = this@SquarePhotoPreviewDialog.index +1
                updateIndexText()
            }
        }
        banner?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                Log.e("######", "state " + state)
                if (images.isNotEmpty()) {
                    // In ViewPager, state 1 is dragging, 2 is settling and 0 is idle. Going
                    // straight from dragging to idle means the drag moved no page, so the user is
                    // at an edge.
                    if (lastState == 1 && state == 0) {
                        ToastUtils.show("没有更多图片了")
                    }

                    // Recorded only when there are images, so an empty list never triggers the
                    // toast.
                    lastState = state
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                Log.e(
                    "######",
                    "position " + position + " positionOffset " + positionOffset + "  positionOffsetPixels  " + positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                // The position reported by the banner becomes the current index that the counter,
                // share and download actions use.
                this@SquarePhotoPreviewDialog.index = position
                updateIndexText()
            }
        })
    }


    /**
     * Picks the fragment manager that fits the given context; for any other context type, nothing
     * is shown.
     */
    fun customerShowDialog(context: Context, tag: String) {
        if (context is FragmentActivity) {
            this.show(context.supportFragmentManager, tag)
        } else if (context is Fragment) {
            this.show(context.childFragmentManager, tag)
        }
    }








    /**
     * Base-class width hook. onStart later sets the window attributes to MATCH_PARENT in both
     * directions.
     */
    override fun setWindowWidth(): Int = ScreenUtil.getCachedScreenWidth()


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.shareHelper = SquareShareHelper(activity)
    }

    /**
     * Everything is released before super.onDestroy. The timer is disposed so its callback cannot
     * touch the nulled indicator.
     */
    override fun onDestroy() {
        Log.d(logTag, "onDestroy")
        banner?.releaseBanner()
        squareHelper.onDestroy()
        shareHelper?.onDestroy()
        shareDialogLazy?.dismiss()
        avLoading?.hide()
        avLoading = null
        shareHelper = null
        banner = null
        imageViews.forEach {
            it.onDestroy()
        }
        imageViews.clear()
        compositeDisposable.dispose()

        super.onDestroy()

    }

    override fun onStart() {
        // Returns early when no Dialog exists (e.g. the fragment is used without one), leaving the
        // window untouched.
        val dialog = dialog ?: return
        val window = dialog.window
        if (window != null) {
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
            window.setGravity(Gravity.CENTER)
            // Keeps the keyboard hidden when the full-screen preview opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        super.onStart()
    }

    override fun initView(view: View) {
        tvIndexShow = view.findViewById(R.id.tv_index_show)
        avLoading = view.findViewById(R.id.avLoading)
        avLoading?.show()
        // The loading indicator stays for a fixed 200 ms, whatever the real image load time, then
        // hides.
        compositeDisposable.add(Observable.timer(200, TimeUnit.MILLISECONDS).compose(
            RxSchedulers.ioToMain()
        ).subscribe{
            avLoading?.hide()
        })
        initBanner(view)

        // The initial icon reflects post.zan; a null post shows the unliked icon.
        if (post?.zan == true) {
            view.findViewById<ImageView>(R.id.iv_zan)
                .setImageResource(R.drawable.icon_zan_select_v2)
        } else {
            view.findViewById<ImageView>(R.id.iv_zan)
                .setImageResource(R.drawable.heart_click4)
        }
        view.findViewById<ImageView>(R.id.iv_zan).visibility =
            if (!isShowZan) View.GONE else View.VISIBLE
        // Does nothing without a post. An unliked post clears the icon and plays HeartLikePopup,
        // and the like request is sent only when the popup's listener fires; a liked post sends
        // the cancel request at once.
        view.findViewById<ImageView>(R.id.iv_zan).clickWithTrigger {
            post?.let { item ->
                if (!item.zan) {
                    isEnableZan = false
                    iv_zan.setImageResource(0)
                    val currentLikePopup = HeartLikePopup(activity, iv_zan)
                    currentLikePopup.setListener {
                        zanMethod(item, view.findViewById<ImageView>(R.id.iv_zan))
                    }
                    currentLikePopup.show(
                        iv_zan.rootView
                    )
                } else {
                    isEnableZan = false
                    zanMethod(item, view.findViewById<ImageView>(R.id.iv_zan))
                }
            }

        }
        view.findViewById<ImageView>(R.id.iv_download).clickWithTrigger {
            // Saves whatever image index points to when tapped, the same path as share option 4.
            ImageSaver(context).saveImageFromUrl(images[index])
        }
        view.findViewById<ImageView>(R.id.iv_share).clickWithTrigger {
            showShareDialog()
        }

    }

    override fun getResId(): Int = R.layout.dialog_square_preview_photo

    /**
     * Tapping outside the content closes the preview.
     */
    override fun setCanceledOnTouchOutside(): Boolean = true

    override fun setWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }



}
