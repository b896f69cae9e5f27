/*
 * Plays a one-shot heart frame animation in a transparent popup centred over an anchor view, then
 * records a like and closes itself. The constructor measures the anchor and the first animation
 * frame, builds the popup, starts the animation and schedules dismissRunnable for the animation's
 * full length. The caller then calls show to place the popup. When a likes list is passed in, each
 * finished run appends true to it, and the listener is told whether the list now holds at least
 * two entries.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.nex3z.flowlayout2.R;

import java.util.List;

public class HeartLikePopup extends PopupWindow {

    private Context context;
    private ImageView heartImage;
    private View anchor;
    private Handler handler = new Handler();
    /**
     * Held by reference, so each append here changes the caller's own list. When it is null, likes
     * are not counted and the listener always receives false.
     */
    private List<Boolean> likes;

    public LikeResultListener listener;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public HeartLikePopup(Context context, View anchor) {
        super(context);
        this.context = context;
        this.anchor = anchor;
        View v = LayoutInflater.from(context).inflate(R.layout.popup_like, null);
        addHeartView(v);
        setupPopup(v);
        startAnimation(heartImage);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public HeartLikePopup(Context context, View anchor, List<Boolean> likes) {
        super(context);
        this.context = context;
        this.anchor = anchor;
        this.likes = likes;
        View v = LayoutInflater.from(context).inflate(R.layout.popup_like, null);
        addHeartView(v);
        setupPopup(v);
        startAnimation(heartImage);
    }

    private void setupPopup(View v) {
        setContentView(v);
        setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        // Touches outside do not close the popup, so it normally stays up until the timed close.
        setOutsideTouchable(false);
        setAnimationStyle(R.style.alphaAnim);
        // dismissRunnable sets dismissed before dismissing, so that path only clears pending
        // callbacks. Any other dismissal counts as a finished like: its pending dismissRunnable is
        // dropped so the run appends only once, and clearing listener keeps it from being notified
        // twice.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissed) {
                    if (handler != null) {
                        handler.removeCallbacks(dismissRunnable);
                    }
                    return;
                }
                handler.removeCallbacks(dismissRunnable);
                if(likes!=null){
                    likes.add(true);
                }
                if (listener != null) {
                    listener.onFinished(likes!=null&&likes.size()>=2);
                    listener = null;
                }
            }
        });
    }

    private int bitmapHeight;
    private int bitmapWidth;
    private int anchorWidth;
    private int anchorHeight;
    private int originX;
    private int originY;

    /**
     * Records the anchor's window position and size and the first frame's bitmap size, which show
     * later uses for centring. It also adds the ImageView that hosts the animation.
     */
    private void addHeartView(View v) {
        if (anchor == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        //  location[0]： 控件左侧在窗口中的横坐标
        //  location[1]： 控件上侧在窗口中的纵坐标
        originX = location[0];
        originY = location[1];
        //  高
        anchorHeight = anchor.getHeight();
        //  宽
        anchorWidth = anchor.getWidth();

        Log.d("HeartBeatDialog", "x:" + originX + " y:" + originY
                + " width:" + anchorWidth + " height:" + anchorHeight);
        // The bitmap is decoded only to read the frame's pixel size.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.heart_like_00000);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        Log.d("addView", "bitmapWidth:" + bitmapWidth + " bitmapHeight:" + bitmapHeight);
        heartImage = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        heartImage.setLayoutParams(params);
        RelativeLayout rootView = (RelativeLayout) v.findViewById(io.rong.imkit.R.id.rootView);
        rootView.addView(heartImage);
    }

    /**
     * Never reset, so once the timed close has run, any later dismissal also takes the listener's
     * early-return path.
     */
    private boolean dismissed;
    /**
     * Runs after the animation has played. It counts the like, notifies the listener, then closes
     * the popup unless the hosting Activity is already destroyed. Example: an empty shared list
     * grows to 1 on the first run and the listener gets false. A second popup using the same list
     * grows it to 2, and its listener gets true.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if(likes!=null){
                likes.add(true);
            }
            Log.d("HeartLog", "size2:" + (likes!=null?likes.size():0));
            if (listener != null) {
                listener.onFinished(likes!=null&&likes.size()>=2);
            }
            dismissed = true;
            if (context instanceof Activity) {
                if (((Activity) context).isDestroyed()) {
                    return;
                }
            }
            dismiss();
        }
    };

    public void setListener(LikeResultListener listener) {
        this.listener = listener;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void startAnimation(ImageView image) {
        // The heart_like drawable is cast to AnimationDrawable, so it must be a frame animation.
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.heart_like);
        image.setBackground(animationDrawable);
        animationDrawable.start();
        // Total display time is 50 ms plus the sum of every frame's duration. For example, 20
        // frames of 40 ms give 850 ms before dismissRunnable runs.
        int duration = 50;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        handler.postDelayed(dismissRunnable, duration);
    }


    public void show(View v) {
        // Shifts the anchor's window position by half the size difference between heart and anchor
        // so that both centres line up. Example: originX 100, anchorWidth 40 and bitmapWidth 200
        // give x = 100 - (100 - 20) = 20, and 20 + 100 = 120 is the anchor's centre.
        super.showAtLocation(v, Gravity.NO_GRAVITY,
                (int) (originX - (1.0f * bitmapWidth / 2 - 1.0f * anchorWidth / 2)),
                (int) (originY - (1.0f * bitmapHeight / 2 - 1.0f * anchorHeight / 2)));
    }

    /**
     * Receives the result of a like run. The flag is true only when likes is non-null and, after
     * this run's append, holds two or more entries.
     */
    public interface LikeResultListener {
        void onFinished(boolean isDB);
    }
}
