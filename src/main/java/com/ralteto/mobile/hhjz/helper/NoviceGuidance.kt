/*
 * Shows one-time onboarding popups anchored to views, and records on the server which ones the
 * user has finished. Each public navigation method first checks GuidanceHelper flags, then builds
 * a GuidancePopupWindow, computes an offset and shows it; most methods wait 500 ms before showing.
 * Dismissing a popup reports its point string through addBeginnerPoint, and the matching local
 * flag is set only when that request succeeds. Some guides depend on others: theater needs word
 * done, and record needs add and reply done. Pending timers and reports share compositeDisposable,
 * so dispose() cancels both.
 */
package com.ralteto.mobile.hhjz.helper

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.bean.GuidanceHelper
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.widget.popup.GuidancePopupWindow
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class NoviceGuidance {

    /**
     * Created on first use. Once disposed, an RxJava CompositeDisposable disposes anything added
     * later right away, so later timers never fire and later reports are cancelled.
     */
    val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * Milliseconds that timer waits before running a popup block.
     */
    private val delay = 500L

    /**
     * The x offset is fixed at 47dp from the screen's left edge, and y is 50dp above the view's
     * top on screen. For example, with the view's top at 800px and 3x density, y = 800 - 150 =
     * 650.
     */
    fun navigationSingleChat(view: View) {
        if (GuidanceHelper.isGuidanceReplyDone()) {
            return
        }

        timer {
            val popupWindow = GuidancePopupWindow(view.context, R.layout.popup_guidance_single_chat)
            popupWindow.setOnDismissListener { setBeginnerpoint(REPLY) }

            val intArray = IntArray(2)
            view.getLocationOnScreen(intArray)
            val x = DensityUtils.dp2px(47F)
            val y = intArray[1] - DensityUtils.dp2px(50F)
            popupWindow.showAtLocation(view, Gravity.START or Gravity.TOP, x, y)
        }
    }

    /**
     * The offset from calculateMemorizeWordPopWindowPos places the popup above and to the left of
     * the anchor.
     */
    fun navigationEnglishWord(view: View) {
        if (GuidanceHelper.isGuidanceWordDone()) {
            return
        }

        timer {
            val popupWindow = GuidancePopupWindow(view.context, R.layout.popup_guidance_english_word)
            popupWindow.setOnDismissListener { setBeginnerpoint(WORD) }

            val intArray = calculateMemorizeWordPopWindowPos(view, popupWindow)
            popupWindow.showAsDropDown(view, intArray[0], intArray[1], Gravity.START)
        }
    }

    /**
     * Shows only after the word guide is done, and only if the theater guide itself is not.
     */
    fun navigationTheater(view: View) {
        val isGuidanceTheaterDone = GuidanceHelper.isGuidanceTheaterDone()
        val isGuidanceWordDone = GuidanceHelper.isGuidanceWordDone()
        if (isGuidanceTheaterDone) {
            return
        }
        if (!isGuidanceWordDone) {
            return
        }

        timer {
            val popupWindow = GuidancePopupWindow(view.context, R.layout.popup_guidance_theater)
            popupWindow.setOnDismissListener { setBeginnerpoint(THEATER) }

            val intArray = calculateTheaterPopWindowPos(view, popupWindow)
            popupWindow.showAsDropDown(view, intArray[0], intArray[1], Gravity.START)
        }
    }

    /**
     * Shows at once without the timer and returns the popup so the caller can dismiss it. Returns
     * null if the guide is already done or the fragment is hidden.
     */
    fun navigationContactAdd(view: View, fragment: Fragment): PopupWindow? {
        if (GuidanceHelper.isGuidanceAddDone()) {
            return null
        }
        if (fragment.isHidden) {
            return null
        }

        val popupWindow = GuidancePopupWindow(view.context, R.layout.popup_guidance_contact_add)
        popupWindow.setOnDismissListener { setBeginnerpoint(ADD) }

        val intArray = calculateContactAddPopWindowPos(view, popupWindow)
        popupWindow.showAsDropDown(view, intArray[0], intArray[1], Gravity.START)
        return popupWindow
    }

    /**
     * Needs add and reply done, a visible anchor and record not yet done. The popup is placed in
     * screen coordinates relative to parentView.
     */
    fun navigationRecord(parentView: View, anchorView: View) {
        if (!GuidanceHelper.isGuidanceAddDone()) {
            return
        }
        if (!GuidanceHelper.isGuidanceReplyDone()) {
            return
        }

        if (anchorView.visibility != View.VISIBLE) {
            return
        }

        if (GuidanceHelper.isGuidanceRecordDone()) {
            return
        }

        timer {
            val popupWindow = GuidancePopupWindow(anchorView.context, R.layout.popup_guidance_record)
            popupWindow.setOnDismissListener { setBeginnerpoint(RECORD) }

            val intArray = calculateRecordPopWindowPos(anchorView, popupWindow)
            popupWindow.showAtLocation(parentView, Gravity.START or Gravity.TOP, intArray[0], intArray[1])
        }
    }

    fun navigationReAdd(view: View, fragment: Fragment): PopupWindow? {
        if (GuidanceHelper.isGuidanceReAddDone()) {
            return null
        }
        if (fragment.isHidden) {
            return null
        }

        val popupWindow = GuidancePopupWindow(view.context, R.layout.popup_guidance_re_add)
        popupWindow.setOnDismissListener { setBeginnerpoint(RE_ADD) }

        // 使用与添加引导相同的位置计算逻辑
        val intArray = calculateContactAddPopWindowPos(view, popupWindow)
        popupWindow.showAsDropDown(view, intArray[0], intArray[1], Gravity.START)
        return popupWindow
    }

    /**
     * Measuring with a large AT_MOST bound lets the content take its wanted size before it is
     * shown. The offsets apply from the anchor's bottom-left. For a 300px popup and a 120px
     * anchor, x = -300 + 30 = -270, so the popup's right edge sits 30px past the anchor's left
     * edge. y = -height lifts the popup by its full height.
     */
    private fun calculateMemorizeWordPopWindowPos(anchorView: View, popupWindow: PopupWindow): IntArray {
        val intArray = IntArray(2)
        val contentView = popupWindow.contentView
        contentView.measure(View.MeasureSpec.makeMeasureSpec(1 shl 29, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1 shl 29, View.MeasureSpec.AT_MOST))
        intArray[0] = -contentView.measuredWidth + anchorView.width / 4
        intArray[1] = -contentView.measuredHeight
        return intArray
    }

    private fun calculateTheaterPopWindowPos(anchorView: View, popupWindow: PopupWindow): IntArray {
        val intArray = IntArray(2)
        val contentView = popupWindow.contentView
        contentView.measure(View.MeasureSpec.makeMeasureSpec(1 shl 29, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1 shl 29, View.MeasureSpec.AT_MOST))
        // Subtracting the width difference aligns the popup's right edge with the anchor's right
        // edge, then the popup moves 26dp further right. This uses the anchor's measuredWidth from
        // its last measure pass, not its laid-out width.
        intArray[0] = -(contentView.measuredWidth - anchorView.measuredWidth) + DensityUtils.dp2px(26F)
        intArray[1] = -DensityUtils.dp2px(4F)
        return intArray
    }

    private fun calculateContactAddPopWindowPos(anchorView: View, popupWindow: PopupWindow): IntArray {
        val intArray = IntArray(2)
        val contentView = popupWindow.contentView
        contentView.measure(View.MeasureSpec.makeMeasureSpec(1 shl 29, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1 shl 29, View.MeasureSpec.AT_MOST))
        // Right edges are aligned, then the popup shifts 18dp right; y of 0 places it directly
        // under the anchor.
        intArray[0] = -(contentView.measuredWidth - anchorView.measuredWidth) + DensityUtils.dp2px(18F)
        intArray[1] = 0
        return intArray
    }

    private fun calculateRecordPopWindowPos(anchorView: View, popupWindow: PopupWindow): IntArray {
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        
        // 测量弹窗尺寸
        popupWindow.contentView.measure(0, 0)
        anchorView.measure(0,0)
        
        // 计算弹窗位置：定位在按钮左侧
        val x = location[0] - popupWindow.contentView.measuredWidth
        val y = location[1] - anchorView.measuredHeight / 2
        
        return intArrayOf(x, y)
    }

    /**
     * Runs block once after delay. Adding the subscription to compositeDisposable lets dispose()
     * drop a popup that has not shown yet.
     */
    private fun timer(block: () -> Unit) {
        val function = Consumer<Long> {
            block.invoke()
        }
        compositeDisposable.add(
                Observable.timer(delay, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(function)
        )
    }

    /**
     * Adding the request to compositeDisposable means dispose() can cancel it in flight; then
     * onSuccess never runs and the flag stays unset. A point matching no constant sets nothing.
     */
    private fun setBeginnerpoint(point: String) {
        RetrofitManager.getInstance().authApi.addBeginnerPoint(point).compose(RxSchedulers.applySchedulers()).subscribe(object : HttpResultCallback<Void>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                compositeDisposable.add(d)
            }

            // The flag stays unset on failure, so the same guide passes its check and can appear
            // again on a later call.
            override fun onFailure(msg: String?) {
                // ignore error
            }

            override fun onSuccess(model: Void?) {
                when (point) {
                    WORD -> GuidanceHelper.setGuidanceWord()
                    THEATER -> GuidanceHelper.setGuidanceTheater()
                    REPLY -> GuidanceHelper.setGuidanceReply()
                    ADD -> GuidanceHelper.setGuidanceAdd()
                    RECORD -> GuidanceHelper.setGuidanceRecord()
                    RE_ADD -> GuidanceHelper.setGuidanceReAdd()
                }
            }
        })
    }

    /**
     * After this call, timer blocks never run, and reports from popups shown later are cancelled
     * as soon as they subscribe.
     */
    fun dispose() {
        compositeDisposable.dispose()
    }

    companion object {
        /**
         * Each value is sent to the server as the point name and is also the key that onSuccess
         * matches to a GuidanceHelper setter.
         */
        const val REPLY = "guidance_reply"
        const val WORD = "guidance_word"
        const val THEATER = "guidance_theater"
        const val ADD = "guidance_add"
        const val RECORD = "guidance_record"    // 录音引导
        const val RE_ADD = "guidance_re_add"   // 二次添加引导

        /**
         * Same report and flag update as the instance method, but the subscription is kept in no
         * container, so dispose() cannot cancel it. The literal strings equal the constants above.
         */
        fun setBeginnerpoint(point: String) {
            RetrofitManager.getInstance().authApi.addBeginnerPoint(point).compose(RxSchedulers.applySchedulers()).subscribe(object : HttpResultCallback<Void>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                }

                override fun onFailure(msg: String?) {
                    // ignore error
                }

                override fun onSuccess(model: Void?) {
                    when (point) {
                        "guidance_word" -> GuidanceHelper.setGuidanceWord()
                        "guidance_theater" -> GuidanceHelper.setGuidanceTheater()
                        "guidance_reply" -> GuidanceHelper.setGuidanceReply()
                        "guidance_add" -> GuidanceHelper.setGuidanceAdd()
                        "guidance_record" -> GuidanceHelper.setGuidanceRecord()
                        "guidance_re_add" -> GuidanceHelper.setGuidanceReAdd()
                    }
                }
            })
        }
    }

}
