/*
 * Bottom dialog that gathers a comment or reply (text plus an optional picked image) and passes it
 * to an OnDialogClickListener together with the identity it is posted as. Setters called before
 * show only store state, and initView copies that state into the views once onCreate runs; a few
 * setters also update views that already exist. If no cos avatar was set beforehand, initView
 * fills the identity from CurrentUser, and selectFriendCpEvent can replace it later. Pressing send
 * checks the text, clears the editor, calls onSend and dismisses, which also ends the EventBus
 * registration made in onStart.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import android.Manifest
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
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.SelectFriendCpEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ToSelectCosEvent
import com.ralteto.mobile.hhjz.ui.publish.widget.PEditText
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import org.greenrobot.eventbus.Subscribe

/**
 * Bottom dialog for writing a comment or reply, optionally posting as a chosen COS role. It
 * listens for role selections on EventBus from each show (onStart) until dismiss.
 */
class CosCommentReplyDialog(private val mContext: Context) : Dialog(mContext, R.style.dialog_translucent) {
    //是否显示COS角色选择
    private var isCosplay = false

    /**
     * Assigned in initView during onCreate, so getContent and setContent throw
     * UninitializedPropertyAccessException if called before the dialog is first shown;
     * setReplyName checks isInitialized to avoid this.
     */
    private lateinit var contentEdit: PEditText

    /**
     * These views stay null until initView runs, so before that, calls that go through them with
     * ?. change only the stored fields.
     */
    private var picView: ImageView? = null
    private var avatarView: AvatarMultiView? = null
    private var overView: TextView? = null

    /**
     * Created on the first picture click, and only when mContext is a FragmentActivity, then
     * reused on later clicks.
     */
    private var rxPermissions: RxPermissions? = null

    /**
     * A non-blank cosAvatar set before the dialog is created makes initView skip the CurrentUser
     * defaults.
     */
    fun setCosplayHead(cosAvatar: String) {
        this.cosAvatar = cosAvatar
    }

    fun setCosplayIcon(cosIcon: String) {
        avatarIcon = cosIcon
    }

    fun setCosplayWear(cosWear: String) {
        avatarWear = cosWear
    }

    fun setIdType(type: String) {
        idType = type
    }

    /**
     * An empty path means no image is attached. Before onCreate picView is null, so only the path
     * is stored and initView later picks the matching icon.
     */
    fun setImgSrc(imgSrc: String) {
        this.imgSrc = imgSrc
        if (!TextUtils.isEmpty(imgSrc)) {
            picView?.setImageResource(R.drawable.interaction_image_selected)
        } else {
            picView?.setImageResource(R.drawable.interaction_image_unselect)
        }
    }

    interface OnDialogClickListener {
        /**
         * onSend receives the trimmed plain text, the HTML of the first editor block, the image
         * path, and the current cosId and idType.
         */
        fun onSend(text: String, htmlText: String, path: String, cosId: String, idType: String)

        fun onPickGallery()

        fun onGetRoleList(Type: Int)
    }

    private var listener: OnDialogClickListener? = null

    fun setOnDialogClickListener(listener: OnDialogClickListener?) {
        this.listener = listener
    }

    private var replyName = ""
    private var imgSrc = ""
    private var hint = ""
    private var cosAvatar = ""
    /**
     * Both default to "0". When cosAvatar is blank, initView replaces cosId with the current
     * user's id and sets idType to "0".
     */
    private var cosId = "0"
    private var idType = "0"
    private var avatarWear = ""
    private var avatarIcon = ""

    constructor(context: Context, isCosplay: Boolean) : this(context) {
        this.isCosplay = isCosplay
    }

    /**
     * A null or empty name is stored as "", so the plain hint is shown. Otherwise the hint reads
     * "回复" plus the truncated name. If the editor does not exist yet, initView applies the same
     * rule later.
     */
    fun setReplyName(replyName: String?, hint: String) {
        this.replyName = if (replyName.isNullOrEmpty()) "" else replyName
        this.hint = hint
        if (this::contentEdit.isInitialized) {
            if (TextUtils.isEmpty(replyName)) {
                contentEdit.hint = hint
            } else {
                // The name is shortened with TextUtil.truncate(…, 12) so a long name does not
                // crowd out the hint.
                contentEdit.hint = String.format("%s%s", "回复", TextUtil.truncate(this.replyName, 12))
            }
        }
    }

    override fun dismiss() {
        // Undoes the registration made in onStart. hide() does not unregister, so a hidden dialog
        // still receives role selections.
        EventBusHelper.unregister(this)
        super.dismiss()
    }

    override fun hide() {
        super.hide()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every show, so the if-not-registered check prevents registering twice
        // when a dismissed dialog is shown again.
        EventBusHelper.registerIfNotRegistered(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cos_comment_reply)
        window?.let { window ->
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.setWindowAnimations(R.style.dialogAnim)
            window.setGravity(Gravity.BOTTOM)
            // Keeps the soft keyboard open whenever the dialog is visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        initView()
    }

    private fun initView() {
        contentEdit = findViewById(R.id.et_content) as PEditText
        picView = findViewById(R.id.iv_pic)
        avatarView = findViewById(R.id.amv_cos_chose)
        overView = findViewById(R.id.tv_over)
        // The role chooser is shown only for dialogs built with isCosplay = true.
        findViewById<AvatarMultiView>(R.id.amv_cos_chose).visibility = if (isCosplay) View.VISIBLE else View.GONE
        if (TextUtils.isEmpty(replyName)) {
            contentEdit.hint = hint
        } else {
            contentEdit.hint = String.format("%s%s", "回复", TextUtil.truncate(replyName, 12))
        }

        if (!TextUtils.isEmpty(imgSrc)) {
            picView?.setImageResource(R.drawable.interaction_image_selected)
        } else {
            picView?.setImageResource(R.drawable.interaction_image_unselect)
        }
        picView?.setOnClickListener {
            if (mContext is FragmentActivity) {
                if (rxPermissions == null) {
                    rxPermissions = RxPermissions(mContext)
                }
                // Only the write permission is checked, but the request asks for both read and
                // write. A denial shows a toast and leaves the picture unchanged.
                if (rxPermissions!!.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    onClickIvPic()
                } else {
                    val title: String = context.getString(R.string.read_write_permission_desc)
                    PermissionDescUtils.requestPermissionWithDesc(rxPermissions!!,
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        title,
                        mContext.supportFragmentManager,
                        { granted: Boolean ->
                            if (granted) {
                                onClickIvPic()
                            } else {
                                ToastUtils.showMessage("请到设置中打开权限")
                            }
                        }
                    )
                }
            } else {
                // A context that is not a FragmentActivity cannot host RxPermissions or the
                // description fragment, so the picture action runs without a permission check.
                onClickIvPic()
            }
        }

        // These defaults apply only when no cos avatar was supplied before creation. A null
        // current user leaves cosId and idType at "0".
        if (cosAvatar.isBlank()) {
            CurrentUser.getCurrentUser()?.let {
                avatarView?.setData(it.headimage, it.avatarPendant, it.certification_info.icon)

                setCosId(it.user_id.toString())
                setIdType("0")
                setCosAvatar(it.headimage)
                // A missing pendant is stored as an empty wear string.
                setAvatarWear(it.avatarPendant?.cover ?: "")
                setAvatarIcon(it.certification_info.icon)
            }
        }

        avatarView?.setOnClickListener {
            //跳转选择角色
            EventBusHelper.postEvent(ToSelectCosEvent())
        }

        findViewById<View>(R.id.tv_send).setOnClickListener {
            // Only the first block returned by getPublishBlockData is sent. A null or empty list
            // yields "" for both the text and the HTML.
            var list = contentEdit.getPublishBlockData()
            var content = list?.let {
                if (list.isEmpty()) "" else it[0].getBlockText()
            } ?: ""
            val html = list?.let {
                if (list.isEmpty()) "" else it[0].getBlockHtmlText()
            } ?: ""
            // Trimming removes spaces and control characters at both ends, so "  hi  " is checked
            // and sent as "hi". The HTML is sent untrimmed.
            content = content.trim { it <= ' ' }

            // Text may be empty when an image is attached. Only the case with neither text nor
            // image is rejected.
            if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imgSrc)) {
                ToastUtils.showToast("评论不可以为空")
                return@setOnClickListener
            }
            // The limit applies to the trimmed text: 140 characters pass and 141 are rejected,
            // with the dialog left open.
            if (content.length > 140) {
                ToastUtils.showToast("你已超过字数上限140字了哦")
                return@setOnClickListener
            }
            // The editor is cleared before the callback, and dismiss then unregisters from
            // EventBus.
            contentEdit.setText("")
            listener?.onSend(content, html, imgSrc,getCosId(),getIdType())
            dismiss()
        }

        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // Only the newly inserted characters are passed on; typing "@" gives s = "@".
                    // Any exception from the helper is logged and ignored, so typing is never
                    // interrupted.
                    val s: String? = charSequence?.subSequence(start, start + count)?.toString()
                    val starHelper = AtStarHelper()
                    starHelper.showMentionDialog(context, s, contentEdit)

                } catch (e: Exception) {
                    Log.d("SquareCommentDialog", "error:" + e.message)
                }
            }

            override fun afterTextChanged(editable: Editable) {
                // The counter is based on the trimmed text. At 145 characters it shows "-5" in
                // #ff6b54, from 130 to 140 it shows the remaining count (133 shows "7"), and below
                // 130 it is hidden.
                val content: String = contentEdit.text.toString().trim { it <= ' ' }
                val length = content.length
                if (content.length > 140) {
                    overView?.visibility = View.VISIBLE
                    overView?.setTextColor(Color.parseColor("#ff6b54"))
                    overView?.text = String.format("%s%d", "-", length - 140)
                } else if (content.length >= 130) {
                    overView?.visibility = View.VISIBLE
                    overView?.setTextColor(Color.parseColor("#bcc1cc"))
                    overView?.text = String.format("%d", 140 - length)
                } else {
                    overView?.setTextColor(Color.parseColor("#bcc1cc"))
                    overView?.visibility = View.GONE
                }
            }
        })
    }

    fun getImgSrc(): String {
        return imgSrc
    }

    private fun onClickIvPic() {
        // With no image, the listener is asked to pick one. With an image, a preview opens, and
        // deleting there clears imgSrc and resets the icon.
        if (TextUtils.isEmpty(imgSrc)) {
            listener?.onPickGallery()
        } else {
            PhotoViewDialog(mContext, imgSrc, true).apply {
                setDeleteCallback { _, _ -> setImgSrc("") }
                showDialog()
            }
        }
    }

    fun getCosAvatar(): String = cosAvatar

    fun getCosId(): String = cosId

    fun getIdType(): String = idType

    fun getAvatarWear(): String = avatarWear

    fun getAvatarIcon(): String = avatarIcon

    /**
     * Returns the trimmed editor text and needs the dialog to have been created.
     */
    fun getContent(): String {
        return contentEdit.text.toString().trim { it <= ' ' }
    }

    @Subscribe
    fun selectFriendCpEvent(event: SelectFriendCpEvent) {
        event.friendCp?.let {
            if (it.isOC() || it.isYC()) {
                avatarView?.setData(it.head, "", "")
                setAvatarWear("")
                setAvatarIcon("")
            } else {
                avatarView?.setData(it.head, it.headWer, it.authentication)
                setAvatarWear(it.headWer)
                setAvatarIcon(it.authentication)
            }
            setCosId(it.id)
            setIdType(it.identity.toString())
            setCosAvatar(it.head)
        }
    }

    fun setCosAvatar(cosAvatar: String) {
        this.cosAvatar = cosAvatar
    }

    fun setContent(content: String) {
        contentEdit.setText(content)
    }

    fun setAvatarIcon(icon: String) {
        this.avatarIcon = icon
    }

    fun setAvatarWear(wear: String) {
        this.avatarWear = wear
    }

    fun setCosId(type: String) {
        this.cosId = type
    }

    /**
     * Updates the avatar view along with cosId and idType, but leaves the stored cosAvatar,
     * avatarWear and avatarIcon unchanged; before creation, avatarView is null and the view update
     * is skipped.
     */
    fun setCosplay(head: String, wear: String, icon: String, cosId: String, type: String) {
        avatarView?.setData(head, wear, icon)
        setCosId(cosId)
        setIdType(type)
    }
}
