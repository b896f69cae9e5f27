/*
 * Shows a bottom-anchored reply dialog where the user types up to 140 characters and may attach
 * one image, then hands the text, its HTML form and the image path to a listener. Callers set the
 * reply name, hint, listener and image path. These can be set before or after the dialog is
 * created, because the stored values are applied in initView and the setters also update views
 * that already exist. The image button either asks the listener to pick a picture or previews the
 * attached one. Send trims and validates the text, clears the editor, calls onSend and dismisses.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.publish.widget.PEditText
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.tbruyelle.rxpermissions2.RxPermissions

class SquareCommentReplyDialog(private val mContext: Context) :Dialog(mContext,R.style.dialog_translucent) {

    private lateinit var etContent: PEditText
    private var ivPic: ImageView? = null
    private var tvOver: TextView? = null

    private var rxPermissions: RxPermissions? = null

    private var listener: OnDialogClickListener? = null
    private var replyName = ""
    /**
     * An empty string means no image is attached. It decides which icon is shown and whether empty
     * text may still be sent.
     */
    private var imgSrc = ""   // 当前回复的图片Path
    private var hint = ""

    /**
     * The dialog never receives the picked file itself, so after onPickGallery the caller must
     * pass the path back through setImgSrc.
     */
    interface OnDialogClickListener {
        fun onPickGallery()
        fun onSend(text: String, htmlText: String, path: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_theater_comment_reply)
        val window = window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
            // 设置软键盘弹出默认状态：一直弹开
            window.setWindowAnimations(R.style.dialogAnim);
            window.setGravity(Gravity.BOTTOM);
            // Keeps the keyboard open so the editor is ready to type into as soon as the dialog
            // appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        initView()
    }

    private fun initView() {
        etContent = findViewById<PEditText>(R.id.et_content)
        ivPic = findViewById<ImageView>(R.id.iv_pic)
        tvOver = findViewById<TextView>(R.id.tv_over)
        // Applies values stored by setReplyName before the views existed. An empty name falls back
        // to the plain hint, otherwise the hint is the reply prefix plus the name truncated to 12.
        if (TextUtils.isEmpty(replyName)) {
            etContent.hint = hint
        } else {
            etContent.hint = String.format("%s%s", "回复", TextUtil.truncate(replyName,12))
        }

        // Shows the right icon for an image path set before the dialog was created.
        if (!TextUtils.isEmpty(imgSrc)) {
            ivPic?.setImageResource(R.drawable.interaction_image_selected)
        }else{
            ivPic?.setImageResource(R.drawable.interaction_image_unselect)
        }
        ivPic?.setOnClickListener {
            // The permission flow runs only for a FragmentActivity, since RxPermissions and the
            // permission-description dialog need it. Any other context goes straight to the image
            // action.
            if (mContext is FragmentActivity) {
                if (rxPermissions == null) {
                    rxPermissions = RxPermissions(mContext)
                }
                // Only the write permission is checked. If it is missing, both storage permissions
                // are requested together with an explanation.
                if (rxPermissions!!.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    onClickIvPic()
                } else {
                    val desc = mContext.getString(R.string.read_write_permission_desc)
                    val permissions = arrayOf(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                    )
                    PermissionDescUtils.requestPermissionWithDesc(
                        rxPermissions!!,
                        permissions,
                        desc,
                        mContext.supportFragmentManager,
                        { granted: Boolean ->
                            if (granted) {
                                onClickIvPic()
                            } else {
                                ToastUtils.showTip("请到设置中打开权限")
                            }
                        }
                    )
                }
            } else {
                onClickIvPic()
            }
        }
        findViewById<View>(R.id.tv_send).setOnClickListener {
            val publishBlockData = etContent.getPublishBlockData()
            // Only the first block of the editor is used. With no blocks, both strings are empty.
            val content = if (publishBlockData.isEmpty())"" else publishBlockData[0].getBlockText()
            val htmlContent = if (publishBlockData.isEmpty())"" else publishBlockData[0].getBlockHtmlText()
            // 首尾空格无效
            var first = 0
            var end = content.length -1
            var hasInvalid = false
            // Trims characters with code 32 or lower from both ends. The first phase moves first
            // forward, and the first visible character switches it to moving end backward. For
            // example, "  hi " gives first=2 and end=3, so the result is "hi". All-blank text ends
            // with first=end+1, which gives an empty string, and empty text skips the loop.
            while (first <= end) {
                val c = content[if (!hasInvalid) first else end]
                if (!hasInvalid){
                    if (c.code > 32) {
                        hasInvalid = true
                        continue
                    }
                    first ++
                }else{
                    if (c.code > 32) {
                        break
                    }
                    end --
                }

            }
            // Only the plain text is trimmed; htmlContent is passed on as it was read.
            val mContent = content.subSequence(first,end+1).toString()
            // Empty text is allowed when an image is attached.
            if (TextUtils.isEmpty(mContent) && TextUtils.isEmpty(imgSrc)) {
                ToastUtils.show("评论不可以为空")
                return@setOnClickListener
            }
            // The 140 limit is checked against the trimmed length, so spaces at either end don't
            // count.
            if (mContent.length > 140) {
                ToastUtils.show("你已超过字数上限140字了哦")
                return@setOnClickListener
            }
            // The editor is cleared before the callback and dismiss, so the dialog doesn't keep
            // the sent text if it is shown again.
            etContent.setText("")
            listener?.onSend(mContent, htmlContent,imgSrc)
            dismiss()

        }
        etContent.let { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    try {
                        // Passes only the newly inserted characters (start to start+count) to a
                        // fresh AtStarHelper. Any exception is logged and otherwise ignored, so
                        // typing is never interrupted.
                        val typed = s?.subSequence(start,start+count)?.toString()
                        AtStarHelper().showMentionDialog(context,typed,etContent)
                    }catch (e: Exception){
                        Log.d("SquareCommentDialog","error:${e.message}")
                    }


                }

                // Uses the same trimming as send, so the counter agrees with the limit that is
                // enforced.
                override fun afterTextChanged(s: Editable) {
                    // 获取内容的字数
                    val content = etContent.getText().toString()
                    // 去除头尾的空格
                    var first = 0
                    var end = content.length - 1
                    var hasInvalid = false
                    while (first <= end) {
                        val c = content[if (!hasInvalid) first else end]
                        if (!hasInvalid) {
                            if (c.code > 32) {
                                hasInvalid = true
                                continue
                            }
                            first++
                        } else {
                            if (c.code > 32) {
                                break
                            }
                            end--
                        }
                    }
                    val text = content.subSequence(first, end + 1).toString()
                    val length = text.length
                    // Above 140 the counter shows the overflow in a warning color, for example 145
                    // shows "-5". From 130 to 140 it shows what remains, for example 135 shows
                    // "5". Below 130 it is hidden.
                    when {
                        text.length > 140 -> {
                            tvOver?.visibility = View.VISIBLE
                            tvOver?.setTextColor(Color.parseColor("#ff6b54"))
                            tvOver?.text = String.format("%s%d", "-", length - 140)
                        }
                        text.length >= 130 -> {
                            tvOver?.visibility = View.VISIBLE
                            tvOver?.setTextColor(Color.parseColor("#bcc1cc"))
                            tvOver?.text = String.format("%d", 140 - length)
                        }
                        else -> {
                            tvOver?.setTextColor(Color.parseColor("#bcc1cc"))
                            tvOver?.visibility = View.GONE
                        }
                    }

                }
            })
        }

    }

    /**
     * With no image attached, this asks the listener to pick one. Otherwise it opens a preview
     * whose delete action clears the path and resets the icon through setImgSrc.
     */
    private fun onClickIvPic (){
        if (TextUtils.isEmpty(imgSrc)) {
            listener?.onPickGallery()
        }else {
            PhotoViewDialog(mContext,imgSrc,true).apply {
                setDeleteCallback { _, _ ->
                    setImgSrc("")
                }
            }.showDialog()
        }
    }

    /**
     * Safe to call before onCreate: ivPic is still null then, and initView sets the icon from the
     * stored path.
     */
    fun setImgSrc(imgSrc: String){
        this.imgSrc = imgSrc
        if (!TextUtils.isEmpty(imgSrc)) {
            ivPic?.setImageResource(R.drawable.interaction_image_selected)
        }else{
            ivPic?.setImageResource(R.drawable.interaction_image_unselect)
        }
    }

    fun setOnDialogClickListener(listener: OnDialogClickListener?) {
        this.listener = listener
    }

    /**
     * Null and empty names are both stored as an empty string. The hint is updated at once only if
     * the editor has already been created; otherwise initView applies it.
     */
    fun setReplyName(replyName: String?,hint: String) {
        this.replyName = if (replyName.isNullOrEmpty()) "" else replyName
        this.hint = hint
        if (this::etContent.isInitialized){
            val empty = TextUtils.isEmpty(replyName)
            if (empty) {
                etContent.hint = hint
            } else {
                etContent.hint = String.format("%s%s", "回复", TextUtil.truncate(replyName,12))
            }
        }
    }

}
