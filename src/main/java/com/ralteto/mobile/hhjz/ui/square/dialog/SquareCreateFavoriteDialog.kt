/*
 * A bottom-anchored dialog asks for a favorites-folder name and sends it to the server to create
 * the folder. A length filter caps the input, and a counter shows its current width against the
 * cap. Save trims the text, rejects blanks with a toast, clears the box and calls createFavorite,
 * which keeps the request's Disposable so onDestroy can cancel it. On success it posts a
 * NoticeEvent, hands any returned favorite to the listener set through
 * setOnCreateFavoriteListener, and dismisses.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.NoticeEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteWrapper
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.TextViewUtil
import com.ralteto.mobile.hhjz.utils.click.click
import io.reactivex.disposables.Disposable

open class SquareCreateFavoriteDialog : CommonDialogFragment() {

    /**
     * Read only when a successful response arrives, and cleared in onDestroy, so a callback after
     * destruction finds no listener.
     */
    protected var listener: ((FavoriteEntity) -> Unit)? = null
    /**
     * Set in onSubscribe, so it holds only the most recently started request.
     */
    private var disposable: Disposable? = null

    private lateinit var tvMax: TextView
    private lateinit var etContent: EditText

    fun setOnCreateFavoriteListener(listener: (FavoriteEntity) -> Unit) {
        this.listener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        //取消网络
        if (disposable?.isDisposed == false)
            disposable?.dispose()
        listener = null
    }

    override fun getResId(): Int {
        return com.nex3z.flowlayout2.R.layout.dialog_square_create_favorite
    }

    override fun setWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun setWindowHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun setWindowGravity(): Int = Gravity.BOTTOM

    override fun initView(view: View) {
        tvMax = view.findViewById(R.id.tv_max)
        Log.d("TAG", "initView")
        TextViewUtil.setBold(view.findViewById<TextView>(io.rong.imkit.R.id.tv_title))
        // The layout is the rename dialogs' too: this one shows its box and buttons in place of theirs.
        for (id in intArrayOf(R.id.et_edittext, R.id.btn_confirm, R.id.img_close)) view.findViewById<View>(id).visibility = View.GONE
        for (id in intArrayOf(R.id.et_content, R.id.tv_cancel, R.id.tv_save)) view.findViewById<View>(id).visibility = View.VISIBLE
        etContent = view.findViewById(R.id.et_content)
        // The cap of 12 here is the same number shown as the counter's denominator.
        etContent.filters = arrayOf<InputFilter>(LengthInputFilter(12))
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // The count comes from CjkTextUtils.countWidth of the whole field, not from the
                // length of s.
                var count = CjkTextUtils.countWidth(etContent.text.toString())
                tvMax.text = "${count}/12"
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // Runs 50 ms later; if the fragment has no activity by then, no keyboard is shown.
        etContent.postDelayed({
            activity?.let {
                KeyboardUtils.showSoftInput(it)
            }
        }, 50)
        val close = view.findViewById<TextView>(R.id.tv_cancel)
        close.setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_save).click {
            var content = etContent.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showToast("请输入收藏夹名字哦")
                return@click
            }
            // Clearing happens before the request, so after a failure the box is empty and the
            // name must be typed again.
            etContent.setText("")
            createFavorite(content)
        }
    }

    private fun createFavorite(favoriteName: String) {
        RetrofitManager.getInstance().authApi.createFavorite(favoriteName)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<FavoriteWrapper>() {
                // A null message shows nothing, and the dialog stays open either way.
                override fun onFailure(message: String?) {
                    message?.let {
                        ToastUtils.showToast(message)
                    }
                }

                override fun onSuccess(result: FavoriteWrapper?) {
                    // Once the fragment is detached, neither the event nor the listener is fired.
                    if (isDetached) return
                    // Posted on every success, even when the result or its favorite is null.
                    EventBusHelper.postEvent(NoticeEvent())
                    result?.let {
                        it.favorite?.let {
                            // The dialog closes only when a favorite came back; otherwise it stays
                            // open.
                            listener?.invoke(it)
                            // Unlike dismiss, this variant does not throw if the host's state has
                            // already been saved.
                            dismissAllowingStateLoss()
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposable = d
                }
            })
    }

    /**
     * Tapping outside the dialog closes it.
     */
    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }
}
