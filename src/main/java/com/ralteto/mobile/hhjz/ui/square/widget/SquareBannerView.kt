/*
 * Shows a post's images in a non-autoplaying swipeable banner with a "current/total" label, a row
 * of page dots and a short loading animation. setImageList is the entry point: it stores the
 * images, sizes the banner from the first image, starts the banner and rebuilds the dots. The
 * banner's image loader then fills each page, with large images going through BannerBitmapTarget,
 * which reads bannerHeight and maxWidth to crop them. Page changes drive setSelectPosition, and
 * clicks open a preview dialog over imageUrls. onDestroy must be called by the owner to release
 * the banner, stop the timer and recycle the cropped bitmaps.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.dialog.SquarePhotoPreviewDialog
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SquareBannerView(
    private val mContext: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(mContext, attributeSet, defStyleAttr) {

    constructor(mContext: Context, attributeSet: AttributeSet? = null) : this(mContext, attributeSet, 0)

    /**
     * Page total used by the label and dots, set in addDot from the image count.
     */
    private var pageCount: Int = 0
    private lateinit var avLoading: SVGAImageView
    private lateinit var tvPosition: TextView
    private lateinit var banner: Banner
    private lateinit var llDots: LinearLayout
    private var post: SquareItemWrapper.SquareItem? = null
    /**
     * Pixel height chosen by onMeasureBanner; stays 0 until a non-empty list is set, and
     * BannerBitmapTarget skips cropping while it is 0.
     */
    private var bannerHeight = 0
    private var disposable: Disposable? = null
    /**
     * Set by the 300 ms timer so a loading animation that finishes parsing later is never shown.
     */
    private var loadingHidden = false
    private var images = arrayListOf<SquareItemWrapper.SquareImage>()
    /**
     * Screen width in pixels, used as the banner width, as the resize width for small images and
     * as the base of the 4:3 height cap.
     */
    private val maxWidth = ScreenUtil.getCachedScreenWidth()
    private val ivDots = arrayListOf<ImageView>()
    private var imageUrls = arrayListOf<String>()
    /**
     * Cropped bitmaps made by BannerBitmapTarget, kept so onDestroy can recycle them.
     */
    private var bitmaps = arrayListOf<Bitmap>()


    init {
        // Inflated with attachToRoot false and then added by hand, so this FrameLayout directly
        // holds the layout root.
        val view = LayoutInflater.from(mContext).inflate(R.layout.square_banner_view, this, false)
        addView(view)
        avLoading = view.findViewById(R.id.avLoading)
        tvPosition = view.findViewById(R.id.tv_position)
        banner = view.findViewById(R.id.banner)
        llDots = view.findViewById(R.id.ll_dot)
        initBanner()
        // 播放等待加载动画，300ms后隐藏
        SVGAParser.shareParser().decodeFromAssets("svga/wait_loading.svga",object : SVGAParser.ParseCompletion {
            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                if (loadingHidden) {
                    return
                }
                val drawable = SVGADrawable(svgaVideoEntity)
                avLoading.visibility = View.VISIBLE
                avLoading.setImageDrawable(drawable)
                avLoading.startAnimation()
            }

            override fun onError() {
            }
        })
        // Hides the loading animation after 300 ms whatever the parse state; the disposable is
        // kept so onDestroy can cancel a timer that has not fired.
        disposable = Observable.timer(300, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers()).subscribe {
            hideLoadingAnimation(it)
        }
    }

    private fun hideLoadingAnimation(time: Long?) {
        loadingHidden = true
        avLoading.stopAnimation()
        avLoading.visibility = View.GONE
    }

    fun onDestroy() {
        banner.releaseBanner()
        ivDots.clear()
        images.clear()
        post = null
        llDots.removeAllViews()
        avLoading.stopAnimation()
        disposable?.dispose()
        imageUrls.clear()
        // Recycled before the list is cleared.
        bitmaps.forEach {
            it.recycle()
        }
        bitmaps.clear()
    }

    private fun addDot() {
        ivDots.clear()
        llDots.removeAllViews()
        Log.d(TAG, "count1  = ${images.size}")
        // For a single image the dots are hidden and the label reads "1/1", so setSelectPosition
        // is never reached from here.
        pageCount = images.size
        if (pageCount <= 1) {
            llDots.visibility = View.GONE
            tvPosition.text = String.format("%d%s%d", pageCount, "/", pageCount)
            return
        } else {
            llDots.visibility = View.VISIBLE
        }
        // Called before any dot exists, so it only writes the "1/N" label; the loop below marks
        // dot 0 as selected itself.
        setSelectPosition(0)
        for (i in 0 until pageCount) {
            val view = ImageView(context)
            if (i == 0) {
                view.setImageResource(R.drawable.square_banner_dot_selected)
            } else {
                view.setImageResource(R.drawable.square_banner_dot_normal)
            }
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A 3dp left margin on every dot, the first included.
            layoutParams.leftMargin = DensityUtil.dpToPxApp(3f)
            llDots.addView(view, layoutParams)
            ivDots.add(view)
        }
    }

    private fun initBanner() {
        LogUtils.logDebug(TAG, "initBanner()")
        banner.setBannerStyle(0)
        // Autoplay off, so pages change only by swiping.
        banner.isAutoPlay(false)
        //设置点击事件
        banner.setOnBannerListener {
            onBannerItemClick(it)
        }
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the label and dots in step with the page the user swiped to.
                setSelectPosition(position)
            }
        })
        //设置图片加载器
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                LogUtils.logDebug(TAG, "displayImage")
                // The cast holds because setImageList passes the SquareImage list to setImages.
                val squareImage = path as SquareItemWrapper.SquareImage
                if (squareImage.isLarge()) {
                    // Large images load as a full bitmap so BannerBitmapTarget can crop them to
                    // the banner's aspect ratio; other images load a URL resized to maxWidth and
                    // fit inside the page.
                    ImageLoaderManager.withContext(context).asBitmap().setUrl(squareImage.img_src)
                        .setDiskCacheStrategy(
                            DiskCacheStrategy.DATA
                        ).into(BannerBitmapTarget(this@SquareBannerView, imageView))
                } else {
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    ImageLoaderManager.withContext(context).loadUrl(
                        ImageUrlUtils.getResizedUrl(
                            squareImage.img_src,
                            maxWidth
                        )
                    ).setDiskCacheStrategy(
                        DiskCacheStrategy.DATA
                    ).into(imageView)
                }
            }
        })
    }

    /**
     * 图片宽度小于控件宽度或高度超过控件宽度的4/3时返回true
     */
    private fun isNeedCenterCrop(imageWidth: Int, imageHeight: Int): Boolean {
        Log.d(TAG, "WIDTH = ${width}  HEIGHT = ${width * 1.3333334f}")
        return imageWidth < width || imageHeight > width * 1.3333334f
    }

    private var lastClickTime: Long = 0L

    private fun onBannerItemClick(position: Int) {
        // Clicks within 1000 ms of the last accepted one are dropped, so a quick double tap opens
        // a single dialog.
        if ((System.currentTimeMillis() - lastClickTime) < 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        SquarePhotoPreviewDialog(
            position,
            post,
            imageUrls
        ).customerShowDialog(mContext, "photoViewDialog")
    }

    /**
     * 根据第一张图片计算banner宽高
     */
    private fun onMeasureBanner(imageList: List<SquareItemWrapper.SquareImage>) {
        if (imageList.isEmpty()) {
            return
        }
        val squareImage = imageList[0]
        // Only the first image decides the banner size; later images are fitted into the same box.
        val calcScaledHeight = ImageSizeUtils.calcScaledHeight(
            squareImage.width,
            squareImage.height,
            maxWidth
        )
        val layoutParams = banner.layoutParams as ConstraintLayout.LayoutParams
        // 4:3
        val maxHeight = maxWidth * 4 / 3
        val minHeight = DensityUtil.dpToPxApp(180f)
        Log.d(TAG, "height = $calcScaledHeight minHeight = $minHeight")
        // 高度在范围内时按比例设置banner高度，且不小于最小高度
        val bannerH = if (calcScaledHeight != 0 && calcScaledHeight <= maxHeight) {
            Math.max(minHeight, calcScaledHeight)
        } else {
            maxHeight
        }
        // Saved before the banner starts so the bitmap target reads the final height.
        bannerHeight = bannerH
        layoutParams.width = maxWidth
        layoutParams.height = bannerH
    }

    fun setImageList(
        list: List<SquareItemWrapper.SquareImage>,
        post: SquareItemWrapper.SquareItem?
    ) {
        // An empty list hides the banner, dots and label and leaves the old images, post and URLs
        // in place.
        if (list.isEmpty()) {
            banner.visibility = View.GONE
            llDots.visibility = View.GONE
            findViewById<TextView>(R.id.tv_position).visibility = View.GONE
            return
        } else {
            this.post = post
            banner.visibility = View.VISIBLE
            tvPosition.visibility = View.VISIBLE
        }
        images.clear()
        images.addAll(list)
        // Must come before start so the layout size and bannerHeight are set before any page
        // loads.
        onMeasureBanner(images)
        banner.setImages(images).start()
        addDot()
        LogUtils.logDebug(TAG, "setImageList:${images.size}")
        // Rebuilt from the same list so a click position indexes the matching URL in the preview
        // dialog.
        imageUrls.clear()
        images.forEach {
            imageUrls.add(it.img_src)
        }
    }

    private fun setSelectPosition(position: Int) {
        Log.d(TAG, "count2  = $pageCount")
        // Takes position as zero-based, so page 0 of 3 shows "1/3".
        tvPosition.text = String.format("%d%s%d", position + 1, "/", pageCount)
        ivDots.forEachIndexed { index, view ->
            if (index == position) {
                ivDots[index].setImageResource(R.drawable.square_banner_dot_selected)
            } else {
                ivDots[index].setImageResource(R.drawable.square_banner_dot_normal)
            }
        }
    }

    /**
     * Crops a loaded large bitmap from its top edge to the banner's height-to-width ratio and
     * shows it center-cropped; it holds the banner view to read its size and to record the bitmap
     * for recycling.
     */
    private class BannerBitmapTarget(
        private val view: SquareBannerView,
        private val imageView: ImageView
    ) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            Log.d(TAG, "sourceW =${resource.width} sourceHeight = ${resource.height}")
            val sourceW = resource.width
            val sourceH = resource.height
            if (view.bannerHeight == 0) {
                return
            }
            // Banner height over width; for a 1440 by 1080 banner this is about 1.333.
            val scaleBannerRate = view.bannerHeight / (view.maxWidth * 1f)
            if (scaleBannerRate == 0f) {
                return
            }
            Log.d(TAG, "banner\u7684\u5bbd\u9ad8\u6bd4\u4f8b = $scaleBannerRate")
            // With that ratio a 900 by 2000 source gives 1200, so the top 900 by 1200 region is
            // kept.
            val targetBitmapHeight = sourceW * scaleBannerRate
            // When the source is shorter than the target, such as 900 by 1000 against 1200, it
            // returns without setting any image on the view.
            if (targetBitmapHeight == 0f || targetBitmapHeight > sourceH) {
                return
            }
            Log.d(TAG, "\u9700\u8981\u88c1\u526a\u7684bitmap\u7684\u9ad8\u5ea6 = $targetBitmapHeight")
            val bitmap =
                Bitmap.createBitmap(resource, 0, 0, sourceW, targetBitmapHeight.toInt(), null, false)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setImageBitmap(bitmap)
            // Recorded here so onDestroy can recycle it later.
            view.bitmaps.add(bitmap)
        }
    }

    companion object {
        val TAG = "SquareBannerView"
    }

}
