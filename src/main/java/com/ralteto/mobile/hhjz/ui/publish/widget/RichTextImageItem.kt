/*
 * Shows one image inside the rich-text editor as a selectable block with a delete button. init
 * stores the path and size, loads the image, and wires the delete button; it must run before
 * getPhotoBean or getPublishBlockData, because both read the lateinit url. A click makes the view
 * focusable and requests focus, and the focus listener then paints the white highlight and
 * notifies listener; losing focus clears the highlight. Deleting removes the view from its parent,
 * and when EditTexts sit on both sides it first joins them into one.
 */
package com.ralteto.mobile.hhjz.ui.publish.widget

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.publish.bean.PhotoBean
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.utils.click.click
import kotlinx.android.synthetic.main.item_rich_container.view.*

/**
 * 富文本中的图片组合控件
 */
class RichTextImageItem : FrameLayout, RichEditText.GeneratePublishBlock {
    // Told when this item gains focus and after it removes itself; it may stay null, in which case
    // nothing is notified.
    var listener: RichEditText.IRichEditTextListener? = null
    private lateinit var url: String
    private var imgWidth: Int = 0
    private var imgHeight: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.item_rich_container, this)
        setOnFocusChangeListener { v, hasFocus ->
            onFocusChange(v, hasFocus)
        }
        setOnClickListener { v -> onItemClick(v) }
    }

    private fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            setToFocus()
            listener?.onItemFocused()
        } else {
            clearItemFocus()
        }
    }

    private fun onItemClick(v: View) {
        // The view is made focusable here so that requestFocus can succeed and in turn fire the
        // focus listener set in the constructor.
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
    }

    /**
     * 未选中时去掉背景
     */
    private fun clearItemFocus() {
        clContainer.setBackgroundColor(Color.TRANSPARENT)
    }


    /**
     * 删除当前Item。如果其前后都是EditText，删除后要合并上一个和下一个EditText，并清空上一个的所有filter
     */
    private fun deleteSelf() {
        val parent = parent
        if (parent is ViewGroup) {
            val index = parent.indexOfChild(this)
            // getChildAt yields null past either end of the parent, so the merge is skipped when
            // this item is the first or last child.
            val preView = parent.getChildAt(index - 1)
            val nextView = parent.getChildAt(index + 1)

            if (preView is EditText && nextView is EditText) {
                val preText = preView.text
                val nextText = nextView.text
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append(preText).append(nextText)
                // The earlier field's filters are dropped so the joined text is not trimmed or
                // rejected by them; for example "ab" and "cd" become "abcd" with the cursor at 2.
                preView.filters = arrayOfNulls<InputFilter>(0)
                nextView.setText("")
                preView.text = spannableStringBuilder
                preView.requestFocus()
                // preText still holds the old text, so the cursor lands where the two texts
                // join.
                preView.setSelection(preText.length)
                parent.removeView(nextView)
            }
            // The item is removed whether or not its neighbours were merged, and listener hears of
            // it only afterwards.
            parent.removeView(this)
            listener?.onItemRemoved()
        }
    }

    /**
     * 选中item增加背景
     */
    private fun setToFocus() {
        clContainer.setBackgroundColor(Color.WHITE)
    }

    fun getPhotoBean(): PhotoBean {
        return PhotoBean(url)
    }

    override fun getPublishBlockData(): List<PublishBlockEntity> {
        return listOf(PublishBlockEntity.getImageBlock(url, imgWidth, imgHeight))
    }

    /**
     * 设置图片路径及尺寸并加载图片
     */
    fun init(path: String, width: Int, height: Int) {
        url = path
        imgWidth = width
        imgHeight = height
        // GIF paths are loaded as animated images into ivImage, all other paths as bitmaps.
        if (TextUtil.isGifUrl(path)) {
            ImageLoaderManager.withContext(context).asGif().setUrl(path).into(ivImage)
        } else {
            ImageLoaderManager.withContext(context).asBitmap().setUrl(path).into(ivImage)
        }
        ivDelete.click {
            deleteSelf()
        }
    }
}
