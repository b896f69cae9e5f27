package com.ralteto.mobile.hhjz.ui.family.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager

/**
 * A member's head with its head wear, and beside it the head of the member's CP with the ring they
 * wear; the CP's head and the ring show only when there are any.
 */
class FamilyWithCPAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val myAvatar = ImageView(context)
    private val headWear = ImageView(context)
    private val cpAvatar = ImageView(context)
    private val ring = ImageView(context)
    private val certification = ImageView(context)

    init {
        val size = resources.displayMetrics.density
        addView(cpAvatar, LayoutParams((30 * size).toInt(), (30 * size).toInt(), Gravity.END or Gravity.BOTTOM))
        addView(myAvatar, LayoutParams((36 * size).toInt(), (36 * size).toInt(), Gravity.START or Gravity.CENTER_VERTICAL))
        addView(headWear, LayoutParams((44 * size).toInt(), (44 * size).toInt(), Gravity.START or Gravity.CENTER_VERTICAL))
        addView(ring, LayoutParams((16 * size).toInt(), (16 * size).toInt(), Gravity.CENTER_HORIZONTAL or Gravity.TOP))
        addView(certification, LayoutParams((12 * size).toInt(), (12 * size).toInt(), Gravity.START or Gravity.BOTTOM))
        myAvatar.setImageResource(R.drawable.default_avatar)
    }

    /** the member's head and head wear, the CP's head, and the ring; empty ones are hidden */
    @JvmOverloads
    fun setAvatars(myHead: String?, cpHead: String?, headWearUrl: String? = "", jieZhiUrl: String? = "") {
        load(myAvatar, myHead, true)
        load(cpAvatar, cpHead, !cpHead.isNullOrEmpty())
        load(headWear, headWearUrl, !headWearUrl.isNullOrEmpty())
        load(ring, jieZhiUrl, !jieZhiUrl.isNullOrEmpty())
        certification.visibility = View.GONE
    }

    /** as setAvatars, with the CP's head shown only when hasCp, and the certification mark */
    @JvmOverloads
    fun setDataWithCertification(myHead: String?, cpHead: String?, hasCp: Boolean, headWearUrl: String? = "", certification: String? = "") {
        setAvatars(myHead, if (hasCp) cpHead else "", headWearUrl)
        load(this.certification, certification, !certification.isNullOrEmpty())
    }

    private fun load(view: ImageView, url: String?, show: Boolean) {
        view.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) return
        ImageLoaderManager.withContext(context)
            .loadUrl(url)
            .setPlaceholderResId(R.drawable.default_avatar)
            .into(view)
    }
}
