package com.ralteto.mobile.hhjz.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.SkipBindingEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.TextStyleUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.login.bean.RemoteLogin;
import com.ralteto.mobile.hhjz.utils.CountDownHelper;
import com.ralteto.mobile.hhjz.utils.CountDownTask;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.CustomerVerifyCodeView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * 绑定手机号第二步：输入验证码
 */
public class BindingTwoStepActivity extends BaseActivity {

    /**
     * Keys shared by start() and initData(). is_old_user and from_lock_gesture use literal keys
     * instead.
     */
    public static final String EXTRA_MOBILE = "mobile";
    public static final String EXTRA_VCODE = "vcode";
    public static final String EXTRA_AREA_CODE = "area_code";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_code)
    CustomerVerifyCodeView etCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;

    private String mobile = "";
    private String areaCode = "";
    private boolean isOldUser = false;

    private boolean fromLockGesture = false;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_binding_twp_step;
    }

    @BindView(R.id.tvSkip)
    View tvSkip;

    private Unbinder unbinder;
    private Disposable sendCodeDisposable;
    private Disposable verifyDisposable;
    private LoadingDialog loadingDialog;
    /**
     * Set in onDestroy. Countdown finish callbacks can fire later and check it before touching
     * tvSendCode.
     */
    private boolean destroyed;
    /**
     * Holds the latest countdown. It is replaced on each successful resend and cancelled in
     * onDestroy.
     */
    private CountDownTask countDownTask;

    @Override
    protected void mainLogic() {
        initData();
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog();
        unbinder = ButterKnife.bind(this);
        TextView tvTittle = findViewById(R.id.tv_title);
        TextStyleUtils.setBold(tvTittle);
        try {
            // The countdown starts on open, from 60 in steps of 1. The WeakReference keeps the
            // task from holding tvSendCode alive. Any exception is only printed.
            countDownTask = CountDownHelper.startVerifyCountDown(new WeakReference<>(tvSendCode), "获取验证码", 60, 1, new CountDownHelper.CountDownFinishListener() {
                @Override
                public void onFinish() {
                    if (!destroyed) {
                        tvSendCode.setBackground(getResources().getDrawable(R.drawable.login_code_normal_shape));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        etCode.setOnCodeFinishListener(new CustomerVerifyCodeView.OnCodeFinishListener() {
            @Override
            public void onCodeFinish(boolean finish, String content) {
                // Only a complete code is submitted. Partial input triggers no request.
                if (finish) {   //输入完成
                    verifyCode(content);
                }
            }
        });

        tvSkip.setOnClickListener(this::onSkipClicked);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set first, so any callback arriving during teardown sees the activity as destroyed.
        this.destroyed = true;
        unbinder.unbind();
        if (countDownTask != null) {
            countDownTask.cancel();
        }
        // Disposing keeps pending send and verify callbacks from touching views after unbind.
        if (sendCodeDisposable != null && !sendCodeDisposable.isDisposed()) {
            sendCodeDisposable.dispose();
        }
        if (verifyDisposable != null && !verifyDisposable.isDisposed()) {
            verifyDisposable.dispose();
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_send_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_code:
                try {
                    sendVerifyCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public static void start(Context context, String mobile, String areaCode, boolean isOldUser, boolean fromLockGesture) {
        Intent intent = new Intent(context, BindingTwoStepActivity.class);
        intent.putExtra(EXTRA_MOBILE, mobile);
        intent.putExtra(EXTRA_AREA_CODE, areaCode);
        intent.putExtra("is_old_user", isOldUser);
        intent.putExtra("from_lock_gesture", fromLockGesture);
        context.startActivity(intent);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mobile = getIntent().getStringExtra(EXTRA_MOBILE);
            areaCode = getIntent().getStringExtra(EXTRA_AREA_CODE);
            isOldUser = getIntent().getBooleanExtra("is_old_user", false);
            fromLockGesture = getIntent().getBooleanExtra("from_lock_gesture", false);
        }
        tvSkip.setVisibility(!isOldUser ? View.GONE : View.VISIBLE);
    }

    /**
     * Unlike step three, this closes only step one and itself.
     */
    private void onSkipClicked(View view) {
        EventBusHelper.postEvent(new SkipBindingEvent());
        ActivityStack.getInstance().finishActivitiesOf(BindingFirstStepActivity.class);
        finish();
    }

    private void sendVerifyCode() {
        RetrofitManager.getInstance().getAuthApi()
                .sendBindPhoneCode(mobile, areaCode)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RemoteLogin>() {
                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.show(message);
                    }

                    @Override
                    protected void onSuccess(RemoteLogin remoteLogin) {
                        // On code 200 the button look is disabled and a fresh countdown starts.
                        // Otherwise the server message is shown only if non-empty.
                        if (remoteLogin.getCode() == 200) {
                            tvSendCode.setBackground(getResources().getDrawable(R.drawable.login_code_disabled_shape));
                            countDownTask = CountDownHelper.startVerifyCountDown(new WeakReference<>(tvSendCode), "获取验证码", 60, 1, new CountDownHelper.CountDownFinishListener() {
                                @Override
                                public void onFinish() {
                                    if (!destroyed) {
                                        tvSendCode.setBackground(getResources().getDrawable(R.drawable.login_code_normal_shape));
                                    }
                                }
                            });
                        } else {
                            if (remoteLogin.getMessage() != null && !TextUtils.isEmpty(remoteLogin.getMessage())) {
                                KeyboardUtils.hideKeyboard(BindingTwoStepActivity.this);
                                ToastUtils.show(remoteLogin.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Kept so onDestroy can cancel the request.
                        sendCodeDisposable = disposable;
                    }
                });
    }

    private void verifyCode(final String vCode) {

        // Shown before the request and dismissed on both the success and failure paths.
        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());

        RetrofitManager.getInstance().getAuthApi()
                .checkBindPhone(mobile, vCode, areaCode)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RemoteLogin>() {
                    @Override
                    protected void onFailure(String message) {
                        // A failed check clears the input, so the user re-enters every digit.
                        etCode.clearAll();
                        loadingDialog.dismiss();
                        ToastUtils.show(message);
                    }

                    @Override
                    protected void onSuccess(RemoteLogin remoteLogin) {
                        loadingDialog.dismiss();

                        // A null body ends quietly; the dialog is already dismissed.
                        if (remoteLogin == null) {
                            return;
                        }

                        // Passes the verified code on to step three, which sends it with the
                        // password.
                        if (remoteLogin.getCode() == 200) {
                            //跳转到第三步
                            BindingThreeStepActivity.start(BindingTwoStepActivity.this, mobile, areaCode, vCode, isOldUser, fromLockGesture);
                        } else {
                            ToastUtils.show(remoteLogin.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        verifyDisposable = disposable;
                    }
                });
    }
}
