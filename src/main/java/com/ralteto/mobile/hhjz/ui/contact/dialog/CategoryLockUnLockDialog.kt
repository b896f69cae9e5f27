/*
 * Shows a popup for one emoticon category that looks locked or unlocked depending on the contact's
 * intimacy. initView stores the inflated root, initData fills its child views for the chosen
 * state, and initListener wires the action button, so the root must be stored before the other two
 * run. A click on the action button passes the category to gotoUnlock and then closes the dialog,
 * and closing it also runs any listener registered through setOnDismissListener.
 */
package com.ralteto.mobile.hhjz.ui.contact.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.contact.bean.EmoticonsCategory
import kotlinx.android.synthetic.main.dialog_emoticons_locked.view.*
import java.util.Locale
import java.util.concurrent.TimeUnit

class CategoryLockUnLockDialog @JvmOverloads constructor(
    private val category: EmoticonsCategory = EmoticonsCategory(),
    private val contact: UStar = UStar(),
    private val gotoUnlock: ((EmoticonsCategory)->Unit)? = null
) : CommonDialogFragment() {

    /**
     * Assigned only in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var contentView: View
    private var dismissListener: (() -> Unit)? = null

    override fun setCanceledOnTouchOutside(): Boolean = true

    override fun setWindowWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun setWindowHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun setWindowAnimResId(): Int {
        return R.style.unlockPopAnim
    }

    override fun getResId(): Int {
        return R.layout.dialog_emoticons_locked
    }

    override fun initView(view: View) {
        this.contentView = view
    }

    override fun initData() {
        // Whether the category is locked depends on the contact's intimacy
        val isLocked = category.isLocked(contact.intimacy)
        // The locked state uses fixed lock artwork, hides the hint and shows the intimacy the
        // category requires.
        if (isLocked) {
            ImageLoaderManager.withContext(context).loadResource(R.drawable.bg_locked_popup).into(contentView.bgView)
            ImageLoaderManager.withContext(context).loadResource(R.drawable.ic_popup_lock).into(contentView.iconView)
            contentView.hintView.visibility = View.GONE
            contentView.titleView.text = getString(R.string.tv_locked_category)
            // The category's intimacyValue fills the single placeholder in the locked description,
            // formatted with Locale.CHINA.
            contentView.descView.text =
                java.lang.String.format(Locale.CHINA, getString(R.string.tv_locked_category_dec), category.intimacyValue)
            contentView.actionView.text = getString(R.string.tv_goto_chat)
        } else {
            // The unlocked state loads the category's own icon from filePath and titles the popup
            // with the category name.
            ImageLoaderManager.withContext(context).loadResource(R.drawable.bg_unlocked_popup).into(contentView.bgView)
            ImageLoaderManager.withContext(context)
                .loadUrl(category.filePath).into(contentView.iconView)
            contentView.hintView.visibility = View.VISIBLE
            contentView.hintView.text = getString(R.string.tv_unlocked_category_hint)

            contentView.titleView.text = category.name
            // The arguments are positional: intimacyValue fills the first placeholder and the
            // category name fills the second.
            contentView.descView.text = java.lang.String.format(
                Locale.CHINA, getString(R.string.tv_unlocked_category_dec),
                category.intimacyValue, category.name
            )
            contentView.actionView.text = getString(R.string.tv_goto_try)
        }
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // throttleFirst lets only the first click in each one-second window through, so a quick
        // double tap runs the callback and dismiss once.
        RxView.clicks(contentView.actionView).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // With no gotoUnlock callback, the click only closes the dialog.
                gotoUnlock?.invoke(category)
                dismiss()
            }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class has handled the dismissal, and does nothing if no listener was
        // set.
        dismissListener?.invoke()
    }

    /**
     * Passing null removes a previously set listener.
     */
    fun setOnDismissListener(action: (() -> Unit)?) {
        dismissListener = action
    }
}
