/*
 * Shows one ranked avatar entry that inflates a layout, styles it from the AvatarMultiViewTop3
 * attributes and fills in the nickname and power text. The constructor does all the setup in one
 * pass: it looks up the child views, picks a rank variant from topNum, then sizes and borders the
 * avatar and its wear image inside AvatarMultiView. The setters only change the two text views, so
 * they can be called in any order once construction is done.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.utils.DensityUtil

class AvatarTop3View : FrameLayout {

    companion object {
        /**
         * Extra side length added to the avatar width for the wear image, passed through
         * DensityUtil.dpToPxApp before it is added.
         */
        const val DISTANCE = 10f
    }

    private var topNum = 1
    private var name = ""
    private var ePowerValue = ""

    private lateinit var lyLeftWing: LinearLayout
    private lateinit var lyRightWing: LinearLayout
    private lateinit var ivCrown: ImageView
    private lateinit var amAvatar: AvatarMultiView
    lateinit var tVIndexIcon: TextView
    lateinit var tVIndexIcon2: TextView
    lateinit var tVIndexIcon3: TextView
    private lateinit var leftWing: LinearLayout
    private lateinit var rightWing: LinearLayout

    // 得到的宽度
    private var avatarWidth = 0f

    // 得到的高度
    private var avatarHeight = 0f
    /**
     * Copied from this view's layoutParams during construction; if those are null or not margin
     * params, all four stay 0.
     */
    private var originMarginLeft = 0
    private var originMarginTop = 0
    private var originMarginRight = 0
    private var originMarginBottom = 0

    /**
     * Delegates with defStyleAttr 0 and a fixed Top3AvatarBean, so inflating from XML runs the
     * full constructor.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : this(
        context,
        attrs,
        0,
        Top3AvatarBean(3, "name", 0)
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        top3AvatarBean: Top3AvatarBean
    ) : super(context, attrs, defStyleAttr) {
        // Inflated with attachToRoot false and then added by hand; every findViewById below
        // searches this inflated child, so those lookups must come after addView.
        val view = LayoutInflater.from(context).inflate(
            R.layout.avatar_top3,
            this, false
        )
        addView(view)
        lyLeftWing = view.findViewById(R.id.ly_left_wing)
        lyRightWing = view.findViewById(R.id.ly_right_wing)
        ivCrown = view.findViewById(R.id.iv_icon_crown)
        amAvatar = view.findViewById(R.id.avatar_mult)
        tVIndexIcon = view.findViewById(R.id.iv_index_icon)
        tVIndexIcon2 = view.findViewById(R.id.iv_index2_icon)
        tVIndexIcon3 = view.findViewById(R.id.iv_index3_icon)
        leftWing = view.findViewById(R.id.ly_left_wing)
        rightWing = view.findViewById(R.id.ly_right_wing)
        tvUserName = view.findViewById(R.id.tv_user_name)
        tvPowerVal = view.findViewById(R.id.tv_epower_value)
        ivWear = view.findViewById(R.id.iv_wear)
        val ta =
            context.obtainStyledAttributes(attrs, R.styleable.AvatarMultiViewTop3, defStyleAttr, 0)
        topNum = ta.getInteger(9, 1)
        // Ranks 1 to 3 each pick which index badge shows, and only rank 1 shows the wings and
        // crown; any other value keeps the visibilities from the layout.
        when (topNum) {
            1 -> {
                tVIndexIcon.visibility = View.VISIBLE
                tVIndexIcon2.visibility = View.GONE
                tVIndexIcon3.visibility = View.GONE
                leftWing.visibility = View.VISIBLE
                rightWing.visibility = View.VISIBLE
                ivCrown.visibility = View.VISIBLE
                // Only rank 1 overrides the text sizes, so ranks 2 and 3 keep the sizes set in the
                // layout.
                tvUserName.textSize = DensityUtil.dpToSpRounded(context, 15f).toFloat()
                tvPowerVal.textSize = DensityUtil.dpToSpRounded(context, 15f).toFloat()
            }
            2 -> {
                tVIndexIcon.visibility = View.GONE
                tVIndexIcon2.visibility = View.VISIBLE
                tVIndexIcon3.visibility = View.GONE
                leftWing.visibility = View.GONE
                rightWing.visibility = View.GONE
                ivCrown.visibility = View.GONE
            }
            3 -> {
                tVIndexIcon.visibility = View.GONE
                tVIndexIcon2.visibility = View.GONE
                tVIndexIcon3.visibility = View.VISIBLE
                leftWing.visibility = View.GONE
                rightWing.visibility = View.GONE
                ivCrown.visibility = View.GONE
            }

        }

        //获取头像所需要的值
        avatarWidth = ta.getDimension(
            1, DensityUtil.dpToPxApp(
                50.5f
            ).toFloat()
        )
        // The width and height are read from separate attributes, so the avatar need not be
        // square; both fall back to the same 50.5 dp default.
        avatarHeight = ta.getDimension(
            0, DensityUtil.dpToPxApp(
                50.5f
            ).toFloat()
        )
        //挂件比头像宽 DISTANCE
        val wearSize = DensityUtil.dpToPxApp(DISTANCE) + avatarWidth
        //昵称距离上一级的距离
        val nickNameDistanceTop =
            ta.getDimension(7,
                DensityUtil.dpToPxApp(15f).toFloat()
            )
        //能量值距离上一级的距离
        val ePowerDistanceTop =
            ta.getDimension(4,
                DensityUtil.dpToPxApp(15f).toFloat()
            )
        val lyLeftWingDistanceBottom =
            ta.getDimension(6,
                DensityUtil.dpToPxApp(25f).toFloat()
            )
        val lyRightWingDistanceBottom =
            ta.getDimension(5,
                DensityUtil.dpToPxApp(25f).toFloat()
            )
        // A width of 0, the default, leaves the avatar's own border width alone.
        val borderWidth =
            ta.getDimension(3, 0f)
        val borderColor =
            ta.getColor(2, 0)
        if (borderWidth > 0) {
            amAvatar.getIvAvatar().setBorderWidth(borderWidth)
        }
        // A color of 0 is taken as unset, so fully transparent black can never be set as a border
        // color this way.
        if (borderColor != 0) {
            amAvatar.getIvAvatar().setBorderColor(borderColor)
        }

        //对动态的值进行设置
        var params = amAvatar.getIvAvatar().layoutParams
        // toInt truncates toward zero, so a dimension of 50.7 px becomes a 50 px layout size.
        params.width = avatarWidth.toInt()
        params.height = avatarHeight.toInt()
        amAvatar.getIvAvatar().layoutParams = params
        // Reuses the same variable for the wear image's params and makes it square with side
        // wearSize; for example, a width of 100 plus a converted DISTANCE of 20 gives 120.
        params = amAvatar.getIvWear().layoutParams
        params.height = wearSize.toInt()
        params.width = wearSize.toInt()
        amAvatar.getIvWear().layoutParams = params
        val topParams = layoutParams
        if (topParams is ViewGroup.MarginLayoutParams) {
            originMarginLeft = topParams.leftMargin
            originMarginTop = topParams.topMargin
            originMarginRight = topParams.rightMargin
            originMarginBottom = topParams.bottomMargin
        }
        // Every attribute read above has to happen before this, since the TypedArray must not be
        // read after it is recycled.
        ta.recycle()

    }


    fun getAvatarMulti(): AvatarMultiView {
        return amAvatar
    }

    fun getIvIcon(): ImageView {
        return amAvatar.getIvIcon()
    }

    private lateinit var tvUserName: AppCompatTextView

    /**
     * Cuts the name to maxLen - 1 characters plus "..."; with the default 30, a 35-character name
     * becomes its first 29 characters followed by "...", and a name of exactly 30 is left as is.
     */
    fun setNickNameLimit(name: String, maxLen: Int = 30) {
        var nameTmp: String = name
        if (name.length > maxLen) {
            val s = name.substring(0, maxLen - 1)
            nameTmp = "$s..."
        }
        tvUserName.setText(nameTmp)
    }

    fun setEPowerVal(epv: String) {
        tvPowerVal.setText(epv)
    }

    private lateinit var tvPowerVal: AppCompatTextView

    fun setNickName(name: String) {
        tvUserName.setText(name)
    }

    private lateinit var ivWear: ImageView
}
