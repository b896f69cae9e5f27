/*
 * Renders a list of article blocks as a vertical stack of child views: images, text paragraphs,
 * inline links and theater cards. setBlocks stores the blocks and then rebuilds every child, and
 * addBlocksView sends each block by kind to a builder that appends its view. Link blocks, and text
 * blocks that follow a link, are merged into the last TextView so that they read as one paragraph.
 * The images list collects image sources in block order, so tapping a long image opens the preview
 * at that image's position.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.NumberUtils
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.publish.widget.LinkSpan
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.dialog.SquarePhotoPreviewDialog
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterJoinPreviewActivity
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import java.io.File

class SquareArticleContainerView : LinearLayout{
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Vertical orientation stacks the block views from top to bottom in block order.
        orientation = VERTICAL
    }

    private val atStarHelper = AtStarHelper()
    private val TAG = "SquareArticleContainer"
    /**
     * Holds the image sources of the current blocks in order. It is cleared on each rebuild and
     * handed to the preview dialog as its full list.
     */
    private val images = arrayListOf<String>()
    /**
     * Copy of the blocks last passed to setBlocks. addTextBlock reads it by the same index to
     * learn what kind the previous block was.
     */
    private val blockList = mutableListOf<SquareItemWrapper.SquareBlocks>()
    /**
     * Clears the children and the image list first, so repeated calls replace the content rather
     * than duplicate it. A block that matches none of the four kinds adds no view.
     */
    private fun addBlocksView(blocks: List<SquareItemWrapper.SquareBlocks>) {
        removeAllViews()
        images.clear()
        val length = blocks.size
        for (index in 0 until length) {
            val block = blocks[index]
            when {
                block.isImage() -> {//add image
                    addImgBlock(block, index)
                }
                block.isText() -> {
                    addTextBlock(block, index)
                }
                block.isLink() -> {
                    addLinkBlock(block, index)
                }
                block.isTheater() -> {
                    addTheaterBlock(block, index)
                }
            }
        }
    }

    /**
     * Target display width for every image: the cached screen width minus 36dp. It is computed
     * once, when the view is constructed.
     */
    private val maxWidth = ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(36f)

    private fun addImgBlock(block: SquareItemWrapper.SquareBlocks, index: Int) {
        images.add(block.img_src)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.topMargin = DensityUtil.dpToPxApp(12f)
        val view: View
        params.gravity = Gravity.CENTER_HORIZONTAL
        // A long image that is not a GIF goes to a ZoomImageView with a fixed scale. Every other
        // image, including any GIF, uses a plain ImageView.
        if (!ImageSizeUtils.isGifPath(block.img_src) && ImageSizeUtils.isLongImage(block.height, block.width)) {
            val zoomImageView = ZoomImageView(context){
                // The lambda reads images at tap time, when the list is complete. indexOf returns
                // the first match, so duplicate URLs open at their first position.
                SquarePhotoPreviewDialog(images.indexOf(block.img_src),null, images,false).customerShowDialog(context, "photoViewDialog")
            }
            zoomImageView.setPanEnabled(false)
            zoomImageView.setZoomEnabled(false)
            zoomImageView.setQuickScaleEnabled(false)
            //默认缩放比例 按照 zoomImageView.getMinimumScaleType()加载
            zoomImageView.setMinimumScaleType(1)
            var scale = 1f
            //进行 scale 转换 让图片显示区铺满指定区域
            if (block.width>0){
                // Scale fills maxWidth. For example, with maxWidth 1000 and width 500 the scale is
                // 2. A width of 0 or less leaves the scale at 1.
                scale = maxWidth * 1f / block.width
            }
            // The image is downloaded as a file because the zoom view loads from a file URI, not
            // from a drawable.
            Glide.with(this@SquareArticleContainerView).asFile()
                .load(ImageUrlUtils.resolveUrl(block.img_src)).into(object : SimpleTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        // Applied only after the download succeeds: the image opens at the
                        // computed scale with its top-left corner at the origin and orientation 0.
                        zoomImageView.setImage(ImageSource.uri(Uri.fromFile(resource)), ImageViewState(scale, PointF(0f,0f),0))
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        Log.d(TAG, "loadFail")
                    }
                })
            params.width = maxWidth
            // The view height is the scaled image height, for example 2 × 3000 = 6000px, so the
            // whole image shows without panning. When the width is 0 this is just the raw height.
            params.height = NumberUtils.multiply(scale.toDouble(), block.height.toDouble()).toInt()
            view = zoomImageView
        } else {
            val imageView = ImageView(context)
            ImageLoaderManager.withContext(context)
                .loadUrl(ImageUrlUtils.resolveUrl(block.img_src))
                .setDiskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView)
            // Height the image takes once scaled to maxWidth, computed by the helper.
            val scaleHeight = ImageSizeUtils.calcScaledHeight(block.width, block.height, maxWidth)
            //缩放后高度超过5屏宽时，按原高度居中显示
            if (scaleHeight> ScreenUtil.getCachedScreenWidth() *5f){
                params.width = maxWidth
                params.height = block.height
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            else {
                params.width = maxWidth
                params.height = scaleHeight
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            view = imageView
        }
        view.layoutParams = params
        addView(view)
    }

    private fun addLinkBlock(block: SquareItemWrapper.SquareBlocks, index: Int) {

        // When the last child is a TextView, the link is appended to that view's existing text
        // instead of getting a new view.
        if (childCount>0 && getChildAt(childCount-1) is TextView){
            val textView = getChildAt(childCount-1) as TextView
            val orgText = textView.text
            addStyle(orgText,textView,block.text,block.href)
        }
        else{
            val textView = TextView(context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            textView.layoutParams = layoutParams
            layoutParams.topMargin = DensityUtil.dpToPxApp(12f)
            addStyle("", textView, block.text, block.href)
            addView(textView)
        }
    }

    private fun addStyle(orgText:CharSequence,textView: TextView, linkText: String, linkSrc: String) {
        // Position where the link icon span starts, before the separator spaces are added.
        var index = orgText.length//起始位置
        val ssb = SpannableStringBuilder()
        ssb.append(orgText)
        // With empty text, one space holds the icon at index 0.
        if (TextUtils.isEmpty(orgText)){
            ssb.append(" ")
        }
        else{
            // With existing text, four spaces are appended and index is moved forward 3. For
            // example, a 10-character text gives spaces at 10–13, and the icon span covers only
            // index 13.
            ssb.append("    ")
            index += 3
        }

        // The icon span runs from index to the current end, so it covers exactly one space
        // character.
        ssb.setSpan(VerticalImageSpan(context, R.drawable.text_link_icon, VerticalImageSpan.ALIGN_CENTER), index, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append(" ")
        ssb.append(linkText)
        // index + 2 skips the icon character and the following space. The color, click and style
        // spans therefore cover only the link text itself.
        ssb.setSpan(ForegroundColorSpan(Color.BLUE), index + 2, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A tap on the link text passes linkSrc to the scheme handler.
        ssb.setSpan(LinkSpan(linkText, linkSrc) {
            IntentHelper.handleScheme(context, linkSrc)
        }, index + 2, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // This UnderlineSpan subclass sets the draw color to #587bc7 and turns underlining off.
        ssb.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#587bc7")
                ds.isUnderlineText = false
            }
        }, index + 2, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A link movement method is needed for the clickable span to receive taps.
        textView.movementMethod = DebouncedLinkMovementMethod.getInstance()
        textView.text = ssb
    }

    private fun addTextBlock(block: SquareItemWrapper.SquareBlocks, index: Int) {
        //前一个节点是link
        if (index>0 &&  blockList[index-1].isLink()){
            val view = getChildAt(childCount-1)
            if (view is TextView){
                val textView = view
                val orgText = textView.text
                addTextStyle(orgText,textView,block.html_text?:"")
            }
        }
        else{
            val textView = TextView(context)
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            lp.topMargin = DensityUtil.dpToPxApp(12f)
            textView.layoutParams = lp
            // The plain text is set first, then addTextStyle is called with an empty original
            // text.
            textView.text = block.text
            // Makes the paragraph text selectable.
            textView.setTextIsSelectable(true)
            textView.setLineSpacing(DensityUtil.dpToPxApp(8f).toFloat(), 1f)
            textView.setTextColor(Color.parseColor("#262a33"))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            addTextStyle("",textView,block.html_text?:"")
            addView(textView)
        }
    }

    private fun addTextStyle(orgText: CharSequence,textView: TextView,htmlText:String) {
        // Styling is delegated to the helper, with null as its last argument.
        atStarHelper.addHtmlTextStyle(context, orgText, textView, htmlText, null)
    }

    private fun addTheaterBlock(block: SquareItemWrapper.SquareBlocks, index: Int) {
        val theaterCardView= TheaterCardView(context)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        theaterCardView.layoutParams = layoutParams
        // The same params object was already assigned, so setting the margin before addView still
        // gives the card its 12dp top margin.
        layoutParams.topMargin = DensityUtil.dpToPxApp(12f)
        theaterCardView.bind(block.name,block.cover_img, block.actors)
        theaterCardView.layoutParams = layoutParams
        addView(theaterCardView)
        // The click passes the block and this container to the shared handler.
        theaterCardView.setOnClickListener {
            onTheaterBlockClick(block, this, it)
        }
    }

    companion object{
        /**
         * Shows a toast and stops when theater_status is 2. Otherwise it reads theater_id and
         * chapter_id from the href query string: a missing theater id becomes "", and a missing or
         * non-numeric chapter id becomes 0.
         */
        private fun onTheaterBlockClick(
            block: SquareItemWrapper.SquareBlocks,
            content: SquareArticleContainerView,
            it: View?
        ) {
            if (block.theater_status == 2){
                ToastUtils.show("小剧场已关闭",false)
                return
            }
            val uri = Uri.parse(block.href)
            val theaterId = uri.getQueryParameter("theater_id")?:""
            val chapterId = try {
                uri.getQueryParameter("chapter_id")?.toLong()?:0L
            }catch (e:Exception){
                0L
            }
            TheaterEntity().apply {
                theater_id = theaterId
                Log.d("TAGTAG","theaterId = $theaterId chapterId = $chapterId")
            }
            // Navigates only from an Activity context. Both branches record the chapter id first,
            // then open the group chat if the theater is already joined, or the join preview if it
            // is not.
            if (content.context is Activity){
                if (HelperRegistry.getTheaterStore().hasJoinedTheater(theaterId)){
                    HelperRegistry.getTheaterReadHelper().notifyCurrentChapterId(theaterId, chapterId)
                    TheaterGroupChatActivity.routeActivityWithTheaterId(content.context as Activity, theaterId)
                }
                else {
                    HelperRegistry.getTheaterReadHelper().notifyCurrentChapterId(theaterId, chapterId)
                    TheaterJoinPreviewActivity.routeActivity(content.context as Activity,theaterId)
                }
            }
        }
    }
    /**
     * Public entry point. blockList is filled before the build because addTextBlock looks back
     * into it while the children are created, and all existing children are replaced.
     */
    fun setBlocks(blocks: List<SquareItemWrapper.SquareBlocks>) {
        blockList.clear()
        blockList.addAll(blocks)
        addBlocksView(blocks)
    }
}
