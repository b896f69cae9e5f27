package com.ralteto.mobile.hhjz.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * <p/>
 * Example of showing a 30 second countdown in a text field:
 * <p/>
 * <pre class="prettyprint">
 * new CountDownTimer(30000, 1000) {
 * <p/>
 * public void onTick(long millisUntilFinished) {
 * mTextField.setText("seconds remaining: " + millisUntilFinished / 1000);
 * }
 * <p/>
 * public void onFinish() {
 * mTextField.setText("done!");
 * }
 * }.start();
 * </pre>
 * <p/>
 */
public abstract class CountDownTimer {

    /* Parameter */
    private final long millisInFuture;
    private final long countDownInterval;
    /**
     * millisInFuture represents the total time the count down timer should run.  countDownInterval is the time to wait between each tick.
     */
    private long stopTimeInFuture;  //The number of milliseconds in the future from the call to start() until the countdown is done and onFinish() is called.
    /**
     * Checked inside handleMessage so a tick already dispatched when cancel() runs does nothing.
     */
    private boolean cancelled = false;

    private static final int MSG_TICK = 1;

    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so
     * callbacks run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimer.this) {
                if (!cancelled) {
                    // The remaining time is recomputed from elapsedRealtime on every tick, so
                    // delays in delivery do not add up.
                    final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

                    // onFinish is called without a final onTick at zero.
                    if (millisLeft <= 0) {
                        onFinish();
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        // take into account user's onTick taking time to execute
                        long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                        // special case: user's onTick took more than interval to complete, skip to next interval
                        while (delay < 0) {
                            // countDownInterval must be positive or this loop never ends. For
                            // example, with an interval of 1000 ms and an onTick taking 2300 ms,
                            // delay goes -1300, then -300, then 700.
                            delay += countDownInterval;
                        }

                        // For example, with 400 ms left and a 1000 ms interval, the next message
                        // comes after 400 ms and lands on onFinish.
                        if (millisLeft < countDownInterval) {
                            // simply count down to zero
                            sendMessageDelayed(obtainMessage(MSG_TICK), millisLeft);
                        } else {
                            sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                        }
                    }
                }
            }
        }
    };

    /**
     * @param millisInFuture    The number of millis in the future from the call to start() until the countdown is done and onFinish() is called.
     * @param countDownInterval The interval along the way to receive onTick(long) callbacks.
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {

        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {

        cancelled = true;
        // The flag stops a message that is already being handled, and removeMessages drops the
        // ones still queued.
        handler.removeMessages(MSG_TICK);
    }

    /**
     * Start the countdown.
     */
    public final synchronized CountDownTimer start() {

        cancelled = false;

        // A zero or negative duration calls onFinish synchronously with no ticks.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }

        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;

        // The first tick is queued at once, so onTick gets close to the full duration before any
        // delay.
        handler.sendMessage(handler.obtainMessage(MSG_TICK));

        return this;
    }

    /**
     * Callback public to execute when the time is up. Override this method to deal with it.
     */
    public abstract void onFinish();

    /**
     * Callback public to execute on interval ticks. Override this method to deal with it.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);
}
