/*
 * Full-screen dialog that plays a video from the path passed in its arguments. Every 200 ms a
 * handler polls playback, and once progress passes 60% it fades in a greeting. The greeting shows
 * names from the current user's UStar, or the user's name and a fixed nickname when none is found.
 * A tap toggles a top overlay, completion shows a replay view, and replay hides both and restarts
 * polling. Building the views records a per-day, per-user flag, and closing, erroring, stopping or
 * destroying stops playback.
 */
package com.ralteto.mobile.hhjz.ui.home.dialog;

import android.animation.Animator;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.github.sundeepk.compactcalendarview.AnimatorListener;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.home.widget.CustomVideoView;

import java.lang.ref.WeakReference;

/**
 * 生日视频
 */

public class BirthDayDialog extends DialogFragment {

    private CustomVideoView videoView;

    /**
     * Read in onCreate from the arguments under VIDEO_PATH_KEY. The dialog must be created with an
     * arguments bundle, or onCreate fails.
     */
    private String videoPath;
    public static final String VIDEO_PATH_KEY = "video_path";

    /**
     * Static, so it is shared by all instances and replaced each time initViews runs. The
     * handler's own re-posts also go through this field.
     */
    private static PlayProgressHandler playHandler;

    private TextView userNameText;
    private TextView starNickText;
    /**
     * Overlay shown by a tap and faded out again, either by another tap or after a delay.
     */
    private View topView;
    /**
     * Shown when the video completes and hidden again by replay.
     */
    private View replayView;

    private ImageView closeImage;

    private View replayButton;

    private View closeImage2;

    /**
     * Greeting view, faded in once playback passes 60%.
     */
    private View congratulateView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.birthday_dialog);
        Bundle bundle = getArguments();
        videoPath = bundle.getString(VIDEO_PATH_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the dialog attaches the view itself.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_birthday, container ,false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        videoView = view.findViewById(R.id.videoview);
        congratulateView = view.findViewById(R.id.congratulate);
        userNameText = view.findViewById(R.id.tv_user_name);
        starNickText = view.findViewById(R.id.tv_star_nick);
        topView = view.findViewById(R.id.top_view);
        replayView = view.findViewById(R.id.replayView);
        closeImage = view.findViewById(R.id.img_close);
        closeImage2 = view.findViewById(R.id.img_close2);
        replayButton = view.findViewById(R.id.img_replay);

        // The handler keeps only a weak reference, so queued polls do not keep a closed dialog in
        // memory.
        playHandler = new PlayProgressHandler(this);


        // Hidden controller so the video cannot be controlled by the user
        MediaController controller = new MediaController(getContext());
        controller.setVisibility(View.INVISIBLE);
        videoView.setMediaController(controller);


        // Together with the hidden controller above, this keeps taps from pausing or seeking the
        // video.
        videoView.setClickable(false);
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.start();

        // Starts polling. Each message 123 checks progress and, until the greeting shows, queues
        // the next check 200 ms later.
        playHandler.sendEmptyMessageDelayed(123,200);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the video the overlay goes away and the replay controls appear.
                topView.setVisibility(View.GONE);
                replayView.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Any playback error stops the video and closes the dialog.
                videoView.stopPlayback();
                dismiss();
                return false;
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.logDebug("videoView","event");
                // Only ACTION_DOWN toggles the overlay. The handler returns false, so the event is
                // not consumed.
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    if (topView.getVisibility() == View.GONE) {
                        topView.setVisibility(View.VISIBLE);
                        // A tap at 0 ms fades the overlay in by 500 ms. The queued runnable then
                        // starts a fade-out at 2500 ms, ending hidden at 3000 ms.
                        topView.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The listener is cleared at the end because a view's animator
                                // keeps it for later animations. Otherwise the fade-out's GONE
                                // step would also run after a later fade-in.
                                topView.animate().setListener(null);
                            }
                        }).start();

                        // This runnable stays queued even if another tap hides the overlay before
                        // 2500 ms.
                        playHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                topView.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        topView.setVisibility(View.GONE);
                                        topView.animate().setListener(null);
                                    }
                                }).start();
                            }
                        }, 2500);
                        LogUtils.logDebug("videoView","VISIBLE");
                    } else if (topView.getVisibility() == View.VISIBLE) {
                        // A tap while the overlay is visible fades it out at once and sets it GONE
                        // when the fade ends.
                        topView.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                topView.setVisibility(View.GONE);
                                topView.animate().setListener(null);
                            }
                        }).start();

                        LogUtils.logDebug("videoView","Gone");
                    }
                }
                return false;
            }
        });

        // Both close buttons behave the same: hide the overlay, stop playback and dismiss.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topView.setVisibility(View.GONE);
                videoView.stopPlayback();
                dismiss();
            }
        });

        closeImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topView.setVisibility(View.GONE);
                videoView.stopPlayback();
                dismiss();
            }
        });

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topView.setVisibility(View.GONE);
                // Replay clears the overlay, the replay view and the greeting. It then restarts
                // the video and re-arms polling, which stopped once the greeting was shown.
                replayView.setVisibility(View.GONE);
                congratulateView.setVisibility(View.GONE);
                videoView.start();
                playHandler.sendEmptyMessageDelayed(123,200);
            }
        });

        // Back presses and outside touches do not dismiss, so only the close buttons, an error or
        // stopVideoAndDismiss end the dialog.
        setCancelable(false);

        // The DialogFragment has already made its dialog by the time onCreateView runs, so its
        // window can be set up here.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Matching parent in both directions makes the video cover the whole screen.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.birthdayAnim);
        }

        String todayDate = TimeUtils.formatDate(System.currentTimeMillis(),TimeUtils.datePattern);

        // Remember that today's birthday video was shown to this user
        SpUtils.getByName("global").putBoolean(todayDate+CurrentUser.getUserId(),true);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Without a window there is nothing to make full screen.
        if (getDialog().getWindow() == null) return;
        getDialog()
                .getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hides the status and navigation bars. Immersive mode keeps them hidden until the user
        // swipes from an edge.
        getDialog()
                .getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped in both onStop and onDestroy, so the player is released when the
        // dialog leaves the screen.
        videoView.stopPlayback();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoView.stopPlayback();
    }



    public void stopVideoAndDismiss() {
        // videoView is null if the views were never built, so the null check lets this run before
        // or without onCreateView.
        if (videoView != null)
            videoView.stopPlayback();
        dismiss();
    }


    /**
     * Static nested Handler, built with no arguments, so it runs on the looper of the thread that
     * creates it. That is the main thread here, because initViews runs there.
     */
    public static class PlayProgressHandler extends Handler {

        private WeakReference<BirthDayDialog> dialogRef;

        public PlayProgressHandler(BirthDayDialog bd) {
            super();
            this.dialogRef = new WeakReference<>(bd);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // If the dialog has been collected, the message is ignored and polling ends.
            BirthDayDialog birthDayDialog = dialogRef.get();

            if (birthDayDialog != null && birthDayDialog.videoView != null) {
                if (msg.what == 123) {
                    // While the video is not playing yet, for example still preparing, the check
                    // is simply queued again.
                    if (birthDayDialog.videoView.isPlaying()) {
                        int currentPosition = birthDayDialog.videoView.getCurrentPosition();
                        int duration = birthDayDialog.videoView.getDuration();

                        // Integer percent played. For example, 6500 ms of 10000 ms gives 65, which
                        // passes the 60 threshold.
                        int progress = currentPosition * 100/duration;

                        // Show the greeting once more than 60% of the video has played
                        if (progress > 60) {
                            // Looks up the star shown for the current user, using that user's
                            // show_star_autokid and user id.
                            UStar uStar = HelperRegistry.getUStarRepository().findStarByNameAndUser(CurrentUser.getCurrentUser().getShow_star_autokid(),
                                    CurrentUser.getUserId());
                            if (uStar != null) {
                                birthDayDialog.userNameText.setText(uStar.getSelf_nick());
                                birthDayDialog.starNickText.setText(uStar.getStar_nick());
                            }else {
                                birthDayDialog.userNameText.setText(CurrentUser.getCurrentUser().getName());
                                // Without a matching UStar, the user's own name is paired with a
                                // fixed nickname string.
                                birthDayDialog.starNickText.setText("\u53e8\u53e8");
                            }
                            // Alpha is reset to 0 before the view becomes visible, so it fades
                            // from 0 to 1 over 2000 ms. No new message is sent, so polling stops
                            // here.
                            birthDayDialog.congratulateView.setAlpha(0.0f);
                            birthDayDialog.congratulateView.setVisibility(View.VISIBLE);
                            birthDayDialog.congratulateView.animate().alpha(1.0f).setDuration(2000).start();
                        } else {
                            playHandler.sendEmptyMessageDelayed(123, 200);
                        }
                    } else {
                        playHandler.sendEmptyMessageDelayed(123, 200);
                    }
                }
            }
        }
    }
}
