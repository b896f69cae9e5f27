package com.ralteto.mobile.hhjz.ui.virtual.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment

/**
 * Tells the user that a role's certification passed: the popup's picture, title and text, closed
 * by its button.
 */
class CertificationPassedDialog(private val certification: StarCertification) : CommonDialogFragment() {

    /**
     * Whether a certification passed (have) and what its popup shows.
     */
    class StarCertification(val have: Boolean = false, val popup: Popup? = null)

    class Popup(val title: String = "", val content: String = "", val img: String = "")

    override fun getResId(): Int = R.layout.dialog_certification_passed

    override fun initView(view: View) {
        val popup = certification.popup
        view.findViewById<TextView>(R.id.tvTitle).text = popup?.title
        view.findViewById<TextView>(R.id.tvContent).text = popup?.content
        ImageLoaderManager.withContext(requireContext()).loadUrl(popup?.img)
            .into(view.findViewById<ImageView>(R.id.ivCertification))
        view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener { dismiss() }
    }
}
