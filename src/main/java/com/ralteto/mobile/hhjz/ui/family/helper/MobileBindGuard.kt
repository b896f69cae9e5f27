/*
 * Blocks publishing actions until the current user has a mobile number bound. The check reads
 * CurrentUser's mobile on every call, so a number bound in the meantime counts on the next call.
 * When the mobile is missing, both entry points show the same TipDialog under the tag "bindTips".
 * Confirming the dialog opens BindOrUpdateMobileActivity with the "bind" and "im" extras.
 * requireMobileBound runs the caller's action itself, while isMobileBound only reports the result
 * and leaves the branching to the caller.
 */
package com.ralteto.mobile.hhjz.ui.family.helper

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.activity.BindOrUpdateMobileActivity

object MobileBindGuard {

    /** 跳转到绑定手机号页面 */
    private fun openBindPage(context: Context, msg: String) {
        val intent = Intent(context, BindOrUpdateMobileActivity::class.java)
        intent.putExtra("bind", "bind")
        intent.putExtra("im", true)
        context.startActivity(intent)
    }

    /**
     * 检查手机号是否绑定，未绑定则弹窗提示，已绑定则直接调用 [callback]。
     * @param context  用于跳转
     * @param manger   FragmentManager，用于 show 弹窗
     * @param callback 已绑定时执行的回调
     */
    fun requireMobileBound(context: Context, manger: FragmentManager, callback: () -> Unit) {
        // A null mobile and an empty string are both treated as unbound.
        if (CurrentUser.getCurrentUser().mobile.isNullOrEmpty()) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("发布需要绑定手机号哦")
            tipDialog.setConfirmListener { msg ->
                openBindPage(context, msg)
            }
            tipDialog.show(manger, "bindTips")
            // Returning here means the callback is never run for an unbound user, not even after
            // binding succeeds, so the user has to repeat the action.
            return
        }
        callback()
    }

    /**
     * 检查手机号是否绑定，未绑定则弹窗提示。
     * @param context  用于跳转
     * @param manger   FragmentManager，用于 show 弹窗
     * @return true=已绑定，false=未绑定（已弹出提示）
     */
    fun isMobileBound(context: Context, manger: FragmentManager): Boolean {
        // The same null-or-empty rule as requireMobileBound, so both entry points agree on what
        // counts as bound.
        val bound = !CurrentUser.getCurrentUser().mobile.isNullOrEmpty()
        if (!bound) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("发布需要绑定手机号哦")
            tipDialog.setConfirmListener { msg ->
                val intent = Intent(context, BindOrUpdateMobileActivity::class.java)
                intent.putExtra("bind", "bind")
                intent.putExtra("im", true)
                context.startActivity(intent)
            }
            tipDialog.show(manger, "bindTips")
        }
        // On false the dialog is already showing, so callers should only stop and should not show
        // their own prompt.
        return bound
    }
}
