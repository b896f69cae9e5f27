/*
 * Shows a draggable floating widget made of a close button and an image button, inflated into this
 * layout, with the image taken from the Icon given to setupData. Clicks on either button are
 * forwarded to the registered IClickListener together with the stored Icon, which is null until
 * setupData runs.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.drag

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.contact.bean.Icon
import java.util.concurrent.TimeUnit

class ContactFloatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DragFrameLayout(context, attrs, defStyleAttr) {

    private val closeView: ImageButton
    private val sourceView: ImageButton
    private var listener: IClickListener? = null
    private var icon: Icon? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_contact_float_view, this)
        closeView = view.findViewById(R.id.closeView)
        sourceView = view.findViewById(R.id.sourceView)
        bindClicks()
    }

    @SuppressLint("CheckResult")
    private fun bindClicks() {
        // throttleFirst passes the first click and drops any more within the next 1000 ms, so a
        // quick double tap reports once.
        RxView.clicks(closeView)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // The listener is read when the click arrives, so setting it after construction
                // still works, and a null listener drops the click.
                listener?.closeClicked(icon)
            }
        RxView.clicks(sourceView)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                listener?.iconClicked(icon)
            }
    }

    fun setOnClickListener(clickListener: IClickListener?) {
        listener = clickListener
    }

    fun setupData(icon: Icon) {
        // The icon is stored before its image loads so click callbacks report it; a later call
        // replaces it.
        this.icon = icon
        ImageLoaderManager.withContext(context)
            .loadUrl(icon.img_src)
            .into(sourceView)
    }

    interface IClickListener {
        fun closeClicked(icon: Icon?)
        fun iconClicked(icon: Icon?)
    }
}
