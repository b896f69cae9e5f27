/*
 * Builds a one-row dialog item from item_train_dialog: an optional icon, a main text, an optional
 * secondary text below it, and optional top and bottom divider lines. Styled attributes are first
 * read into the underscore-prefixed fields, then initView copies every field onto the child views
 * once. After that, each public property updates its field and pushes the new value to the
 * matching child view straight away. Under an AT_MOST height constraint the row is forced to a
 * fixed 44dp. The secondary text's top margin is applied only while that text is non-blank, so
 * subText should be set before textSpace.
 */
package com.ralteto.mobile.hhjz.ui.train.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.utils.DensityUtil
import kotlin.jvm.JvmOverloads
import kotlin.math.max
import kotlin.math.min

/**
 * 训练营弹框item view
 */
class TrainDialogItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var _showTopLine = false // 是否显示顶部分割线
    private var _showBottomLine = false  //是否显示底部分割线
    private var _lineColor: Int = 0  //分割线颜色
    private var _mainText: String = ""  //主文案
    private var _mainTextSize: Float = 0F  //主文案大小
    private var _mainTextColor: Int = 0  //主文案颜色
    private var _subText: String = "" //副文案
    private var _subTextSize: Float = 0f  //副文案大小
    private var _subTextColor: Int = 0  //副文案颜色
    /**
     * Only values above zero are applied to the TextViews. The default -1 leaves the TextViews'
     * own line limit in place.
     */
    private var _maxLine: Int = -1  //文案显示最大行数
    private var _textSpace: Int = 0 //主副文案间距

    private var _icon: Drawable? = null   //图标

    /**
     * A non-null drawable is stored and shown. Null only hides iconView and does not clear the
     * stored drawable.
     */
    var icon: Drawable?
        get() = _icon
        set(value) {
            value?.let {
                _icon = it
                this.findViewById<ImageView>(R.id.iconView).visibility = View.VISIBLE
                this.findViewById<ImageView>(R.id.iconView).setImageDrawable(_icon)
            } ?: run {
                this.findViewById<ImageView>(R.id.iconView).visibility = View.GONE
            }
        }

    /**
     * One colour is shared by both divider lines, and it is applied whether or not they are
     * visible.
     */
    var lineColor: Int
        get() = _lineColor
        set(@ColorInt value) {
            _lineColor = value
            this.findViewById<View>(R.id.topLine).setBackgroundColor(_lineColor)
            this.findViewById<View>(R.id.bottomLine).setBackgroundColor(_lineColor)
        }

    var mainText: String
        get() = _mainText
        set(value) {
            _mainText = value
            findViewById<TextView>(R.id.mainTextView).text = _mainText
        }

    var mainTextColor: Int
        get() = _mainTextColor
        set(@ColorInt value) {
            _mainTextColor = value
            findViewById<TextView>(R.id.mainTextView).setTextColor(_mainTextColor)
        }

    /**
     * The TextView textSize property reads this value as sp, so 14f gives 14sp. Attribute values,
     * by contrast, are applied in pixels by initView.
     */
    var mainTextSize: Float
        get() = _mainTextSize
        set(value) {
            _mainTextSize = value
            findViewById<TextView>(R.id.mainTextView).textSize = _mainTextSize
        }

    /**
     * Zero or negative values are ignored and the previous limit stays. A positive value caps both
     * texts at the same number of lines and ends overflow with an ellipsis.
     */
    var maxLine: Int
        get() = _maxLine
        set(value) {
            if (value > 0) {
                _maxLine = value
                findViewById<TextView>(R.id.mainTextView).maxLines = value
                findViewById<TextView>(R.id.mainTextView).ellipsize = TextUtils.TruncateAt.END
                findViewById<TextView>(R.id.subTextView).maxLines = value
                findViewById<TextView>(R.id.subTextView).ellipsize = TextUtils.TruncateAt.END
            }
        }

    var showBottomLine: Boolean
        get() = _showBottomLine
        set(value) {
            _showBottomLine = value
            this.findViewById<View>(R.id.bottomLine).visibility = if (_showBottomLine) View.VISIBLE else View.GONE
        }

    var showTopLine: Boolean
        get() = _showTopLine
        set(value) {
            _showTopLine = value
            this.findViewById<View>(R.id.topLine).visibility = if (_showTopLine) View.VISIBLE else View.GONE
        }

    /**
     * A blank value such as "  " is stored but only hides subTextView, leaving its old text in
     * place. The top margin is not reapplied here.
     */
    var subText: String
        get() = _subText
        set(value) {
            _subText = value
            if (value.trim().isEmpty()) {
                this.findViewById<TextView>(R.id.subTextView).visibility = View.GONE
            } else {
                _subText = value
                findViewById<TextView>(R.id.subTextView).text = _subText
                findViewById<TextView>(R.id.subTextView).visibility = View.VISIBLE
            }
        }

    var subTextColor: Int
        get() = _subTextColor
        set(@ColorInt value) {
            _subTextColor = value
            this.findViewById<TextView>(R.id.subTextView).setTextColor(_subTextColor)
        }

    var subTextSize: Float
        get() = _subTextSize
        set(value) {
            _subTextSize = value
            this.findViewById<TextView>(R.id.subTextView).textSize = _subTextSize
        }

    /**
     * The value is always stored but is applied only when subText is non-blank. It is clamped to
     * between 0 and 5dp in pixels. At density 3 the cap is 15px, so 20 becomes 15 and -4 becomes
     * 0.
     */
    var textSpace: Int
        get() = _textSpace
        set(value) {
            _textSpace = value
            if (subText.trim().isEmpty()) return //副文案不为空时，才设置间距
            //设置主副文案间距
            val space = max(0, min(DensityUtil.dpToPxApp(5f), value))
            val params = this.findViewById<TextView>(R.id.subTextView).layoutParams as MarginLayoutParams
            params.topMargin = space
            this.findViewById<TextView>(R.id.subTextView).layoutParams = params
        }

    /**
     * parseAttrs must run before initView, because initView only copies the fields that parseAttrs
     * fills. Inflating with attachToRoot true adds the layout's views directly under this
     * FrameLayout.
     */
    init {
        this.removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.item_train_dialog, this, true)
        parseAttrs(context, attrs)
        initView()
    }

    /**
     * AT_MOST, which a parent may pass for wrap_content, becomes an exact 44dp height, for example
     * 88px at density 2. EXACTLY and UNSPECIFIED specs pass through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, if (heightMode == MeasureSpec.AT_MOST) {
            MeasureSpec.makeMeasureSpec(DensityUtil.dpToPxApp(44f), MeasureSpec.EXACTLY)
        } else {
            heightMeasureSpec
        })
    }

    private fun initView() {
        this.findViewById<View>(R.id.topLine).setBackgroundColor(_lineColor)
        this.findViewById<View>(R.id.bottomLine).setBackgroundColor(_lineColor)
        this.findViewById<View>(R.id.topLine).visibility = if (_showTopLine) View.VISIBLE else View.GONE
        this.findViewById<View>(R.id.bottomLine).visibility = if (_showBottomLine) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.mainTextView).text = _mainText
        // Sizes read by parseAttrs are already pixel dimensions, so the unit is given explicitly
        // as pixels to avoid scaling them a second time.
        findViewById<TextView>(R.id.mainTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, _mainTextSize)
        findViewById<TextView>(R.id.mainTextView).setTextColor(_mainTextColor)
        findViewById<TextView>(R.id.subTextView).text = _subText
        findViewById<TextView>(R.id.subTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, _subTextSize)
        findViewById<TextView>(R.id.subTextView).setTextColor(_subTextColor)
        //设置文案显示最大行数
        if (_maxLine > 0) {
            findViewById<TextView>(R.id.mainTextView).maxLines = _maxLine
            findViewById<TextView>(R.id.mainTextView).ellipsize = TextUtils.TruncateAt.END
            findViewById<TextView>(R.id.subTextView).maxLines = _maxLine
            findViewById<TextView>(R.id.subTextView).ellipsize = TextUtils.TruncateAt.END
        }
        // This uses the same clamp as the textSpace setter and also decides the secondary text's
        // visibility from whether it is blank.
        if (subText.trim().isNotEmpty()) {
            //设置主副文案间距
            val space = max(0, min(DensityUtil.dpToPxApp(5f), _textSpace))
            val params = this.findViewById<TextView>(R.id.subTextView).layoutParams as MarginLayoutParams
            params.topMargin = space
            this.findViewById<TextView>(R.id.subTextView).layoutParams = params
            findViewById<TextView>(R.id.subTextView).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.subTextView).visibility = View.GONE
        }
        // Unlike the icon setter, this path shows or hides iconView purely from the parsed
        // drawable.
        if (_icon != null) {
            this.findViewById<ImageView>(R.id.iconView).visibility = View.VISIBLE
            this.findViewById<ImageView>(R.id.iconView).setImageDrawable(_icon)
        } else {
            this.findViewById<ImageView>(R.id.iconView).visibility = View.GONE
        }
    }

    /**
     * Defaults used when an attribute is missing: no divider lines, the title_line_color_v2 colour
     * for lines, subTextColor for both texts, 12sp converted to pixels for both text sizes, a 2dp
     * gap and no line limit.
     */
    private fun parseAttrs(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TrainDialogItemView)
        _showTopLine = typedArray.getBoolean(R.styleable.TrainDialogItemView_tv_show_top_line, false)
        _showBottomLine = typedArray.getBoolean(R.styleable.TrainDialogItemView_tv_show_bottom_line, false)
        _lineColor = typedArray.getColor(R.styleable.TrainDialogItemView_tv_line_color, ContextCompat.getColor(context, R.color.title_line_color_v2))
        _mainText = typedArray.getString(R.styleable.TrainDialogItemView_tv_main_text) ?: ""
        _mainTextSize = typedArray.getDimensionPixelSize(R.styleable.TrainDialogItemView_tv_main_text_size, DensityUtil.spToPx(context, 12f)).toFloat()
        _mainTextColor = typedArray.getColor(R.styleable.TrainDialogItemView_tv_main_text_color, ContextCompat.getColor(context, R.color.subTextColor))
        _subText = typedArray.getString(R.styleable.TrainDialogItemView_tv_sub_text) ?: ""
        _subTextSize = typedArray.getDimensionPixelSize(R.styleable.TrainDialogItemView_tv_sub_text_size, DensityUtil.spToPx(context, 12f)).toFloat()
        _subTextColor = typedArray.getColor(R.styleable.TrainDialogItemView_tv_sub_text_color, ContextCompat.getColor(context, R.color.subTextColor))
        _textSpace = typedArray.getDimensionPixelSize(R.styleable.TrainDialogItemView_tv_text_space, DensityUtil.dpToPxApp(2f))
        _maxLine = typedArray.getInteger(R.styleable.TrainDialogItemView_tv_main_text_max_line, -1)
        _icon = typedArray.getDrawable(R.styleable.TrainDialogItemView_tv_icon)
        // The TypedArray is returned to the pool here, so it must not be read after this call.
        typedArray.recycle()
    }

}
