package com.ralteto.mobile.hhjz.ui.common.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ralteto.mobile.hhjz.library.R
import com.ralteto.mobile.hhjz.utils.DensityUtil

class PermissionDescDialog(val content: String?) : BaseDialogFragment() {
    private lateinit var tvContent: TextView

    override fun initView(view: View?) {
        // With a null view nothing is bound, and tvContent stays uninitialised.
        view?.let {
            tvContent = it.findViewById(R.id.tvContent)
            tvContent.text = content
        }
    }

    override fun getResourcesId(): Int {
        return com.nex3z.flowlayout2.R.layout.dialog_permission_desc
    }

    override fun setLeftAndRightPadding(): Int {
        // This is 20dp, converted to pixels for the current screen density.
        return DensityUtil.dpToPxApp(20f)
    }

    override fun setGravity(): Int {
        return Gravity.TOP
    }
}
