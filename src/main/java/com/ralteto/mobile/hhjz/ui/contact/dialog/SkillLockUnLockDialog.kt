/*
 * Shows a popup for one skill of a contact: initData fills the icon, background, hint, title,
 * description and action text, and initListener wires the action button. Both read contentView,
 * which initView stores, so initView must have run before them. A gift skill posts DDGiftOpenEvent
 * and shows a bundled gift icon, while other skills show the contact's head image and a hint
 * naming the contact. Tapping the action hands the skill to gotoSkillUnlock and dismisses, and any
 * dismissal then runs the listener set through setOnDismissListener.
 */
package com.ralteto.mobile.hhjz.ui.contact.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.DDGiftOpenEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.contact.bean.UStarSKill
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

import java.util.concurrent.TimeUnit

/**
 * 解锁或者未解锁的弹窗
 */
class SkillLockUnLockDialog(private val skill : UStarSKill, private val contact : UStar, private val gotoSkillUnlock: ((skill : UStarSKill) -> Unit)? = null) : CommonDialogFragment() {
    private lateinit var contentView : View

    private var dismissListener : (() -> Unit)? = null

    /**
     * Conditions are checked in order and the first true one wins, so a skill reporting both night
     * and book types gets the settings text; the gift skill gets a literal label instead of a
     * string resource.
     */
    private fun getActionTextBySkill() = when {
        skill.isNightSkill() -> getString(R.string.tv_goto_setting)
        skill.isLetterSkill() -> getString(R.string.tv_goto_letter)
        skill.isBookSkill() -> getString(R.string.tv_goto_book)
        skill.isGivingGiftSkill()  -> "好的"
        else -> getString(R.string.tv_goto_nothing)
    }

    fun setOnDismissListener(action : (() -> Unit)?) {
        dismissListener = action
    }

    override fun initData() {
        if (skill.isGivingGiftSkill()) {
            EventBusHelper.postEvent(DDGiftOpenEvent())
            ImageLoaderManager.withContext(context).loadResource(R.drawable.ic_skill_gift).fitCenter().into(contentView.findViewById(R.id.iconView))
            ImageLoaderManager.withContext(context).loadResource(R.drawable.bg_gift_locked_popup).into(contentView.findViewById(R.id.bgView))
            contentView.findViewById<TextView>(R.id.hintView).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.hintView).text = "成功解锁新的技能"
        } else {
            ImageLoaderManager.withContext(context).loadUrl(contact.headimg).fitCenter().into(contentView.findViewById(R.id.iconView))
            ImageLoaderManager.withContext(context).loadResource(R.drawable.bg_unlocked_popup).into(contentView.findViewById(R.id.bgView))
            contentView.findViewById<TextView>(R.id.hintView).visibility = View.VISIBLE
            // The unlocked-hint resource is formatted with the contact's star_nick as its only
            // argument.
            contentView.findViewById<TextView>(R.id.hintView).text =
                getString(R.string.tv_unlocked_skill_hint, contact.star_nick)
        }
        contentView.findViewById<CustomerBoldTextView>(R.id.titleView).text = skill.getSkillName()
        contentView.findViewById<TextView>(R.id.descView).text = skill.getSkillDesc()
        contentView.findViewById<TextView>(R.id.actionView).text = getActionTextBySkill()
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // throttleFirst lets only the first tap in each one-second window through, so a quick
        // double tap cannot invoke gotoSkillUnlock twice.
        RxView.clicks(contentView.findViewById(R.id.actionView)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (skill.isBookSkill()) {
                StatisticsHelper.trackEvent(527)
            }
            // The callback runs before dismiss; with no callback, the tap only dismisses.
            gotoSkillUnlock?.invoke(skill)
            dismiss()
        }
    }

    /**
     * Runs for every dismissal, including the action tap and an outside touch, after the base
     * class has handled it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }
    override fun getResId(): Int = R.layout.dialog_emoticons_locked

    override fun initView(view: View) { contentView = view }

    override fun setWindowWidth(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun setWindowHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun setWindowAnimResId(): Int = R.style.unlockPopAnim

    override fun setCanceledOnTouchOutside(): Boolean = true


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
