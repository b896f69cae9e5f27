/*
 * Wraps runtime-permission requests made through RxPermissions or XXPermissions so that callers
 * get a single Boolean callback, while an optional PermissionDescDialog explains the request on
 * top of the system prompt. Each entry point first maps every permission to its granted state and
 * calls onSuccess(true) right away when no entry is false, so neither the dialog nor a request
 * appears. An empty permissions array also takes this path. Otherwise the description dialog is
 * shown, and any error while showing it is swallowed. The request then runs, and onGrantedResult
 * closes the dialog and forwards the result. Only the RxPermissions path returns a Disposable,
 * which the caller owns; with debounceMillis 500, the result reaches the callbacks about 500 ms
 * after the request emits.
 */
package com.ralteto.mobile.hhjz.utils

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.hjq.permissions.XXPermissions
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.PermissionDescDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The class has no instance members, so every helper is reached through the companion object.
 */
class PermissionDescUtils {

    companion object {
        val DEFAULT = "DEFAULT"
        /**
         * 带权限描述弹窗的授权申请
         *
         * 得到结果后会调用dismissAllowingStateLoss()关闭PermissionDescDialog
         * @param permissions       需要授权的权限
         * @param permissionDesc    权限描述
         * @param manager
         * @param onSuccess         授权回调
         * @param onError           权限申请抛错
         */
        @SuppressLint("CheckResult")
        fun requestPermissionWithDesc(
            rxPermissions: RxPermissions,
            permissions: Array<String>,
            permissionDesc: String?,
            manager: FragmentManager?,
            onSuccess: ((Boolean) -> Unit)?,
            onError: ((Throwable) -> Unit)? = null
        ) = requestPermissionWithDesc(
            rxPermissions,
            0L,
            permissions,
            permissionDesc,
            manager,
            onSuccess,
            onError
        )

        /**
         * 带防抖的权限授权申请
         * 注意：不带防抖参数的requestPermissionWithDesc默认防抖时长是0ms
         *
         * @param debounceMillis    防抖时长，单位毫秒
         * @param permissions       需要授权的权限
         * @param permissionDesc    权限描述
         * @param manager
         * @param onSuccess         授权回调
         * @param onError           权限申请抛错
         */
        @SuppressLint("CheckResult")
        fun requestPermissionWithDesc(
            rxPermissions: RxPermissions,
            debounceMillis: Long,
            permissions: Array<String>,
            permissionDesc: String?,
            manager: FragmentManager?,
            onSuccess: ((Boolean) -> Unit)?,
            onError: ((Throwable) -> Unit)? = null
        ): Disposable? {
            // 检查是否所有权限都已授予
            val grantedStatus = permissions.map { rxPermissions.isGranted(it) }

            // 如果所有权限都已授予，直接回调成功
            if (!grantedStatus.contains(false)) {
                // Granted permissions skip both the dialog and the request entirely.
                onSuccess?.invoke(true)
                // No subscription exists on this path, so callers must accept a null Disposable.
                return null
            }

            // 权限描述弹窗，得到结果后关闭
            var permissionDescDialog: PermissionDescDialog? = null
            // 显示权限描述弹窗
            try {
                // The dialog needs both a non-empty description and a manager; without either, the
                // request still runs and permissionDescDialog stays null, which the callbacks
                // handle through safe calls.
                if (!permissionDesc.isNullOrEmpty() && manager != null) {
                    permissionDescDialog = PermissionDescDialog(permissionDesc)
                    permissionDescDialog.show(manager, "PermissionDescDialog")
                }
            } catch (ignore: Throwable) {
            }

            // RxPermissions emits one Boolean that is true only when every permission is granted.
            // debounce(time, unit) runs on RxJava's computation scheduler, so results are moved
            // back to the main thread before the callbacks run.
            return rxPermissions.request(*permissions)
                // 防抖时间窗口
                // 在设定时间内，将事件进行过滤
                // 期间触发了新事件将会刷新定时器
                .debounce(debounceMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The dialog is closed with either result. onSuccess receives
                        // false on denial.
                        onGrantedResult(permissionDescDialog, onSuccess, it)
                    },
                    {
                        // The dialog is closed before the error is reported so it does not stay
                        // over the screen after a failed request.
                        permissionDescDialog?.dismissAllowingStateLoss()
                        // onPermissionError shows the throwable's message as a toast, then passes
                        // the throwable to onError if one was given.
                        onPermissionError(onError, it)
                    }
                )
        }

        /**
         * 仅显示带权限描述弹窗
         */
        fun showPermissionDescDialog(
            permissionDesc: String?,
            manager: FragmentManager
        ): PermissionDescDialog? {
            // The result stays null when the description is null or empty, or when show() throws.
            var permissionDescDialog: PermissionDescDialog? = null
            try {
                if (!permissionDesc.isNullOrEmpty()) {
                    permissionDescDialog = PermissionDescDialog(permissionDesc)
                    permissionDescDialog.show(manager, "PermissionDescDialog")
                }
            } catch (ignore: Throwable) {
            }
            // The caller owns the returned dialog and must dismiss it; nothing in this class
            // closes it.
            return permissionDescDialog
        }

        /**
         * 跟随Fragment的权限授权申请
         *
         * @param permissions       需要授权的权限
         * @param permissionDesc    权限描述
         * @param onSuccess         授权回调
         */
        // 检查是否所有权限都已授予，如果所有权限都已授予直接回调成功，否则打开权限设置页
        fun startPermission(
            fragment: Fragment,
            permissions: Array<String>,
            permissionDesc: String?,
            onSuccess: ((Boolean) -> Unit)? = null,
            onError: ((Throwable) -> Unit)? = null
        ) {
            // requireActivity() throws if the fragment is not attached, so callers must invoke
            // this only while it is attached.
            val grantedStatus = permissions.map {
                (XXPermissions.isGranted(fragment.requireActivity(), it))
            }
            if (!grantedStatus.contains(false)) {
                onSuccess?.invoke(true)
                return
            }
            (XXPermissions.startPermissionActivity(fragment, *permissions))
            // Callers get false as soon as the settings page is started. The grant state is not
            // checked again here.
            onSuccess?.invoke(false)
        }

        /**
         * Unlike the activity overload, this version shows no description dialog and hands
         * XXPermissions' allGranted flag straight to onSuccess.
         */
        fun withPermission(
            fragment: Fragment,
            permissions: Array<String>,
            permissionDesc: String?,
            onSuccess: ((Boolean) -> Unit)?,
            onError: ((Throwable) -> Unit)? = null
        ) {
            // 权限检查逻辑
            val grantedStatus = permissions.map {
                (XXPermissions.isGranted(fragment.requireActivity(), it))
            }

            if (!grantedStatus.contains(false)) {
                onSuccess?.invoke(true)
                return
            }

            // 申请权限，回调是否全部授予
            (XXPermissions.with(fragment))
                .permission(*permissions)
                .request { _, allGranted -> onSuccess?.invoke(allGranted) }
        }

        /**
         * The dialog is shown on the activity's supportFragmentManager, so no manager argument is
         * needed, and onGrantedResult closes it once XXPermissions reports allGranted.
         */
        fun withPermission(
            activity: FragmentActivity,
            permissions: Array<String>,
            permissionDesc: String?,
            onSuccess: ((Boolean) -> Unit)?,
            onError: ((Throwable) -> Unit)? = null
        ) {
            val grantedStatus = permissions.map {
                (XXPermissions.isGranted(activity, it))
            }
            if (!grantedStatus.contains(false)) {
                onSuccess?.invoke(true)
                return
            }
            // 显示权限描述弹窗
            var permissionDescDialog: PermissionDescDialog? = null
            try {
                if (!permissionDesc.isNullOrEmpty()) {
                    permissionDescDialog = PermissionDescDialog(permissionDesc)
                    permissionDescDialog.show(activity.supportFragmentManager, "PermissionDescDialog")
                }
            } catch (ignore: Throwable) {
            }
            // 申请权限，得到结果后关闭权限描述弹窗
            (XXPermissions.with(activity))
                .permission(*permissions)
                .request { _, allGranted -> onGrantedResult(permissionDescDialog, onSuccess, allGranted) }
        }

        /**
         * Shared error path for the RxPermissions request; the toast appears even when onError is
         * null.
         */
        private fun onPermissionError(onError: ((Throwable) -> Unit)?, throwable: Throwable) {
            ToastUtils.showToast(throwable.message)
            onError?.invoke(throwable)
        }

    /**
     * Shared by the RxPermissions subscription and the activity overload of withPermission, so
     * both close the dialog the same way before reporting.
     */
    @SuppressLint("CheckResult")
    private fun onGrantedResult(
        permissionDescDialog: PermissionDescDialog?,
        onSuccess: ((Boolean) -> Unit)?,
        isGranted: Boolean
    ) {
        // The dialog is closed on either result, and the callback always fires.
        permissionDescDialog?.run {
            dismissAllowingStateLoss()
        }
        onSuccess?.invoke(isGranted)
    }
    }



}
