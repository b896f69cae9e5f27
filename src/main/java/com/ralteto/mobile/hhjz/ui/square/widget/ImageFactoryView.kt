/*
 * Shows one square image, choosing the display by format. A path that ImageSizeUtils treats as GIF
 * is loaded by Glide as an animated drawable into a plain ImageView. Any other path is first
 * downloaded to a file, and the file's pixel bounds decide between a SubsamplingScaleImageView
 * with a preset scale and one with default state. Child views are created and added inside
 * loadImageView, so the layout holds no child until a load starts. One listener receives clicks,
 * long clicks and an onLoadComplete on both the success and failure paths, and onDestroy drops it
 * so later callbacks go nowhere.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import java.io.File

/**
 * 用于动态图片多样式显示
 * 1. 长图：用 SubsamplingScaleImageView 加载
 * 2. 普通图、gif 等格式
 */
class ImageFactoryView : FrameLayout {

    companion object{
        const val TAG = "ImageFactoryView"
    }

    /**
     * Read once when the view is constructed and used only to compute the starting scale of long
     * images.
     */
    private val screenHeight: Int = ScreenUtil.getCachedScreenWidth()
    private val screenWidth: Int = ScreenUtil.getCachedScreenHeight()
    /**
     * Nullable so onDestroy can detach it; every use goes through a safe call, so clicks and load
     * callbacks after that are ignored.
     */
    private var listener: OnImageFactoryViewListener? = null

    /**
     * Delegates with a null attribute set to the two-argument constructor below.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet)

    /**
     * Each call builds a new deep-zoom view, wires its clicks to the listener and adds it as a
     * child, so the returned view is already attached. CENTER_INSIDE as the minimum scale type
     * means the user cannot zoom out past the size where the whole image fits.
     */
    private fun getLargeImageView(): SubsamplingScaleImageView {
        val imageView = SubsamplingScaleImageView(context)
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE)
        imageView.setOnLongClickListener {
            listener?.onLongClick()
            true
        }
        imageView.setOnClickListener { listener?.onClick() }
        addView(imageView)
        return imageView
    }

    /**
     * Builds a full-size, centred FIT_CENTER ImageView showing the default picture until Glide
     * replaces it, wires it to the same listener callbacks and attaches it before returning.
     */
    private fun getNormalImageView(): ImageView {
        val imageView = ImageView(context)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        lp.gravity = Gravity.CENTER
        imageView.layoutParams = lp
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setImageResource(R.drawable.icon_square_pic_default)
        imageView.setOnClickListener { listener?.onClick() }
        imageView.setOnLongClickListener {
            listener?.onLongClick()
            true
        }
        addView(imageView)
        return imageView
    }

    private fun getResultBitmap(imagePath: String?): Bitmap? {
        return try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = false
            options.inPreferredConfig = Bitmap.Config.RGB_565
            BitmapFactory.decodeFile(imagePath, options)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 加载图片
     * @param path 路径
     */
    fun loadImageView(path: String) {
        Log.d(TAG, "path = $path context = $context")
        // GIF paths skip the size check and go straight to an animated load; DATA caching keeps
        // the original downloaded bytes on disk.
        if (ImageSizeUtils.isGifPath(path)) {//gif普通图
            Glide.with(context)
                    .asGif()
                    .load(path)
                    .placeholder(R.drawable.icon_square_pic_default)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : RequestListener<GifDrawable> {
                        // Returning false lets Glide continue with its normal failure handling on
                        // the target; the listener is told loading has ended either way.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>?,
                            isFirstResource: Boolean,
                        ): Boolean {
                            listener?.onLoadComplete()
                            return false
                        }

                        // Returning false leaves Glide to set the GifDrawable on the ImageView
                        // itself after the listener is notified.
                        override fun onResourceReady(
                            resource: GifDrawable?,
                            model: Any?,
                            target: Target<GifDrawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean,
                        ): Boolean {
                            listener?.onLoadComplete()
                            return false
                        }
                    })
                    .into(getNormalImageView())
        } else {
            //可以下载图片获取图片尺寸
            Glide.with(this)
                    .downloadOnly()
                    .placeholder(R.drawable.icon_square_pic_default)
                    .load(path)
                    .into(object : SimpleTarget<File>() {
                        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                            try {
                                // Only the header is decoded here: with inJustDecodeBounds set,
                                // decodeFile allocates no bitmap and just fills outWidth and
                                // outHeight, which stay at -1 if the file cannot be decoded.
                                val opt = BitmapFactory.Options()
                                opt.inJustDecodeBounds = true
                                val width: Int
                                val height: Int
                                //这样也只能获取当前类型的文件，gif的尺寸就拿不到
                                BitmapFactory.decodeFile(resource.path, opt)
                                opt.inPreferredConfig = Bitmap.Config.RGB_565
                                opt.inJustDecodeBounds = false
                                width = opt.outWidth
                                height = opt.outHeight
                                // Height is passed before width here. Long images get an initial
                                // state built from the getScaleRatio result, source point (0,0) as
                                // the centre and orientation 0.
                                if (ImageSizeUtils.isLongImage(height, width)) {//长图分格加载【必须要用 SubsamplingScaleImageView】
                                    Log.d(TAG, "长图")
                                    val scale: Float = ImageSizeUtils.getScaleRatio(width, height, screenHeight, screenWidth)
                                    getLargeImageView().setImage(
                                            ImageSource.uri(Uri.fromFile(resource)),
                                            ImageViewState(scale, PointF(0f, 0f), 0)
                                    )
                                } else { //普通图直接加载
                                    Log.d(TAG, "普通图")
                                    // Other images also go into a SubsamplingScaleImageView, but
                                    // with no preset state, so its CENTER_INSIDE minimum scale
                                    // sets the first fit.
                                    getLargeImageView().setImage(ImageSource.uri(Uri.fromFile(resource)))
                                }
                            } catch (e: Exception) {
                                // 加载失败时同样通知加载结束
                            } finally {
                                // Runs whether the branch above completed or threw, so on this
                                // path the listener hears about the end of the load once.
                                listener?.onLoadComplete()
                            }
                        }

                        // A failed download also reports completion; no child view is added in
                        // this case, so the layout stays empty.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            listener?.onLoadComplete()
                        }
                    })
        }

    }

    /**
     * Only clears the listener; Glide requests already in flight still finish, but their callbacks
     * then reach no one.
     */
    fun onDestroy() {
        Log.d(TAG, "onDestroy")
        listener = null
    }

    fun setOnImageFactoryViewListener(listener: OnImageFactoryViewListener) {
        this.listener = listener
    }

    /**
     * onLoadComplete fires on both success and failure of a load, so it marks the end of loading
     * rather than success.
     */
    interface OnImageFactoryViewListener {
        fun onLoadComplete()
        fun onLongClick()
        fun onClick()
    }
}
