/*
 * Inflates a guide layout into a DialogFragment and stretches its window over the whole screen on
 * a transparent background; a tap on the root view, or on the know button when the layout has one,
 * dismisses it.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.nex3z.flowlayout2.R

/**
 * The short-video pager's first-use guide, full screen over the video. A tap anywhere closes it.
 */
class VideoDetailGuideDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_video_detail_guide, container, false)
        // dismissAllowingStateLoss does not throw if the tap arrives after the host's state was
        // saved.
        view.setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.knowButton)?.setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // Done in onStart, once the dialog's window exists; the transparent background removes
            // the default dialog frame behind the layout.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }
}
