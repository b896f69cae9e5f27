/*
 * Counts like taps on a theater guard item and sends them to the server in batches. onZanClick
 * updates the entity's counters locally and plays a short fade-and-scale animation. When the
 * animation ends, a one-second timer starts, and the accumulated count is submitted only if no
 * newer tap came in that second. The isClick flag blocks taps while an animation runs or a
 * submission is in flight.
 */
package com.ralteto.mobile.hhjz.theater.audio

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.ralteto.mobile.hhjz.event.LoadEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterGuardAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardEntity
import com.ralteto.mobile.hhjz.ui.contact.dialog.ToastHelper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

open class ZanHelper(var theaterId: String) {

    /**
     * When false, onZanClick ignores taps. It is set back to true only by an animation ending or
     * by a submission succeeding or failing.
     */
    private var isClick = true

    /**
     * Holds every timer subscription and request subscription this helper starts.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Blocks taps until a later animation end or submission result sets isClick back to true.
     */
    fun lockClick() {
        isClick = false
    }

    private fun playZanAnimation(
        adapter: TheaterGuardAdapter,
        view: View,
        position: Int,
        entity: TheaterGuardEntity
    ) {
        // Blocking taps here shows each tap's animation on its own, so taps are spaced at least
        // 200 ms apart.
        isClick = false
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator)
        animatorSet.setDuration(200)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                isClick = true
                // Stamps the end of this tap so that the timers scheduled by earlier taps can see
                // a newer tap happened.
                entity.lastTime = System.currentTimeMillis()
                adapter.notifyDataSetChanged()
                // Every accepted tap schedules its own timer, and only the timer of the last tap
                // in a burst submits.
                scheduleUpdate(adapter, entity)
                LogUtils.logDebug("ZanHelper", "onAnimationEnd:${entity.isShowTodayZan}")
            }
        })
        animatorSet.start()
    }

    // Submits the accumulated likes once no further click happened for a second
    private fun scheduleUpdate(adapter: TheaterGuardAdapter, entity: TheaterGuardEntity) {
        compositeDisposable.add(Observable
            .timer(1000, TimeUnit.MILLISECONDS)
            .compose(RxSchedulers.applySchedulers())
            .subscribe {
                // Example: taps end at t=0 and t=600. The first timer fires at 1000, and 1000-600
                // is 400, so it skips. The second fires at 1600, and 1600-600 is 1000, so it
                // submits.
                if (System.currentTimeMillis() - entity.lastTime >= 1000) {
                    isClick = false
                    LogUtils.logDebug("ZanHelper", "countInTimes2:${entity.countInTimes}")
                    // The count is read before being zeroed, so the request carries the whole
                    // burst.
                    val countInTimes = entity.countInTimes
                    submitZanCount(entity, countInTimes)
                    entity.countInTimes = 0
                    entity.continueClickCount = 0
                    entity.isShowTodayZan = false
                    adapter.notifyDataSetChanged()
                }
            }
        )
    }

    private fun submitZanCount(entity: TheaterGuardEntity, times: Int) {
        RetrofitManager.getInstance().authApi
            .zanTheaterGuider(theaterId, entity.guider, times)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<DataResult>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    compositeDisposable.add(d)
                }

                // Clicks come back only after the server answers, so a new burst cannot start
                // while the previous one is unsent.
                override fun onSuccess(result: DataResult?) {
                    isClick = true
                    LogUtils.logDebug(
                        "ZanHelper",
                        "updateZanCount onSuccess:${result?.allow_zan ?: 0}"
                    )
                    EventBusHelper.postEvent(LoadEvent())
                }

                override fun onFailure(msg: String?) {
                    isClick = true
                    if (msg != null) {
                        ToastUtils.showToast(msg)
                    }
                }
            })
    }

    fun onZanClick(
        adapter: TheaterGuardAdapter,
        view: View,
        position: Int,
        item: TheaterGuardEntity
    ) {
        if (isClick) {
            LogUtils.logDebug("ZanHelper", "countInTimes1:${item.countInTimes}")
            // Each accepted tap moves one unit from the remaining allow_zan quota into today_zan
            // and total_zan before the server confirms it.
            if (item.allow_zan > 0) {
                item.today_zan = item.today_zan + 1
                item.countInTimes = item.countInTimes + 1
                item.total_zan = item.total_zan + 1
                item.allow_zan = item.allow_zan - 1
                item.isShowTodayZan = true
                item.continueClickCount = item.countInTimes
                playZanAnimation(adapter, view, position, item)
            } else {
                ToastHelper.showOrUpdateToast("每天只能赞10次哦", true)
            }
        }

    }
}
