/*
 * Extension helpers for search screens. They find a FragmentManager from a context, hide the soft
 * keyboard while a list is dragged, handle the keyboard's send action, and deliver debounced,
 * trimmed text. Both touch listeners return false so the RecyclerView still scrolls. The caller
 * owns the Disposable from textChanges and must dispose it.
 */
package com.ralteto.mobile.hhjz.ui.family.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.widget.ClearEditText
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 获取context相应的FragmentManager
 */
fun Context.getFragmentManager(context: Context): FragmentManager? {
    // FragmentActivity is itself a ContextWrapper, so its branch must come first. Otherwise the
    // walk through baseContext would pass the activity by. The result is null if the chain ends
    // without one.
    return when (context) {
        is FragmentActivity -> context.supportFragmentManager
        is ContextWrapper -> this.getFragmentManager(context.baseContext)
        else -> null
    }
}


/**
 * 在列表上滑动时隐藏软键盘
 */
@SuppressLint("ClickableViewAccessibility")
fun RecyclerView.hideSoftInputWhenOnTouch(activity: Activity) {
    this.setOnTouchListener { view, motionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_MOVE) {
            if (KeyboardUtils.isSoftInputVisible(activity)) { // activity 就是当前的界面
                KeyboardUtils.hideSoftInput(activity)
            }
        }
        // Leaving the event unconsumed keeps the list's own scroll handling working.
        false
    }
}

/**
 * 在列表上滑动时隐藏软键盘
 * 针对列表设置监听，列表的各个子item为[销毁或被遮挡]的场景下，应该补充两个工作项
 * 1. 提供给监听器消费和持有的目标inputView
 * 2. 添加1s的控制，避免触摸触发过于频繁
 */
@SuppressLint("ClickableViewAccessibility")
fun RecyclerView.hideSoftInputWhenOnTouch(view: View,activity: Activity) {
    // Each listener captures its own timestamp. Starting at 0 makes the first move always pass.
    var lastMillis = 0L
    this.setOnTouchListener { v, motionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_MOVE) {

            // This runs at most once per second. For example, moves 200 ms and 900 ms after a hide
            // are ignored, and the keyboard is not even checked.
            if ((System.currentTimeMillis() - lastMillis > 1000)) {
                lastMillis = System.currentTimeMillis()
                if (KeyboardUtils.isSoftInputVisible(activity)) { // activity 就是当前的界面
                    KeyboardUtils.hideSoftInputFromView(view)
                }
            }

        }
        false
    }
}




/**
 *  EditText.setOnEditorActionListener 设置确认发送事件
 *  当软键盘上点击 发送按钮的时候，有效输入处理方法
 */
fun ClearEditText.onSendActionListener(onSend: (s: String) -> Unit) {
    this.setOnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            val sendText = this.text.toString().trim()
            // Blank or whitespace-only input consumes the send without calling onSend or hiding
            // the keyboard.
            if (TextUtils.isEmpty(sendText)) { return@setOnEditorActionListener true };
            onSend.invoke(sendText)
        }
        // This runs for every other action id and after a successful send. The event is always
        // consumed.
        KeyboardUtils.hideSoftInputFromView(this)
        true  //  return true
    }
}


fun ClearEditText.textChanges(onResult: (s: String) -> Unit): Disposable {
    // textChanges emits the current text on subscribe, so onResult also fires once 300 ms after
    // subscribing. Debounce runs off the main thread, hence observeOn before the text is read.
    return this.textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onResult.invoke(this.text.toString().trim())  }
}
