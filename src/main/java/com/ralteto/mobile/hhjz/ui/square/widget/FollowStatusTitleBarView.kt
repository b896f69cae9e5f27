/*
 * Implements a profile title bar that inflates a fixed layout and turns its clicks into calls on
 * one optional listener: back, follow, settings, and home info from either the avatar or the name.
 * Callers fill it through setInfo, which also passes the follow state to the follow button, and
 * may mark it with setCosplayTag. A follow click on a selected button goes through a confirmation
 * dialog that is prepared once in init. A click on an unselected button calls the listener
 * directly.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntity
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils

class FollowStatusTitleBarView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {
    /**
     * There is one dialog instance per title bar, configured in init with fixed texts and reused
     * for every confirmation.
     */
    val tipDialog = TipDialog()
    init {
        tipDialog.setTitle("提示")
        tipDialog.setMessage("确认取消关注吗？")
        tipDialog.setPositiveText("确认",true)
        tipDialog.setNegativeText("取消",true)
        // The layout is inflated without attaching and then added, so its root becomes a child of
        // this FrameLayout. initListener must run after this step, because its findViewById
        // lookups need the inflated views.
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.titlebar_follow_status, this, false)
        addView(inflate)
        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            listener?.onBack()
        }
        findViewById<FollowStatusButtonView>(R.id.tv_follow).setOnClickListener {
            Log.e("TAGTAG","isSelected = ${findViewById<FollowStatusButtonView>(R.id.tv_follow).isSelected}")
            // When the button is selected, the dialog is shown and onFollow runs only after it is
            // confirmed. Otherwise onFollow runs at once.
            if (findViewById<FollowStatusButtonView>(R.id.tv_follow).isSelected){
                // With any other context no dialog appears, so onFollow is not reached from this
                // branch.
                if (mContext is AppCompatActivity) {
                    tipDialog.show((mContext as AppCompatActivity).supportFragmentManager, "tipDialog")
                }else if (mContext is Fragment){
                    tipDialog.show((mContext as Fragment).childFragmentManager,"tipDialog")
                }
                // The confirm callback is registered after show on each click of a selected
                // button. It is the only path by which that click reaches onFollow.
                tipDialog.setConfirmListener {
                    listener?.onFollow()
                }
            }else{
                listener?.onFollow()
            }
        }
        findViewById<TextView>(R.id.tv_setting).setOnClickListener {
            listener?.onSetting()
        }
        findViewById<AvatarMultiView>(R.id.avatarLayout).setOnClickListener {
            listener?.onHomeInfo()
        }
        findViewById<TextView>(R.id.tv_name).setOnClickListener {
            listener?.onHomeInfo()
        }
    }

    fun setInfo(nick:String?,headImg:String?,headWearEntity: HeadWearEntity?,
                daRenIcon:String?,isFollowed:Boolean,isShowFollowedBtn:Boolean){
        // A null or empty head image is passed on as an empty string instead of going through
        // ImageUrlUtils.resolveUrl.
        findViewById<AvatarMultiView>(R.id.avatarLayout).setData(
            if (headImg.isNullOrEmpty()) "" else ImageUrlUtils.resolveUrl(headImg),
            headWearEntity, daRenIcon)
        findViewById<TextView>(R.id.tv_name).text=if (nick.isNullOrEmpty()) "" else nick
        // This only hides or shows the button; setFollowStatus below still updates its state
        // either way.
        findViewById<FollowStatusButtonView>(R.id.tv_follow).visibility =if (isShowFollowedBtn) View.VISIBLE else View.GONE
        setFollowStatus(isFollowed)
    }

    /**
     * Type 0 hides the tag. Types 1 and 2 show it with their own text and background colour but
     * the same text colour. Any other value leaves the tag as it was.
     */
    fun setCosplayTag(type:Int){
        when(type){
            0 -> {
                findViewById<ShadowLayout>(R.id.sd_cos_tag).visibility = View.GONE
            }
            1->{
                findViewById<ShadowLayout>(R.id.sd_cos_tag).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_cos_tag).text = "OC"
                findViewById<ShadowLayout>(R.id.sd_cos_tag).setLayoutBackground(Color.parseColor("#ccE3FAEF"))
                findViewById<AppCompatTextView>(R.id.tv_cos_tag).setTextColor(Color.parseColor("#ee5BB0BA"))
            }
            2->{
                findViewById<ShadowLayout>(R.id.sd_cos_tag).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_cos_tag).text = "语C"
                findViewById<ShadowLayout>(R.id.sd_cos_tag).setLayoutBackground(Color.parseColor("#ccE3F8FA"))
                findViewById<AppCompatTextView>(R.id.tv_cos_tag).setTextColor(Color.parseColor("#ee5BB0BA"))
            }
        }
    }

    fun setFollowStatus(isFollowed:Boolean){
        findViewById<FollowStatusButtonView>(R.id.tv_follow).setFollowStatus(isFollowed)
        }

    /**
     * The listener is null until setOnFollowStatusTitleBarViewListener is called. Every click
     * handler uses a safe call, so clicks before then do nothing.
     */
    private var listener: OnFollowStatusTitleBarViewListener? = null

    fun setOnFollowStatusTitleBarViewListener(listener: OnFollowStatusTitleBarViewListener) {
        this.listener = listener
    }
    interface OnFollowStatusTitleBarViewListener{
        fun onBack()
        fun onFollow()
        fun onSetting()
        fun onHomeInfo()
    }
}
