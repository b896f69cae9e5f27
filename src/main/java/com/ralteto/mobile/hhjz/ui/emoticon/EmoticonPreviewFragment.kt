/*
 * Shows one emoticon's detail inside a parent dialog: ids come from the fragment arguments,
 * EmoticonViewModel loads the detail, and its LiveData fills the text fields, the tag list and the
 * image. initData uses the ids that setupViews reads, so it relies on setupViews running first. In
 * manager mode the top bar is hidden and pass and reject buttons send a review status, whose
 * result updates the state label. The image is downloaded as a file and measured, then shown in a
 * subsampling view if long or a PhotoView otherwise; tapping either dismisses the hosting dialog.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.chrisbanes.photoview.PhotoView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmojiInfo
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil

import kotlinx.android.synthetic.main.activity_emjio_preview.*
import kotlinx.android.synthetic.main.item_emoticon_detail_tag.view.*

import java.io.File

class EmoticonPreviewFragment : BaseFragment() {

    companion object {
        const val IMAGE_ID = "image_id"
        const val STAR_ID = "star_id"
        const val IS_MANAGER = "is_manager"
        const val AUTOKID = "autokid"
        /**
         * PASS and REJECT are sent as the review status and compared against bean.isPass() in the
         * result observer.
         */
        const val PASS = 2
        const val REJECT = 3
        const val AUTOKIDINIT = "0"

        /**
         * This overload stores no AUTOKID, so setupViews falls back to AUTOKIDINIT.
         */
        fun newInstance(imageId:String, startId:String, isManager:Boolean = false): EmoticonPreviewFragment {
            val args = Bundle()
            args.putString(IMAGE_ID, imageId)
            args.putString(STAR_ID, startId)
            args.putBoolean(IS_MANAGER, isManager)
            val fragment = EmoticonPreviewFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(imageId:String, startId:String, autoKid:String, isManager:Boolean = false): EmoticonPreviewFragment {
            val args = Bundle()
            args.putString(IMAGE_ID, imageId)
            args.putString(STAR_ID, startId)
            args.putBoolean(IS_MANAGER, isManager)
            args.putString(AUTOKID, autoKid)
            val fragment = EmoticonPreviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var imageId = ""
    private var startId = ""
    private var autoKid = "0"
    private var isManager = false
    /**
     * Stays null until the first detail arrives, so the settings dialog opened before then
     * receives null flags.
     */
    private var emojiInfo: EmojiInfo? = null

    /**
     * Created on first use and scoped to this fragment, so both review calls and detail loads
     * share one ViewModel.
     */
    private val emoticonViewModel by lazy {
        ViewModelProvider(this).get(EmoticonViewModel::class.java)
    }

    override fun getResId() = R.layout.activity_emjio_preview

    override fun setupViews(view: View?) {
        imageId = arguments?.getString(IMAGE_ID) ?: ""
        startId = arguments?.getString(STAR_ID) ?: ""
        // getBoolean already returns false for a missing key; the elvis only covers null
        // arguments.
        isManager = arguments?.getBoolean(IS_MANAGER) ?: false
        autoKid = arguments?.getString(AUTOKID) ?: AUTOKIDINIT

        // emojiInfo is read at click time, so the dialog gets whatever detail has been loaded by
        // then.
        imgSetting.clickWithTrigger {
            val settingDialog: BaseDialogFragment = EmoticonDetailSettingDialog(imageId, startId,
                emojiInfo?.canComplain, emojiInfo?.canDelete, emojiInfo?.canImport)
            settingDialog.show(childFragmentManager, "EmoticonDetailSettingDialog")
        }

        topView.visibility = if(isManager) View.GONE else View.VISIBLE
        if(isManager) {
            lyJudge.visibility = View.VISIBLE

            lyPass.clickWithTrigger {//通过
                emoticonViewModel.passEmoticon(PASS, imageId)
            }
            lyReject.clickWithTrigger {//拒绝
                emoticonViewModel.passEmoticon(REJECT, imageId)
            }
            // Only successful results change the UI; a pass also reloads the detail state, which
            // then arrives through emoticonDetailStateData.
            emoticonViewModel.emoticonIsPassData.observe(this) { bean ->
                if(bean.succ) {
                    if(bean.isPass() == PASS) {
                        emoticonViewModel.loadEmoticonDetailState(imageId, startId)
                        tvPicState.text = "公开"
                        ToastUtils.show("审核通过！")
                    }else if (bean.isPass() == REJECT) {
                        ToastUtils.show("审核拒绝！")
                        tvPicState.text = "未开放"
                    }
                }
            }
        }else {
            // Non-managers keep the judge area's visibility from the layout but never see the two
            // buttons.
            lyPass.visibility = View.GONE
            lyReject.visibility = View.GONE
        }
    }

    override fun initData() {
        // The request goes out before the observers are attached; LiveData still delivers its
        // latest value once they register.
        emoticonViewModel.loadEmoticonDetail(imageId, startId, autoKid)
        emoticonViewModel.emoticonDetailData.observe(this) { bean ->
            if(!isDetached) {
                emojiInfo = bean
                tvUploader.text = bean.uploader
                tvAuthor.text = bean.author
                tvPicState.text = bean.open
                tvPicId.text = bean.imageHash
                showTags(bean.tags)//标签列表
                loadImage(bean.url)
            }
        }

        emoticonViewModel.emoticonDetailStateData.observe(this){ info->
            if (info.imageId.toString() == tvPicId.text){
                tvPicState.text = info.open
            }
        }
    }

    private fun showTags(list: List<String>?) {
        // A null or empty list returns early and leaves any tags already shown in place.
        if(list == null || list.isEmpty()){
            return
        }
        // Clearing first keeps a repeated detail delivery from duplicating the tags.
        flowLayout.removeAllViews()
        for (tag in list) {
            val item = LayoutInflater.from(requireContext()).inflate(R.layout.item_emoticon_detail_tag, null)
            item.tvTag.text = tag
            flowLayout.addView(item)
        }
    }

    /**
     * Each call adds a new view to imageViewParent; tapping it closes the hosting dialog.
     */
    private fun createSubsamplingView(): SubsamplingScaleImageView {
        val view = SubsamplingScaleImageView(context)
        view.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE)
        view.setOnClickListener {
            hideDialog()
        }
        imageViewParent.addView(view)
        return view
    }

    private fun createPhotoView(): PhotoView {
        val view =  PhotoView(context)
        view.adjustViewBounds = true
        view.setOnClickListener {
            hideDialog()
        }
        imageViewParent.addView(view)
        return view
    }

    /**
     * Dismisses whichever of the two preview dialog types hosts this fragment; under any other
     * parent a tap does nothing.
     */
    private fun hideDialog() {
        if(parentFragment is EmoticonPreviewDialog) {
            val emoticonPreviewDialog = (parentFragment as EmoticonPreviewDialog)
            emoticonPreviewDialog.dismiss()
        }
        if(parentFragment is EmoticonBeanPreviewDialog) {
            val emoticonPreviewDialog = (parentFragment as EmoticonBeanPreviewDialog)
            emoticonPreviewDialog.dismiss()
        }
    }

    // Long images go to a subsampling view, others to a zoomable PhotoView
    private fun loadImage(url: String?) {
        // asFile makes Glide hand over the downloaded file, which is both decoded here to measure
        // and passed by URI to the subsampling view.
        Glide.with(this).asFile().placeholder(R.drawable.icon_square_pic_default).load(url).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                try {
                    val options = BitmapFactory.Options()
                    // RGB_565 uses two bytes per pixel instead of four, halving the memory of this
                    // decode, which only serves to read the dimensions.
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    val bitmap = BitmapFactory.decodeFile(resource.path, options)
                    // If decoding returns null, no view is created and only the placeholder
                    // remains.
                    if (bitmap != null) {
                        val isLongImage = ImageSizeUtils.isLongImage(bitmap.height, bitmap.width)
                        if(isLongImage) {
                            // The computed ratio becomes the initial scale with the top-left
                            // corner at the origin, so a long image opens at its top.
                            val ratio = ImageSizeUtils.getScaleRatio(bitmap.width, bitmap.height, ScreenUtil.getCachedScreenWidth(), ScreenUtil.getCachedScreenHeight())
                            createSubsamplingView().setImage(ImageSource.uri(Uri.fromFile(resource)), ImageViewState(ratio, PointF(0F, 0F), SubsamplingScaleImageView.ORIENTATION_0))
                        }else {
                            // Non-long images are loaded again by URL into a PhotoView, which
                            // allows pinch zoom.
                            ImageLoaderManager.withContext(requireContext()).loadUrl(url).fitCenter().setPlaceholderResId(R.drawable.goods_default).into(createPhotoView())
                        }
                    }
                }catch (e: Exception) {
                    // Any failure while decoding or building the subsampling view falls back to
                    // the same PhotoView path.
                    ImageLoaderManager.withContext(requireContext()).loadUrl(url).fitCenter().setPlaceholderResId(R.drawable.goods_default).into(createPhotoView())
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
