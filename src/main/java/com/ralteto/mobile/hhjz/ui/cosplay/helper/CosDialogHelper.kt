/*
 * Builds and shows the modal prompts used around the cosplay and CP screens, keeping no state
 * between calls. Nearly every helper creates a new TipDialog or its subtype TipDialogVertical,
 * sets the fixed title, a message and button texts, wires listeners, and shows it on the caller's
 * FragmentManager under a string tag. The helpers that take a CommonResponse let that reply choose
 * the outcome: if isToast is set, a toast with msg is shown and no dialog is built. Otherwise the
 * reply supplies the texts, the link and the button flags. editYcStarDialog instead shows a
 * TheaterNoteDialog bound to a Context.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.ralteto.mobile.hhjz.bean.CommonResponse
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog

/**
 * Holds only a companion object, so callers use the helpers statically, for example
 * CosDialogHelper.frozenTips(manager), without creating an instance.
 */
class CosDialogHelper {

    companion object {
        /**
         * The positive button's listener only dismisses the dialog, so the prompt is purely
         * informational and nothing runs on confirm.
         */
        fun frozenTips(manager: FragmentManager) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("经举报你的账号因疑似发送传播违规信息被暂时冻结，如需申请解冻请邮件support@mail.example")
            tipDialog.setPositiveText("确定", true)
            tipDialog.setNegativeText("取消", false)
            tipDialog.setConfirmListener {
                tipDialog.dismiss()
            }
            tipDialog.show(manager, "frozenTips")
        }

        /**
         * Shown under the tag "hasCpTips", which iHasCpTips and friendHasCpTips also pass to show.
         */
        fun hasCpTips(manager: FragmentManager) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("当前身份已有CP无法删除，请先去主页解绑CP")
            tipDialog.setNegativeText("取消", false)
            tipDialog.setPositiveText("好的", true)
            tipDialog.setConfirmListener {
                tipDialog.dismiss()
            }
            tipDialog.show(manager, "hasCpTips")
        }

        /**
         * Server-driven CP prompt with a third, additional button whose click calls onSend, while
         * the confirm button opens commResponse.link through IntentHelper.handleScheme.
         */
        fun hasCpValueTips(
            context: Context,
            manager: FragmentManager,
            commResponse: CommonResponse,
            onSend: () -> Unit
        ) {
            // A toast reply ends the call here, so onSend and the link are never used for it.
            if (commResponse.isToast) {
                ToastUtils.show(commResponse.msg)
                return
            }
            val tipDialogVertical = TipDialogVertical()
            tipDialogVertical.setTitle("提示")
            tipDialogVertical.setMessage(commResponse.msg)
            tipDialogVertical.setAdditionalText("给Ta发消息")
            // Each button's Boolean is derived from its text: an empty confirmTxt or cancelTxt
            // passes false, so for example confirmTxt "" with cancelTxt "取消" gives false for
            // positive and true for negative.
            tipDialogVertical.setPositiveText(
                commResponse.confirmTxt,
                commResponse.confirmTxt.isNotEmpty()
            )
            tipDialogVertical.setNegativeText(
                commResponse.cancelTxt,
                commResponse.cancelTxt.isNotEmpty()
            )
            // The confirm listener calls handleScheme with the given context and does not dismiss
            // the dialog itself.
            tipDialogVertical.setConfirmListener {
                IntentHelper.handleScheme(context, commResponse.link)
            }
            // Unlike the confirm button, this button involves no link and only hands control back
            // to the caller.
            tipDialogVertical.setAdditionalListener {
                onSend.invoke()
            }
            tipDialogVertical.show(manager, "lessThanCpValueTips")
        }

        /**
         * Same setup as hasCpTips apart from the message, and it reuses the "hasCpTips" tag.
         */
        fun iHasCpTips(manager: FragmentManager) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("你的此身份已经有CP了，如需更换CP，需先去主页解绑当前绑定的CP")
            tipDialog.setNegativeText("取消", false)
            tipDialog.setPositiveText("好的", true)
            tipDialog.setConfirmListener {
                tipDialog.dismiss()
            }
            tipDialog.show(manager, "hasCpTips")
        }

        /**
         * Informational prompt for the other side already having a CP; confirm only dismisses.
         */
        fun friendHasCpTips(manager: FragmentManager) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("对方当前已有CP，无法和你组成CP了，需要对方解绑当前的CP后你才可以发送邀请哦")
            tipDialog.setNegativeText("取消", false)
            tipDialog.setPositiveText("好的", true)
            tipDialog.setConfirmListener {
                tipDialog.dismiss()
            }
            tipDialog.show(manager, "hasCpTips")
        }

        /**
         * Inline with a crossinline callback because onConfirm is called from inside the listener
         * lambda, where a non-local return would not be allowed. The texts and listener set first
         * are then set again by the branch below, so the branch decides the final button state.
         */
        inline fun activityTips(
            manager: FragmentManager,
            link: String?,
            message: String,
            crossinline onConfirm: () -> Unit
        ) {
            val tipDialogVertical = TipDialogVertical()
            tipDialogVertical.setTitle("提示")
            tipDialogVertical.setMessage(message)
            tipDialogVertical.setNegativeText("取消", true)
            tipDialogVertical.setPositiveText("立即查看", true)
            tipDialogVertical.setConfirmListener { onConfirm.invoke() }
            // With a null or empty link the negative button gets false and the positive text
            // becomes "好的", yet confirm still calls onConfirm. With a non-empty link both buttons
            // get true and the positive text is "立即查看".
            if (link.isNullOrEmpty()) {
                tipDialogVertical.setNegativeText("取消", false)
                tipDialogVertical.setPositiveText("好的", true)
            } else {
                tipDialogVertical.setConfirmListener {
                    onConfirm.invoke()
                }
                tipDialogVertical.setNegativeText("取消", true)
                tipDialogVertical.setPositiveText("立即查看", true)
            }
            tipDialogVertical.show(manager, "activityTips")
        }

        /**
         * Same flow as hasCpValueTips, including the "lessThanCpValueTips" tag. Only the
         * additional button text differs, and its click calls onAdditional.
         */
        fun lessThanCpValueTips(
            context: Context,
            manager: FragmentManager,
            commResponse: CommonResponse,
            onAdditional: () -> Unit
        ) {
            // A toast reply returns before any dialog exists, so neither callback can fire.
            if (commResponse.isToast) {
                ToastUtils.show(commResponse.msg)
                return
            }
            val tipDialogVertical = TipDialogVertical()
            tipDialogVertical.setTitle("提示")
            tipDialogVertical.setMessage(commResponse.msg)
            tipDialogVertical.setAdditionalText("去和Ta互动")
            tipDialogVertical.setPositiveText(
                commResponse.confirmTxt,
                commResponse.confirmTxt.isNotEmpty()
            )
            tipDialogVertical.setNegativeText(
                commResponse.cancelTxt,
                commResponse.cancelTxt.isNotEmpty()
            )
            tipDialogVertical.setConfirmListener {
                IntentHelper.handleScheme(context, commResponse.link)
            }
            tipDialogVertical.setAdditionalListener {
                onAdditional.invoke()
            }
            tipDialogVertical.show(manager, "lessThanCpValueTips")
        }

        /**
         * Confirmation before sending a CP invite. onConfirm runs on the positive button, and the
         * listener does not dismiss the dialog.
         */
        inline fun addFriendCpConfirm(manager: FragmentManager, crossinline onConfirm: () -> Unit) {
            val tipDialogVertical = TipDialogVertical()
            tipDialogVertical.setTitle("提示")
            tipDialogVertical.setMessage("对方将会收到你发送组CP邀请，对方同意后你们即可组成CP，开启专属小窝，确定发出邀请吗？")
            tipDialogVertical.setNegativeText("取消", true)
            tipDialogVertical.setPositiveText("确定", true)
            tipDialogVertical.setConfirmListener {
                onConfirm.invoke()
            }
            tipDialogVertical.show(manager, "addFriendCpConfirm")
        }

        /**
         * Shows caller-supplied content with only a positive "好的" button set. It passes the tag
         * "frozenTips", also used by frozenTips and sendGiftInMyCPHomeTips.
         */
        fun agreeApply(content: String, manager: FragmentManager) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage(content)
            tipDialog.setPositiveText("好的", true)
            tipDialog.setConfirmListener {
                tipDialog.dismiss()
            }
            tipDialog.show(manager, "frozenTips")
        }

        /**
         * The limit is interpolated into the message, so limit = 5 reads "最多可加5个标签哦". No confirm
         * listener is set here.
         */
        fun limitAddTagTips(limit: Int, manager: FragmentManager) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("最多可加${limit}个标签哦")
            // The negative button gets an empty text and false, leaving the positive button as the
            // only set action.
            tipDialog.setNegativeText("", false)
            tipDialog.setPositiveText("好的", true)
            tipDialog.show(manager, "addTagTips")
        }

        /**
         * Informational prompt for the angel identity; confirm only dismisses.
         */
        fun angelTips(manager: FragmentManager) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("你当前是小天使身份，小天使暂时不支持此功能哦")
            tipDialog.setNegativeText("取消", false)
            tipDialog.setPositiveText("好的", true)
            tipDialog.setConfirmListener {
                tipDialog.dismiss()
            }
            tipDialog.show(manager, "angelTips")
        }

        /**
         * The button texts read as unfollow, but the confirm listener only dismisses and no
         * callback is taken, so nothing is unfollowed here. The tag "addFriendCpConfirm" is shared
         * with addFriendCpConfirm and unFollowOcYc.
         */
        fun limitFollowTagTips(msg: String, manager: FragmentManager) {
            val tipDialogVertical = TipDialogVertical()
            tipDialogVertical.setTitle("提示")
            // An empty msg falls back to the built-in 15-tag limit text, while any non-empty
            // server text replaces it.
            tipDialogVertical.setMessage(
                if (msg.isEmpty()) "最多只可关注15个tag哦" else msg
            )
            tipDialogVertical.setNegativeText("取消", true)
            tipDialogVertical.setPositiveText("取消关注", true)
            tipDialogVertical.setConfirmListener {
                tipDialogVertical.dismiss()
            }
            tipDialogVertical.show(manager, "addFriendCpConfirm")
        }

        /**
         * Same message, buttons and callback wiring as bindingMobileTips. The two differ only in
         * the tag, "bindingMobileDialog" here.
         */
        inline fun bindingMobileDialog(manager: FragmentManager, crossinline onConfirm: () -> Unit) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("发送消息需要绑定手机号哦")
            tipDialog.setNegativeText("取消", true)
            tipDialog.setPositiveText("去绑定", true)
            tipDialog.setConfirmListener {
                onConfirm.invoke()
            }
            tipDialog.show(manager, "bindingMobileDialog")
        }

        /**
         * The threshold of 100 lives only in the message text and is not checked here. The confirm
         * button calls onConfirm, and the tag "detailTips" is shared with detailTips.
         */
        inline fun lowCpValueTips(manager: FragmentManager, crossinline onConfirm: () -> Unit) {
            val tipDialogVertical = TipDialogVertical()
            tipDialogVertical.setTitle("提示")
            tipDialogVertical.setMessage("你们的CP值不足100，无法发送组CP邀请，请努力增加亲密度吧！")
            tipDialogVertical.setNegativeText("我知道了", true)
            tipDialogVertical.setPositiveText("如何增加亲密度？", true)
            tipDialogVertical.setConfirmListener {
                onConfirm.invoke()
            }
            tipDialogVertical.show(manager, "detailTips")
        }

        /**
         * Twin of bindingMobileDialog shown under "bindingMobileTips"; onConfirm runs on the
         * positive button.
         */
        inline fun bindingMobileTips(manager: FragmentManager, crossinline onConfirm: () -> Unit) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("发送消息需要绑定手机号哦")
            tipDialog.setNegativeText("取消", true)
            tipDialog.setPositiveText("去绑定", true)
            tipDialog.setConfirmListener {
                onConfirm.invoke()
            }
            tipDialog.show(manager, "bindingMobileTips")
        }

        /**
         * Warns that a gift sent in one's own home only raises CP value; "继续送" calls onConfirm so
         * the caller can proceed with sending.
         */
        inline fun sendGiftInMyCPHomeTips(manager: FragmentManager, crossinline onConfirm: () -> Unit) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("自己给自己小窝送礼物只会增加你和梦角之间的CP值，礼物无法获得收益哦")
            tipDialog.setNegativeText("取消", true)
            tipDialog.setPositiveText("继续送", true)
            tipDialog.setConfirmListener {
                onConfirm.invoke()
            }
            tipDialog.show(manager, "frozenTips")
        }

        /**
         * Confirm only dismisses. The tag "moreThenLimitTips" is unique to this helper.
         */
        fun checkAddOcYcTips(manager: FragmentManager, msg: String) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            // An empty msg falls back to the 30-person limit text, for example msg = "" shows
            // "最多只支持添加30个人哦".
            tipDialog.setMessage(if (msg.isEmpty()) "最多只支持添加30个人哦" else msg)
            tipDialog.setNegativeText("取消", false)
            tipDialog.setPositiveText("好的", true)
            tipDialog.setConfirmListener {
                tipDialog.dismiss()
            }
            tipDialog.show(manager, "moreThenLimitTips")
        }

        /**
         * Same frozen-account message as frozenTips, but the negative button gets an empty text
         * and false, and it is shown under "shieldDialog".
         */
        fun shieldDialog(manager: FragmentManager) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("经举报你的账号因疑似发送传播违规信息被暂时冻结，如需申请解冻请邮件support@mail.example")
            tipDialog.setNegativeText("", false)
            tipDialog.setPositiveText("好的", true)
            tipDialog.setConfirmListener {
                tipDialog.dismiss()
            }
            tipDialog.show(manager, "shieldDialog")
        }

        /**
         * Confirmation for clearing history; onConfirm does the clearing and the listener does not
         * dismiss.
         */
        inline fun clearHistoryTag(manager: FragmentManager, crossinline onConfirm: () -> Unit) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("确定要清空历史记录吗")
            tipDialog.setNegativeText("取消", true)
            tipDialog.setPositiveText("确定", true)
            tipDialog.setConfirmListener {
                onConfirm.invoke()
            }
            tipDialog.show(manager, "clearHistoryTag")
        }

        /**
         * One prompt serves both directions. shield = true asks to block and false asks to
         * unblock, and onConfirm runs either way, so the caller must already know which action to
         * apply.
         */
        inline fun shieldTips(shield: Boolean, manager: FragmentManager, crossinline onConfirm: () -> Unit) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage(
                if (shield) {
                    "确定要拉黑吗？"
                } else {
                    "确定要解除拉黑吗？"
                }
            )
            tipDialog.setPositiveText("确定", true)
            tipDialog.setNegativeText("取消", true)
            tipDialog.setConfirmListener {
                onConfirm.invoke()
            }
            tipDialog.show(manager, "shieldTips")
        }

        /**
         * isAdd chooses between the add-flow text (input will be cleared) and the edit-flow text
         * (changes will not be saved). Both end in onConfirm on the positive button.
         */
        inline fun clearTips(isAdd: Boolean, manager: FragmentManager, crossinline onConfirm: () -> Unit) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage(
                if (isAdd) {
                    "取消将清空输入的内容，确定要取消吗？"
                } else {
                    "取消不会保存修改的内容，确定要取消吗？"
                }
            )
            tipDialog.setNegativeText("取消", true)
            tipDialog.setPositiveText("确定", true)
            tipDialog.setConfirmListener {
                onConfirm.invoke()
            }
            tipDialog.show(manager, "clearTips")
        }

        /**
         * onConfirm performs the unfollow. The tag "addFriendCpConfirm" is shared with two other
         * helpers.
         */
        inline fun unFollowOcYc(manager: FragmentManager, crossinline onConfirm: () -> Unit) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("是否取消关注？")
            tipDialog.setNegativeText("取消", true)
            tipDialog.setPositiveText("取消关注", true)
            tipDialog.setConfirmListener {
                onConfirm.invoke()
            }
            tipDialog.show(manager, "addFriendCpConfirm")
        }

        /**
         * Short overload: forwards with cancel = true and onCancel = null. By the cancel listener
         * in the full overload, the cancel button then just dismisses.
         */
        fun commonDialog(
            context: Context,
            manager: FragmentManager,
            commResponse: CommonResponse?,
            onConfirm: (() -> Unit)? = null
        ) {
            // Overload resolution picks the six-parameter commonDialog because a Boolean sits in
            // the fourth position.
            commonDialog(context, manager, commResponse, true, null, onConfirm)
        }

        /**
         * Unlike most confirm-style helpers here, the listener runs onConfirm and then dismisses
         * the dialog itself.
         */
        inline fun unbindCpTips(manager: FragmentManager, crossinline onConfirm: () -> Unit) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("解绑后你们的CP关系将解绑，并向对方发送解绑的通知，确定要解绑吗？")
            tipDialog.setNegativeText("取消", true)
            tipDialog.setPositiveText("好的", true)
            tipDialog.setConfirmListener {
                onConfirm.invoke()
                tipDialog.dismiss()
            }
            tipDialog.show(manager, "unbindCpTips")
        }

        /**
         * Main server-driven dialog. A null reply does nothing, a toast reply shows msg, and
         * otherwise isVertical picks the layout while the isConfirmDialog, isSelectDialog and
         * isLink flags decide the buttons and the confirm action.
         */
        fun commonDialog(
            context: Context,
            manager: FragmentManager,
            commResponse: CommonResponse?,
            cancel: Boolean,
            onCancel: (() -> Unit)? = null,
            onConfirm: (() -> Unit)? = null
        ) {
            // A null response returns silently, so callers may pass an unchecked reply.
            commResponse ?: return
            if (commResponse.isToast) {
                ToastUtils.show(commResponse.msg)
                return
            }
            // TipDialogVertical is assigned to a TipDialog-typed value, so it is a subtype and
            // every later setter applies to either layout.
            val tipDialog: TipDialog = if (commResponse.isVertical) {
                val tipDialogVertical = TipDialogVertical()
                tipDialogVertical.setTitle("提示")
                tipDialogVertical.setMessage(commResponse.msg)
                tipDialogVertical
            } else {
                val tipDialogVertical = TipDialog()
                tipDialogVertical.setTitle("提示")
                tipDialogVertical.setMessage(commResponse.msg)
                tipDialogVertical
            }
            // The cancel flag is passed to setCancelable2 before the listeners are set. The short
            // overload always passes true.
            tipDialog.setCancelable2(cancel)
            // Without a cancel callback the dialog just closes itself
            tipDialog.setCancelListener {
                if (onCancel == null) {
                    tipDialog.dismiss()
                }
                onCancel?.invoke()
            }
            // The positive flag is true when either isConfirmDialog or isSelectDialog is set. For
            // example, a confirm-only reply gives positive true.
            tipDialog.setPositiveText(commResponse.confirmTxt, commResponse.isConfirmDialog || commResponse.isSelectDialog)
            // The negative flag needs isSelectDialog and a non-empty cancelTxt. A select reply
            // with cancelTxt "" therefore gets false, and a confirm-only reply gets false whatever
            // cancelTxt holds.
            tipDialog.setNegativeText(commResponse.cancelTxt, commResponse.isSelectDialog && commResponse.cancelTxt.isNotEmpty())
            // isLink takes priority. When it is set, the link is opened and onConfirm is never
            // called, even if one was passed.
            tipDialog.setConfirmListener {
                if (!commResponse.isLink) {
                    onConfirm?.invoke()
                } else {
                    IntentHelper.handleScheme(context, commResponse.link)
                }
            }
            tipDialog.show(manager, "common_dialog")
        }

        /**
         * VIP upsell for a ring. "升级VIP" calls onConfirm, which is left to start the upgrade.
         */
        inline fun vipTips(manager: FragmentManager, crossinline onConfirm: () -> Unit) {
            val tipDialogVertical = TipDialogVertical()
            tipDialogVertical.setTitle("提示")
            tipDialogVertical.setMessage("此戒指为VIP专属特权哦，升级VIP即可免费装扮哦")
            tipDialogVertical.setNegativeText("取消", true)
            tipDialogVertical.setPositiveText("升级VIP", true)
            tipDialogVertical.setConfirmListener {
                onConfirm.invoke()
            }
            tipDialogVertical.show(manager, "vipTips")
        }

        /**
         * Generic notice with a caller message; confirm only dismisses.
         */
        fun commonElseTips(manager: FragmentManager, msg: String) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage(msg)
            tipDialog.setNegativeText("取消", false)
            tipDialog.setPositiveText("好的", true)
            tipDialog.setConfirmListener {
                tipDialog.dismiss()
            }
            tipDialog.show(manager, "commonElseTips")
        }

        /**
         * Confirmation for deleting a tag; onConfirm does the deletion.
         */
        inline fun confirmDeleteTag(manager: FragmentManager, crossinline onConfirm: () -> Unit) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("确定要删除标签吗")
            tipDialog.setNegativeText("取消", true)
            tipDialog.setPositiveText("确定", true)
            tipDialog.setConfirmListener {
                onConfirm.invoke()
            }
            tipDialog.show(manager, "confirmDeleteTag")
        }

        /**
         * Destructive confirmation whose message says all data and posts will be cleared.
         * onConfirm runs on "好的" without dismissing.
         */
        inline fun deleteYcStarTips(manager: FragmentManager, crossinline onConfirm: () -> Unit) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("删除后将清空所有资料和发布的内容，你的个人主页将不再展示此角色，确定要删除吗？")
            tipDialog.setNegativeText("取消", true)
            tipDialog.setPositiveText("好的", true)
            tipDialog.setConfirmListener {
                onConfirm.invoke()
            }
            tipDialog.show(manager, "deleteYcStarTips")
        }

        /**
         * The seven-day review and one-group limit are message text only and are not enforced
         * here. onConfirm submits the application.
         */
        inline fun detailTips(manager: FragmentManager, crossinline onConfirm: () -> Unit) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("提交后梦女群管理员将在7天内完成审核。确定要提交加入此梦女群的申请吗？1个人只能加入1个梦女群哦")
            tipDialog.setNegativeText("取消", true)
            tipDialog.setPositiveText("确定", true)
            tipDialog.setConfirmListener {
                onConfirm.invoke()
            }
            tipDialog.show(manager, "detailTips")
        }

        /**
         * Confirmation for giving up the angel identity; onConfirm carries out the removal.
         */
        inline fun dismissAngelTips(manager: FragmentManager, crossinline onConfirm: () -> Unit) {
            val tipDialogVertical = TipDialogVertical()
            tipDialogVertical.setTitle("提示")
            tipDialogVertical.setMessage("解除身份后将失去小天使身份，无法再使用小天使的相关功能（待结算订单不受影响），确定要解除吗？")
            tipDialogVertical.setNegativeText("取消", true)
            tipDialogVertical.setPositiveText("确定", true)
            tipDialogVertical.setConfirmListener {
                onConfirm.invoke()
            }
            tipDialogVertical.show(manager, "dismissAngelTips")
        }

        /**
         * Builds a TheaterNoteDialog from the context rather than a FragmentManager, seeded with
         * originContent, and shows it directly.
         */
        inline fun editYcStarDialog(context: Context, originContent: String, crossinline onConfirm: (name: String) -> Unit) {
            val dialog = TheaterNoteDialog("输入名字", originContent, 12, false, context)
            // The anonymous listener forwards the entered result string to the crossinline
            // callback unchanged.
            dialog.setOnConfirmClickListener(object : TheaterNoteDialog.OnConfirmClickListener {
                override fun onConfirm(result: String) {
                    onConfirm.invoke(result)
                }
            })
            dialog.show()
        }
    }
}
