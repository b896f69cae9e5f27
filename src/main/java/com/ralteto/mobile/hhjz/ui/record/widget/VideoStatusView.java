/*
 * Overlay shown over a video player for two states: a playback error with a retry button, and a
 * mobile-network prompt with continue and close buttons. Each show method detaches the view from
 * any parent, switches which of the two inner layouts is visible, wires that layout's buttons, and
 * adds itself to the given parent. Buttons act through the MediaPlayerControl and DismissListener
 * set beforehand; either may be null, and then that step is skipped.
 */
package com.ralteto.mobile.hhjz.ui.record.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.MediaPlayerControl;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

/**
 * 视频状态显示View
 */
public class VideoStatusView extends LinearLayout
{
    private TextView messageText;
    private TextView retryButton;
    private View mobileNetworkLayout;
    private View errorLayout;
    private TextView closeButton;
    private TextView mobileContinueButton;
    private TextView videoSizeText;

    private float touchStartX;
    private float touchStartY;

    private MediaPlayerControl mediaPlayerControl;
    private DismissListener dismissListener;

    public VideoStatusView(Context context)
    {
        this(context, null);
    }

    public VideoStatusView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    private void initViews()
    {
        // Inflating with this view as root attaches the layout's children directly, so the lookups
        // below search the inflated content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.video_status_view, this);
        // 显示信息
        messageText = view.findViewById(R.id.video_status_message);
        // 重试
        retryButton = view.findViewById(R.id.video_status_retry);
        // 播放错误布局
        errorLayout = view.findViewById(R.id.video_status_error_layout);
        // 网络类型提醒布局
        mobileNetworkLayout = view.findViewById(R.id.video_status_mobile_network_layout);
        // 关闭页面
        closeButton = view.findViewById(R.id.video_status_mobile_network_close);
        // 继续播放按钮
        mobileContinueButton = view.findViewById(R.id.video_status_mobile_network_continue_button);
        // 视频大小提示
        videoSizeText = view.findViewById(R.id.video_status_mobile_network_video_size);

        // Being clickable makes this view consume taps, so touches on the overlay don't reach the
        // player underneath.
        setClickable(true);
    }

    /**
     * 展示错误信息
     */
    private void setMessage(String message)
    {
        if (messageText != null)
        {
            messageText.setText(message);
        }
    }

    /**
     * 注册媒体控制器
     */
    public void setMediaPlayerControl(MediaPlayerControl mediaPlayerControl)
    {
        this.mediaPlayerControl = mediaPlayerControl;
    }

    /**
     * 移除
     */
    public void removeFromParent()
    {
        ViewParent parent = getParent();
        // Does nothing while detached, so it can be called before every show.
        if (parent instanceof ViewGroup)
        {
            ((ViewGroup) parent).removeView(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                touchStartX = ev.getX();
                touchStartY = ev.getY();
                // On touch down the parent is told not to intercept, so this view sees the gesture
                // first.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - touchStartX);
                float dy = Math.abs(ev.getY() - touchStartY);
                // Once the finger moves beyond the touch slop on either axis, for example 10 px
                // against a slop of 8, the parent may intercept again, so scrolling containers
                // still get drags.
                if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() || dy > ViewConfiguration.get(getContext()).getScaledTouchSlop())
                {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 展示错误信息
     */
    public void showError(ViewGroup parent)
    {
        // Index -1 makes addView append this view as the last, topmost child.
        showErrorAt(parent, -1);
    }

    /**
     * 展示错误信息
     */
    public void showErrorAt(ViewGroup parent, int index)
    {
        // Detaching first is needed because addView throws if the view already has a parent.
        removeFromParent();
        mobileNetworkLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);

        // The message depends on connectivity at the moment of showing, not at the time of the
        // failure.
        if (!NetworkUtils.isNetworkConnected())
        {
            setMessage("哎呀网络出错了，快刷新试试");
        }
        else
        {
            setMessage("出了点小问题，请稍后重试");
        }

        retryButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Retry removes the overlay, then replays, then notifies the dismiss listener.
                removeFromParent();
                if (mediaPlayerControl != null)
                {
                    mediaPlayerControl.replay(false);
                }
                if (dismissListener != null)
                {
                    dismissListener.onDismiss();
                }
            }
        });

        parent.addView(this, index);
    }

    /**
     * 显示移动网络播放提示
     */
    public void showMobileNetworkPrompt(ViewGroup parent)
    {
        showMobileNetworkPromptAt(parent, -1);
    }

    /**
     * 显示移动网络播放提示
     */
    public void showMobileNetworkPromptAt(ViewGroup parent, int index)
    {
        removeFromParent();
        errorLayout.setVisibility(GONE);
        mobileNetworkLayout.setVisibility(VISIBLE);

        mobileContinueButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Continuing sets a flag on the shared VideoViewManager instance, so later
                // playback is allowed on mobile network too, then starts the player.
                removeFromParent();
                //移动网络播放允许
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                if (mediaPlayerControl != null)
                {
                    mediaPlayerControl.start();
                }
                if (dismissListener != null)
                {
                    dismissListener.onDismiss();
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Close only finishes the screen when the context is an Activity; otherwise the
                // tap does nothing.
                if (getContext() instanceof Activity)
                {
                    ((Activity) getContext()).finish();
                }
            }
        });

        parent.addView(this, index);
    }

    public void setDismissListener(DismissListener dismissListener)
    {
        this.dismissListener = dismissListener;
    }

    /**
     * The text is shown only inside the mobile-network layout, so it is visible only while that
     * prompt is showing.
     */
    public void setVideoSize(String size)
    {
        videoSizeText.setText(size);
    }

    public interface DismissListener
    {
        void onDismiss();
    }
}
