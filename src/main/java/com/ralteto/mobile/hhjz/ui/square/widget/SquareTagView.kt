/*
 * Wraps a TagFlowLayout that shows a list of strings as inflated tag views. The adapter is built
 * once at init over listTags, which setTags later changes in place before it calls
 * notifyDataChanged. A tag click is looked up by position in that same list and passed to the
 * listener set with setOnTagClickListener.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * 标签集合
 */
class SquareTagView(
    private val mContext: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(mContext, attributeSet, defStyleAttr) {

    constructor(mContext: Context, attributeSet: AttributeSet? = null) : this(mContext, attributeSet, 0)

    private val tagLayout = TagFlowLayout(mContext)
    /**
     * Shared backing list for the adapter and the click handler; it must be changed in place,
     * because the adapter keeps this one instance.
     */
    private val listTags = ArrayList<String>()
    /**
     * Stays null until setOnTagClickListener is called, so tag clicks before then are ignored.
     */
    private var tagClickListener : ((String)-> Unit)? = null
    init {
        addView(tagLayout)
        initTagLayout()
    }

    private fun initTagLayout() {
        val tagAdapter = object : TagAdapter<String>(listTags){
            override fun getView(
                parent: FlowLayout?,
                position: Int,
                t: String?
            ): View {
                val layoutInflater = LayoutInflater.from(mContext)
                // attachToRoot is false because the flow layout adds the returned view itself.
                val tag = layoutInflater.inflate(R.layout.item_square_tag_layout, tagLayout, false)
                tag.findViewById<TextView>(R.id.tag).text = t ?: ""
                return tag
            }
        }

        tagLayout.setOnTagClickListener { view, position, parent ->
            tagClickListener?.invoke(listTags[position])
            // Returning true marks the tag click as handled.
            true
        }
        tagLayout.adapter = tagAdapter
    }

    fun setOnTagClickListener(listener : (String)->Unit){
        tagClickListener = listener
    }


    fun setTags(tags : List<String>) {
        // An empty list only hides the view; the earlier tags stay in listTags until a non-empty
        // list replaces them.
        if (tags.isEmpty()){
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            listTags.clear()
            listTags.addAll(tags)

            tagLayout.adapter.notifyDataChanged()
        }

    }

}
