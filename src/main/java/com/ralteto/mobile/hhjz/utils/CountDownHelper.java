/*
 * Runs a countdown on a TextView: the view is disabled while counting and re-enabled with a final
 * label when the timer ends. Both starters build a timer from a total and an interval in seconds,
 * start it and return it. The view is held only through a WeakReference, so every callback checks
 * it and cancels the timer once the view is gone. startVerifyCountDown shows a resend-code prefix
 * and runs an optional finish listener, while startCountDown shows only the seconds with a 秒
 * suffix.
 */
package com.ralteto.mobile.hhjz.utils;

import android.widget.TextView;

import java.lang.ref.WeakReference;

public class CountDownHelper {


    public static CountDownTimer startVerifyCountDown(final WeakReference<TextView> viewRef, final String finishText, int countdownSeconds, int intervalSeconds, final CountDownFinishListener finishListener) {
        // viewRef.get() must be non-null on entry or this throws; the view is disabled before the
        // timer starts so it cannot be pressed again mid-count.
        viewRef.get().setEnabled(false);
        // The extra 500 ms keeps the first shown second whole: for 60 seconds the total is 60500
        // ms, and a tick carrying 60500 shows 60 because millisUntilFinished / 1000 truncates.
        CountDownTimer countDownTimer = new CountDownTimer(1000 * countdownSeconds + 500, 1000 * intervalSeconds){
            @Override
            public void onTick(long millisUntilFinished) {
                // A cleared reference means the view was collected, so the timer stops itself
                // instead of dereferencing null.
                if (viewRef.get() == null) {
                    this.cancel();
                    return;
                }
                // With a 1-second interval the text steps down as 60s, 59s and so on, because
                // integer division drops the leftover milliseconds.
                viewRef.get().setText("重发验证码   " + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                if (viewRef.get() == null) {
                    this.cancel();
                    return;
                }
                viewRef.get().setEnabled(true);
                viewRef.get().setText(finishText);
                // The listener is optional; it runs only after the view has been re-enabled and
                // relabelled, and not at all if the view was collected.
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }.start();
        // Returned so the caller can cancel the countdown, for example when its screen closes.
        return countDownTimer;
    }


    public static CountDownTimer startCountDown(final WeakReference<TextView> viewRef, final String finishText, int countdownSeconds, int intervalSeconds) {
        viewRef.get().setEnabled(false);
        // Same 500 ms padding as the verify countdown, so 10 seconds gives a total of 10500 ms.
        CountDownTimer countDownTimer = new CountDownTimer(1000 * countdownSeconds + 500, 1000 * intervalSeconds){
            @Override
            public void onTick(long millisUntilFinished) {
                if (viewRef.get() == null) {
                    this.cancel();
                    return;
                }
                viewRef.get().setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                if (viewRef.get() == null) {
                    this.cancel();
                    return;
                }
                viewRef.get().setEnabled(true);
                viewRef.get().setText(finishText);
            }
        }.start();
        return countDownTimer;
    }

    /**
     * 倒计时结束回调
     */
    public interface CountDownFinishListener {
        void onFinish();
    }

}
