/*
 * Runs the unlock screen: the user redraws the stored gesture or, if enabled, uses a fingerprint
 * to reach HomeActivity, carrying the launching intent's "push_data" and umeng type extras.
 * initListener2 runs initData, initListener and checkFingerprint in that order, so the stored
 * password and umengType are set before any gesture or fingerprint result uses them. Five wrong
 * gestures in a row, or tapping forget, clear the saved gesture lock and log out quietly through
 * LogoutManager. The forget path goes straight to LoginActivity, while the lockout path first
 * shows a dialog leading there.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.GestureLockStore;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.FingerLockDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.bean.GestureLockBean;
import com.ralteto.mobile.hhjz.utils.FingerprintHelper;
import com.ralteto.mobile.hhjz.utils.LogoutManager;
import com.ralteto.mobile.hhjz.widget.gestureview.GestureLockView;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class UnLockGestureActivity extends BaseActivity {

    private static final String TAG = UnLockGestureActivity.class.getSimpleName();

    private GestureLockView gestureView;

    /**
     * Number of the attempt being judged, starting at 1; verifyGesture raises it after each wrong
     * drawing and locks out when a wrong one arrives at 5.
     */
    private int errorCount = 1;
    private LogoutManager resetHelper;
    /**
     * Stored gesture as the drawn cell numbers joined into one string; set in initData, and empty
     * when no lock is saved.
     */
    private String gesturePwd;
    private TipDialog tipDialog;
    private TextView tvTip;
    /**
     * The launching intent's "intent_umeng_type" extra, passed on to HomeActivity.
     */
    private String umengType;

    /**
     * Starts the screen with no extras, so push_data and umengType are null on the way to
     * HomeActivity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UnLockGestureActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_unlock_gesture;
    }

    @Override
    protected void initView() {
        ImageView ivHeader = findViewById(R.id.iv_header);
        tvTip = findViewById(R.id.tv_tip);
        // The avatar is loaded without animation and cropped to a circle.
        ImageLoaderManager.withContext(this)
                .loadUrl(CurrentUser.getCurrentUser().getHeadimage())
                .setTransformation(new GlideCircleTransform(this))
                .setDontAnimate(true)
                .into(ivHeader);
        // The LogoutManager is created here, ahead of the listeners, so verifyGesture's lockout
        // can use it directly.
        resetHelper = new LogoutManager(this);
        gestureView = findViewById(R.id.gesture_view);
    }


    @Override
    protected void initListener2() {
        initData();
        initListener();
        checkFingerprint();
    }

    private void initData() {
        if (getIntent() != null) {
            umengType = getIntent().getStringExtra("intent_umeng_type");
        }
        ImageView ivHeader = findViewById(R.id.iv_header);
        ImageLoaderManager.withContext(this)
                .loadUrl(CurrentUser.getCurrentUser().getHeadimage())
                .setPlaceholderResId(R.drawable.default_avatar)
                .setTransformation(new GlideCircleTransform(this))
                .into(ivHeader);

        GestureLockBean gestureLockBean = GestureLockStore.getGestureLock();
        if (gestureLockBean != null) {
            gesturePwd = gestureLockBean.getGesturePwd();
        } else {
            gesturePwd = "";
        }
        // The fingerprint dialog appears only when the saved lock enables finger checks and the
        // helper reports fingerprint available; cancelling it stops the authentication.
        if (gestureLockBean != null && gestureLockBean.isOpenFingerCheck()
                && FingerprintHelper.getInstance().isFingerprintAvailable()) {
            FingerLockDialog dialog = new FingerLockDialog();
            dialog.show(getSupportFragmentManager(), FingerLockDialog.class.getName());
            dialog.setOnCancelListener(new FingerLockDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    FingerprintHelper.getInstance().cancelAuthentication();
                }
            });
        }
    }

    private void initListener() {
        TextView tvForget = findViewById(R.id.tv_forget);
        // throttleFirst drops further taps within one second of the first, so a quick double tap
        // triggers one logout.
        RxView.clicks(tvForget).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Saving a closed lock with an empty password removes the gesture lock before
                // logging out, so the stored gesture is no longer asked for.
                GestureLockBean gestureLockBean = new GestureLockBean();
                gestureLockBean.setOpen(false);
                gestureLockBean.setGesturePwd("");
                GestureLockStore.saveGestureLock(gestureLockBean);
                // Recreates the manager if it is not yet set.
                if (resetHelper == null) {
                    resetHelper = new LogoutManager(UnLockGestureActivity.this);
                }
                resetHelper.logoutQuietly(new LogoutManager.LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(UnLockGestureActivity.this, LoginActivity.class);
                        intent.putExtra("intent_from", UnLockGestureActivity.class.getSimpleName());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showMessage(error);
                    }
                });
            }
        });
        // Every finished drawing is checked by verifyGesture.
        gestureView.setOnDrawFinishListener((isForget, numList) -> verifyGesture(isForget, numList));
    }

    private void checkFingerprint() {
        GestureLockBean bean = GestureLockStore.getGestureLock();
        // Authentication starts only if the saved lock has finger checks on; success opens
        // HomeActivity with the same extras as a correct gesture.
        if (bean != null && bean.isOpenFingerCheck()) {
            //打开了指纹登录
            FingerprintHelper.getInstance().startAuthenticate(new FingerprintHelper.FingerprintListener() {
                @Override
                public void onSucceeded() {
                    Intent intent = new Intent(UnLockGestureActivity.this, HomeActivity.class);
                    intent.putExtra("push_data", getIntent().getStringExtra("push_data"));
                    intent.putExtra("intent_umeng_type", umengType);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailed() {
                    // A failed match only shows a toast and does not count toward the gesture
                    // error limit.
                    ToastUtils.show("验证失败,请重试");
                }

                @Override
                public void onHelp() {

                }

                @Override
                public void onError(CharSequence errString) {
                    // errString comes from the fingerprint helper and is shown as given.
                    ToastUtils.show(errString);
                }
            });
        }
    }

    /**
     * Opens login marked as coming from this screen and closes this one, so back does not return
     * to the lock.
     */
    private void goToLogin(String type) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("intent_from", UnLockGestureActivity.class.getSimpleName());
        startActivity(intent);
        finish();
    }


    /**
     * 验证手势是否正确
     *
     * @param numbers  选择的数字
     */
    private boolean verifyGesture(boolean isForget, List<Integer> numbers) {
        //将密码转成字符串
        StringBuilder sb = new StringBuilder();
        // Appends each cell number, e.g. cells 1, 2, 5, 9 give "1259", which is compared as text
        // with gesturePwd.
        for (Integer number : numbers) {
            sb.append(number);
        }

        // Mismatch counts attempts: with errorCount 1 the tip says 4 left, and at 4 it says 1
        // left; the next wrong drawing finds errorCount at 5 and locks out.
        if (!TextUtils.isEmpty(gesturePwd) && !TextUtils.equals(gesturePwd, sb.toString())) {
            if (errorCount >= 5) {
                tvTip.setText("密码错了,还可输入0次");
                // Lockout clears the saved lock the same way the forget path does, then logs out;
                // the locked dialog appears only after logout succeeds, otherwise the error is
                // toasted.
                GestureLockBean gestureLockBean = new GestureLockBean();
                gestureLockBean.setOpen(false);
                gestureLockBean.setGesturePwd("");
                GestureLockStore.saveGestureLock(gestureLockBean);
                resetHelper.logoutQuietly(new LogoutManager.LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        showLockedDialog();
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showMessage(error);
                    }
                });
            } else {
                tvTip.setText("密码错了,还可输入" + (5 - errorCount) + "次");
            }
            // Raised on every wrong drawing, including the one that locks out.
            errorCount++;
            return false;
        }
        // A correct drawing resets the counter and opens HomeActivity, finishing this screen.
        errorCount = 1;
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("push_data", getIntent().getStringExtra("push_data"));
        intent.putExtra("intent_umeng_type", umengType);
        startActivity(intent);
        finish();
        return true;
    }

    private void showLockedDialog() {
        // One dialog is reused; isAdded stops a second show while it is already attached.
        if (tipDialog == null) {
            tipDialog = new TipDialog();
        }
        tipDialog.setTitle("提示");
        tipDialog.setMessage("手势密码输入错误次数过多,账户已被锁定,请登录解锁");
        tipDialog.setPositiveText("使用账号登录", true);
        tipDialog.setNegativeText("", false);
        // Confirming goes to login through goToLogin.
        tipDialog.setConfirmListener(this::goToLogin);
        if (!tipDialog.isAdded()) {
            tipDialog.show(getSupportFragmentManager(), tipDialog.getClass().getName());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the authentication started in checkFingerprint so it does not keep running after
        // this screen is gone.
        FingerprintHelper.getInstance().cancelAuthentication();
    }
}
