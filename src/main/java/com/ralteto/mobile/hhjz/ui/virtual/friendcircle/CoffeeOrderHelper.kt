/*
 * Checks with the server whether a coffee order can be placed for a clerk and, depending on the
 * answer, opens the gift dialog, opens a group chat, or shows the server's reason. Each request is
 * subscribed with a callback that hands its Disposable to the helper's shared CompositeDisposable.
 * That set is cleared when a lifecycle this helper observes reaches ON_DESTROY. The order check
 * calls createIMGroup itself when jumping is allowed.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import android.app.Activity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.virtual.im.ConsumerIMActivity
import com.ralteto.mobile.hhjz.ui.virtual.im.CreateIMGroup
import com.ralteto.mobile.hhjz.ui.virtual.im.GiveCoffeeDialogV2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CoffeeOrderHelper : LifecycleObserver {
    
    /**
     * Holds every in-flight request started by this helper; it is only cleared automatically if
     * the helper has been added as an observer of a lifecycle.
     */
    private val compositeDisposable = CompositeDisposable()
    
    fun checkOrderExist(
        context: Activity, manager: FragmentManager,
        clerkId: String, serviceId: Int, starKey: String, starValue: String, needJump: Boolean,
        result: ((CoffeeOrderExist) -> Unit)? = null
    ) {
        // Only clerkId, starKey and starValue go to the server; the other parameters ride along in
        // the callback for use when the response arrives.
        RetrofitManager.getInstance().commonApi.checkOrderExist(clerkId, starKey, starValue)
            .compose(RxSchedulers.ioToMain())
            .subscribe(CheckOrderExistCallback(context, result, clerkId, serviceId, starValue, needJump, manager, this))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory(owner: LifecycleOwner?) {
        // clear() disposes pending requests but keeps the container usable, so the helper can
        // still start new requests afterwards.
        compositeDisposable.clear()
    }
    
    fun createIMGroup(context: Activity, clerkId: String = "") {
        // The default empty clerkId is passed to the API as is.
        RetrofitManager.getInstance().commonApi.createIMGroup(clerkId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(CreateIMGroupCallback(context, this))
    }

    /**
     * Nested rather than inner, so it receives the helper explicitly to reach its private
     * disposable set.
     */
    class CheckOrderExistCallback(
        private val activity: Activity, private val result: ((CoffeeOrderExist) -> Unit)?,
        private val clerkId: String, private val serviceId: Int,
        private val starValue: String, private val needJump: Boolean,
        private val manager: FragmentManager, private val helper: CoffeeOrderHelper
    ) : HttpResultCallback<CoffeeOrderExist>() {

        override fun onFailure(msg: String?) {
            ToastUtils.showToast(msg)
        }

        override fun onSuccess(model: CoffeeOrderExist) {
            // Drops the response while the screen is closing, so no dialog or activity is started
            // on a dead Activity; the result callback is skipped too.
            if (activity.isFinishing || activity.isDestroyed) return
            // The caller's callback runs before the branch below, so it sees the model whichever
            // action follows.
            result?.invoke(model)
            // canOrder takes precedence over canJum; when neither holds, the model's reason is
            // shown instead.
            if (model.canOrder()) {
                GiveCoffeeDialogV2(clerkId, serviceId, starValue, needJump).show(
                    manager,
                    "giveCoffeeDialog"
                )
            } else if (model.canJum()) {
                helper.createIMGroup(activity,clerkId)
            } else {
                ToastUtils.showToast(model.reason)
            }
        }

        override fun onSubscribe(disposable: Disposable) {
            super.onSubscribe(disposable)
            // Registering here lets onDestory cancel this request.
            helper.compositeDisposable.add(disposable)
        }
    }

    class CreateIMGroupCallback(private val activity: Activity, private val helper: CoffeeOrderHelper): HttpResultCallback<CreateIMGroup>() {
        override fun onFailure(msg: String?) {
            ToastUtils.showToast(msg)
        }

        override fun onSuccess(model: CreateIMGroup) {
            if (activity.isFinishing || activity.isDestroyed) return
            // Opens the chat for the returned group id, passing an empty string as the third
            // argument.
            ConsumerIMActivity.start(activity, model.groupId, "")
        }

        override fun onSubscribe(disposable: Disposable) {
            super.onSubscribe(disposable)
            helper.compositeDisposable.add(disposable)
        }

    }
}
