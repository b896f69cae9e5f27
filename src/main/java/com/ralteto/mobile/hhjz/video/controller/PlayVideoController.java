/*
 * Drives the on-screen controls for one video player. It inflates a layout of portrait and
 * landscape widgets, mirrors player and screen states onto them, and forwards taps either to the
 * player wrapper or to host listeners. The base class calls setPlayState and setPlayerState when
 * playback or fullscreen status changes, and setProgress on each progress tick. Those callbacks
 * switch the loading, replay, error and progress views and keep the seek bar and time labels in
 * step. While the user drags the seek bar, isTracking freezes setProgress until the drag ends and
 * a seek is issued. Orientation callbacks swap the portrait and landscape view sets, and the host
 * supplies title, signature and like/share state through public setters.
 */
package com.ralteto.mobile.hhjz.video.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dueeeke.videoplayer.controller.GestureVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.CutoutUtil;
import com.dueeeke.videoplayer.util.L;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment;
import com.ralteto.mobile.hhjz.ui.common.widget.tagtextview.TagTextView;
import com.ralteto.mobile.hhjz.ui.record.widget.VideoStatusView;
import com.ralteto.mobile.hhjz.ui.train.bean.Signature;
import com.ralteto.mobile.hhjz.ui.video.component.GestureControlView;
import com.ralteto.mobile.hhjz.utils.SeekBarTouchHelper;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

/**
 * Gesture-enabled controller that acts as its own click listener and seek bar listener, so onClick
 * and the three tracking callbacks below receive every tap and drag on the views wired in
 * initView.
 */
public class PlayVideoController extends GestureVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Host callback for the delete button, which is shown only in the locked state.
     */
    public interface VideoDeleteListener {
        void onDelete();
    }

    /**
     * Host callbacks for the share, like, original-author and title taps; onTitleClick receives
     * the signature's source link.
     */
    public interface VideoClickListener {
        void onLikeClick();

        void onShareClick();

        void onOriginalClick();

        void onTitleClick(String url);
    }

    protected ImageView fullscreenButton;
    private ImageView portraitPlayButton;
    private ImageView landscapePlayButton;

    protected LinearLayout topContainer;
    protected LinearLayout bottomContainer;
    protected SeekBar seekBar;

    protected TextView portraitCurrTime;
    protected TextView landscapeCurrTime;

    protected TextView landscapeTotalTime;
    protected TextView portraitTotalTime;

    protected ImageView closeButton;
    protected ImageView deleteButton;
    protected ImageView finishButton;

    protected ImageView replyBackButton;

    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;

    /**
     * 视频发生错误提示
     */
    protected VideoStatusView playStatusView;

    protected boolean needAdaptCutout;
    protected int cutoutPadding;


    protected ImageView backButton;
    protected TextView titleView;
    private ImageView shareButton;
    private ImageView likeButton;
    private RelativeLayout bottomGroup;
    private View landscapeTimeView;
    private TagTextView titleTagView;
    private View portraitOriginalView;
    private View replayView;
    private View progressInfoView;
    private View loadingView;
    private ImageView replayImage;

    //是否显示标题栏
    private boolean titleEnabled = true;
    private boolean isLocked = false;
    private TextView originalName;
    private TextView originalText;
    private ImageView originalAvatar;
    /**
     * Last state passed to setPlayState; togglePlayOrReplay reads it to decide between
     * pause/start, replay, or ignoring the tap.
     */
    private int playState;
    /**
     * Set only by setSignature with a non-null value; the title click handler needs it and its
     * source link before it notifies the listener.
     */
    private Signature signature;
    /**
     * Kept so setSignature can redraw the title with a tag prefix after setTitle has run.
     */
    private String title;
    private Activity activity;
    public VideoClickListener clickListener;
    private VideoDeleteListener deleteListener;
    private CommonDialogFragment commonDialog;
    private VideoView videoView;

    /**
     * Besides delegating, stores the context as the activity that the close, finish and reply-back
     * buttons finish; the cast requires an Activity context. The other constructors leave this
     * field unset.
     */
    public PlayVideoController(@NonNull Context context) {
        this(context, null);
        activity = (Activity) context;
    }

    public PlayVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayVideoController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on every attach: it records whether the activity allows drawing into the display cutout
     * and, if so, takes the status bar height as the padding; with no enclosing activity it
     * returns and leaves both fields as they were.
     */
    private void checkCutout() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) return;
        needAdaptCutout = CutoutUtil.allowDisplayToCutout(activity);
        if (needAdaptCutout) {
            cutoutPadding = (int) PlayerUtils.getStatusBarHeight(getContext());
        }
        L.d("needAdaptCutout: " + needAdaptCutout + " padding: " + cutoutPadding);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_play_video;
    }

    @Override
    protected void initView() {
        // The base class is expected to inflate getLayoutId() before this point, so every
        // findViewById below resolves against that layout.
        super.initView();
        bottomGroup = findViewById(R.id.rl_bottom_group);
        replayView = findViewById(R.id.replayView);
        progressInfoView = findViewById(R.id.progress_info);
        loadingView = findViewById(R.id.loading);
        replayImage = findViewById(R.id.img_replay);
        replayImage.setOnClickListener(this);

        portraitOriginalView = findViewById(R.id.portrait_original);
        originalAvatar = findViewById(R.id.original_avatar);
        originalName = findViewById(R.id.original_name);
        originalText = findViewById(R.id.original_text);
        portraitOriginalView.setOnClickListener(this);

        titleTagView = findViewById(R.id.tv_bottom_title);
        titleTagView.setOnClickListener(this);
        landscapeTimeView = findViewById(R.id.landscape_time);

        fullscreenButton = findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);
        bottomContainer = findViewById(R.id.bottom_container);
        topContainer = findViewById(R.id.top_container);
        seekBar = findViewById(R.id.portrait_seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        portraitTotalTime = findViewById(R.id.portrait_total_time);
        landscapeTotalTime = findViewById(R.id.landscape_total_time);
        portraitCurrTime = findViewById(R.id.portrait_curr_time);
        landscapeCurrTime = findViewById(R.id.landscape_curr_time);
        closeButton = findViewById(R.id.tv_close);
        deleteButton = findViewById(R.id.delete);
        finishButton = findViewById(R.id.tv_finish);

        backButton = findViewById(R.id.back);
        replyBackButton = findViewById(R.id.tv_reply_back);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        replyBackButton.setOnClickListener(this);
        portraitPlayButton = findViewById(R.id.portrait_play);
        landscapePlayButton = findViewById(R.id.landscape_play);
        portraitPlayButton.setOnClickListener(this);
        landscapePlayButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        shareButton = findViewById(R.id.img_share);
        likeButton = findViewById(R.id.img_like);
        shareButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        // Lets touches on the whole progress info area drive the seek bar, which then reports
        // through the listener methods of this class.
        SeekBarTouchHelper.attachSeekBarTouch(progressInfoView, seekBar);


        // The status view is only created here; setPlayState and showNetWarning later attach it to
        // this controller to show errors or the mobile-data prompt.
        playStatusView = new VideoStatusView(getContext());
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(300);
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(300);
        playStatusView.setMediaPlayerControl(mControlWrapper);

        // Adds the gesture overlay as a control component so it receives the same state callbacks
        // as this controller.
        addControlComponent(new GestureControlView(getContext()));

        // Starts marked as shown, so show() does nothing until hide() has run once.
        mShowing = true;
    }

    /**
     * 上次调整布局时的屏幕方向
     */
    private int lastOrientation = -1;

    /**
     * Reads the activity's requested orientation rather than the configuration's. It relayouts
     * only when that differs from the cached value, so repeated configuration and sensor callbacks
     * do not redo the visibility changes.
     */
    private void adjustViewForOrientation() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null)
            return;

        int orientation = activity.getRequestedOrientation();
        if (lastOrientation == orientation) return;
        L.d("adjustView");
        // Reverse landscape uses the same views as landscape. Any other requested orientation
        // leaves the views unchanged but is still cached below.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            enterPortraitLayout();
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            enterLandscapeLayout();
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            enterReverseLandscapeLayout();
        }
        lastOrientation = orientation;
    }

    protected void enterPortraitLayout() {
        enterPortraitViews();
    }

    protected void enterLandscapeLayout() {
        enterLandscapeViews();
    }

    protected void enterReverseLandscapeLayout() {
        enterLandscapeViews();
    }

    /**
     * A null or empty content becomes an empty string. Content longer than 45 characters is cut to
     * 45 and given "...", so a 50-character title ends up 48 characters long. An empty prefix
     * shows plain text; otherwise the prefix is drawn as a white size-10 tag at the start.
     */
    private void updateTitle(String prfix, String content) {
        if (TextUtils.isEmpty(content)) content = "";
        if (content.length() > 45)
            content = content.substring(0, 45) + "...";
        if (TextUtils.isEmpty(prfix)) {
            titleTagView.setText(content);
            return;
        }
        titleTagView.setTagTextColor("#ffffff");
        titleTagView.setTagTextSize(10);
        titleTagView.setTagsIndex(TagTextView.TAGS_INDEX_AT_START);
        //设置标签的背景样式
        titleTagView.setTagsBackgroundStyle(R.drawable.shape_tag_bg);
        titleTagView.setTagAndText(prfix, content);
    }

    /**
     * 按点赞图标图片的宽高设置点赞按钮的尺寸
     */
    private void adjustLikeIconSize() {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.heart_click4_00002);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        ViewGroup.LayoutParams lp = likeButton.getLayoutParams();
        lp.width = width;
        lp.height = height;
        likeButton.setLayoutParams(lp);
    }

    /**
     * Portrait shows the close button in place of back, and it hides the landscape title and time.
     * The bottom title tag reappears only if setBottomVisible has not disabled it. In the locked
     * state, delete and finish replace close.
     */
    private void enterPortraitViews() {
        backButton.setVisibility(GONE);
        closeButton.setVisibility(VISIBLE);

        titleView.setVisibility(View.INVISIBLE);
        landscapeTimeView.setVisibility(View.GONE);

        if (titleEnabled)
            titleTagView.setVisibility(VISIBLE);

        if (isLocked) {
            deleteButton.setVisibility(VISIBLE);
            finishButton.setVisibility(VISIBLE);
            closeButton.setVisibility(GONE);
        }

        portraitOriginalView.setVisibility(VISIBLE);
        portraitPlayButton.setVisibility(VISIBLE);
        portraitCurrTime.setVisibility(VISIBLE);
        portraitTotalTime.setVisibility(VISIBLE);
        fullscreenButton.setVisibility(VISIBLE);
    }

    /**
     * Landscape hides all the portrait-only controls, including the title tag and the
     * original-author row, and it shows the back button, the top title and the landscape time. In
     * the locked state, delete and finish are hidden here and portrait shows them again.
     */
    private void enterLandscapeViews() {
        closeButton.setVisibility(GONE);
        backButton.setVisibility(VISIBLE);

        titleTagView.setVisibility(GONE);
        portraitOriginalView.setVisibility(GONE);

        if (isLocked) {
            deleteButton.setVisibility(GONE);
            finishButton.setVisibility(GONE);
        }

        portraitPlayButton.setVisibility(GONE);
        portraitCurrTime.setVisibility(GONE);
        portraitTotalTime.setVisibility(GONE);
        fullscreenButton.setVisibility(GONE);
        //竖屏时不显示标题
        titleView.setVisibility(VISIBLE);
        landscapeTimeView.setVisibility(View.VISIBLE);
    }

    /**
     * 锁定状态
     */
    public void enterLockedState() {
        // The flag persists, so later orientation changes keep applying the locked button set.
        isLocked = true;
        deleteButton.setVisibility(VISIBLE);
        finishButton.setVisibility(VISIBLE);
        closeButton.setVisibility(GONE);
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        switch (playerState) {
            // Leaving fullscreen turns off cutout drawing, stretches the controller to fill its
            // parent and disables gestures.
            case VideoView.PLAYER_NORMAL:
                L.e("PLAYER_NORMAL");
                if (needAdaptCutout) {
                    CutoutUtil.adaptCutoutAboveAndroidP(getContext(), false);
                }
                setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                setGestureEnabled(false);
                fullscreenButton.setSelected(false);
                break;
            // Entering fullscreen turns cutout drawing on when allowed and enables gestures. It
            // also shows close and the top title, marking the title as selected.
            case VideoView.PLAYER_FULL_SCREEN:
                L.e("PLAYER_FULL_SCREEN");
                if (needAdaptCutout) {
                    CutoutUtil.adaptCutoutAboveAndroidP(getContext(), true);
                }
                setGestureEnabled(true);
                fullscreenButton.setSelected(true);
                closeButton.setVisibility(VISIBLE);
                titleView.setVisibility(VISIBLE);
                titleView.setSelected(true);
                break;
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Stored after the base class has handled the state, so togglePlayOrReplay sees the newest
        // value.
        this.playState = playState;
        switch (playState) {
            case VideoView.STATE_IDLE:
                L.e("STATE_IDLE");
                // Idle resets both the played and buffered progress, and it removes any error or
                // prompt view left from a previous attempt.
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                playStatusView.removeFromParent();
                //隐藏重播按钮
                replayView.setVisibility(GONE);
                //隐藏加载loading控件
                loadingView.setVisibility(GONE);
                //显示进度控件
                progressInfoView.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PLAYING:
                L.e("STATE_PLAYING");
                // Posting mShowProgress starts the periodic progress updates that arrive in
                // setProgress.
                post(mShowProgress);
                portraitPlayButton.setSelected(true);
                landscapePlayButton.setSelected(true);
                //隐藏重播按钮
                replayView.setVisibility(GONE);
                //隐藏加载loading控件
                loadingView.setVisibility(GONE);
                //显示进度控件
                progressInfoView.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PAUSED:
                L.e("STATE_PAUSED");
                portraitPlayButton.setSelected(false);
                landscapePlayButton.setSelected(false);
                //显示进度控件
                progressInfoView.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PREPARING:
                L.e("STATE_PREPARING");
                playStatusView.removeFromParent();
                //隐藏重播按钮
                replayView.setVisibility(GONE);
                //显示加载loading控件
                loadingView.setVisibility(VISIBLE);
                //显示进度控件
                progressInfoView.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PREPARED:
                L.e("STATE_PREPARED");
                break;
            case VideoView.STATE_ERROR:
                L.e("STATE_ERROR");
                // The fade-out and progress callbacks are removed so no pending task hides the
                // controller or moves the seek bar while the error view is shown.
                removeCallbacks(mFadeOut);
                hide();
                playStatusView.showError(this);
                removeCallbacks(mShowProgress);
                topContainer.setVisibility(View.GONE);
                //隐藏加载loading控件
                loadingView.setVisibility(GONE);
                //显示进度控件
                progressInfoView.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_BUFFERING:
                L.e("STATE_BUFFERING");
                // While buffering, the play buttons follow the wrapper's actual playing flag
                // instead of assuming playback has stopped.
                portraitPlayButton.setSelected(mControlWrapper.isPlaying());
                landscapePlayButton.setSelected(mControlWrapper.isPlaying());
                //显示进度控件
                progressInfoView.setVisibility(VISIBLE);
                //显示加载Loading控件
                loadingView.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_BUFFERED:
                L.e("STATE_BUFFERED");
                portraitPlayButton.setSelected(mControlWrapper.isPlaying());
                landscapePlayButton.setSelected(mControlWrapper.isPlaying());
                //显示进度控件
                progressInfoView.setVisibility(VISIBLE);
                //隐藏加载loading控件
                loadingView.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                LogUtils.logDebug("QnVideoController", "STATE_PLAYBACK_COMPLETED--" + lastPosition);
                portraitPlayButton.setSelected(mControlWrapper.isPlaying());
                landscapePlayButton.setSelected(mControlWrapper.isPlaying());
                //显示重播按钮
                replayView.setVisibility(VISIBLE);
                //隐藏加载loading控件
                loadingView.setVisibility(GONE);
                //隐藏进度控件
                progressInfoView.setVisibility(GONE);
                // At completion the bar is forced to full, and both current-time labels show
                // lastPosition, which setProgress fills with the duration, so they read the full
                // length. The progress callback is then removed so a late tick cannot pull the bar
                // back.
                seekBar.setProgress(seekBar.getMax());
                if (portraitCurrTime != null) {
                    portraitCurrTime.setText(PlayerUtils.stringForTime((int) lastPosition));
                }
                if (landscapeCurrTime != null) {
                    landscapeCurrTime.setText(PlayerUtils.stringForTime((int) lastPosition));
                }
                removeCallbacks(mShowProgress);
                break;
        }
    }

    /**
     * True while the user drags the seek bar; setProgress returns early during a drag so ticks do
     * not fight the thumb.
     */
    private boolean isTracking;
    /**
     * Updated by setProgress with the duration of the latest tick and read in the
     * playback-completed state.
     */
    private long lastPosition;

    @Override
    protected void setProgress(int duration, int position) {
        if (isTracking) {
            return;
        }
        lastPosition = duration;
        String QN_TAG = "QnVideoController";
        LogUtils.logDebug(QN_TAG, "position:" + position);
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setEnabled(true);
                int pos = (int) (position * 1.0 / duration * seekBar.getMax());
                seekBar.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
            }
            int percent = mControlWrapper.getBufferedPercentage();
            // At 95 percent or more, the secondary progress is set to the bar's max. Otherwise it
            // is the percentage times 10, so 40 percent buffered gives 400.
            if (percent >= 95) { //解决缓冲进度不能100%问题
                seekBar.setSecondaryProgress(seekBar.getMax());
            } else {
                seekBar.setSecondaryProgress(percent * 10);
            }
        }
        if (portraitTotalTime != null && duration > 0)
            portraitTotalTime.setText(PlayerUtils.stringForTime(duration));
        if (landscapeTotalTime != null && duration > 0)
            landscapeTotalTime.setText(String.format(" / %s", PlayerUtils.stringForTime(duration)));

        if (portraitCurrTime != null && position > 0) {
            portraitCurrTime.setText(PlayerUtils.stringForTime(position));
        }
        if (landscapeCurrTime != null && position > 0) {
            landscapeCurrTime.setText(PlayerUtils.stringForTime(position));
        }
    }

    /**
     * Hides the controls and turns off gestures, then shows a locked toast.
     */
    protected void lockScreen() {
        hide();
        setGestureEnabled(false);
        Toast.makeText(getContext(), R.string.dkplayer_locked, Toast.LENGTH_SHORT).show();
    }

    /**
     * 播放和暂停
     */
    protected void togglePlayOrReplay() {
        // Taps are ignored while buffering. After completion they restart playback through
        // replay(true), and in any other state they toggle between pause and start according to
        // the wrapper's playing flag.
        if (playState == VideoView.STATE_BUFFERING) {
            return;
        } else if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            mControlWrapper.replay(true);
            return;
        }
        if (mControlWrapper.isPlaying()) {
            mControlWrapper.pause();
        } else {
            mControlWrapper.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.fullscreen:
            // Back, fullscreen and stop-fullscreen all toggle fullscreen through the enclosing
            // activity; nothing happens when no activity can be found.
            case R.id.stop_fullscreen: {
                Activity activity = PlayerUtils.scanForActivity(getContext());
                if (activity != null) {
                    mControlWrapper.toggleFullScreen(activity);
                }
                break;
            }
            case R.id.img_replay:
            case R.id.landscape_play:
            case R.id.portrait_play:
            case R.id.iv_refresh:
                togglePlayOrReplay();
                break;
            case R.id.lock:
                lockScreen();
                break;
            case R.id.tv_close:
            case R.id.tv_finish:
            case R.id.tv_reply_back:
                // These three buttons close the screen by finishing the activity stored by the
                // Context-only constructor.
                activity.finish();
                break;
            case R.id.delete:
                if (deleteListener != null)
                    deleteListener.onDelete();
                break;
            case R.id.img_share:
                if (clickListener != null)
                    clickListener.onShareClick();
                break;
            case R.id.img_like:
                if (clickListener != null)
                    clickListener.onLikeClick();
                break;
            case R.id.portrait_original:
                if (clickListener != null)
                    clickListener.onOriginalClick();
                break;
            case R.id.tv_bottom_title:
                // The title tap is reported only when a signature with a non-empty source link has
                // been set, and the link is passed on to the listener.
                if (signature == null || TextUtils.isEmpty(signature.getFrom_link()))
                    return;
                if (clickListener != null)
                    clickListener.onTitleClick(signature.getFrom_link());
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses progress ticks and the auto-hide timer for the whole drag; onStopTrackingTouch
        // posts the progress task again.
        isTracking = true;
        PlayVideoController.this.removeCallbacks(mShowProgress);
        PlayVideoController.this.removeCallbacks(mFadeOut);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        // Converts the thumb position to a time for the labels only, without seeking. For example,
        // progress 250 of max 1000 on a 120000 ms video gives 30000 ms.
        long duration = mControlWrapper.getDuration();
        LogUtils.logDebug("QnVideoController", "onProgressChanged--" + duration);
        long newPosition = (duration * progress) / this.seekBar.getMax();
        if (portraitCurrTime != null)
            portraitCurrTime.setText(PlayerUtils.stringForTime((int) newPosition));
        if (landscapeCurrTime != null)
            landscapeCurrTime.setText(PlayerUtils.stringForTime((int) newPosition));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek uses the same progress-to-time scaling as onProgressChanged, then clears
        // isTracking before restarting progress ticks so the first tick is not ignored.
        long duration = mControlWrapper.getDuration();
        long newPosition = (duration * seekBar.getProgress()) / this.seekBar.getMax();
        mControlWrapper.seekTo((int) newPosition);
        isTracking = false;
        PlayVideoController.this.post(mShowProgress);
    }

    @Override
    protected void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes and sensor orientation changes both funnel into the same cached
        // relayout.
        adjustViewForOrientation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cutout support is rechecked and the status view rebound to mControlWrapper each time the
        // controller is attached to a window.
        checkCutout();
        if (playStatusView != null) {
            playStatusView.setMediaPlayerControl(mControlWrapper);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        adjustViewForOrientation();
    }

    @Override
    public boolean onBackPressed() {
        // Without an enclosing activity the base class decides. In fullscreen, back only leaves
        // fullscreen and reports the event as handled.
        if (PlayerUtils.scanForActivity(getContext()) == null) {
            return super.onBackPressed();
        }
        if (mControlWrapper.isFullScreen()) {
            mControlWrapper.stopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Sets the top title and redraws the bottom tag title without a prefix. Calling this after
     * setSignature therefore drops the source-video tag that setSignature added.
     */
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
        updateTitle("", title);
    }

    /**
     * Converts kilobytes to megabytes with one decimal, so 5120 gives "5.0", and shows it on the
     * status view as the expected data cost.
     */
    public void showDataUsage(double kb) {
        playStatusView.setVideoSize("播放将耗费流量：" + NumberUtils.format(kb * 1.0 / 1024, "0.0") + "M");
    }

    @Override
    public boolean showNetWarning() {
        // The mobile-network prompt is shown only when the base class reports a warning, and the
        // base class's answer is returned to the caller.
        if (super.showNetWarning()) {
            playStatusView.showMobileNetworkPrompt(this);
        }
        return super.showNetWarning();
    }

    public void setImgLike(boolean isLike) {
        likeButton.setImageResource(isLike ? R.drawable.heart_click4_00040 : R.drawable.heart_click4_00002);
    }

    public void setImgLikeDrawable(AnimationDrawable drawable) {
        likeButton.setImageDrawable(drawable);
    }

    public void setSignature(Signature signature) {
        if (signature == null) return;
        this.signature = signature;
        originalText.setVisibility(VISIBLE);
        String name;
        if (signature.getCopyright_user() != 0) {
            name = signature.getNick().length() > 10 ? signature.getNick().substring(0, 10) + "..." : signature.getNick();
            originalName.setText(name);
            originalText.setText("原创");
            // The avatar is loaded through the image loader only for a FragmentActivity that is
            // not finishing, so no image request is started for a closing screen.
            if (activity != null && activity instanceof FragmentActivity && !activity.isFinishing())
                ImageLoaderManager.withContext(activity).asBitmap()
                        .setUrl(signature.getHeadimage())
                        .setTransformation(new GlideCircleTransform(activity))
                        .setPlaceholderResId(R.drawable.default_avatar)
                        .into(originalAvatar);
        } else if (!TextUtils.isEmpty(signature.getCopyright_nick())) {
            name = signature.getCopyright_nick().length() > 10 ? signature.getCopyright_nick().substring(0, 10) + "..." : signature.getCopyright_nick();
            originalName.setText(name);
            originalText.setText("原创");
            originalAvatar.setImageResource(R.drawable.signature_online);
        } else if (!TextUtils.isEmpty(signature.getUpload_nick())) {
            name = signature.getUpload_nick().length() > 10 ? signature.getUpload_nick().substring(0, 10) + "..." : signature.getUpload_nick();
            originalName.setText(name);
            originalText.setText("贡献");
            originalAvatar.setImageResource(R.drawable.signature_online);
        } else {
            originalText.setVisibility(GONE);
        }
        // With a source link, the stored title is redrawn behind a source-video tag; setTitle has
        // to run first for the tag to carry the title text.
        if (!TextUtils.isEmpty(signature.getFrom_link())) {
            updateTitle("原视频", title);
        }
    }

    public void setLikeVisible(boolean isVisible) {
        likeButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setShareVisible(boolean isVisible) {
        shareButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBottomVisible(boolean isVisible) {
        // Remembered so that later portrait relayouts do not show the title tag again after the
        // host has hidden the bottom area.
        titleEnabled = isVisible;
        bottomGroup.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        titleTagView.setVisibility(!isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        // Acts only when marked hidden: it calls togglePlay and then marks the controller shown;
        // hide() is the mirror image.
        if (!mShowing) {
            togglePlay();
            mShowing = true;
        }
    }

    @Override
    public void hide() {
        if (mShowing) {
            togglePlay();
            mShowing = false;
        }
    }

    @Override
    protected void slideToChangePosition(float deltaX) {
        super.slideToChangePosition(deltaX);
    }

    /**
     * Replaces any earlier listener; with none set, the share, like, original and title taps do
     * nothing.
     */
    public void setOnVideoClickListener(VideoClickListener listener) {
        clickListener = listener;
    }

    /**
     * With no listener set, the delete tap does nothing.
     */
    public void setOnVideoDeleteListener(VideoDeleteListener listener) {
        deleteListener = listener;
    }
}
