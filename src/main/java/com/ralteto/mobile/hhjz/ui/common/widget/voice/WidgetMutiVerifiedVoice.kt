/*
 * Shows a name, a level badge and an optional voice clip, filled in by setLayout. The init block
 * finds the child views in the inflated layout, which works because the view property declared
 * above it is initialized first. setLayout keeps the voice data in public fields and hides the
 * voice area for non-positive durations. It also sets two taps: the level row opens
 * BrowserActivity with the H5 address, and the voice area posts a VoicePlayEvent.
 */
package com.ralteto.mobile.hhjz.ui.common.widget.voice

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.VoicePlayEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.common.link.toLmtStrLenFormat
import com.ralteto.mobile.hhjz.ui.common.link.toPostfixStrFormat
import com.ralteto.mobile.hhjz.ui.common.link.toPrefixStrFormat
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.utils.click.click

/**
 * 显示名称、等级和语音的组件
 */
class WidgetMutiVerifiedVoice : ConstraintLayout {

    /**
     * Inflating with this as root attaches the layout here, so the returned view is this container
     * itself.
     */
    private val view: View = View.inflate(context, R.layout.widget_mult_talent, this)

    private lateinit var tvName: CustomerBoldTextView
    private lateinit var tvLvl: CustomerBoldTextView
    private lateinit var tvTime: CustomerBoldTextView
    private lateinit var ivWave: AppCompatImageView
    private lateinit var clVoice: ConstraintLayout
    private lateinit var llLvl: LinearLayout

    /**
     * Created once and reused, so each tap overwrites the same URL extra on one shared Intent.
     */
    val intent: Intent by lazy { Intent(context, BrowserActivity::class.java) }

    var vTime = 0
    var vPath = ""
    var vH5 = ""

    init {
        tvName = view.findViewById<CustomerBoldTextView>(R.id.tv_role_name)
        tvLvl = view.findViewById<CustomerBoldTextView>(R.id.tv_lvl)
        tvTime = view.findViewById<CustomerBoldTextView>(R.id.tv_voice_last_time)
        ivWave = view.findViewById<AppCompatImageView>(R.id.iv_voice_wave)
        clVoice = view.findViewById<ConstraintLayout>(R.id.cl_voice)
        llLvl = view.findViewById<LinearLayout>(R.id.ll_lvl)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setLayout(
        orderId: Int,
        startName: String = "",
        lvl: Int = 0,
        voicePath: String = "",
        time: Int = 0,
        h5: String = ""
    ) {
        vPath = voicePath
        vTime = time
        vH5 = h5
        tvTime.text = time.toPostfixStrFormat("''")
        tvName.text = startName.toLmtStrLenFormat(7)
        // A duration of zero or less hides the whole voice area, so it can't be tapped.
        if(time <= 0) {
            clVoice.visibility = View.GONE
        } else {
            clVoice.visibility = View.VISIBLE
        }
        tvLvl.text = lvl.toPrefixStrFormat("Lv")
        llLvl.click {
            // Uses the h5 argument captured when setLayout ran, not the vH5 field.
            intent.putExtra(BrowserActivity.URL_KEY, h5)
            context.startActivity(intent)
        }
        clVoice.click {
            // Posted on every tap; the wave image view travels with the name, path and order id.
            EventBusHelper.postEvent(
                VoicePlayEvent(
                    startName, voicePath, orderId, ivWave
                )
            )
        }
    }
}
