/*
 * Handles a tap on a gift message in chat by parsing the gift data from the chat log, then either
 * rejecting an expired gift, showing the received-gift dialog, or opening the gift. Opening may
 * cost power: the first such gift shows a one-time confirmation dialog, tracked by a
 * shared-preferences flag, and later ones go straight to the power check. A failed check shows a
 * power dialog, and any updated power is posted on the event bus. Opening plays a frame animation
 * on the image view, then shows the gift animation dialog once the animation's total duration has
 * passed.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.event.PowerEmptyEvent
import com.ralteto.mobile.hhjz.ui.contact.event.PowerLeftEvent
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft
import com.ralteto.mobile.hhjz.ui.record.bean.ReplyGift
import com.ralteto.mobile.hhjz.ui.record.dialog.GiftAnimDialog
import com.ralteto.mobile.hhjz.ui.record.dialog.GiftReceiveDialog

class SignGiftUtil {


    /**
     * Returns true only when power_left is above zero; otherwise it shows the power dialog and
     * returns false, so callers open the gift only on true (power_left 0 gives the dialog and
     * false).
     */
    private fun checkPowerStatus(
        activity: BaseActivity,
        autoKid: String,
        powerLeft: PowerLeft
    ): Boolean {
        if (powerLeft.power_left > 0) {
            return true
        }
        PowerDialogHelper.showPowerDialogByVip(
            activity,
            PowerEmptyEvent(powerLeft, "open_gift"),
            autoKid,
            7,
            object : PowerDialogHelper.PowerConsumeCallback {
                override fun onPowerUpdated(powerLeft: PowerLeft?) {
                    // A null update is dropped, so no PowerLeftEvent is posted without data.
                    powerLeft ?: return
                    EventBusHelper.postEvent(PowerLeftEvent(powerLeft))
                }
            })
        return false
    }

    /**
     * Unwraps ContextWrapper layers recursively until a BaseActivity is found; a chain ending in
     * any other context, such as the application context, yields null.
     */
    private fun findActivity(context: Context): BaseActivity? {
        return when (context) {
            is BaseActivity -> context
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }
    }

    fun prepareSignGift(context: Context, giftChatLog: ChatLog, giftImageView: ImageView, powerLeft: PowerLeft) {
        // If the chat log value does not parse into a ReplyGift, the tap does nothing.
        val replyGift =
            JsonUtils.fromJson(giftChatLog.value, ReplyGift::class.java) ?: return
        val activity = findActivity(context) ?: return
        // Expiry is checked before receipt, so an expired gift only shows the toast even if it was
        // received.
        if (replyGift.isExpire()) {
            ToastUtils.showShort("快递7天未签收已退回发件人")
            return
        }
        if (replyGift.isReceive) {
            GiftReceiveDialog(activity, giftChatLog).show()
        } else {
            if (replyGift.isConsumePower()) {
                // The flag defaults to true, so the first power-consuming gift takes the else
                // branch; it is cleared before the dialog shows, so even a cancelled dialog is
                // never shown again.
                if (!SpUtils.getDefault().getBoolean("is_first_show_open_gift_need_power", true)) {
                    if (checkPowerStatus(activity, giftChatLog.user_star_autokid, powerLeft)) {
                        realSignGift(activity, giftImageView, giftChatLog)
                    }
                } else {
                    SpUtils.getDefault().putBoolean("is_first_show_open_gift_need_power", false)
                    TipDialog().run {
                        setTitle("提示")
                        setMessage("收取礼物将消耗1体力哦，是否收取？")
                        setPositiveText("确定", true)
                        setNegativeText("取消", true)
                        setConfirmListener {
                            if (checkPowerStatus(activity, giftChatLog.user_star_autokid, powerLeft)) {
                                realSignGift(activity, giftImageView, giftChatLog)
                            }
                        }
                        show(activity.supportFragmentManager, "signGiftTipDialog")

                    }
                }
            } else {
                realSignGift(activity, giftImageView, giftChatLog)
            }
        }
    }

    //打开礼物动画
    private fun realSignGift(
        activity: FragmentActivity,
        giftImageView: ImageView,
        giftChatLog: ChatLog
    ) {
        //播放动画
        val animation =
            ContextCompat.getDrawable(activity, R.drawable.gift_start) as? AnimationDrawable
        // A missing drawable or one that is not an AnimationDrawable skips both the animation and
        // the dialog.
        if (animation == null) {
            return
        }
        giftImageView.background = animation
        animation.start()
        // Sums the frame durations in milliseconds, so three 100 ms frames give 300 and the dialog
        // appears as the animation ends.
        var allDuration = 0
        (0 until animation.numberOfFrames).forEach {
            allDuration += animation.getDuration(it)
        }
        Handler(Looper.getMainLooper()).postDelayed({
            // The delayed callback can run after the activity has closed, so the dialog is shown
            // only while it is still alive.
            if (activity.isFinishing || activity.isDestroyed) {
                return@postDelayed
            }
            GiftAnimDialog(activity, giftImageView, giftChatLog).show()
        }, allDuration.toLong())
    }
}
