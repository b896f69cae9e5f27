/*
 * Builds a fixed card in code without a layout file: a white, 24 dp padded column with a 160 dp
 * gift image above four text rows. setupGiftSharedData fills the rows from a GiftBean and starts
 * loading the gift icon into the image.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.contact.utils.ChatImageLoader
import com.ralteto.mobile.hhjz.ui.record.bean.GiftBean
import java.util.Locale

/**
 * The picture a received gift is shared or saved as: the gift, who it is for, its note, who sent it and when.
 */
class GiftSharedView(context: Context) : LinearLayout(context) {

    private val giftView = ImageView(context)
    private val userNameView = text(18f)
    private val plusContentView = text(15f)
    private val starNameView = text(15f)
    private val dateView = text(13f)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundColor(Color.WHITE)
        val pad = DensityUtils.dpToPx(24f)
        setPadding(pad, pad, pad, pad)
        val size = DensityUtils.dpToPx(160f)
        addView(giftView, LayoutParams(size, size))
        addView(userNameView)
        addView(plusContentView)
        addView(starNameView)
        addView(dateView)
    }

    /**
     * Each text row gets the given size in sp, dark grey text and 8 dp of space above it.
     */
    private fun text(sp: Float) = TextView(context).apply {
        textSize = sp
        setTextColor(Color.parseColor("#333333"))
        setPadding(0, DensityUtils.dpToPx(8f), 0, 0)
    }

    fun setupGiftSharedData(gift: GiftBean) {
        // Null names become empty strings, so a gift with no names shows just ":" and "From ".
        userNameView.text = String.format(Locale.CHINA, "%s:", gift.selfName ?: "")
        plusContentView.text = gift.mark
        starNameView.text = String.format(Locale.CHINA, "From %s", gift.starName ?: "")
        dateView.text = gift.ctimeStr
        // With a null or empty icon nothing is loaded, and the image keeps whatever it showed
        // before.
        if (!gift.giftIcon.isNullOrEmpty()) {
            ChatImageLoader.loadImage(context, gift.giftIcon, giftView)
        }
    }
}
