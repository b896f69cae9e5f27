/*
 * Binds a ClearEditText as a search box with an optional search icon, debounced text-change
 * callbacks on the main thread, and a keyboard search action that reports the trimmed keyword.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.widget.ClearEditText
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

@BindingAdapter(value = ["searchIcon", "debounce", "onTextChange", "onEditorAction"],
        requireAll = false)
fun ClearEditText.onTextChanged(searchIcon: Drawable?, debounce: Long,
                                onTextChanged: OnTextChangedListener,
                                onEditorAction: OnEditorActionListener) {
    if (searchIcon != null) {
        setSearchDrawable(searchIcon)
    }
    // An unset debounce attribute arrives as 0 and becomes 300 ms, so text changes are delivered
    // only after the input has been still for that long.
    this.textChanges()
            .debounce(if (debounce == 0L) 300 else debounce, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onTextChanged.onTextChanged(this, it.toString())
            }
    this.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.isCursorVisible = false
            val keyWord = this.text.toString().trim()
            // A blank keyword still consumes the action but skips the callback and leaves the
            // keyboard open.
            if (TextUtils.isEmpty(keyWord)) {
                return@setOnEditorActionListener true
            }
            onEditorAction.onEditorAction(this, keyWord)
        }
        // Other actions also reach this line, so any editor action hides the keyboard and is
        // reported as handled.
        KeyboardUtils.hideKeyboard(this)
        true
    }
}
