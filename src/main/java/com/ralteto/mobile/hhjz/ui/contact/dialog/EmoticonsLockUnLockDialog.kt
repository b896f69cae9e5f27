/*
 * Shows a centered pop-up for one emoticon, in a locked or unlocked state decided by the emoticon
 * against the contact's intimacy. onCreateDialog inflates the layout, stores it in contentView,
 * then wires the action button and fills the views, so contentView must be set before
 * bindClickListener or refreshContent run. Tapping the action button hands the emoticon to the
 * optional gotoUnlock callback and closes the dialog, and every dismissal then runs the listener
 * set through setDismissListener. onStart sizes the window to its content, and both show overrides
 * swallow IllegalStateException instead of crashing.
 */
package com.ralteto.mobile.hhjz.ui.contact.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons
import java.util.Locale
import java.util.concurrent.TimeUnit

class EmoticonsLockUnLockDialog(
    private val emoticons: Emoticons,
    private val contact: UStar,
    private val gotoUnlock: ((Emoticons) -> Unit)? = null,
) : DialogFragment() {

    private var dismissListener: (() -> Unit)? = null

    private fun refreshContent() {
        // The locked branch shows lock art and the required intimacyValue; the unlocked branch
        // shows the emoticon itself, its name and a hint. Both branches write the same views, so
        // each state fully overwrites the other.
        if (emoticons.isLocked(contact.intimacy)) {
            ImageLoaderManager.withContext(context).loadResource(R.drawable.bg_locked_popup)
                .into(contentView.findViewById(R.id.bgView))
            ImageLoaderManager.withContext(context).loadResource(R.drawable.ic_popup_lock)
                .into(contentView.findViewById(R.id.iconView))
            // The hint is hidden only while locked; the unlocked branch makes it visible again.
            contentView.findViewById<TextView>(R.id.hintView).visibility = View.GONE
            contentView.findViewById<CustomerBoldTextView>(R.id.titleView).text =
                getString(R.string.tv_locked_emoticons)
            // Locale.CHINA fixes how the number in the format string is rendered, whatever the
            // device locale is.
            contentView.findViewById<TextView>(R.id.descView).text = String.format(
                Locale.CHINA,
                getString(R.string.tv_locked_emoticons_dec),
                emoticons.intimacyValue
            )
            contentView.findViewById<TextView>(R.id.actionView).text =
                getString(R.string.tv_goto_chat)

        } else {
            ImageLoaderManager.withContext(context).loadResource(R.drawable.bg_unlocked_popup)
                .into(contentView.findViewById(R.id.bgView))
            // Emoticons that come from a file are loaded by their filePath through loadUrl;
            // built-in ones use their imageId resource.
            if (emoticons.isFromFile) {
                ImageLoaderManager.withContext(context).loadUrl(emoticons.filePath)
                    .into(contentView.findViewById(R.id.iconView))
            } else {
                ImageLoaderManager.withContext(context).loadResource(emoticons.imageId)
                    .into(contentView.findViewById(R.id.iconView))
            }
            contentView.findViewById<TextView>(R.id.hintView).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.hintView).text =
                getString(R.string.tv_unlocked_emoticons_hint)
            contentView.findViewById<CustomerBoldTextView>(R.id.titleView).text =
                emoticons.emojiName
            contentView.findViewById<TextView>(R.id.descView).text = String.format(
                Locale.CHINA,
                getString(R.string.tv_unlocked_emoticons_dec),
                emoticons.intimacyValue,
                emoticons.emojiName
            )
            contentView.findViewById<TextView>(R.id.actionView).text =
                getString(R.string.tv_goto_try)
        }
    }

    @SuppressLint("CheckResult")
    private fun bindClickListener() {
        // throttleFirst keeps the first click and drops the rest for one second, so a quick double
        // tap calls gotoUnlock only once. The subscription is not stored, which is why the
        // unused-result lint warning is suppressed.
        RxView.clicks(contentView.findViewById<TextView>(R.id.actionView)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // The same callback runs in both states; only the button text tells the user whether
            // it leads to chat or to trying the emoticon.
            gotoUnlock?.invoke(emoticons)
            dismiss()
        }
    }

    /**
     * Assigned in onCreateDialog; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var contentView: View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Inflated without a parent because the dialog itself becomes its container.
        val layoutView = LayoutInflater.from(activity).inflate(R.layout.dialog_emoticons_locked, null)
        dialog.setContentView(layoutView)
        dialog.setCancelable(true)
        contentView = layoutView
        bindClickListener()
        refreshContent()
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class handles the dismissal, whether it came from the button or from
        // a cancel, since the dialog is cancelable.
        dismissListener?.invoke()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // A color of 0 is fully transparent, so only the layout's own background shows,
                // and clearing the decor padding stops the window from adding a margin around it.
                window.setBackgroundDrawable(ColorDrawable(0))
                window.decorView.setPadding(0, 0, 0, 0)
                // 设置窗口的大小
                val lp = window.attributes
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT// 宽度
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT// 高度
                window.setGravity(Gravity.CENTER)
                window.attributes = lp
                window.setWindowAnimations(R.style.unlockPopAnim)
            }
        }
    }

    fun setDismissListener(dismissListener: (() -> Unit)?) {
        this.dismissListener = dismissListener
    }

    /**
     * If the fragment manager's state is already saved, the exception is printed and the dialog is
     * simply not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        }catch (ex: IllegalStateException) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns -1 instead of a back stack entry id when the commit fails with
     * IllegalStateException.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return try {
            super.show(transaction, tag)
        }catch (ex: IllegalStateException) {
            ex.printStackTrace()
            -1
        }
    }

}
