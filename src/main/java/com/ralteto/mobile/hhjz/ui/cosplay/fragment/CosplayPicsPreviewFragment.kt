/*
 * Shows one cosplay photo full-screen, taking its ids, size, path and role flags from the
 * arguments that newInstance writes and initView reads back. initView also sets the delete button
 * and the manager rows, then mainLogic downloads the photo to a file with Glide. It decodes that
 * file and picks a tiled SubsamplingScaleImageView for long images or a PhotoView for the rest.
 * Tapping either view dismisses the parent CosplayPicsPreviewDialog. Deleting asks for
 * confirmation, then calls the view model, whose LiveData result shows a toast and posts a
 * DeleteYcOcPhotoEvent.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.chrisbanes.photoview.PhotoView
import com.nex3z.flowlayout.FlowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.cosplay.activity.CosplayPicsPreviewDialog
import com.ralteto.mobile.hhjz.ui.cosplay.bean.DeleteYcOcPhotoEvent
import com.ralteto.mobile.hhjz.ui.cosplay.bean.PhotoItem
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.CosPlayYcOcAlbumViewModel
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmojiInfo
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.utils.click.click
import java.io.File

/**
 * 图片预览
 */
class CosplayPicsPreviewFragment : BaseFragment() {

    companion object {
        const val PASS = 2

        const val REJECT = 3

        /**
         * Bundle keys shared by both newInstance overloads and initView, so a key renamed in one
         * place must be renamed in all three.
         */
        const val C_TYPE = "c_type"
        const val C_ID = "c_id"
        const val IMAGE_ID = "image_id"
        const val AUTOKIDINIT = "0"
        const val IMAGE_H = "image_h"
        const val IMAGE_W = "image_w"
        const val IMAGE_PATH = "image_path"
        const val IS_MANAGER = "is_manager"
        const val IS_SELF = "is_self"

        /**
         * Copies the PhotoItem's id, height, width and path into the arguments one by one, so
         * initView never needs the PhotoItem itself.
         */
        fun newInstance(cid: String, cosType: Int, photoItem: PhotoItem, isManager: Boolean = false, isSelf: Boolean): CosplayPicsPreviewFragment {
            val args = Bundle()
            args.putString(C_ID, cid)
            args.putInt(C_TYPE, cosType)
            args.putInt(IMAGE_ID, photoItem.iconId)
            args.putInt(IMAGE_H, photoItem.iconHeight)
            args.putInt(IMAGE_W, photoItem.iconWidth)
            args.putString(IMAGE_PATH, photoItem.iconPath)
            args.putBoolean(IS_MANAGER, isManager)
            args.putBoolean(IS_SELF, isSelf)
            val fragment = CosplayPicsPreviewFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Sets only the image id and manager flag, so initView leaves cid, type, size, path and
         * isSelf at their defaults.
         */
        fun newInstance(imageId: String, isManager: Boolean = false): CosplayPicsPreviewFragment {
            val args = Bundle()
            args.putString(IMAGE_ID, imageId)
            args.putBoolean(IS_MANAGER, isManager)
            val fragment = CosplayPicsPreviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created on first use with this fragment as its owner.
     */
    private val cosPlayAlbumViewModel by lazy { ViewModelProvider(this)[CosPlayYcOcAlbumViewModel::class.java] }

    private var cType = 0
    private var imageId = 0
    private var imageH = 0
    private var imageW = 0
    private var isManager = false
    private var isSelf = false
    private var emojiInfo: EmojiInfo? = null
    private var cid = ""
    private var imagePath = ""

    /**
     * The observer is registered before the request is sent, so the result is delivered to it when
     * the LiveData is set.
     */
    private fun deleteAlbum(cid: String, ctype: Int, imageId: Int) {
        // Each emission shows the toast and posts the event with this call's imageId and true, for
        // EventBus subscribers.
        cosPlayAlbumViewModel.deleteCosPlayPhotosData.observe(this) {
            ToastUtils.showToast("删除成功")
            EventBusHelper.postEvent(DeleteYcOcPhotoEvent(imageId, true))
        }
        cosPlayAlbumViewModel.deleteCosplayAlbum(cid, ctype, imageId)
    }

    /**
     * Each call appends a new view to imageViewParent. It needs the fragment's view to exist,
     * since requireView throws otherwise.
     */
    private fun createLargeImageView(): SubsamplingScaleImageView {
        val largeImageView = SubsamplingScaleImageView(context)
        largeImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE)
        largeImageView.setOnClickListener { hideDialog() }
        requireView().findViewById<FrameLayout>(R.id.imageViewParent).addView(largeImageView)
        return largeImageView
    }

    /**
     * adjustViewBounds lets the PhotoView size itself to the image's aspect ratio.
     */
    private fun createNormalImageView(): PhotoView {
        val photoView = PhotoView(context)
        photoView.adjustViewBounds = true
        photoView.setOnClickListener { hideDialog() }
        requireView().findViewById<FrameLayout>(R.id.imageViewParent).addView(photoView)
        return photoView
    }

    /**
     * A null or empty list returns early and keeps any tags already shown. Otherwise it clears the
     * layout and inflates one tag view per string, in list order.
     */
    private fun initFlowLayout(emojiTagList: List<String>?) {
        if (emojiTagList.isNullOrEmpty()) return
        requireView().findViewById<FlowLayout>(R.id.flowLayout).removeAllViews()
        for (i in emojiTagList.indices) {
            val label = LayoutInflater.from(requireContext()).inflate(R.layout.item_emoticon_detail_tag, null)
            label.findViewById<TextView>(R.id.tvTag).text = emojiTagList[i]
            requireView().findViewById<FlowLayout>(R.id.flowLayout).addView(label)
        }
    }

    private fun loadImageView(picUrl: String) {
        // Fetching as a File gives a local path, so the bitmap can be decoded for its size and the
        // tiled view can read from a file Uri.
        Glide.with(this).asFile().placeholder(R.drawable.icon_square_pic_default).load(picUrl).into(object : SimpleTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                try {
                    val options = BitmapFactory.Options()
                    // RGB_565 stores 2 bytes per pixel instead of 4, halving the memory this full
                    // decode takes.
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    val bitmap = BitmapFactory.decodeFile(resource.path, options)
                    // If decoding returns null, neither view is created and nothing is shown.
                    if (bitmap != null) {
                        // 显示大图
                        if (ImageSizeUtils.isLongImage(bitmap.height, bitmap.width)) {
                            // The start scale comes from the image's size and the cached screen
                            // size. The ImageViewState opens the tiled view at that scale, centred
                            // on source point (0,0), with no rotation.
                            val initialScale = ImageSizeUtils.getScaleRatio(bitmap.width, bitmap.height, ScreenUtil.getCachedScreenWidth(), ScreenUtil.getCachedScreenHeight())
                            createLargeImageView().setImage(ImageSource.uri(Uri.fromFile(resource)), ImageViewState(initialScale, PointF(0f, 0f), SubsamplingScaleImageView.ORIENTATION_0))
                        } else {
                            // For an image that is not long, it is loaded again by URL straight
                            // into a new PhotoView.
                            ImageLoaderManager.withContext(requireContext()).loadUrl(picUrl).crossFade().setPlaceholderResId(R.drawable.goods_default).into(createNormalImageView())
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while decoding or building the tiled view falls back to the
                    // same PhotoView load as the normal case.
                    ImageLoaderManager.withContext(requireContext()).loadUrl(picUrl).crossFade().setPlaceholderResId(R.drawable.goods_default).into(createNormalImageView())
                }
            }
        })
    }

    /**
     * Tapping only closes anything when the parent is that dialog; under any other parent the tap
     * does nothing.
     */
    private fun hideDialog() {
        if (parentFragment is CosplayPicsPreviewDialog) {
            (parentFragment as CosplayPicsPreviewDialog).dismiss()
        }
    }

    /**
     * Missing keys fall back to 0, "" or false.
     */
    override fun initView(view: View?) {
        arguments?.let {
            cid = it.getString(C_ID) ?: ""
            cType = it.getInt(C_TYPE, 0)
            imageId = it.getInt(IMAGE_ID, 0)
            imageH = it.getInt(IMAGE_H, 0)
            imageW = it.getInt(IMAGE_W, 0)
            imagePath = it.getString(IMAGE_PATH, "")
            isManager = it.getBoolean(IS_MANAGER, false)
            isSelf = it.getBoolean(IS_SELF, false)
        }

        // The delete button is visible only when isSelf is true. Confirming deletes with the cid,
        // type and id read just above.
        view?.findViewById<ImageView>(R.id.ivDelete)?.let {
            it.isVisible = isSelf
            it.click {
                val dialog = TipDialog()
                dialog.setTitle("提示")
                dialog.setMessage("确定要删除吗？")
                dialog.setPositiveText("确定", true)
                dialog.setNegativeText("取消", true)
                dialog.setConfirmListener {
                    deleteAlbum(cid, cType, imageId)
                }
                dialog.show(childFragmentManager, "tipDialog")
            }
        }

        // Managers lose the top bar and see lyJudge. Other users have the pass and reject rows
        // hidden, and lyJudge is left as the layout sets it.
        requireView().findViewById<FrameLayout>(R.id.topView).isVisible = !isManager
        if (isManager) {
            requireView().findViewById<LinearLayout>(R.id.lyJudge).isVisible = true
        } else {
            requireView().findViewById<LinearLayout>(R.id.lyPass).isVisible = false
            requireView().findViewById<LinearLayout>(R.id.lyReject).isVisible = false
        }
    }

    /**
     * Loads from the imagePath that initView filled in, so it depends on initView having run
     * first.
     */
    override fun mainLogic() {
        loadImageView(imagePath)
    }

    override fun getResId(): Int {
        return R.layout.activity_cosplay_photo_preview
    }
}
