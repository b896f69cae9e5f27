/*
 * Runs a welcome screen that plays a chained intro animation and then sends the user to
 * registration or login. Each step starts the next one from its end callback: the buttons slide
 * in, then three scripted questions appear, each followed by two animated replies. Between the
 * second and third question the earlier messages scroll up and partly fade out. Both buttons set a
 * shared role code and go through one handler, which may first show a privacy dialog. Every
 * animator is built through one helper that records it, and the animator sets are cancelled when
 * the activity is destroyed.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.PrivacyRightDialog;
import com.ralteto.mobile.hhjz.ui.login.widget.WelcomeAnimatorLoadingView;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    public static final String ROLE_ID_EXTRA = "intent_role_id";
    public static final String UMENG_TYPE_EXTRA = "intent_umeng_type";

    /**
     * The question views and reply views are looked up lazily by the steps that first show them.
     * Later steps reuse these fields, so the chain has to run in order for them to be non-null.
     */
    private TextView itemOneView;

    private TextView itemTwoView;
    private TextView itemThreeView;
    private WelcomeAnimatorLoadingView replyOneOneView;
    private WelcomeAnimatorLoadingView replyOneTwoView;
    private WelcomeAnimatorLoadingView replyTwoOneView;
    private WelcomeAnimatorLoadingView replyTwoTwoView;
    private WelcomeAnimatorLoadingView replyThreeOneView;
    private WelcomeAnimatorLoadingView replyThreeTwoView;
    private Button loginButton;
    private Button roleButton;
    /**
     * Kept so onDestroy can detach their listeners and cancel whichever step is still running.
     */
    private AnimatorSet buttonsSet, itemOneSet, itemTwoSet, sceneThreeSet;


    /**
     * Every animator made by createAnimator, cleared in onDestroy.
     */
    private List<Animator> animators = new ArrayList<>();

    private PrivacyRightDialog privacyDialog;
    /**
     * 0 until a button is pressed, 1 after the role button, 2 after the login button;
     * proceedByChoice starts a screen only for 1 or 2.
     */
    private int selectedRole;

    /**
     * 执行问题一
     */
    private void playItemOne() {
        itemOneView = findViewById(R.id.tv_item_1);

        // With five scale keyframes spread evenly over 800 ms, each segment takes 200 ms: it grows
        // from 0.5 to 1.1, settles at 1.0, and pulses to 1.1 once more before ending at 1.0.
        ObjectAnimator firstAlpha = (ObjectAnimator) createAnimator(itemOneView, "alpha", 800, 0, 1);
        ObjectAnimator firstScaleX = (ObjectAnimator) createAnimator(itemOneView, "scaleX", 800, 0.5f, 1.1f, 1.0f, 1.1f, 1.0f);
        ObjectAnimator firstScaleY = (ObjectAnimator) createAnimator(itemOneView, "scaleY", 800, 0.5f, 1.1f, 1.0f, 1.1f, 1.0f);
        itemOneSet = new AnimatorSet();
        // All three animators start together, and the set ends when the last one finishes, which
        // starts the first reply.
        itemOneSet.play(firstAlpha).with(firstScaleX).with(firstScaleY);
        itemOneSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playReplyOneOne();
            }
        });
        itemOneSet.start();
    }

    private void playReplyOneOne() {
        replyOneOneView = findViewById(R.id.tv_item_reply_1_1);
        replyOneOneView.setReplyContent("是想要今天的数学笔记吗？");
        // The next reply is chained from this view's own end callback rather than from an
        // AnimatorSet.
        replyOneOneView.startAnimation();
        replyOneOneView.setOnAnimatorListener(new WelcomeAnimatorLoadingView.OnAnimatorListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onAnimationEnd() {
                playReplyOneTwo();
            }
        });
    }

    private void playReplyOneTwo() {
        replyOneTwoView = findViewById(R.id.tv_item_reply_1_2);
        replyOneTwoView.setReplyContent("嗯,你也就这个时候才能想\n到我了");
        replyOneTwoView.startAnimation();
        replyOneTwoView.setOnAnimatorListener(new WelcomeAnimatorLoadingView.OnAnimatorListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onAnimationEnd() {
                playItemTwo();
            }
        });
    }

    private void playItemTwo() {
        itemTwoView = findViewById(R.id.tv_item_2);
        // Uses the same pop-in as the first question: fade in plus two scale pulses over 800 ms.
        ObjectAnimator firstAlpha = (ObjectAnimator) createAnimator(itemTwoView, "alpha", 800, 0, 1);
        ObjectAnimator firstScaleX = (ObjectAnimator) createAnimator(itemTwoView, "scaleX", 800, 0.5f, 1.1f, 1.0f, 1.1f, 1.0f);
        ObjectAnimator firstScaleY = (ObjectAnimator) createAnimator(itemTwoView, "scaleY", 800, 0.5f, 1.1f, 1.0f, 1.1f, 1.0f);
        itemTwoSet = new AnimatorSet();
        itemTwoSet.play(firstAlpha).with(firstScaleX).with(firstScaleY);
        itemTwoSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playReplyTwoOne();
            }
        });
        itemTwoSet.start();
    }

    private void playReplyTwoOne() {
        replyTwoOneView = findViewById(R.id.tv_item_reply_2_1);
        replyTwoOneView.setReplyContent("帮你复习了这么久,按照\n平时作业的正确率...");
        replyTwoOneView.startAnimation();
        replyTwoOneView.setOnAnimatorListener(new WelcomeAnimatorLoadingView.OnAnimatorListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onAnimationEnd() {
                playReplyTwoTwo();
            }
        });
    }

    private void playReplyTwoTwo() {
        replyTwoTwoView = findViewById(R.id.tv_item_reply_2_2);
        replyTwoTwoView.setReplyContent("别紧张,你可以的,我相信\n你");
        replyTwoTwoView.startAnimation();
        replyTwoTwoView.setOnAnimatorListener(new WelcomeAnimatorLoadingView.OnAnimatorListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onAnimationEnd() {
                playItemThree();
            }
        });
    }

    /**
     * 执行问题三
     */
    private void playItemThree() {
        // Every earlier message and each third-scene view moves up by the same 226 dp, which keeps
        // their layout spacing while room opens for the third question.
        int distance = DensityUtils.dpToPx(226f);
        // These animators need itemOneView through replyTwoTwoView, which are set only by the
        // earlier steps of the chain.
        ObjectAnimator tvItemOneAnimator = (ObjectAnimator) createAnimator(itemOneView, "translationY", 800, 0, -distance);
        ObjectAnimator replyItemOneAnimator = (ObjectAnimator) createAnimator(replyOneOneView, "translationY", 800, 0, -distance);
        ObjectAnimator replyItemTwoAnimator = (ObjectAnimator) createAnimator(replyOneTwoView, "translationY", 800, 0, -distance);
        ObjectAnimator itemTwoAnimator = (ObjectAnimator) createAnimator(itemTwoView, "translationY", 800, 0, -distance);
        ObjectAnimator replyTwoOneAnimator = (ObjectAnimator) createAnimator(replyTwoOneView, "translationY", 800, 0, -distance);
        ObjectAnimator replyTwoTwoAnimator = (ObjectAnimator) createAnimator(replyTwoTwoView, "translationY", 800, 0, -distance);

        // The first question and both of its replies, plus the second question, fade out in 100 ms
        // while they move. The second question's replies only move, so they stay visible above the
        // third question.
        ObjectAnimator tvItemOneHideAlpha = (ObjectAnimator) createAnimator(itemOneView, "alpha", 100, 1, 0);
        ObjectAnimator replyOneOneHideAlpha = (ObjectAnimator) createAnimator(replyOneOneView, "alpha", 100, 1, 0);
        ObjectAnimator replyOneTwoHideAlpha = (ObjectAnimator) createAnimator(replyOneTwoView, "alpha", 100, 1, 0);
        ObjectAnimator tvItemTwoHideAlpha = (ObjectAnimator) createAnimator(itemTwoView, "alpha", 100, 1, 0);

        itemThreeView = findViewById(R.id.tv_item_3);
        replyThreeOneView = findViewById(R.id.tv_item_reply_3_1);
        replyThreeTwoView = findViewById(R.id.tv_item_reply_3_2);

        ObjectAnimator tvItemThreeAlpha = (ObjectAnimator) createAnimator(itemThreeView, "alpha", 800, 0, 1);
        ObjectAnimator tvItemThreeX = (ObjectAnimator) createAnimator(itemThreeView, "scaleX", 800, 0.5f, 1.1f, 1.0f, 1.1f, 1.0f);
        ObjectAnimator tvItemThreeY = (ObjectAnimator) createAnimator(itemThreeView, "scaleY", 800, 0.5f, 1.1f, 1.0f, 1.1f, 1.0f);
        // The third question and its replies rise by the same distance as the older messages. The
        // views are placed in the layout below the earlier ones and are shifted into the freed
        // space.
        ObjectAnimator tvItemThreeTransY = (ObjectAnimator) createAnimator(itemThreeView, "translationY", 800, 0, -distance);
        ObjectAnimator replyItemThreeOneTranY = (ObjectAnimator) createAnimator(replyThreeOneView, "translationY", 800, 0, -distance);
        ObjectAnimator replyItemThreeTwoTranY = (ObjectAnimator) createAnimator(replyThreeTwoView, "translationY", 800, 0, -distance);

        sceneThreeSet = new AnimatorSet();
        // All sixteen animators start at once, so the set lasts 800 ms, the longest duration among
        // them.
        sceneThreeSet.play(tvItemThreeAlpha)
                .with(tvItemOneAnimator).with(replyItemOneAnimator)
                .with(replyItemTwoAnimator).with(itemTwoAnimator)
                .with(replyTwoOneAnimator).with(replyTwoTwoAnimator)
                .with(tvItemOneHideAlpha).with(replyOneOneHideAlpha)
                .with(replyOneTwoHideAlpha).with(tvItemTwoHideAlpha)
                .with(tvItemThreeX).with(tvItemThreeY).with(tvItemThreeTransY)
                .with(replyItemThreeOneTranY).with(replyItemThreeTwoTranY);
        sceneThreeSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playReplyThreeOne();
            }
        });
        sceneThreeSet.start();
    }

    /**
     * 第一个回复显示
     */
    private void playReplyThreeOne() {
        // replyThreeOneView was found in playItemThree, so this step must run only after the scene
        // shift.
        replyThreeOneView.setReplyContent("看你的表情是有备而来\n吗?昨天好好复习了?");
        replyThreeOneView.startAnimation();
        replyThreeOneView.setOnAnimatorListener(new WelcomeAnimatorLoadingView.OnAnimatorListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onAnimationEnd() {
                playReplyThreeTwo();
            }
        });
    }

    private void playReplyThreeTwo() {
        replyThreeTwoView.setReplyContent("\"abandon\"是什么意思?");
        replyThreeTwoView.startAnimation();
        replyThreeTwoView.setOnAnimatorListener(new WelcomeAnimatorLoadingView.OnAnimatorListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onAnimationEnd() {
            }
        });
    }

    /**
     * 播放按钮动画
     * 1.加载的时候是由外向内,左边的按钮从左到右,右边的从右到左。
     * 2.加载的时候是渐渐由透明变为实体
     */
    private void playButtonsIntro() {
        // The width is read twice, once here for the right button's start offset and once in the
        // width formula below.
        float screenW = ScreenUtil.queryScreenWidth();
        float leftMargin = DensityUtils.dpToPx(this, 24f);
        float buttonMargin = DensityUtils.dpToPx(this, 18f);
        // Example: on a 1080 px wide screen at density 3, the margins are 72 px and 54 px. Each
        // button is then (1080 − 144 − 54) / 2 = 441 px wide.
        float buttonWidth = (ScreenUtil.queryScreenWidth() - leftMargin * 2 - buttonMargin) / 2;

        roleButton.setWidth((int) buttonWidth);
        loginButton.setWidth((int) buttonWidth);

        // The role button starts one button-width left of its place, while the login button starts
        // a full screen width to the right. Both slide to their layout positions while fading from
        // 0.2 to 1.0 over 500 ms.
        ObjectAnimator leftAnimator =
                (ObjectAnimator) createAnimator(roleButton, "translationX", 500, -buttonWidth, 0);
        ObjectAnimator alphaAnimatorLeft =
                (ObjectAnimator) createAnimator(roleButton, "alpha", 500, 0.2f, 1.0f);

        ObjectAnimator rightAnimator =
                (ObjectAnimator) createAnimator(loginButton, "translationX", 500, screenW, 0);
        ObjectAnimator alphaAnimatorRight =
                (ObjectAnimator) createAnimator(loginButton, "alpha", 500, 0.2f, 1.0f);

        buttonsSet = new AnimatorSet();
        buttonsSet.play(leftAnimator).with(alphaAnimatorLeft).with(rightAnimator).with(alphaAnimatorRight);
        buttonsSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The conversation starts only after the buttons finish, so the whole intro runs
                // as a single chain.
                playItemOne();
            }
        });
        buttonsSet.start();
    }

    private Animator createAnimator(View target, String name, long duration, float... values) {
        // With several values, ofFloat treats them as keyframes spaced evenly across the duration.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, name, values);
        animator.setDuration(duration);
        animators.add(animator);
        return animator;
    }

    private void adjustStarMargin() {
        try {
            TextView starTextView = (TextView) findViewById(R.id.tv_star);
            float screenWidth = ScreenUtil.queryScreenWidth();
            float screenHeight = ScreenUtil.queryScreenHeight();
            // This is the aspect ratio of the screen after 120 dp is taken off its height. For
            // 1080×2340 px at density 3, (2340 − 360) / 1080 ≈ 1.83, which gives 95 dp. For
            // 1080×2400 px the ratio is about 1.89, which gives 115 dp.
            float screenRatio = (screenHeight - DensityUtils.dpToPx(120)) / screenWidth;
            // The cast holds only if tv_star sits inside a LinearLayout. Any exception here, this
            // cast included, is caught below and only printed, so the margin stays unchanged.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) starTextView.getLayoutParams();//取控件textView当前的布局参数
            if (screenRatio >= 1.84) {
                layoutParams.topMargin = DensityUtils.dpToPx(115);
            } else {
                layoutParams.topMargin = DensityUtils.dpToPx(95);
            }
            starTextView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        // Both buttons only record their role code and then share proceedByChoice.
        roleButton.setOnClickListener(v -> {
            onRoleClick(v);
        });

        loginButton.setOnClickListener(v -> {
            onLoginClick(v);
        });
    }

    private void onLoginClick(View view) {
        // The login button stores 2, which proceedByChoice maps to LoginActivity.
        selectedRole = 2;
        proceedByChoice();
    }

    private void onRoleClick(View view) {
        // The role button stores 1, which proceedByChoice maps to RegisterFirstStepActivity.
        selectedRole = 1;
        proceedByChoice();
    }

    /**
     * 加工点击的效果
     */
    private void proceedByChoice() {
        try {
            // The flag is read from the "global" preferences store with a default of false, so a
            // missing entry counts as not yet agreed and the dialog is shown.
            if (!SpUtils.getByName("global").getBoolean("IS_AGREE_PRIVACY_WELCOME", false)) {
                // The dialog instance is created once and reused on later presses.
                if (privacyDialog == null) {
                    privacyDialog = new PrivacyRightDialog();
                }
                privacyDialog.show(getSupportFragmentManager(), privacyDialog.getClass().getSimpleName());
                // The listener is set after show and replaced on every call. It reads selectedRole
                // when agree is clicked, so it acts on the latest button pressed.
                privacyDialog.setAgreeListener(new PrivacyRightDialog.AgreeListener() {
                    @Override
                    public void onClick() {
                        // The agree path repeats the already-agreed branch below: event 3 with
                        // registration for role 1, and event 4 with login for role 2. Any other
                        // code starts nothing.
                        if (selectedRole == 1) {
                            StatisticsHelper.trackEvent(3);
                            startActivity(new Intent(WelcomeActivity.this, RegisterFirstStepActivity.class));
                        } else if (selectedRole == 2) {
                            StatisticsHelper.trackEvent(4);
                            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        }
                    }
                });
            } else {
                if (selectedRole == 1) {
                    StatisticsHelper.trackEvent(3);
                    startActivity(new Intent(WelcomeActivity.this, RegisterFirstStepActivity.class));
                } else if (selectedRole == 2) {
                    StatisticsHelper.trackEvent(4);
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before any content is added, so the window setup
        // runs ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        // selectedRole is still 0 here. If privacy is not yet agreed the dialog appears, but
        // agreeing starts no screen. If privacy is already agreed, no branch matches.
        proceedByChoice();
        // The buttons must be found before playButtonsIntro, which sizes and animates them.
        roleButton = findViewById(R.id.btn_role);
        loginButton = findViewById(R.id.btn_login);
        playButtonsIntro();
        StatisticsHelper.trackEvent(2);
    }


    @Override
    protected void initListener2() {
        // Wiring the clicks relies on roleButton and loginButton having already been found in
        // initView.
        initListener();
        adjustStarMargin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel because cancelling an AnimatorSet also fires
        // onAnimationEnd. Without this, the next step of the chain would start on a destroyed
        // activity.
        if (buttonsSet != null) {
            buttonsSet.removeAllListeners();
            buttonsSet.cancel();
        }
        if (itemOneSet != null) {
            itemOneSet.removeAllListeners();
            itemOneSet.cancel();
        }
        if (itemTwoSet != null) {
            itemTwoSet.removeAllListeners();
            itemTwoSet.cancel();
        }
        if (sceneThreeSet != null) {
            sceneThreeSet.removeAllListeners();
            sceneThreeSet.cancel();
        }
        // Only the list is emptied here. The reply views' own listeners are not touched in this
        // method.
        animators.clear();
    }
}
