/*
 * Shows a user avatar with an optional head-wear frame, a small corner icon and an optional SVGA
 * animation, all stacked in one inflated layout. The constructor reads the XML sizes and derives
 * the wear size and the `distance` by which the wear frame is wider than the avatar. Each
 * `setData` call then loads the images, hides the parts whose URL is empty and sets the avatar
 * container's margins. With a wear frame, those margins are pulled in by half of `distance`;
 * without one, they go back to the saved baseline. `setSize` and `setIconData` change sizes
 * afterwards, and `setData` reads the current `distance`, so a new size only affects margins from
 * the next `setData` call.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntity
import com.ralteto.mobile.hhjz.utils.DensityUtil

class AvatarMultiView:FrameLayout {
    private lateinit var iVavatar:RoundedImageView
    private lateinit var iVwear:ImageView
    private lateinit var iVicon:RoundedImageView
    private lateinit var avatarView: ConstraintLayout
    /**
     * Avatar width and height in pixels; `setData` also gives the SVGA view these sizes.
     */
    private var avatarWidth = 0f
    private var avatarHeight = 0f
    /**
     * Side length of the square wear frame, in pixels.
     */
    private var wearSize = 0f
    /**
     * How much wider the wear frame is than the avatar (`wearSize - avatarWidth`), in pixels; half
     * of it is taken off each avatar margin while a wear frame is shown.
     */
    private var distance = 0f
    private lateinit var svgView: SVGAImageView

    companion object {
        const val DeFAULT_DISTANCE = 10f
    }

    constructor(context: Context, attrs: AttributeSet? = null):this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int):super(context, attrs, defStyleAttr){
        //返回解析器
        val inflate = LayoutInflater.from(context)
        val view = inflate.inflate(R.layout.avatar_multi, this, false)
        addView(view)
        iVavatar = view.findViewById(R.id.iv_avatar)
        iVwear = view.findViewById(R.id.iv_wear)
        iVicon = view.findViewById(R.id.iv_icon)
        avatarView = view.findViewById(R.id.avatarView)
        svgView = view.findViewById(R.id.svgView)

        // Attributes are read only outside the layout editor, so in preview the children keep the
        // sizes from the inflated layout.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.AvatarMultiView, defStyleAttr, 0)

        if (!isInEditMode){
            avatarWidth = ta.getDimension(R.styleable.AvatarMultiView_user_avator_width, DensityUtil.dpToPxApp(40f).toFloat())
            avatarHeight = ta.getDimension(R.styleable.AvatarMultiView_user_avatar_height, DensityUtil.dpToPxApp(40f).toFloat())
            // When not set in XML, the wear frame is 10dp wider than the avatar, so it sticks out
            // 5dp on each side.
            wearSize = ta.getDimension(R.styleable.AvatarMultiView_user_wear_size, avatarWidth + DensityUtil.dpToPxApp(10f).toFloat())
            val iconWidth = ta.getDimension(R.styleable.AvatarMultiView_app_icon_width, DensityUtil.dpToPxApp(15f).toFloat())
            val iconHeight = ta.getDimension(R.styleable.AvatarMultiView_app_icon_height, DensityUtil.dpToPxApp(15f).toFloat())
            val borderWidth = ta.getDimension(R.styleable.AvatarMultiView_icon_border_width, 0f)
            val borderColor = ta.getColor(R.styleable.AvatarMultiView_icon_border_color, 0)
            if (borderWidth > 0f){
                iVavatar.borderWidth = borderWidth
            }
            if (borderColor != 0){
                iVavatar.borderColor = borderColor
            }

            // An explicit 0 in XML falls back to the same avatar + 10dp rule rather than a
            // zero-sized frame.
            if (0f == wearSize){
                wearSize = avatarWidth + DensityUtil.dpToPxApp(10f)
            }

            // Example at density 2 with a 40dp avatar and the default wear: avatarWidth 80px,
            // wearSize 100px, so distance 20px.
            distance = wearSize - avatarWidth
            Log.d("AvatarMultiView", "avatarWidth:,${avatarWidth},wearSize:${wearSize},distance:${distance}")
            val layoutParams = iVavatar.layoutParams
            layoutParams.width = avatarWidth.toInt()
            layoutParams.height = avatarHeight.toInt()
            iVavatar.layoutParams = layoutParams

            val layoutParams2 = iVwear.layoutParams
            layoutParams2.width = wearSize.toInt()
            layoutParams2.height = wearSize.toInt()
            iVwear.layoutParams = layoutParams2

            val layoutParams3 = iVicon.layoutParams
            layoutParams3.width = iconWidth.toInt()
            layoutParams3.height = iconHeight.toInt()
            iVicon.layoutParams = layoutParams3

            // Saves this view's own margins as the baseline that `setData` later writes into
            // `avatarView`'s margins; if this view's layout params are not margin params at this
            // point, the baseline stays 0.
            if (this.layoutParams is MarginLayoutParams){
                originMarginLeft = (this.layoutParams as MarginLayoutParams).leftMargin
                originMarginTop = (this.layoutParams as MarginLayoutParams).topMargin
                originMarginRight = (this.layoutParams as MarginLayoutParams).rightMargin
                originMarginBottom = (this.layoutParams as MarginLayoutParams).bottomMargin
            }
            ta.recycle()
        }
    }

    /**
     * Baseline margins that `setData` restores when there is no wear frame, or reduces by half of
     * `distance` when there is one.
     */
    private var originMarginLeft = 0
    private var originMarginTop = 0
    private var originMarginRight = 0
    private var originMarginBottom = 0

    /**
     * Gives callers direct access to the child views, for example to change their images or
     * borders.
     */
    fun getIvAvatar(): RoundedImageView {
        return iVavatar
    }

    fun getIvIcon(): ImageView {
        return iVicon
    }

    fun getIvWear(): ImageView {
        return iVwear
    }

    /**
     * The assets are decoded asynchronously by the shared parser; on success the drawable replaces
     * the SVGA view's image and plays. `onError` is empty, so a failed decode leaves the view
     * showing whatever it had before.
     */
    private fun loadSvg(nameFromAsset: String) {
        SVGAParser.shareParser().decodeFromAssets(nameFromAsset, object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                svgView.setImageDrawable(drawable)
                svgView.startAnimation()
            }
        })
    }

    /**
     * Uses only the entity's `cover` as the wear URL; a null entity gives a null URL, so the wear
     * frame is hidden.
     */
    fun setData(avatar: String?, headWearEntity: HeadWearEntity?, icon:String?){
        this.setData(avatar, headWearEntity?.cover, icon)
    }

    fun setData(avatar: String?, headWearEntity: HeadWearEntity?, icon:String?, nameFromAsset: String){
        this.setData(avatar, headWearEntity?.cover, icon, nameFromAsset)
    }

    /**
     * Passes null for the asset name, so any SVGA animation is hidden.
     */
    fun setData(avatar: String?, wear: String?, icon:String?){
        setData(avatar, wear, icon, null)
    }

    /**
     * Same steps as the version without a Context, except that images load through `appContext`
     * and the icon gets no placeholder.
     */
    fun setData(appContext: Context, avatar: String?, wear: String?, icon:String?, nameFromAsset: String? = ""){
        ImageLoaderManager.withContext(appContext).loadUrl(avatar).setPlaceholderResId(R.drawable.default_avatar).into(iVavatar)
        ImageLoaderManager.withContext(appContext).loadUrl(wear).into(iVwear)
        iVwear.visibility = if(TextUtils.isEmpty(wear)){
            View.GONE
        }else{
            View.VISIBLE
        }
        ImageLoaderManager.withContext(appContext).loadUrl(icon).into(iVicon)
        iVicon.visibility = if(TextUtils.isEmpty(icon)){
            View.GONE
        }else{
            View.VISIBLE
        }
        // If the layout params are not margin params, a toast is shown and the params are set back
        // unchanged.
        if(TextUtils.isEmpty(wear)){
            val layoutParams = avatarView.layoutParams
            if(layoutParams is MarginLayoutParams){
                layoutParams.leftMargin = originMarginLeft
                layoutParams.topMargin = originMarginTop
                layoutParams.rightMargin = originMarginRight
                layoutParams.bottomMargin = originMarginBottom
            }else{
                ToastUtils.show("建议使用MarginLayoutParams")
            }
            avatarView.layoutParams = layoutParams
        }else{
            val layoutParams = avatarView.layoutParams
            if(layoutParams is MarginLayoutParams){
                // With the example above (distance 20px), each margin becomes baseline - 10px. The
                // negative shift grows the container by 10px on every side, which matches the wear
                // overhang. An odd distance is truncated by the integer division, so 21px also
                // shifts by 10px.
                layoutParams.leftMargin = originMarginLeft - distance.toInt() / 2
                layoutParams.topMargin = originMarginTop - distance.toInt() / 2
                layoutParams.rightMargin = originMarginRight - distance.toInt() / 2
                layoutParams.bottomMargin = originMarginBottom - distance.toInt() / 2
            }else{
                ToastUtils.show("建议使用MarginLayoutParams")
            }
            avatarView.layoutParams = layoutParams
        }
        // Both null and "" hide the animation. Otherwise the SVGA view is sized to the current
        // avatar size before the decode starts.
        if (!nameFromAsset.isNullOrEmpty()){
            svgView.visibility = VISIBLE
            val svgParams = svgView.layoutParams
            svgParams.width = avatarWidth.toInt()
            svgParams.height = avatarHeight.toInt()
            svgView.layoutParams = svgParams
            loadSvg(nameFromAsset)
        }else{
            svgView.visibility = GONE
        }
    }

    /**
     * Images load through the view's own context. The icon uses the default avatar as its
     * placeholder, but it is still hidden when `icon` is empty.
     */
    fun setData(avatar: String?, wear: String?, icon:String?, nameFromAsset: String? = ""){
        ImageLoaderManager.withContext(context).loadUrl(avatar).setPlaceholderResId(R.drawable.default_avatar).into(iVavatar)
        ImageLoaderManager.withContext(context).loadUrl(wear).into(iVwear)
        iVwear.visibility = if(TextUtils.isEmpty(wear)){
            View.GONE
        }else{
            View.VISIBLE
        }
        ImageLoaderManager.withContext(context).loadUrl(icon).setPlaceholderResId(R.drawable.default_avatar).into(iVicon)
        iVicon.visibility = if(TextUtils.isEmpty(icon)){
            View.GONE
        }else{
            View.VISIBLE
        }
        // The margins are recomputed from the baseline every time, so repeated calls never add up
        // shifts.
        if(TextUtils.isEmpty(wear)){
            val layoutParams = avatarView.layoutParams
            if(layoutParams is MarginLayoutParams){
                layoutParams.leftMargin = originMarginLeft
                layoutParams.topMargin = originMarginTop
                layoutParams.rightMargin = originMarginRight
                layoutParams.bottomMargin = originMarginBottom
            }else{
                ToastUtils.show("建议使用MarginLayoutParams")
            }
            avatarView.layoutParams = layoutParams
        }else{
            val layoutParams = avatarView.layoutParams
            if(layoutParams is MarginLayoutParams){
                layoutParams.leftMargin = originMarginLeft - distance.toInt() / 2
                layoutParams.topMargin = originMarginTop - distance.toInt() / 2
                layoutParams.rightMargin = originMarginRight - distance.toInt() / 2
                layoutParams.bottomMargin = originMarginBottom - distance.toInt() / 2
            }else{
                ToastUtils.show("建议使用MarginLayoutParams")
            }
            avatarView.layoutParams = layoutParams
        }
        Log.d("AvatarMultiView", "avatarWidth:,${iVavatar.layoutParams.width},avatarHeight:${iVavatar.layoutParams.height},wearSize:${wearSize}")
        if (!nameFromAsset.isNullOrEmpty()){
            svgView.visibility = VISIBLE
            val svgParams = svgView.layoutParams
            svgParams.width = avatarWidth.toInt()
            svgParams.height= avatarHeight.toInt()
            svgView.layoutParams = svgParams
            loadSvg(nameFromAsset)
        }else{
            svgView.visibility = GONE
        }
    }

    /**
     * Sizes are in pixels. A border width of 0 or less, or a color of 0, leaves the existing
     * border unchanged, so the defaults cannot clear a border. `isOval` is always applied.
     */
    fun setIconData(borderWidth: Float =0f, borderColor: Int=0,iconWidth: Int,iconHeight:Int,isOval:Boolean){
        if (borderWidth > 0f){
            iVicon.borderWidth = borderWidth
        }
        if (borderColor != 0){
            iVicon.borderColor = borderColor
        }
        iVicon.isOval = isOval
        val layoutParams3 = iVicon.layoutParams
        layoutParams3.width = iconWidth
        layoutParams3.height = iconHeight
        iVicon.layoutParams = layoutParams3
    }

    /**
     * Sizes are in pixels. The avatar is resized at once; the SVGA view keeps its size until the
     * next `setData` with an asset name.
     */
    fun setSize(w:Float,h:Float){
        avatarWidth = w
        avatarHeight = h
        val layoutParams = iVavatar.layoutParams
        layoutParams.width = avatarWidth.toInt()
        layoutParams.height = avatarHeight.toInt()
        iVavatar.layoutParams = layoutParams

        // Ignores any wear size set in XML and always uses avatar + 10dp, so `distance` becomes
        // 10dp in pixels. Margins already applied are not updated until `setData` runs again.
        wearSize = avatarWidth + DensityUtil.dpToPxApp(10f)
        distance = wearSize - avatarWidth

        val layoutParams2 = iVwear.layoutParams
        layoutParams2.width = wearSize.toInt()
        layoutParams2.height = wearSize.toInt()
        iVwear.layoutParams = layoutParams2
    }
}
