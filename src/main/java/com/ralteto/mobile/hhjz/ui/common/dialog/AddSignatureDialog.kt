package com.ralteto.mobile.hhjz.ui.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IntDef
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.train.bean.Signature
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils

/**
 * 版权相关的
 */
class AddSignatureDialog constructor(
    context: Context,
    @Style private val style: Int = STYLE_IMAGE,
    val block: () -> Unit
) : Dialog(context, R.style.dialog_translucent) {


    companion object {
        //1 图片  2 视频
        const val STYLE_IMAGE = 1
        /**
         * Values accepted by the Style annotation; any other int falls into the image branch of
         * initView.
         */
        const val STYLE_VIDEO = 2
    }

    /**
     * Source-only lint check that restricts the style argument to STYLE_IMAGE or STYLE_VIDEO.
     */
    @IntDef(STYLE_IMAGE, STYLE_VIDEO)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class Style

    /**
     * Both buttons close the dialog; only the action button runs block first.
     */
    private fun initListener() {
        ViewClickUtils.click(findViewById<TextView>(R.id.tv_action)) {
            block.invoke()
            dismiss()
        }
        ViewClickUtils.click(findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        }
    }


    private fun initView() {
        // Video style hides the id and state rows and their dividers; updateUploaderAndCreator can
        // still hide the state row in image style when the state is empty.
        if (style == STYLE_VIDEO) {
            findViewById<View>(R.id.divider_2).visibility = View.GONE
            findViewById<View>(R.id.divider_3).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_id).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_state).visibility = View.GONE
        } else {
            findViewById<View>(R.id.divider_2).visibility = View.VISIBLE
            findViewById<View>(R.id.divider_3).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_id).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_state).visibility = View.VISIBLE
        }
    }

    fun setContent(content: String) {
        findViewById<TextView>(R.id.tv_action).text = content
    }

    /**
     * Each missing value shows the unknown placeholder; with a null signature every row shows it
     * and the state keeps its default text.
     */
    fun updateUploaderAndCreator(signature: Signature?) {
        var action = "添加原作者"
        var state: String? = "开放"
        var creatorText = "未知"
        var uploaderText = "未知"
        var imageIdText = "未知"
        if (signature != null) {
            val nick = signature.nick
            val copyrightNick = signature.copyright_nick
            if (nick.isNullOrEmpty()) {
                if (!copyrightNick.isNullOrEmpty()) {
                    action = "原作者署名有误"
                }
            } else {
                action = "原作者署名有误"
            }
            // A null upload_nick skips this block and keeps the placeholder; an empty one also
            // maps to it.
            signature.upload_nick?.run {
                uploaderText = if (this.isNullOrEmpty()) {
                    "未知"
                } else {
                    this
                }
            }
            //原作者
            creatorText = if (nick.isNullOrEmpty()) {
                if (copyrightNick.isNullOrEmpty()) {
                    "未知"
                } else {
                    copyrightNick
                }
            } else {
                nick
            }
            imageIdText = if (signature.url_hash.isNullOrEmpty()) {
                "未知"
            } else {
                signature.url_hash!!
            }
            // state_text may be null or empty, which hides the state row below.
            state = signature.state_text
        }
        findViewById<TextView>(R.id.tv_uploader).text = uploaderText
        findViewById<TextView>(R.id.tv_creator).text = creatorText
        findViewById<TextView>(R.id.tv_image_id).text = imageIdText
        findViewById<TextView>(R.id.tv_action).text = action
        findViewById<TextView>(R.id.tv_state).text = state
        findViewById<LinearLayout>(R.id.ll_state).visibility =
            if (TextUtils.isEmpty(state)) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_add_signature)
        // Set after setContentView so the dialog spans the full width, wraps its content height
        // and sits at the bottom.
        val window: Window = window!!
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setGravity(Gravity.BOTTOM)
        initView()
        initListener()
    }


}
