/*
 * Shows a list of strings as small tag views that flow left to right and wrap onto new rows, up to
 * a row limit. setData picks a styling helper by an integer type; each helper builds a TextView or
 * ImageView, styles it and appends it as a child, and several helpers also overwrite the shared
 * gap fields marginGapLeft and marginGapTop. onMeasure then places every child row by row into
 * childrenBounds using those gaps and linesLimit, and records in itemCount the last child that
 * still fits. onLayout positions only the children up to itemCount from the stored rectangles, so
 * each layout pass relies on the measure pass before it.
 */
package com.ralteto.mobile.hhjz.ui.virtual.grief

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils
import kotlin.math.min

/**
 * Extends LinearLayout for its child handling and measureChildWithMargins; the final size and the
 * child positions come from the overrides below, not from LinearLayout's orientation.
 */
class WidgetTabLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var lineCount = 0
    /**
     * Index of the last child placed within linesLimit rows. onMeasure writes it and onLayout
     * reads it, so onLayout lays out children 0..itemCount.
     */
    private var itemCount = 0
    /**
     * One rectangle per child index, filled by onMeasure and read by onLayout. Entries are reused
     * across passes and the list only grows.
     */
    private val childrenBounds = ArrayList<Rect>()
    private var dataTabs: List<String>? = null
    /**
     * Maximum number of rows that count toward size and layout. Types 2 and 3 of setData set it to
     * 2, and the value stays for any later call.
     */
    private var linesLimit = 50
    /**
     * Text size for the type 0, 1 and 6 tags; setTxtSize changes it only for tags added
     * afterwards.
     */
    private var tabTextSize = 8F
    private var tabMineTextSize = 11.5F
    /**
     * Text size shared by the feature tags, their separators and the good-at tags.
     */
    private var tabRandomTextSize = 11.5F
    /**
     * Horizontal gap in pixels that onMeasure adds after each child when there is more than one
     * child. Several add helpers overwrite it, so the last helper called decides the gap for the
     * whole layout.
     */
    var marginGapLeft = 11
    /**
     * Extra vertical space in pixels that onMeasure adds to each row's height. Like marginGapLeft,
     * the add helpers overwrite it.
     */
    var marginGapTop = 2

    /**
     * addTagViewByContent uses entry 0 for 大金主, entry 1 for 聊过 and for any unknown text, and entry
     * 2 for 新客.
     */
    private val listTabsContentBg: ArrayList<Int> = arrayListOf(
        R.drawable.tab_rich_man_gold,
        R.drawable.tab_chatted_iron_gray,
        R.drawable.tab_newcome_green
    )
    private val listGuestTabsBg: ArrayList<Int> = arrayListOf(
        R.drawable.tab_rich_man_gold,
        R.drawable.tab_newcome_green,
        R.drawable.tab_thrid_sky_blue
    )
    /**
     * Has a single entry, so the modulo lookup in addTagViewByOrder always yields index 0.
     */
    private val listTabsOnlyOne = arrayListOf<Int>(
        R.drawable.tab_one_only
    )
    private val listTabsOrderBg: ArrayList<Int> = arrayListOf(
        R.drawable.tab_newcome,
        R.drawable.tab_rich_female
    )
    private val unavailableTabBg: Int = R.drawable.tab_unavailable_iron_gray
    private val availableTabBg: Int = R.drawable.tab_available_light_green
    private val commentTags: Int = R.drawable.tabs_comment
    private val roleNLv: Int = R.drawable.role_lvl_shape_bg
    private val roleNLvNormal: Int = R.drawable.role_lvl_shape_bg_normal
    /**
     * Level backgrounds indexed by the same level bands as listLvlTabsTxtColor. The two lists must
     * stay the same length and order.
     */
    private val listLvlTabsBg = arrayListOf(
        R.drawable.tab_lvl_1,
        R.drawable.tab_lvl_6,
        R.drawable.tab_lvl_11,
        R.drawable.tab_lvl_16,
        R.drawable.tab_lvl_21,
        R.drawable.tab_lvl_30)
    private var tabLvlTextSize = 123F
    private val listLvlTabsTxtColor = arrayListOf(
        "#FF0F9187",
        "#FF1C59B9",
        "#FFB42402",
        "#FF7D1CC4",
        "#FFB11313",
        "#FF9A471B")

    /**
     * 设置数据，按 type 选择标签样式
     */
    fun setData(type: Int, data: List<String>?) {
        // A null list leaves the existing children and state untouched.
        if (data == null) {
            return
        }
        dataTabs = data
        // Every branch only appends views, so calling setData again adds to the children already
        // present instead of replacing them.
        when (type) {
            0 -> {
                for (tag in data) {
                    // Writes into this layout's own layout params. The view must already have
                    // params, for example from its parent, when setData runs.
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    addTagViewByContent(tag)
                }
            }
            1 -> {//标签接单
                for ((index, event) in data.withIndex()) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    addTagViewByOrder(index, event)
                }
            }
            2 -> {//擅长
                // linesLimit = 2 allows the first row plus one wrapped row; a third row's children
                // are measured but never laid out.
                linesLimit = 2
                data.forEachIndexed { index, s ->
                    addTagViewGoodAt(index, s)
                }
            }
            3 -> {//特点
                linesLimit = 2
                // The dp values are converted to pixels here, whereas type 4 passes raw pixel
                // values.
                marginGapLeft = DensityUtil.dpToPxApp(12f)
                marginGapTop = DensityUtil.dpToPxApp(4f)
                // An empty list still gets a single blank tag with index -1, so the view keeps a
                // row height and shows no separator.
                if (data.isEmpty()){
                    addMineTagViewFeature(-1, " ",marginGapTop,marginGapLeft)
                }
                // Every item except the last is followed by a separator. For example,
                // ["a","b","c"] becomes a | b | c, which is five children.
                data.forEachIndexed { index, s ->
                    if (index != data.size -1){
                        addMineTagViewFeature(index, s, marginGapTop,marginGapLeft)
                    }else{
                        addMineTagViewFeature(-1, s, marginGapTop,marginGapLeft)
                    }
                }
            }
            // Same as type 3, but with raw pixel gaps of 2 and 11, and it leaves linesLimit at
            // whatever value it already has.
            4 -> {
                if (data.isEmpty()){
                    addMineTagViewFeature(-1, " ", 2,11)
                }
                data.forEachIndexed { index, s ->
                    if (index != data.size -1){
                        addMineTagViewFeature(index, s,2,11)
                    }else{
                        addMineTagViewFeature(-1, s, 2,11)
                    }
                }
            }
            5 -> {
                for ((index, event) in data.withIndex()) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    addTagViewByOrderAndLvl(index, event)
                }
            }
            6 -> {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Only the first element is shown. An empty list throws IndexOutOfBoundsException
                // here, so the caller must pass at least one item.
                addTagViewByOrder(0, data[0])
            }
            7 -> {//用戶評論
                for (tag in data) {
                    addCommentTagView(tag)
                }
            }
            8 -> {//用戶角色等級
                for ((index,tag) in data.withIndex()) {
                    // The index decides the style: index 0 gets the normal background with grey
                    // text, and all later items get the other background with white text.
                    addRoleLvTagView(index, tag)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Builds a grey-text comment chip and sets the layout-wide gaps to 11dp horizontal and 5dp
     * vertical.
     */
    private fun addCommentTagView(tag: String) {
        val textView = TextView(context)
        textView.text = tag
        textView.background = ContextCompat.getDrawable(context, commentTags)
        textView.setTextColor(Color.parseColor("#FF7D8390"))
        LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // These assignments change the spacing for every child in the layout, not only for this
        // tag.
        marginGapLeft = DensityUtil.dpToPxApp(11f)
        marginGapTop = DensityUtil.dpToPxApp(5f)
        textView.setTextSize(12F)
        val hDimen = resources.getDimensionPixelSize(R.dimen.dp_4)
        val vDimen = resources.getDimensionPixelSize(R.dimen.dp_10)
        // The dp_10 value goes to the left and right padding, and the dp_4 value goes to the top
        // and bottom.
        textView.setPadding(vDimen, hDimen, vDimen, hDimen)
        addView(textView)
    }

    /**
     * Index 0 is drawn with the normal style and every later index with the highlighted style. The
     * gaps become 11dp and 5dp as in the comment tags.
     */
    private fun addRoleLvTagView(pos: Int, tag: String) {
        val textView = TextView(context)
        textView.text = tag
        if (pos == 0){
            textView.background = ContextCompat.getDrawable(context, roleNLvNormal)
            textView.setTextColor(Color.parseColor("#9A9B9C"))
        }else{
            textView.background = ContextCompat.getDrawable(context, roleNLv)
            textView.setTextColor(Color.parseColor("#FFFFFF"))
        }
        LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        marginGapLeft = DensityUtil.dpToPxApp(11f)
        marginGapTop = DensityUtil.dpToPxApp(5f)
        textView.setTextSize(12F)
        val hDimen = resources.getDimensionPixelSize(R.dimen.dp_4)
        val vDimen = resources.getDimensionPixelSize(R.dimen.dp_10)
        textView.setPadding(vDimen, hDimen, vDimen, hDimen)
        addView(textView)
    }

    private fun addTagViewByContent(tag: String) {
        val textView = TextView(context)
        textView.text = tag
        // The text must match exactly to pick a background; the text colour is white in every
        // case.
        when (tag) {
            "大金主" -> {
                textView.background = ContextCompat.getDrawable(context, listTabsContentBg[0])
            }
            "聊过" -> {
                textView.background = ContextCompat.getDrawable(context, listTabsContentBg[1])
            }
            "新客" -> {
                textView.background = ContextCompat.getDrawable(context, listTabsContentBg[2])
            }
            else -> {
                textView.background = ContextCompat.getDrawable(context, listTabsContentBg[1])
            }
        }
        textView.setTextColor(Color.WHITE)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // These margins are in raw pixels. They only shrink the space offered to the child through
        // measureChildWithMargins, because onMeasure computes positions from measured sizes and
        // the gap fields alone.
        layoutParams.setMargins(11, 12, 0, 0)
        textView.layoutParams = layoutParams
        textView.setTextSize(tabTextSize)
        val hDimen = resources.getDimensionPixelSize(R.dimen.dp_2)
        val vDimen = resources.getDimensionPixelSize(R.dimen.dp_4)
        textView.setPadding(vDimen, hDimen, vDimen, hDimen)
        addView(textView)
    }

    /**
     * The four status strings get fixed backgrounds and colours. Any other text gets the single
     * fallback background and an orange-tinted colour.
     */
    private fun addTagViewByOrder(idx: Int, tag: String) {
        val textView = TextView(context)
        textView.text = tag
        when (tag) {
            "停止接单" -> {
                textView.background = ContextCompat.getDrawable(context, unavailableTabBg)
                textView.setTextColor(Color.WHITE)
            }
            "可接单" -> {
                textView.background = ContextCompat.getDrawable(context, availableTabBg)
                textView.setTextColor(Color.parseColor("#FF64CC6F"))
            }
            "休息中" -> {
                textView.background = ContextCompat.getDrawable(context, unavailableTabBg)
                textView.setTextColor(Color.WHITE)
            }
            "忙碌中" -> {
                textView.background = ContextCompat.getDrawable(context, unavailableTabBg)
                textView.setTextColor(Color.WHITE)
            }
            else -> {
                // idx % 1 is always 0, so every unmatched tag shares the same background.
                textView.background = ContextCompat.getDrawable(context, listTabsOnlyOne[idx % listTabsOnlyOne.size])
                textView.setTextColor(Color.parseColor("#FFEF982B"))
            }
        }
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(11, 12, 0, 0)
        textView.layoutParams = layoutParams
        textView.setTextSize(tabTextSize)
        val hDimen = resources.getDimensionPixelSize(R.dimen.dp_2)
        val vDimen = resources.getDimensionPixelSize(R.dimen.dp_4)
        textView.setPadding(vDimen, hDimen, vDimen, hDimen)
        addView(textView)
    }

    /**
     * Each item becomes a fixed dp_30 × dp_15 view. The band for the first item is chosen by the
     * level: up to 5 → index 0, up to 10 → 1, up to 15 → 2, up to 20 → 3, up to 29 → 4, 30 and
     * above → 5. For example, "12" shows "Lv12" with entry 2.
     */
    private fun addTagViewByOrderAndLvl(idx: Int, tag: String) {
        // 第一个标签显示等级文字，其余标签按地址加载图片
        if (idx == 0){
            val textView = TextView(context)
            textView.gravity = Gravity.CENTER
            textView.text = "Lv$tag"
            textView.setTextSize(10f)
            // toInt throws NumberFormatException if the first item is not a plain integer, so
            // index 0 must carry the level number.
            val level = tag.toInt()
            when {
                level <= 5 -> {
                    textView.background = ContextCompat.getDrawable(context, listLvlTabsBg[0])
                    textView.setTextColor(Color.parseColor(listLvlTabsTxtColor[0]))
                }
                level <= 10 -> {
                    textView.background = ContextCompat.getDrawable(context, listLvlTabsBg[1])
                    textView.setTextColor(Color.parseColor(listLvlTabsTxtColor[1]))
                }
                level <= 15 -> {
                    textView.background = ContextCompat.getDrawable(context, listLvlTabsBg[2])
                    textView.setTextColor(Color.parseColor(listLvlTabsTxtColor[2]))
                }
                level <= 20 -> {
                    textView.background = ContextCompat.getDrawable(context, listLvlTabsBg[3])
                    textView.setTextColor(Color.parseColor(listLvlTabsTxtColor[3]))
                }
                level <= 29 -> {
                    textView.background = ContextCompat.getDrawable(context, listLvlTabsBg[4])
                    textView.setTextColor(Color.parseColor(listLvlTabsTxtColor[4]))
                }
                else -> {
                    textView.background = ContextCompat.getDrawable(context, listLvlTabsBg[5])
                    textView.setTextColor(Color.parseColor(listLvlTabsTxtColor[5]))
                }
            }
            val layoutParams = LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.dp_30),
                resources.getDimensionPixelSize(R.dimen.dp_15)
            )
            textView.layoutParams = layoutParams
            addView(textView)
        }else{
            val view = ImageView(context)
            val layoutParams = LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.dp_30),
                resources.getDimensionPixelSize(R.dimen.dp_15)
            )
            view.layoutParams = layoutParams
            // The ImageView is added before the image request, so it takes its place and size in
            // the flow while the picture is still loading.
            addView(view)
            ImageLoaderManager.withContext(context).loadUrl(
                ImageUrlUtils.resolveUrl(tag)
            ).into(view)
        }
    }

    /**
     * idx == -1 marks the last or placeholder tag, which gets no trailing separator. The given
     * margins are written into the shared gap fields, which affects the whole layout's spacing.
     */
    private fun addMineTagViewFeature(idx: Int, tag: String, marginTopVal: Int, marginLeftVal: Int) {
        marginGapLeft = marginLeftVal
        marginGapTop = marginTopVal
        val textView = TextView(context)
        textView.text = tag
        textView.setTextColor(Color.parseColor("#262A33"))
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textView.layoutParams = layoutParams
        textView.setTextSize(tabRandomTextSize)
        textView.gravity = Gravity.TOP
        addView(textView)

        val tagSeparator = TextView(context)
        tagSeparator.text = "|"
        tagSeparator.setTextColor(Color.parseColor("#77707070"))
        // The separator reuses the tag's LayoutParams object, so both views share the same
        // wrap-content sizing.
        tagSeparator.layoutParams = layoutParams
        tagSeparator.setTextSize(tabRandomTextSize)
        if (idx != -1){
            addView(tagSeparator)//最后一个标签不需要拼接，
        }
    }

    private fun addTagViewFeature(idx: Int, tag: String) {
        val textView = TextView(context)
        textView.text = tag
        textView.setTextColor(Color.parseColor("#262A33"))
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(11, 12, 0, 0)
        textView.layoutParams = layoutParams
        textView.setTextSize(tabTextSize)
        val hDimen = resources.getDimensionPixelSize(R.dimen.dp_2)
        val vDimen = resources.getDimensionPixelSize(R.dimen.dp_4)
        textView.setPadding(vDimen, hDimen, vDimen, hDimen)

        val tagSeparator = TextView(context)
        tagSeparator.text = "|"
        tagSeparator.setTextColor(Color.parseColor("#77707070"))
        tagSeparator.layoutParams = layoutParams
        tagSeparator.setTextSize(tabMineTextSize)
        if (idx != -1){
            addView(tagSeparator)//最后一个标签不需要拼接，
        }
    }

    /**
     * Builds an orange-text chip on a translucent shape and sets the layout-wide gaps to 11dp and
     * 5dp. The idx argument does not affect the result.
     */
    private fun addTagViewGoodAt(idx: Int, tag: String) {
        val textView = TextView(context)
        textView.text = tag
        textView.background = ContextCompat.getDrawable(context, R.drawable.shape_random_tags)
        // Drawable alpha runs from 0 to 255, so 71 gives about 28% opacity.
        textView.background.alpha = 71
        textView.setTextColor(Color.parseColor("#FFFC9338"))
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        marginGapLeft = DensityUtil.dpToPxApp(11f)
        marginGapTop = DensityUtil.dpToPxApp(5f)
        textView.layoutParams = layoutParams
        textView.setTextSize(tabRandomTextSize)
        val hDimen = resources.getDimensionPixelSize(R.dimen.dp_2)
        val vDimen = resources.getDimensionPixelSize(R.dimen.dp_8)
        textView.setPadding(vDimen, hDimen, vDimen, hDimen)
        addView(textView)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Only children 0..itemCount, those within linesLimit rows, get positioned. Later children
        // keep whatever bounds they had before, which may be none, so they are not shown in place.
        val end = min(childCount, itemCount + 1)
        for (i in 0 until end) {
            val location = childrenBounds[i]
            // A rectangle whose bottom is not above 0 gets its bottom set to 14dp; the indexed set
            // calls Rect.set(left, top, right, bottom).
            if (location.bottom <= 0) {
                location[location.left, location.top, location.right] =
                    DensityUtil.dpToPxApp(14f)
            }
            getChildAt(i).layout(location.left, location.top, location.right, location.bottom)
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // LinearLayout measures the children first, but the measured dimension set at the end
        // replaces its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parentSize = MeasureSpec.getSize(widthMeasureSpec)
        val parentMode = MeasureSpec.getMode(widthMeasureSpec)

        var i = 0
        val childCount = childCount
        var childLeft = 0
        var childTop = 0
        var rowMaxH = 0
        var allLines = 0
        var maxW = 0
        while (i < childCount) {
            val child = getChildAt(i)
            // The height already taken by earlier rows is passed as used height, so later rows are
            // offered less vertical space.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, childTop)
            val childW = child.measuredWidth
            // Wraps when the child would run past the available width given by the spec size.
            if (parentMode != MeasureSpec.UNSPECIFIED && childW + childLeft > parentSize) {
                // allLines counts wraps, so rows 0..linesLimit-1 are accepted. Once the count
                // reaches linesLimit, childTop stops advancing and the extra children are stacked
                // on the last accepted row's top.
                allLines += 1
                if (allLines < linesLimit) {
                    childTop += rowMaxH
                    // The new row's height starts at marginGapTop and grows to the tallest child
                    // plus that gap. For example, a 40px child with a 5px gap makes a 45px row.
                    rowMaxH = marginGapTop
                }
                // The child is measured again so that its used height reflects the new childTop.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, childTop)
                childLeft = 0
            }
            if (allLines < linesLimit) {
                // Stops updating once the limit is passed, leaving the index of the last child
                // that fits.
                itemCount = i
            }
            if (i >= childrenBounds.size) {
                childrenBounds.add(Rect())
            }
            val bounds = childrenBounds[i]
            // A rectangle is recorded for every child, including those beyond the limit, so
            // childrenBounds always has at least childCount entries.
            bounds[childLeft, childTop, childLeft + child.measuredWidth] =
                childTop + child.measuredHeight
            // The gap is skipped only for a lone child. With several children the gap also follows
            // the last one, so maxW includes one trailing gap. For example, with widths 100 and
            // 120, a gap of 11 and a parent width of 300, the children sit at 0 and 111, and maxW
            // is 242.
            childLeft += if (childCount > 1) {
                child.measuredWidth + marginGapLeft
            } else {
                child.measuredWidth
            }
            // Only rows within the limit count toward the reported width and height.
            if (allLines < linesLimit) {
                maxW = maxW.coerceAtLeast(childLeft)
                rowMaxH = rowMaxH.coerceAtLeast(child.measuredHeight + marginGapTop)
            }
            i++
        }
        // The height is the top of the last accepted row plus that row's height, with its gap.
        setMeasuredDimension(
            maxW,
            childTop + rowMaxH
        )
    }

    /**
     * Affects only tags created after the call; existing views keep their text size.
     */
    public fun setTxtSize(size: Float) {
        tabTextSize = size
    }
}
