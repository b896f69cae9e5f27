/*
 * A full-screen dialog fragment that pages through a list of image URLs in a banner and shows a
 * "current / total" counter. It also offers like, download and share actions for the post the
 * images belong to. initView shows a loading indicator that a 200 ms timer hides, builds the
 * banner through initBanner, and wires up the buttons. currentIndex changes with the banner's page
 * listener and picks which URL the download and share actions use. Liking goes through requestZan,
 * which flips the post's isLike and likeNum only after CosplayYcOcHelper reports success, then
 * posts an event, while isEnableZan blocks further taps until a result arrives.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.ImageSaver
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.common.dialog.SavePictureDialog
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosPlayYcOcCircle
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosplayYcOcCircleZanEvent
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosplayYcOcHelper
import com.ralteto.mobile.hhjz.ui.record.dialog.HeartLikePopup
import com.ralteto.mobile.hhjz.ui.square.bean.ShareContentEntity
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
import kotlinx.android.synthetic.main.dialog_square_preview_photo.view.*
import java.util.concurrent.TimeUnit

/**
 * index seeds currentIndex. When post is null, tapping the like button does nothing. showZan only
 * sets whether the like button is visible.
 */
class CosplayYcOcPhotoPreviewDialog @JvmOverloads constructor(
    index: Int = 0,
    val post: CosPlayYcOcCircle? = null,
    val images: List<String> = emptyList(),
    private val showZan: Boolean = true
) : CommonDialogFragment() {
    /**
     * Created on first use from the current activity. It stays null if the fragment has no
     * activity at that moment, so every caller uses safe calls.
     */
    private val shareDialog by lazy { activity?.let { SavePictureDialog(it, true) } }
    /**
     * Holds the loading timer's subscription. Disposing it in onDestroy stops a pending timer from
     * reaching hideLoading after the dialog is gone.
     */
    private val compositeDisposable = CompositeDisposable()
    private var shareHelper: SquareShareHelper? = null
    private var banner: CustomerPhotoPreviewBanner? = null
    private var avLoading: AVLoadingIndicatorView? = null
    private var tvIndexShow: TextView? = null
    private var currentIndex = index//当前显示的图片索引 点击哪个下标打开就显示哪张 (默认 0)
    private val logTag = "SquarePhotoDialog"
    private var cosplayHelper:CosplayYcOcHelper = CosplayYcOcHelper()

    /**
     * Set to false when a like request starts and back to true in both requestZan callbacks, so
     * taps made while a request is pending are ignored.
     */
    private var isEnableZan = true

    /**
     * The banner's image loader adds every view it creates, so onDestroy can call onDestroy on
     * each one and then empty the list.
     */
    private val imageViews = mutableListOf<ImageFactoryView>()

    override fun setWindowWidth(): Int {
        return ScreenUtil.getCachedScreenWidth()
    }

    override fun setWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getResId(): Int {
        return R.layout.dialog_square_preview_photo
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created here because SquareShareHelper takes the host activity, which the fragment has
        // from onAttach onwards.
        shareHelper = SquareShareHelper(activity)
    }

    override fun onDestroy() {
        Log.d(logTag, "onDestroy")
        // Releases the banner and the helpers before clearing the references. Disposing the timer
        // subscription last still cancels it before the super call.
        banner?.releaseBanner()
        shareHelper?.onDestroy()
        shareDialog?.dismiss()
        avLoading?.hide()
        avLoading = null
        shareHelper = null
        banner = null
        imageViews.forEach {
            it.onDestroy()
        }
        imageViews.clear()
        cosplayHelper.clear()
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * Makes the window match its parent in both directions, centres it and keeps the soft keyboard
     * hidden. It returns before super.onStart when there is no dialog.
     */
    override fun onStart() {
        val dialog = dialog ?: return
        val window = dialog.window
        if (null != window) {
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
            window.setGravity(Gravity.CENTER)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        super.onStart()
    }

    override fun initView(view: View) {
        tvIndexShow = view.findViewById(R.id.tv_index_show)
        avLoading = view.findViewById(R.id.avLoading)
        // The indicator is hidden on the main thread 200 ms later whether or not any image has
        // finished loading.
        avLoading?.show()
        compositeDisposable.add(
            Observable.timer(200, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMainThread())
                .subscribe {
                    hideLoading(it)
                })

        initBanner(view)
        // The initial icon follows post.isLike. With no post, the unselected heart is shown.
        if (post != null && post.isLike)
            view.findViewById<ImageView>(R.id.iv_zan).setImageResource(R.drawable.icon_zan_select_v2)
        else
            view.findViewById<ImageView>(R.id.iv_zan).setImageResource(R.drawable.heart_click4)
        view.findViewById<ImageView>(R.id.iv_zan).isVisible = showZan
        view.findViewById<ImageView>(R.id.iv_zan).clickWithTrigger {
            if (!isEnableZan) return@clickWithTrigger
            post?.let { post ->
                if (post.isLike) {
                    isEnableZan = false
                    requestZan(post, view.iv_zan)
                } else {
                    isEnableZan = false
                    // Blanks the icon while the popup runs. One of requestZan's callbacks sets it
                    // again when the request answers.
                    iv_zan.setImageResource(0)
                    val popup = HeartLikePopup(activity, iv_zan)
                    popup.setListener {
                        requestZan(post, view.iv_zan)
                    }
                    popup.show(iv_zan.rootView)
                }
            }
        }
        view.findViewById<ImageView>(R.id.iv_download).clickWithTrigger {
            // Saves the URL at currentIndex, which is the page most recently reported by the page
            // listener.
            ImageSaver(context).saveImageFromUrl(images[currentIndex])
        }
        view.findViewById<ImageView>(R.id.iv_share).clickWithTrigger { showShareDialog() }
    }

    private fun initBanner(view: View) {
        Log.d("PhotoViewDialog", "post = " + images.size)
        banner = view.findViewById(R.id.banner)
        // No indicator and no autoplay, so pages change only when the user swipes.
        banner?.setBannerStyle(BannerConfig.NOT_INDICATOR)
        banner?.isAutoPlay(false)
        banner?.setImageLoader(object : ImageLoaderInterface<ImageFactoryView> {
            override fun createImageView(context: Context): ImageFactoryView {
                Log.d("ImageFactoryView", "createImageView")
                val imageFactoryView = ImageFactoryView(context)
                imageViews.add(imageFactoryView)
                return imageFactoryView
            }

            override fun displayImage(context: Context, path: Any?, imageView: ImageFactoryView?) {
                // The banner is given the images list, so each path is one of those URL strings.
                val imageUrl = path as String
                imageView?.setOnImageFactoryViewListener(object :
                    ImageFactoryView.OnImageFactoryViewListener {
                    override fun onLoadComplete() {
                    }

                    override fun onLongClick() {
                        showShareDialog()
                    }

                    // A tap on an image closes the dialog, and a long press opens the same share
                    // dialog as the share button.
                    override fun onClick() {
                        dismiss()
                    }
                })
                imageView?.loadImageView(imageUrl)
            }
        })
        banner?.setImages(images)
        banner?.start()
        // Moves the pager to currentIndex + 1, so index 0 opens pager item 1. If the adapter has
        // no more than currentIndex items, both fall back to 0. For example, with 3 items and
        // currentIndex 3, 4 > 3 resets to 0.
        getBannerViewPager()?.let {
            if (currentIndex + 1 > (it.adapter?.count ?: 0)) {
                currentIndex = 0
                it.currentItem = 0
            } else {
                it.currentItem = currentIndex + 1
            }
            updateIndexText()
        }
        banner?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Stores the position exactly as the banner reports it, and this value is then used
            // for the counter, download and share.
            override fun onPageSelected(position: Int) {
                currentIndex = position
                updateIndexText()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun updateIndexText() {
        val count = images.size
        // Shows a 1-based position. For example, currentIndex 2 with 5 images reads "3 /  5".
        tvIndexShow?.text = "${currentIndex + 1} /  $count"
    }

    private fun requestZan(post: CosPlayYcOcCircle, view: View) {
        // The same helper call serves both liking and unliking. The post's state is only changed
        // in the success callback.
        cosplayHelper.onCancelOrClickZan(post.dynamicId.toString(), object : CosplayYcOcHelper.CosplayCircleClickListener {
            override fun onClickZanSuccessful(url: String?) {
                isEnableZan = true
                // Flips isLike first, then picks the icon and moves likeNum by one in the matching
                // direction. For example, likeNum 10 becomes 11 after a like, and 9 after an
                // unlike instead.
                post.isLike = !post.isLike
                if (post.isLike) {
                    view.iv_zan.setImageResource(R.drawable.icon_zan_select_v2)
                    post.likeNum += 1
                } else {
                    view.iv_zan.setImageResource(R.drawable.heart_click4)
                    post.likeNum -= 1
                }
                Log.d(logTag, "zan = " + post.isLike + " zan_num = " + post.likeNum)
                EventBusHelper.postEvent(CosplayYcOcCircleZanEvent(post))
            }

            override fun onClickZanFail() {
                // Leaves isLike and likeNum as they were and restores the icon that matches them,
                // which also fills in the icon blanked before the popup.
                isEnableZan = true
                view.iv_zan.setImageResource(if (post.isLike) R.drawable.icon_zan_select_v2 else R.drawable.heart_click4)
            }

        })
    }

    private fun showShareDialog() {
        shareDialog?.show()
        // The option listener is set again each time the dialog is shown.
        shareDialog?.setOptionListener { which ->
            onShareOptionSelected(which)
        }
    }

    /**
     * Always shares the image at currentIndex with empty text.
     */
    private fun onShareOptionSelected(which: Int) {
        val shareEntity = ShareContentEntity()
        shareEntity.imageUrl = images[currentIndex]
        shareEntity.text = ""
        // 3 shares to "QQ" with image type, 1 to "weixin" with emoji type, 2 to "weixin" with
        // image type, and 4 saves the image. Any other value does nothing.
        when (which) {
            3 -> {
                shareEntity.entityType = "share_image_type"
                shareHelper?.shareTo("QQ", shareEntity)
            }

            1 -> {
                shareEntity.entityType = "share_emoji_type"
                shareHelper?.shareTo("weixin", shareEntity)
            }

            2 -> {
                shareEntity.entityType = "share_image_type"
                shareHelper?.shareTo("weixin", shareEntity)
            }

            4 -> {
                ImageSaver(context).saveImageFromUrl(images[currentIndex])
            }
        }
    }

    /**
     * Receives the timer's emitted value, which is ignored.
     */
    private fun hideLoading(l: Long) {
        avLoading?.hide()
    }

    fun customerShowDialog(context: Context, tag: String) {
        // Uses the activity's support fragment manager for a FragmentActivity, otherwise the child
        // manager of a Fragment. For any other context, nothing is shown.
        if (context is FragmentActivity) {
            show(context.supportFragmentManager, tag)
        } else if ((context as Any) is Fragment) {
            show((context as Fragment).childFragmentManager, tag)
        }
    }

    private fun getBannerViewPager(): BannerViewPager? {
        Log.d("TAG", "开始查询时间 = " + System.currentTimeMillis())
        var viewPager: BannerViewPager? = null
        // Looks in the banner's first child, when it is a ViewGroup, for a BannerViewPager in that
        // group's first slot. It returns null when the banner is null, has no children, or no
        // match is found.
        if (banner != null && banner?.childCount != 0) {
            val frameLayout = banner?.getChildAt(0) ?: return null
            if (frameLayout is ViewGroup) {
                for (tag in 0 until frameLayout.childCount) {
                    val view = frameLayout.getChildAt(0)
                    if (view is BannerViewPager) {
                        viewPager = view
                        break
                    }
                }
            }
            Log.d("TAG", "结束查询时间 = " + System.currentTimeMillis())
        }
        return viewPager
    }
}
