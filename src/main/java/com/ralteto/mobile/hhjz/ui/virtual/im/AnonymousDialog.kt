/*
 * A dialog fragment that lets the user edit a short text, prefilled from content, and optionally
 * swap the avatar for an album image, then hands both to onConfirm. initView binds the views,
 * limits input length, seeds the counter and loads headUrl, and finally calls initListener to wire
 * the text, editor, button and avatar events. Tapping the avatar opens the album under
 * TAKE_IMAGE_REQUEST_CODE, and onActivityResult stores the chosen path in localImagePath and shows
 * it. Confirm or the keyboard's send action runs submit, which rejects blank text and otherwise
 * passes the trimmed text and the stored path to onConfirm before dismissing.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import io.reactivex.disposables.Disposable

class AnonymousDialog(val content: String, val headUrl: String, val onConfirm: (content: String, imagePath: String?) -> Unit) : BaseDialogFragment() {

    private lateinit var tvMax: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var tvCancel: TextView
    private lateinit var etContent: EditText
    private lateinit var headerView: ImageView

    private var disposable: Disposable? = null
    /**
     * Stays null until an album pick returns a path, so onConfirm receives null when no image was
     * chosen.
     */
    private var localImagePath: String? = null

    companion object {
        private const val TAKE_IMAGE_REQUEST_CODE = 30001
        private const val MAX_LENGTH = 12
    }

    private fun onCancelClick(view: View) {
        KeyboardUtils.hideKeyboard(etContent)
        dismiss()
    }

    private fun onConfirmClick(v: View?) {
        submit()
    }

    /**
     * Returns true for every action id, so all editor actions are consumed here, but only
     * IME_ACTION_SEND submits.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEND -> {
                submit()
            }
        }
        return true
    }

    /**
     * Trims before checking, so input made only of spaces counts as empty and shows a toast while
     * the dialog stays open; otherwise the keyboard is hidden before the callback runs and the
     * dialog closes.
     */
    private fun submit() {
        val s = etContent.text.toString().trim()
        if (s.isEmpty()) {
            ToastUtils.show("输入的内容不能为空")
        } else {
            KeyboardUtils.hideKeyboard(etContent)
            onConfirm.invoke(s, this.localImagePath)
            dismiss()
        }
    }

    override fun dismiss() {
        if (disposable?.isDisposed == true) {
            disposable?.dispose()
        }
        super.dismiss()
    }

    override fun initListener() {
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The counter shows the width from CjkTextUtils unclamped here, while initView
                // caps its initial value at MAX_LENGTH.
                val width: Int = CjkTextUtils.countWidth(etContent.text.toString())
                if (width == 0)
                    tvMax.setText("0/12")
                else
                    tvMax.setText("$width/12")
            }

        })
        etContent.setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }
        tvCancel.setOnClickListener { v -> onCancelClick(v) }
        tvConfirm.setOnClickListener { v -> onConfirmClick(v) }
        headerView.click {
            // Requests one photo with camera and crop options; the result comes back through
            // onActivityResult with this request code.
            AlbumActivity.openAlbum(this, OpenAlbumStrategy.Builder()
                    .choosePhoto()
                    .maxSelectable(1)
                    .showCamera(true)
                    .isShowSelectableMark(false)
                    .clickReturnMode(true)
                    .cropOptions(AlbumActivity.defaultCropOption)
                    .submitButtonVisible(false)
                    .build(), TAKE_IMAGE_REQUEST_CODE)
        }
    }

    override fun initView(view: View) {
        tvCancel = view.findViewById(R.id.tv_cancel)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        tvMax = view.findViewById(R.id.tv_max)
        etContent = view.findViewById(R.id.et_content)
        headerView = view.findViewById(R.id.headerView)
        // Installed before setText, so the prefilled content also passes through the length
        // filter.
        etContent.filters = arrayOf(LengthInputFilter(MAX_LENGTH))
        etContent.setText(content)
        if (content.isNotEmpty()) {
            // Places the cursor at the end of the trimmed text so typing continues after the
            // existing content.
            etContent.setSelection(etContent.text.trim().length)
            val width: Int = CjkTextUtils.countWidth(content)
            // Clamps the shown width, for example a width of 15 shows "12/12" and a width of 5
            // shows "5/12".
            tvMax.text = "${if (width > MAX_LENGTH) MAX_LENGTH else width}/12"
        } else {
            tvMax.text = "0/12"
        }
        ImageLoaderManager.withContext(requireContext()).loadUrl(headUrl)
                .setErrorResId(R.drawable.default_avatar)
                .into(headerView)
        // Listeners are added only after setText, so the initial text does not trigger the
        // watcher, which is why the counter is set by hand above.
        initListener()
    }

    override fun getResourcesId(): Int = R.layout.dialog_anonymous

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TAKE_IMAGE_REQUEST_CODE) {
            val paths = AlbumResultHelper.parseResult(data)
            // An empty result, such as a cancelled pick, leaves any earlier image and path
            // unchanged.
            if (paths.isEmpty()) {
                return
            }
            // Only the first path is kept, matching the single-selection album request.
            this.localImagePath = paths[0]
            ImageLoaderManager.withContext(requireContext()).loadUrl(localImagePath)
                    .setErrorResId(R.drawable.default_avatar)
                    .into(headerView)
        }
    }

    override fun onStart() {
        super.onStart()
        // Keeps the soft keyboard shown whenever the dialog starts, so the user can type at once.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

}
