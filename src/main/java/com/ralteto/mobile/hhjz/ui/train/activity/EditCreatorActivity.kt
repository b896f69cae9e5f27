/*
 * Collects a creator name, a description and a QQ number for one image or video, then saves them.
 * initView reads the media type and URL from the launching intent, dims the save button, sets the
 * label and wires the listeners. Saving takes one of two paths, chosen by whether mediaUrl is an
 * http URL. The remote path calls the presenter's claimEmoticon, and the outcome comes back
 * through claimEmoticonSuccess or claimEmoticonFailed. The local path returns the entered values
 * to the caller as result extras under NICK, TEXT and QQ.
 */
package com.ralteto.mobile.hhjz.ui.train.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.ui.train.contract.EditCreatorContract
import com.ralteto.mobile.hhjz.ui.train.presenter.EditCreatorPresenter
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_edit_creator.*

class EditCreatorActivity : MvpBaseActivity<EditCreatorContract.IPresenter>(), EditCreatorContract.IView {

    companion object {
        const val MEDIA_TYPE_IMAGE = 1
        const val MEDIA_TYPE_VIDEO = 2
        const val NICK = "nick"
        const val TEXT = "text"
        const val QQ = "qq"
        const val MEDIA_URL = "mediaUrl"
        const val MEDIA_TYPE = "media_type"
    }

    private var mediaType = MEDIA_TYPE_IMAGE
    // Assigned in initView before any listener exists, with an empty string when the extra is
    // missing, so the save handler always reads an initialized value.
    private lateinit var mediaUrl: String

    override fun getPresenterImpl(): EditCreatorContract.IPresenter = EditCreatorPresenter()

    override fun getViewImpl(): MvpBaseView<*> = this

    override fun getResId(): Int {
        return R.layout.activity_edit_creator
    }

    override fun initView() {
        mediaType = intent.getIntExtra(MEDIA_TYPE, MEDIA_TYPE_IMAGE)
        mediaUrl = intent.getStringExtra(MEDIA_URL) ?: ""
        // The low alpha is only a visual hint, since the click handler still fires. The empty-name
        // checks in submit and submitLocal are what actually block a save.
        tvSave.alpha = 0.3f
        // Any other mediaType value leaves tvName with the text from the layout.
        when(mediaType) {
            MEDIA_TYPE_IMAGE -> tvName.text = getString(R.string.tv_modify_image_sign_name_hint)
            MEDIA_TYPE_VIDEO -> tvName.text = getString(R.string.tv_modify_video_sign_name_hint)
        }
        initListener()


    }

    override fun mainLogic() {
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        imgClose.click {
            KeyboardUtils.hideKeyboard(this)
            finish()
        }
        // Remote media is claimed on the server; local media hands the entered data back to the caller
        tvSave.click {
            if (TextUtil.isHttpUrl(mediaUrl))
                submit()
            else
                submitLocal()
        }
        // Returning false leaves the touch unconsumed, so the scroll view still scrolls while the
        // keyboard is hidden.
        scrollView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                KeyboardUtils.hideKeyboard(this@EditCreatorActivity)
            }
            false
        }

        etCreator.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Trimming keeps the button dim for a name of only spaces, the same rule the
                // submit paths apply.
                if (s.trim().isEmpty()) {
                    tvSave.alpha = 0.3F
                } else {
                    tvSave.alpha = 1F
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

    }



    private fun submitLocal() {
        val nick = etCreator.text.toString().trim()
        if (nick.isEmpty()) {
            ToastUtils.show("请填写制作者名字", false)
            return
        }
        val desc = etDesc.text.toString()
        // On the local path the QQ text is returned untrimmed and is not checked against the
        // pattern.
        val qq = etQq.text.toString()

        KeyboardUtils.hideKeyboard(this)
        val intent = Intent()
        intent.putExtra(NICK, nick)
        intent.putExtra(TEXT, desc)
        intent.putExtra(QQ, qq)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun submit() {
        val targetNick = etCreator.text.toString().trim()
        if (targetNick.isEmpty()) {
            ToastUtils.show("请填写制作者名字", false)
            return
        }
        val text = etDesc.text.toString()
        val targetQq = etQq.text.toString().trim()
        if (!TextUtils.isEmpty(targetQq)) {
            // matches needs the whole string to fit: 5 to 12 digits with a nonzero first digit.
            // For example, "12345" passes, while "01234" and "1234" fail.
            if (!targetQq.matches(Regex("[1-9]\\d{4,11}"))) {
                ToastUtils.show("请输入正确的QQ号呀", false)
                return
            }
        }
        KeyboardUtils.hideKeyboard(this)
        // The activity stays open until the presenter reports back through one of the two
        // callbacks below.
        presenter.claimEmoticon(targetNick, "", text, targetQq, mediaUrl, mediaType)
    }

    override fun claimEmoticonSuccess() {
        // The intent carries no extras, so the caller learns only that the claim succeeded.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun claimEmoticonFailed(msg: String?) {
        // A null message fails silently, and the screen stays open so the user can try again.
        if (msg != null) {
            ToastUtils.show(msg, false)
        }
    }
}
