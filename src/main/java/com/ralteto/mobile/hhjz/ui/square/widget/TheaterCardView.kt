package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager

/**
 * A theater block inside a published article: its cover, name and actors. The host sets the
 * click that opens the theater.
 */
class TheaterCardView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_rich_theater, this, true)
    }

    fun bind(name: String?, cover: String?, actors: String?) {
        findViewById<TextView>(R.id.tvTheaterName).text = name ?: ""
        findViewById<TextView>(R.id.tvTheaterActors).text = actors ?: ""
        ImageLoaderManager.withContext(context).loadUrl(cover ?: "")
            .setPlaceholderResId(R.drawable.ic_theater_default).into(findViewById<ImageView>(R.id.ivTheaterCover))
    }
}
