/*
 * Shows a permission explanation in a dialog fragment placed at the top of the screen, filling the
 * base dialog's hooks for layout, view binding, horizontal padding and gravity.
 */
package com.ralteto.mobile.hhjz.ui.common.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ralteto.mobile.hhjz.library.R
import com.ralteto.mobile.hhjz.utils.DensityUtil

class PermissionDescDialog(val content: String?) : BaseDialogFragment() {
    private lateinit var tvContent: TextView

    /**
     * content may be null, and a null content leaves the text view empty.
     */
    override fun initViews(view: View) {
        tvContent = view.findViewById(R.id.tvContent)!!
        tvContent.text = content
    }

    override fun getLayoutId(): Int {
        return com.nex3z.flowlayout2.R.layout.dialog_permission_desc
    }

    override fun getHorizontalPadding(): Int {
        // Converts 20dp to pixels, so the side padding scales with screen density.
        return DensityUtil.dpToPxApp(20f)
    }

    override fun getGravity(): Int {
        return Gravity.TOP
    }
}
