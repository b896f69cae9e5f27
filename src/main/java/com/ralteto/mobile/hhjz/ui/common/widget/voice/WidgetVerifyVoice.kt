/*
 * Shows one voice-verification entry as a shadow card whose look is set entirely by setLayout.
 * Each of the three constructors inflates the same layout into this view and caches its child
 * views. setLayout then stores the voice path and duration in public fields and picks one of three
 * modes, tested in order: the add-character button when idx is 10, a hint card when voicePath is
 * blank, and otherwise a status card chosen by voice_status. Until setLayout is called, the
 * children keep the defaults from the layout.
 */
package com.ralteto.mobile.hhjz.ui.common.widget.voice

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView

/**
 * The three constructors repeat the same inflate-and-lookup steps. A non-lateinit property must be
 * assigned in every constructor or the class will not compile, while a lateinit one left unset
 * throws on its first read.
 */
class WidgetVerifyVoice : ConstraintLayout {

    /**
     * inflate is given this widget as the root and attaches to it, so it returns the widget
     * itself, and every lookup through view searches this widget's own children.
     */
    private val view: View
    private lateinit var tvNewHint: TextView
    private lateinit var tvTime: TextView
    private lateinit var ivArrow: ImageView
    var ivQuestionMark: ImageView
    lateinit var ivVoiceWave: ImageView
    var tvTxtContent: CustomerBoldTextView
    var sdClose: ShadowLayout
    var clContent: ConstraintLayout
    /**
     * The voicePath from the most recent setLayout call, and empty before the first one, so other
     * code can read which recording the card currently stands for.
     */
    var vPath: String
    lateinit var sdMainVoiceWidget: ShadowLayout
    /**
     * The time from the most recent setLayout call, and 0 before the first one.
     */
    var vTime: Int = 0

    constructor(context: Context) : super(context) {
        // Each !! turns a missing id into a NullPointerException here at construction, rather than
        // a failure later when setLayout touches that child.
        view = inflate(context, R.layout.widget_verify_voice, this)
        vPath = ""
        tvNewHint = view.findViewById(R.id.tv_new_hint)!!
        tvTxtContent = view.findViewById(R.id.tv_txt_content)!!
        tvTime = view.findViewById(R.id.tv_time)!!
        ivQuestionMark = view.findViewById(R.id.iv_question_mark)!!
        ivVoiceWave = view.findViewById(R.id.iv_voice_wave)!!
        sdClose = view.findViewById(R.id.sd_close)!!
        sdMainVoiceWidget = view.findViewById(R.id.sd_main_voice_widget)!!
        ivArrow = view.findViewById(R.id.iv_arrow_right)!!
        clContent = view.findViewById(R.id.cl_content)!!
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        view = inflate(context, R.layout.widget_verify_voice, this)
        vPath = ""
        tvNewHint = view.findViewById(R.id.tv_new_hint)!!
        tvTxtContent = view.findViewById(R.id.tv_txt_content)!!
        tvTime = view.findViewById(R.id.tv_time)!!
        ivQuestionMark = view.findViewById(R.id.iv_question_mark)!!
        ivVoiceWave = view.findViewById(R.id.iv_voice_wave)!!
        sdClose = view.findViewById(R.id.sd_close)!!
        sdMainVoiceWidget = view.findViewById(R.id.sd_main_voice_widget)!!
        ivArrow = view.findViewById(R.id.iv_arrow_right)!!
        clContent = view.findViewById(R.id.cl_content)!!
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        view = inflate(context, R.layout.widget_verify_voice, this)
        vPath = ""
        tvNewHint = view.findViewById(R.id.tv_new_hint)!!
        tvTxtContent = view.findViewById(R.id.tv_txt_content)!!
        tvTime = view.findViewById(R.id.tv_time)!!
        ivQuestionMark = view.findViewById(R.id.iv_question_mark)!!
        ivVoiceWave = view.findViewById(R.id.iv_voice_wave)!!
        sdClose = view.findViewById(R.id.sd_close)!!
        sdMainVoiceWidget = view.findViewById(R.id.sd_main_voice_widget)!!
        ivArrow = view.findViewById(R.id.iv_arrow_right)!!
        clContent = view.findViewById(R.id.cl_content)!!
    }

    /**
     * Every branch sets the visibility of all seven toggled children, so a reused widget keeps no
     * visibility left over from an earlier mode. orderId has a default, so callers may leave it
     * out.
     */
    fun setLayout(idx: Int, voice_status: Int, voicePath: String = "", time: Int = 0,orderId:Int = 0) {
        vPath = voicePath
        vTime = time

        // The time text is set before any branch, so it stays current even in modes that hide
        // tvTime. It is the bare integer, with no unit added.
        tvTime.text = "$time"

        // Tested first, so idx 10 gives the add button even when voicePath and voice_status are
        // also supplied.
        if (idx == 10) {
            //Button for adding a character
            tvTxtContent.visibility = View.VISIBLE
            ivQuestionMark.visibility = View.INVISIBLE
            tvTime.visibility = View.GONE

            ivVoiceWave.visibility = View.GONE
            sdClose.visibility = View.GONE

            tvNewHint.visibility = View.GONE

            sdMainVoiceWidget.setLayoutBackground(Color.parseColor("#00000000"))

            // Bold has to be turned off here because the status branches turn it on, and a reused
            // widget would otherwise keep bold text.
            tvTxtContent.setBold(false)
            tvTxtContent.text = "添加角色"
            tvTxtContent.setTextColor(Color.parseColor("#F29F25"))

            sdMainVoiceWidget.setStrokeWidth(1)
            sdMainVoiceWidget.setStrokeColor(Color.parseColor("#F29F25"))
            sdMainVoiceWidget.setLayoutBackgroundTrue(Color.parseColor("#22F9C35C"))
            ivArrow.visibility = VISIBLE
            return
        }

        // isBlank counts both an empty and a whitespace-only path as no recording. For example,
        // setLayout(0, VerifyVoiceObject.ACCEPT, " ") still shows the hint card, because
        // voice_status is never read on this path.
        if (voicePath.isBlank()) {
            //Gray hint shown when there is no voice yet
            tvTxtContent.visibility = View.GONE
            ivQuestionMark.visibility = View.INVISIBLE
            tvTime.visibility = View.GONE

            ivVoiceWave.visibility = View.GONE
            sdClose.visibility = View.GONE

            tvNewHint.visibility = View.VISIBLE
            tvNewHint.setTextColor(Color.parseColor("#FF9196A1"))
            sdMainVoiceWidget.setStrokeColor(Color.parseColor("#FF9196A1"))
            sdMainVoiceWidget.setLayoutBackground(Color.parseColor("#00000000"))


            // Only idx 1 gets a different hint text. idx 0 and every other value except 10 share
            // the same text and styling.
            when (idx) {
                0 -> {
                    tvNewHint.text = "添加10秒以上的语音认证"
                    sdMainVoiceWidget.setStrokeWidth(1)
                    sdMainVoiceWidget.setStrokeColor(Color.parseColor("#FF9196A1"))
                    sdMainVoiceWidget.setLayoutBackgroundTrue(Color.parseColor("#22000000"))
                    ivArrow.visibility = GONE
                }
                1 -> {
                    tvNewHint.text = "提交新的语音"
                    sdMainVoiceWidget.setStrokeWidth(1)
                    sdMainVoiceWidget.setStrokeColor(Color.parseColor("#FF9196A1"))
                    sdMainVoiceWidget.setLayoutBackgroundTrue(Color.parseColor("#22000000"))
                    ivArrow.visibility = GONE
                }
                else -> {
                    tvNewHint.text = "添加10秒以上的语音认证"
                    sdMainVoiceWidget.setStrokeWidth(1)
                    sdMainVoiceWidget.setStrokeColor(Color.parseColor("#FF9196A1"))
                    sdMainVoiceWidget.setLayoutBackgroundTrue(Color.parseColor("#22000000"))
                    ivArrow.visibility = GONE
                }
            }


            return
        }

        // Set once for all four status branches below, which undoes the setBold(false) from the
        // add-button mode.
        tvTxtContent.setBold(true)
        // voice_status is compared with the constants in VerifyVoiceObject. Only IN_REVIEW, ACCEPT
        // and REJECTIVE have their own branch.
        if (voice_status == VerifyVoiceObject.IN_REVIEW) {
            tvTxtContent.visibility = View.VISIBLE
            ivQuestionMark.visibility = View.INVISIBLE
            tvTime.visibility = View.VISIBLE
            ivVoiceWave.visibility = View.VISIBLE
            tvNewHint.visibility = View.GONE
            sdClose.visibility = View.GONE
            ivArrow.visibility = View.GONE

            tvTxtContent.text = "审核中"
            tvTxtContent.setTextColor(Color.parseColor("#FF262A33"))
            tvTime.setTextColor(Color.parseColor("#FF262A33"))

            ivVoiceWave.setImageResource(R.drawable.voice_black_3)
            sdMainVoiceWidget.setLayoutBackground(Color.parseColor("#FFF5F6FA"))
            sdMainVoiceWidget.setLayoutBackgroundTrue(Color.parseColor("#eed5F6FA"))

            // Width 0 removes the border that the add-button and hint modes draw with width 1, so
            // switching modes on the same widget does not leave a stale outline.
            sdMainVoiceWidget.setStrokeWidth(0)
            sdMainVoiceWidget.setStrokeColor(Color.parseColor("#009196A1"))
        } else if (voice_status == VerifyVoiceObject.ACCEPT) {
            tvTxtContent.visibility = View.VISIBLE
            ivQuestionMark.visibility = View.INVISIBLE
            tvTime.visibility = View.VISIBLE
            ivVoiceWave.visibility = View.VISIBLE
            tvNewHint.visibility = View.GONE
            sdClose.visibility = View.GONE

            tvTxtContent.text = "通过"
            tvTxtContent.setTextColor(Color.WHITE)
            tvTime.setTextColor(Color.WHITE)
            ivVoiceWave.setImageResource(R.drawable.icon_cafe_guest_voice_wave)
            // ivArrow is hidden in every mode except the add-button mode.
            ivArrow.visibility = View.GONE

            sdMainVoiceWidget.setLayoutBackground(Color.parseColor("#FF26DDA4"))
            sdMainVoiceWidget.setLayoutBackgroundTrue(Color.parseColor("#ee26aDA4"))

            sdMainVoiceWidget.setStrokeWidth(0)
            sdMainVoiceWidget.setStrokeColor(Color.parseColor("#009196A1"))
        } else if (voice_status == VerifyVoiceObject.REJECTIVE) {
            tvTxtContent.visibility = View.VISIBLE
            // The rejected state is the only mode that shows ivQuestionMark and sdClose.
            ivQuestionMark.visibility = View.VISIBLE
            tvTime.visibility = View.VISIBLE
            ivVoiceWave.visibility = View.VISIBLE
            tvNewHint.visibility = View.GONE
            sdClose.visibility = View.VISIBLE
            ivVoiceWave.setImageResource(R.drawable.icon_cafe_guest_voice_wave)
            ivArrow.visibility = View.GONE

            tvTxtContent.text = "未通过"
            tvTxtContent.setTextColor(Color.WHITE)
            tvTime.setTextColor(Color.WHITE)

            sdMainVoiceWidget.setLayoutBackground(Color.parseColor("#FFFF6B54"))
            sdMainVoiceWidget.setLayoutBackgroundTrue(Color.parseColor("#eedF6B54"))

            sdMainVoiceWidget.setStrokeWidth(0)
            sdMainVoiceWidget.setStrokeColor(Color.parseColor("#009196A1"))
        } else {
            tvTxtContent.visibility = View.VISIBLE
            ivQuestionMark.visibility = View.INVISIBLE
            tvTime.visibility = View.VISIBLE
            ivVoiceWave.visibility = View.VISIBLE
            tvNewHint.visibility = View.GONE
            sdClose.visibility = View.GONE
            ivArrow.visibility = View.GONE

            tvTxtContent.text = "审核中"
            tvTxtContent.setTextColor(Color.parseColor("#FF262A33"))
            tvTime.setTextColor(Color.parseColor("#FF262A33"))

            ivVoiceWave.setImageResource(R.drawable.voice_black_3)
            sdMainVoiceWidget.setLayoutBackground(Color.parseColor("#FFF5F6FA"))
            sdMainVoiceWidget.setLayoutBackgroundTrue(Color.parseColor("#eed5F6FA"))

            sdMainVoiceWidget.setStrokeWidth(0)
            sdMainVoiceWidget.setStrokeColor(Color.parseColor("#009196A1"))
        }

    }

    /**
     * Status codes that callers pass as voice_status to setLayout. NEW and PLUS have no branch of
     * their own, so setLayout shows them as in review.
     */
    object VerifyVoiceObject {
        val NEW = 0
        val IN_REVIEW = 1
        val ACCEPT = 2
        val REJECTIVE = 3
        val PLUS = 4
    }

}
