/*
 * Shows a label with a right-hand icon that cycles through sort states when clicked. Each click
 * handled by clickWithTrigger moves sort through DEFAULT, DSC and ASC, swaps the icon, then passes
 * the new value to onClick. reset returns to DEFAULT without calling onClick.
 */
package com.ralteto.mobile.hhjz.ui.family.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.LayoutSortIconBinding
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger

class SortWithIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var sortText = ""

    @Retention(AnnotationRetention.SOURCE)
    annotation class SortType {
        companion object {
            const val ASC = 2
            const val DSC = 1
            const val DEFAULT = 0
        }
    }

    @SortType
    var sort :Int = SortType.DEFAULT
    private val binding = LayoutSortIconBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val typeArray: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.SortWithIconView, defStyleAttr, 0
        )
        if (!this.isInEditMode) {
            // Index 0 is the first attribute in the SortWithIconView styleable. In the editor
            // preview it is skipped, so the label stays empty there.
            sortText = typeArray.getString(0) ?: ""
        }
        binding.tvContent.text = sortText
        typeArray.recycle()

        // onClick always receives the value after it has advanced.
        clickWithTrigger(300L) {
            clickSort()
            onClick?.invoke(sort)
        }
    }

    var onClick: ((Int) -> Unit)? = null

    private fun clickSort() {
        // Example: 0 goes to 1 (DSC), then 2 (ASC), then back to 0 (DEFAULT), so descending comes
        // before ascending.
        sort = (sort + 1) % 3
        when (sort) {
            SortType.DEFAULT -> {
                binding.tvContent.setRightCompoundDrawable(R.drawable.ic_sort_default)
            }
            SortType.DSC -> {
                binding.tvContent.setRightCompoundDrawable(R.drawable.ic_sort_dsc)
            }
            SortType.ASC -> {
                binding.tvContent.setRightCompoundDrawable(R.drawable.ic_sort_asc)
            }
        }
    }

    fun reset() {
        // This sets the icon directly, because clickSort is the only other place that changes it.
        sort = SortType.DEFAULT
        binding.tvContent.setRightCompoundDrawable(R.drawable.ic_sort_default)
    }
}
