package com.ralteto.mobile.hhjz.ui.publish.widget

import android.content.Context
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.utils.click.click

/**
 * A theater card inside the article editor (RichEditText). Like the image item it takes focus on
 * tap, shows its delete button while focused, and on delete merges the text fields around it.
 */
class TheaterItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet), RichEditText.GeneratePublishBlock {

    var listener: RichEditText.IRichEditTextListener? = null

    private var name = ""
    private var actors = ""
    private var cover = ""
    private var href = ""
    private var theaterId = ""

    private val ivCover: ImageView
    private val tvName: TextView
    private val tvActors: TextView
    private val ivDelete: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.item_rich_theater, this, true)
        ivCover = findViewById(R.id.ivTheaterCover)
        tvName = findViewById(R.id.tvTheaterName)
        tvActors = findViewById(R.id.tvTheaterActors)
        ivDelete = findViewById(R.id.ivTheaterDelete)
        setOnFocusChangeListener { _, hasFocus ->
            ivDelete.visibility = if (hasFocus) View.VISIBLE else View.GONE
            if (hasFocus) listener?.onItemFocused()
        }
        setOnClickListener {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        ivDelete.click { deleteSelf() }
    }

    fun init(name: String, actors: String, cover: String, href: String, theaterId: String) {
        this.name = name
        this.actors = actors
        this.cover = cover
        this.href = href
        this.theaterId = theaterId
        tvName.text = name
        tvActors.text = actors
        ImageLoaderManager.withContext(context).loadUrl(cover)
            .setPlaceholderResId(R.drawable.ic_theater_default).into(ivCover)
    }

    override fun getPublishBlockData(): List<PublishBlockEntity> =
        listOf(PublishBlockEntity.getTheaterBlock(name, actors, cover, href, theaterId))

    /** Removes this card; text fields on both sides are merged into the first one. */
    private fun deleteSelf() {
        val parent = parent as? ViewGroup ?: return
        val index = parent.indexOfChild(this)
        val preView = parent.getChildAt(index - 1)
        val nextView = parent.getChildAt(index + 1)
        if (preView is EditText && nextView is EditText) {
            val joinAt = preView.text.length
            val merged = SpannableStringBuilder().append(preView.text).append(nextView.text)
            preView.filters = arrayOfNulls<InputFilter>(0)
            nextView.setText("")
            preView.text = merged
            preView.requestFocus()
            preView.setSelection(joinAt)
            parent.removeView(nextView)
        }
        parent.removeView(this)
    }
}
