/*
 * Shows a pop-up for one skill of a contact, built on the hooks of CommonDialogFragment. getResId
 * names the layout and initView stores the inflated view in contentView, which initData and
 * initListener need before they can load the background and wire the action button. Tapping the
 * button hands the skill to the optional gotoSkillUnlock callback and closes the dialog, and every
 * dismissal then runs the listener from setDismissListener. The window wraps its content, uses the
 * unlockPopAnim style and closes on a touch outside.
 */
package com.ralteto.mobile.hhjz.ui.contact.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.contact.bean.UStarSKill
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import java.util.concurrent.TimeUnit

class GiftLockUnLockDialog(
    private val skill: UStarSKill,
    private val contact: UStar,
    private val gotoSkillUnlock: ((UStarSKill) -> Unit)? = null,
) : CommonDialogFragment() {

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the skill, the star and the callback are gone then, so onCreate closes it.
    constructor() : this(UStarSKill(), UStar())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The allowing-state-loss variant closes the placeholder without throwing when the
        // fragment manager's state is already saved.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    private var dismissListener: (() -> Unit)? = null

    private fun getActionText() : String {
        // Flags are tested in this order and the first match wins, so a skill that is both a night
        // skill and a book skill gets the settings text; a skill with none of the flags gets the
        // fallback text.
        return when {
            skill.isNightSkill -> getString(R.string.tv_goto_setting)
            skill.isLetterSkill -> getString(R.string.tv_goto_letter)
            skill.isBookSkill -> getString(R.string.tv_goto_book)
            skill.isGivingGiftSkill -> "好的"
            else -> getString(R.string.tv_goto_nothing)
        }
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // requireViewById throws at once if the layout lacks actionView, rather than returning
        // null.
        RxView.clicks(contentView.requireViewById<TextView>(R.id.actionView)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // The statistics event is sent only for book skills, and before the callback runs.
                if (skill.isBookSkill) {
                    StatisticsHelper.trackEvent(527)
                }
                gotoSkillUnlock?.invoke(skill)
                dismiss()
            }
    }

    private lateinit var contentView: View

    /**
     * Returning true lets a touch outside the window close the dialog.
     */
    override fun setCanceledOnTouchOutside() = true

    override fun initData() {
        ImageLoaderManager.withContext(context).loadResource(R.drawable.bg_gift_locked_popup)
            .into(contentView.findViewById(R.id.bgView))
    }

    override fun setWindowWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun setWindowHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun setWindowAnimResId(): Int {
        return R.style.unlockPopAnim
    }

    override fun initView(view: View) {
        contentView = view
    }

    override fun getResId(): Int {
        return R.layout.dialog_gift_locked
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    fun setDismissListener(dismissListener: (() -> Unit)?) {
        this.dismissListener = dismissListener
    }

}
