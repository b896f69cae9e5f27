/*
 * Queues incoming family gifts and plays them one at a time, picking the SVG or the normal child
 * view for each gift by whether it has an SVG. addGift puts the current user's gifts at the head
 * of a LinkedBlockingDeque and all others at the tail, then calls start so a 500 ms Rx interval is
 * running. On each tick, one gift is polled only when no animation is playing. The child's
 * completion callback clears isRunning, hides this view and fires onFinish. The timer disposes
 * itself once a tick finds the deque empty, and detaching from the window also disposes it.
 */
package com.ralteto.mobile.hhjz.ui.family.widget

import com.ralteto.mobile.hhjz.helper.CurrentUser
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.family.bean.SendGift
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

/**
 * description : 家族送礼view
 */
/** the current user sent this gift */
private fun SendGift.senderIsSelf() = senderId == CurrentUser.getUserId().toString()

class FamilyGiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var onFinish: (() -> Unit)? = null
    private val deque = LinkedBlockingDeque<SendGift>()

    private var subscription : Disposable?= null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_family_gift, this)

    }
    // Set before a gift is polled and cleared only by the child view's completion callback, so at
    // most one gift animates at a time however often ticks arrive.
    private var isRunning = false

    private fun cancelTask() {
        subscription?.dispose()
    }

    private fun onTick(start: Long) {
        Log.d("FamilyGiftView", "start:${start},isRunning:${isRunning}")
        // Checked before isRunning, so the timer stops as soon as the deque is drained, even
        // mid-animation; the next addGift restarts it.
        if (deque.isEmpty()) {
            cancelTask()
            return
        }
        if (isRunning) {
            return
        }
        isRunning = true
        deque.pollFirst()?.let {
            startAnim(it)
        }
    }

    private fun startAnim(gift: SendGift) {
        visibility = VISIBLE
        if (gift.hasSvg()) {
            findViewById<FamilyNormalGiftView>(R.id.normalGiftView).visibility = GONE
            findViewById<FamilySvgGiftView>(R.id.svgGiftView).visibility = VISIBLE
            findViewById<FamilySvgGiftView>(R.id.svgGiftView).startAnim(gift) {
                isRunning = false
                visibility = GONE
                onFinish?.invoke()
                Log.d("FamilyGiftView", "svgGiftView:finish")
            }
        } else {
            findViewById<FamilySvgGiftView>(R.id.svgGiftView).visibility = GONE
            findViewById<FamilyNormalGiftView>(R.id.normalGiftView).visibility = VISIBLE
            findViewById<FamilyNormalGiftView>(R.id.normalGiftView).startAnim(gift) {
                isRunning = false
                visibility = GONE
                onFinish?.invoke()
                Log.d("FamilyGiftView", "normalGiftView:finish")
            }
        }
    }

    fun addGift(sendGift: SendGift) {

        // Own gifts jump the queue in LIFO order: with [A, B] queued, own gift S gives [S, A, B],
        // and a later own gift S2 gives [S2, S, A, B].
        if (sendGift.senderIsSelf()) {
            // 自己的礼物放到队列最前面
            deque.offerFirst(sendGift)
        } else {
            deque.offerLast(sendGift)
        }
        start()
    }

    fun start() {
        // Creates a new interval only when none exists or the last one was disposed, so repeated
        // addGift calls never stack timers.
        if (subscription == null || subscription!!.isDisposed) {
            subscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe { onTick(it) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelTask()
    }
}
