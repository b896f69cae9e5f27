// Stand-in for DanmakuFlameMaster's DrawHandler: the danmaku clock; while it runs it moves the timer on, tells its Callback and has the view redraw.
package master.flame.danmaku.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.util.SystemClock;

public class DrawHandler extends Handler {
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }

    private static final int FRAME = 1;

    private final View mView;
    private final DanmakuTimer mTimer;
    private Callback mCallback;
    private boolean mRunning;
    // The uptime at which the clock read 0, while it runs.
    private long mBase;

    public DrawHandler(View view, DanmakuTimer timer) {
        // Always the main looper in this stub. DanmakuFlameMaster's DrawHandler is given its
        // looper by the DanmakuView, and that looper can belong to a separate drawing thread, so
        // there the callbacks need not arrive on the main thread.
        super(Looper.getMainLooper());
        mView = view;
        mTimer = timer;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public void start(long position) {
        mBase = SystemClock.uptimeMillis() - position;
        mTimer.update(position);
        mRunning = true;
        mView.postInvalidate();
    }

    public void pause() {
        if (mRunning) {
            mTimer.update(getCurrentTime());
            mRunning = false;
            removeMessages(FRAME);
        }
    }

    public void resume() {
        if (!mRunning) {
            start(mTimer.currMillisecond);
        }
    }

    public void seekTo(long position) {
        mBase = SystemClock.uptimeMillis() - position;
        mTimer.update(position);
        mView.postInvalidate();
    }

    public boolean isStop() {
        return !mRunning;
    }

    public long getCurrentTime() {
        return mRunning ? SystemClock.uptimeMillis() - mBase : mTimer.currMillisecond;
    }

    /** The view asks for its next redraw after delay milliseconds, or for none with a negative delay. */
    public void scheduleFrame(long delay) {
        removeMessages(FRAME);
        if (mRunning && delay >= 0) {
            sendEmptyMessageDelayed(FRAME, delay);
        }
    }

    public void quit() {
        mRunning = false;
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == FRAME && mRunning) {
            mTimer.update(getCurrentTime());
            if (mCallback != null) {
                mCallback.updateTimer(mTimer);
            }
            mView.invalidate();
        }
    }
}
