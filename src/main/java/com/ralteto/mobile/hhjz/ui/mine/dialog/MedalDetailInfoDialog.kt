/*
 * Fills a dialog fragment with one medal's name and description, loads its icon by URL through the
 * image loader, and wires a confirm button that dismisses it.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.mine.bean.Medal

/**
 * One medal large, with its name and how it is got.
 */
class MedalDetailInfoDialog : CommonDialogFragment() {
    private var medal: Medal? = null

    fun setMedal(medal: Medal) {
        this.medal = medal
    }

    override fun getResId(): Int = R.layout.dialog_medal_detail

    override fun initView(view: View) {
        // If setMedal was not called first, this returns before binding anything. The layout's
        // defaults then show and the confirm button stays unwired.
        val medal = medal ?: return
        view.findViewById<TextView>(R.id.tv_medal_name).text = medal.name
        view.findViewById<TextView>(R.id.tv_medal_desc).text = medal.desc
        ImageLoaderManager.withContext(requireContext()).loadUrl(medal.icon)
            .into(view.findViewById<ImageView>(R.id.iv_medal))
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener { dismiss() }
    }
}
