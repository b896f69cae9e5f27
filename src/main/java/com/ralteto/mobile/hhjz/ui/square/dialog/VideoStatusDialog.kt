/*
 * A full-screen dialog shown over a video player that displays either a mobile-data warning panel
 * or a playback error panel. The caller picks the panel through showDialogByType, which stores the
 * type, and onStart then shows that panel, hides the other, sets whether the dialog can be
 * cancelled and fills in the text. The buttons act on the shared controller: keep playing on
 * mobile data, replay after an error, or leave by finishing the host activity. Set flowHintText
 * before the dialog starts, because it is copied into the warning panel then.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.appcompat.app.AppCompatActivity
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.player.VideoViewManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.utils.NetworkUtils

class VideoStatusDialog : CommonDialogFragment() {
    @IntDef(SHOW_TYPE_TRAFFIC_WARNING, SHOW_TYPE_VIDEO_ERROR)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ShowType

    companion object {
        const val SHOW_TYPE_TRAFFIC_WARNING = 1
        const val SHOW_TYPE_VIDEO_ERROR = 2
    }

    private lateinit var flowView: LinearLayout
    private lateinit var errorView: LinearLayout
    private lateinit var tvRefresh: TextView
    private lateinit var tvFlowPlay: TextView
    private lateinit var tvFlowBack: TextView
    private lateinit var tvFlowSize: TextView
    private lateinit var tvErrorMessage: TextView

    var controller: ControlWrapper? = null
    var flowHintText: String = ""

    @ShowType
    private var showType: Int = SHOW_TYPE_TRAFFIC_WARNING

    /**
     * The error panel can be closed with back or an outside touch, and its message depends on
     * whether the device currently has a network connection.
     */
    private fun showError() {
        flowView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        dialog?.run {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }

        tvErrorMessage.text = if (!NetworkUtils.isConnected()) {
            "哎呀网络出错了，快刷新试试"
        } else {
            "出了点小问题，请稍后重试"
        }
    }

    /**
     * The warning panel cannot be cancelled with back or an outside touch, so it stays until a
     * button dismisses it.
     */
    private fun showNetWarning() {
        errorView.visibility = View.GONE
        flowView.visibility = View.VISIBLE
        tvFlowSize.text = flowHintText
        dialog?.run {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Besides dismissing the dialog, this finishes the host activity, which leaves the video
     * screen.
     */
    private fun onFlowBackClick(view: View) {
        dismissAllowingStateLoss()
        activity?.finish()
    }

    private fun onRefreshClick(view: View) {
        controller?.replay(false)
        dismissAllowingStateLoss()
    }

    /**
     * Turns on mobile-network playback for the player manager, then toggles only when the video is
     * not playing, because togglePlay on a playing video would pause it.
     */
    private fun onFlowPlayClick(view: View) {
        VideoViewManager.instance().setPlayOnMobileNetwork(true)
        controller?.run {
            if (!isPlaying) {
                togglePlay()
            }
        }
        dismissAllowingStateLoss()
    }

    override fun initListener() {
        tvFlowPlay.setOnClickListener {
            onFlowPlayClick(it)
        }
        tvFlowBack.setOnClickListener {
            onFlowBackClick(it)
        }
        tvRefresh.setOnClickListener {
            onRefreshClick(it)
        }
    }

    /**
     * This runs each time the dialog starts, so the panel matches the type most recently stored by
     * showDialogByType, and an unknown type changes neither panel.
     */
    override fun onStart() {
        super.onStart()
        when (showType) {
            SHOW_TYPE_TRAFFIC_WARNING -> {
                showNetWarning()
            }
            SHOW_TYPE_VIDEO_ERROR -> {
                showError()
            }
        }
    }

    override fun initView(view: View) {
        flowView = view.findViewById(R.id.flow_view)
        errorView = view.findViewById(R.id.error_view)
        tvRefresh = view.findViewById(R.id.tv_refresh)
        tvFlowPlay = view.findViewById(R.id.flow_play)
        tvFlowBack = view.findViewById(R.id.flow_back)
        tvFlowSize = view.findViewById(R.id.tv_flow)
        tvErrorMessage = view.findViewById(R.id.tv_error_msg)
    }

    override fun setWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun setWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getResId(): Int {
        return R.layout.dialog_video_status
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Returns early while the dialog is already showing, so a second call neither changes the type
     * nor shows the dialog again.
     */
    fun showDialogByType(@ShowType type: Int, activity: AppCompatActivity) {
        if (dialog?.isShowing == true) {
            return
        }

        showType = type
        showDialog(activity.supportFragmentManager)
    }
}
