/*
 * Connects an activity-scoped FamilyManagerViewModel to UI reactions for leaving, dismissing and
 * permission checks. getPowerLeftFromFamily registers three observers. The permission result
 * decides whether to open the family chat, go to the family home page, or ask for confirmation
 * before dismissing or exiting. Those dismiss and exit calls report back through the first two
 * observers, which show a toast and post OutOfFamilyEvent.
 */
package com.ralteto.mobile.hhjz.ui.family.helper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ralteto.mobile.hhjz.event.OutOfFamilyEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosDialogHelper
import com.ralteto.mobile.hhjz.ui.family.FamilyIMActivity
import com.ralteto.mobile.hhjz.ui.family.FamilyMainActivity
import com.ralteto.mobile.hhjz.ui.family.bean.PowerLeftFromFamily
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyManagerViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

/**
 * 监听家族退出、解散及权限检查的结果，并按结果跳转或弹窗
 */
class FamilyIMHelper {

    fun getPowerLeftFromFamily(activity: FragmentActivity) {
        // ViewModelProvider(activity) returns the activity's shared instance. This means the
        // exitFamily and dismissFamily calls made in handlePowerLeft land on the same view model
        // observed here.
        val familyManagerViewModel = ViewModelProvider(activity)[FamilyManagerViewModel::class.java]
        familyManagerViewModel.getExitFamily().observe(activity) {
            onExitResult(it)
        }

        familyManagerViewModel.getFamilyDismiss().observe(activity) {
            onDismissResult(it)
        }

        familyManagerViewModel.getPowerLeftFromFamily().observe(activity) {
            handlePowerLeft(activity, familyManagerViewModel, it)
        }
    }

    /**
     * The emitted Boolean is never read, so any emission is treated as success and broadcasts
     * OutOfFamilyEvent.
     */
    private fun onExitResult(it: Boolean?) {
        ToastUtils.show("退出成功")
        EventBusHelper.postEvent(OutOfFamilyEvent())
    }

    private fun onDismissResult(it: Boolean?) {
        ToastUtils.show("解散成功")
        EventBusHelper.postEvent(OutOfFamilyEvent())
    }

    /**
     * The flags are checked in order, so isSuccess wins over isJoin, isDismiss and isExit. If no
     * flag is set, nothing happens.
     */
    private fun handlePowerLeft(activity: FragmentActivity,familyManagerViewModel: FamilyManagerViewModel, powerLeftFromFamily: PowerLeftFromFamily) {
        if (powerLeftFromFamily.isSuccess) {
            FamilyIMActivity.startActivity(activity, powerLeftFromFamily.familyId, powerLeftFromFamily.familyNo)
        } else if (powerLeftFromFamily.isJoin) {
            CosDialogHelper.commonDialog(activity, activity.supportFragmentManager, powerLeftFromFamily) {
                FamilyMainActivity.start(activity)
            }
        } else if (powerLeftFromFamily.isDismiss) {
            // Dismissal needs two confirmations: the common dialog and then this TipDialog. Only
            // the TipDialog's confirm calls dismissFamily.
            CosDialogHelper.commonDialog(activity, activity.supportFragmentManager, powerLeftFromFamily) {
                TipDialog().apply {
                    setTitle("提示")
                    setMessage("确定要解散家族吗？解散后无法恢复哦")
                    setPositiveText("确定", true)
                    setNegativeText("取消", true)
                    setConfirmListener {
                        familyManagerViewModel.dismissFamily(powerLeftFromFamily.familyId)
                    }
                }.show(activity.supportFragmentManager, "confirmTips")
            }
        } else if (powerLeftFromFamily.isExit) {
            // Exit needs only the common dialog's confirmation before exitFamily runs.
            CosDialogHelper.commonDialog(activity, activity.supportFragmentManager, powerLeftFromFamily) {
                familyManagerViewModel.exitFamily(powerLeftFromFamily.familyId)
            }
        }
    }
}
