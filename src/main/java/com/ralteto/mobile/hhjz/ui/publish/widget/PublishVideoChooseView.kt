/*
 * Implements a publish-screen video slot as a FrameLayout that switches its child views between an
 * empty picker, an uploading overlay with percentage, an error overlay and a ready-to-play cover.
 * setVideoView builds a VideoRecord from the picked video. For a non-HTTP path, it hands that
 * record to the caller's block to start an upload. The caller then reports back through
 * onUploadVideoProgress, uploadVideoFailure or uploadVideoSuccess. The shared isCanceled flag is
 * set by clearVideoView and reset by setVideoView, and while it is set those upload callbacks
 * leave the views alone.
 */
package com.ralteto.mobile.hhjz.ui.publish.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.ui.record.bean.RImage
import com.ralteto.mobile.hhjz.ui.train.bean.VideoRecord
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import com.ralteto.mobile.hhjz.widget.transform.Glide4CornerTransform
import com.vincent.videocompressor.VideoCompress
import kotlinx.android.synthetic.main.layout_publish_video_choose.view.*

class PublishVideoChooseView  @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet) {
    // Set only by clearVideoView and cleared only on the local-path branch of setVideoView; while
    // true, the upload callbacks return early, so a result that arrives after the video was
    // removed does not redraw it.
    var isCanceled = false
    var compressTask: VideoCompress.VideoCompressTask? = null
    // Stays null until setListener is called; taps before then are dropped by the safe calls in
    // initView.
    private var listener: IClickListener? = null

    fun setListener(listener: IClickListener?) {
        this.listener = listener
    }

    init {
        // Inflation must come before initView, because the synthetic view references used there
        // resolve to children of this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_publish_video_choose, this)
        initView()
    }

    // The video currently shown, or null before a non-empty setVideoView or after clearVideoView;
    // uploadVideoSuccess and setVideoCover modify it in place rather than replacing it.
    var videoRecord : VideoRecord?= null

    private fun compressVideo(videoPath: String, block: (path: String) -> Unit) {
        val destPath = AppFileUtils.getSubCacheDirectory(context, "files").path +
                "/compressVideo_${System.currentTimeMillis()}.mp4"
        compressTask = VideoCompress.compressVideoMedium(videoPath, destPath, object : VideoCompress.CompressListener {
            var startTime = 0L
            var endTime = 0L
            override fun onProgress(f: Float) {
                tvVideoProgress.text = "处理中${String.format("%.0f", f)}%"
                LogUtils.logDebug("wtf_compressVideo", "${f}%")
            }

            override fun onStart() {
                startTime = System.currentTimeMillis()
                tvVideoProgress.visibility = View.VISIBLE
                tvVideoProgress.text = "准备中"
            }

            override fun onSuccess() {
                endTime = System.currentTimeMillis()
                LogUtils.logDebug("wtf_compressVideo","""
     time = ${endTime - startTime}ms
     size=${AppFileUtils.getFileSizeMb(destPath)}M
     destPath$destPath
     """.trimIndent())
                tvVideoProgress.text = "准备上传"
                block.invoke(destPath)
            }

            override fun onFail() {
                LogUtils.logDebug("wtf_compressVideo", "失败了")
                block.invoke(videoPath)
            }
        })
    }

    private fun initView() {
        ivChooseVideo.click {  listener?.chooseVideo() }
        ivVideoCover.click { listener?.previewVideo() }
        tvModifyCover.click {
              listener?.modifyCover()
        }
    }

    // Does nothing while no task is held.
    fun cancelCompressTask() {
        compressTask?.cancel(true)
    }

    fun clearVideoView(){
        videoRecord = null
        // The flag is raised before cancelling, so an upload callback that is already on its way
        // is ignored.
        isCanceled = true
        cancelCompressTask()
        ivChooseVideo.visibility = View.VISIBLE
        ivVideoCover.visibility = View.GONE
        ivVideoPlay.visibility = View.GONE
        videoShadow.visibility = View.GONE
        tvVideoProgress.visibility = View.GONE
        clVideoError.visibility = View.GONE
        tvModifyCover.visibility = View.GONE
    }

    fun onUploadVideoProgress(progress: Double) {
        if (isCanceled) return
        // These checks bring back the progress overlay after an earlier failure showed the error
        // view, for example when an upload is retried.
        if (tvVideoProgress.visibility == View.GONE) {
            tvVideoProgress.visibility = View.VISIBLE
        }
        if (clVideoError.visibility == View.VISIBLE){
            clVideoError.visibility = View.GONE
        }
        if (videoShadow.visibility == View.GONE) {
            videoShadow.visibility = View.VISIBLE
        }
        // Progress is a fraction scaled to whole percent, so 0.426 gives "43%".
        tvVideoProgress.text = "${String.format("%.0f", progress * 100)}%"
    }

    fun setVideoView(
        path: String, localPath: String,
        coverPath: String, videoSize: Long,
        coverWidth: Int, coverHeight: Int, hasCompressed: Boolean,
        block: (videoRecord: VideoRecord) -> Unit
    ) {
        Log.d(
            "PublishVideoChooseView", "path:" + path + ",localPath" + localPath
                    + ",coverPath:" + coverPath + ",coverWidth:" + coverWidth + ",coverHeight:" + coverHeight
        )
        // A zero cover size falls back to 154×250 dp in pixels; coverWidth 0 with coverHeight 720
        // gives width dpToPxApp(154) and height 720.
        val width = if (coverWidth == 0) DensityUtil.dpToPxApp(154f) else coverWidth
        val height = if (coverHeight == 0) DensityUtil.dpToPxApp(250f) else coverHeight
        // With an empty path nothing changes: the block is not called and any previous record
        // stays.
        if (!TextUtils.isEmpty(path)) {
            videoRecord = VideoRecord(
            path, localPath,
                "", "",
                "", coverPath,
                width, height,
                videoSize, hasCompressed
            )
            ivChooseVideo.visibility = View.GONE
            ivVideoCover.visibility = View.VISIBLE
            // An HTTP path is treated as already uploaded, so the play icon shows and the upload
            // block is never called.
            if (TextUtil.isHttpUrl(path)) {
                //直接播放
                ivVideoPlay.visibility = View.VISIBLE
                tvVideoProgress.visibility = View.GONE
                clVideoError.visibility = View.GONE
                videoShadow.visibility = View.GONE
            } else {
                ivVideoPlay.visibility = View.GONE
                tvVideoProgress.visibility = View.GONE
                clVideoError.visibility = View.GONE
                videoShadow.visibility = View.VISIBLE
                tvVideoProgress.text = "准备上传"
                // This is reset so that upload callbacks for the new video are honoured after an
                // earlier clearVideoView.
                isCanceled = false
                block.invoke(videoRecord!!)
            }
            // Both branches load the cover with the same rounded-corner transform.
            tvModifyCover.visibility = View.VISIBLE
            ImageLoaderManager.withContext(context)
                .loadUrl(coverPath)
                .setTransformation(Glide4CornerTransform(10F, 10F, 10F, 10F))
                .into(ivVideoCover)
        }
    }

    fun uploadVideoFailure(msg: String) {
        // The shadow stays visible behind the error view; the msg argument is not shown.
        if (isCanceled) return
        tvVideoProgress.visibility = View.GONE
        clVideoError.visibility = View.VISIBLE
        videoShadow.visibility = View.VISIBLE
    }

    fun uploadVideoSuccess(url: String) {
        if (isCanceled) return
        // Only videoPath takes the remote URL; videoLocalPath keeps the original value.
        videoRecord?.videoPath = url
        tvVideoProgress.visibility = View.GONE
        ivVideoPlay.visibility = View.VISIBLE
        videoShadow.visibility = View.GONE
    }

    //更换视频封面
    fun setVideoCover(path: String) {
        // The path is stored even when empty, before the cover is chosen.
        videoRecord?.videoCover = path
        // For an empty path, a frame of the video is loaded instead. If videoLocalPath starts with
        // "http", the fixed suffix is appended to videoPath; otherwise the local file is used. A
        // null videoLocalPath yields an empty URL.
        if (TextUtils.isEmpty(path)) {
            ImageLoaderManager.withContext(context)
                .asBitmap()
                .setUrl(
                    videoRecord?.videoLocalPath?.let {
                        if (it.startsWith("http")) "${videoRecord?.videoPath}&vframe/png/offset/1"
                        else videoRecord?.videoLocalPath
                    } ?: ""
                )
                .setTransformation(Glide4CornerTransform(10F, 10F, 10F, 10F))
                .into(object :
                    CustomTarget<Bitmap?>() {
                    override fun onResourceReady(
                        bitmap: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        ivVideoCover.setImageBitmap(bitmap)
                        // The cover size in the record is taken from the loaded bitmap, not from
                        // the dp fallbacks used in setVideoView.
                        videoRecord?.coverWidth = bitmap.width
                        videoRecord?.coverHeight = bitmap.height
                    }

                    // Left empty; the view keeps the last bitmap it was given.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        } else {
            // The file's dimensions are read and stored in the record before the image itself is
            // loaded into the view.
            val rImage: RImage = BitmapUtils.readImageSize(path)
            videoRecord?.coverWidth = rImage.width
            videoRecord?.coverHeight = rImage.height
            ImageLoaderManager.withContext(context)
                .loadUrl(path)
                .setTransformation(Glide4CornerTransform(10F, 10F, 10F, 10F))
                .into(ivVideoCover)
        }
    }
    // Receives taps on the picker, the cover and the change-cover label, wired in initView.
    interface IClickListener{
        fun chooseVideo()
        fun previewVideo()
        fun modifyCover()
    }
}
