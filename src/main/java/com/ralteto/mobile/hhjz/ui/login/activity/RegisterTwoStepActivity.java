/*
 * Runs the code-verification step of registration for the mobile number and area code passed in by
 * the previous screen. A resend countdown runs on the send-code label, and the code is checked as
 * soon as the code view reports it complete. Tapping the label calls sendVcode: a 200 reply
 * restarts the countdown, a reply of type "toast" shows a toast, and any other reply opens a
 * TipDialog. A 200 reply from checkRegisterVcode forwards mobile, area code and the returned
 * register token to RegisterThreeStepActivity and closes this screen. The destroyed flag and the
 * two stored Disposables keep countdown and network callbacks from touching views after onDestroy
 * unbinds them.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.login.bean.RegisterCheckCodeEntity;
import com.ralteto.mobile.hhjz.ui.login.bean.RemoteLogin;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.utils.CountDownHelper;
import com.ralteto.mobile.hhjz.utils.CountDownTimer;
import com.ralteto.mobile.hhjz.widget.CustomerVerifyCodeView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class RegisterTwoStepActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_code)
    CustomerVerifyCodeView etCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    private Unbinder unbinder;
    private static final String TAG = "RegisterTwoStepActivity";
    public static final String INTENT_IS_MOBILE_REGISTER = "intent_is_mobile_register";
    /**
     * Stored from onSubscribe so that onDestroy can cancel a pending send request.
     */
    private Disposable sendCodeDisposable;
    private LoadingDialog loadingDialog;
    private String mobile = "";
    private String areaCode = "";
    /**
     * Holds the most recently started countdown, which onDestroy cancels. Each successful send
     * reassigns it.
     */
    private CountDownTimer countDownTask;
    /**
     * Set in onDestroy before unbinding. Countdown finish callbacks check it because tvSendCode is
     * null after unbind.
     */
    private boolean destroyed;
    private Disposable checkCodeDisposable;

    private void sendVerifyCode() {

        RetrofitManager.getInstance().getAuthApi()
                .sendVcode(mobile, "register", areaCode)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RemoteLogin>() {
                    @Override
                    protected void onFailure(String threadMsg) {
                        ToastUtils.show(threadMsg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // super.onSubscribe is kept so any handling in HttpResultCallback still
                        // runs, and the Disposable is stored for onDestroy.
                        super.onSubscribe(d);
                        sendCodeDisposable = d;
                    }

                    @Override
                    protected void onSuccess(RemoteLogin threadData) {
                        if (threadData.getCode() == 200) {
                            // On 200, the label switches to the disabled shape and a new countdown
                            // runs on it. The WeakReference keeps the helper from holding the view
                            // strongly.
                            tvSendCode.setBackground(getResources().getDrawable(R.drawable.login_code_disabled_shape));
                            countDownTask = CountDownHelper.startVerifyCountDown(new WeakReference<>(tvSendCode),
                                    "获取验证码", 60, 1, new CountDownHelper.CountDownFinishListener() {
                                        @Override
                                        public void onFinish() {
                                            // Skips the background reset after onDestroy, when
                                            // tvSendCode has already been unbound to null.
                                            if (!destroyed) {
                                                tvSendCode.setBackground(getResources().getDrawable(R.drawable.login_code_normal_shape));
                                            }
                                        }
                                    });
                        } else if (TextUtils.equals("toast", threadData.getType())) {
                            ToastUtils.show(threadData.getMessage());
                        } else {
                            TipDialog tipDialog = new TipDialog();
                            tipDialog.setTitle("提示");
                            tipDialog.setMessage(threadData.getMessage());
                            tipDialog.setPositiveText(threadData.getOk_text(), true);
                            tipDialog.setNegativeText(threadData.getCancel_text(), true);
                            tipDialog.show(getSupportFragmentManager(), getClass().getName());
                            // Confirming acts only for code 205; for any other code, confirming
                            // starts nothing.
                            tipDialog.setConfirmListener(text -> {
                                // 205: the number is already registered, go to login
                                if (threadData.getCode() == 205) {
                                    Intent intent = new Intent(RegisterTwoStepActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }
                });
    }

    private void checkVerifyCode(String verifyCode) {
        // The loading dialog is shown before the request and dismissed in both the failure and
        // success callbacks.
        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
        RetrofitManager.getInstance().getAuthApi()
                .checkRegisterVcode(mobile, areaCode, verifyCode)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RegisterCheckCodeEntity>() {
                    @Override
                    protected void onFailure(String threadMsg) {
                        // On failure the entered digits are cleared, so the user can type a new
                        // code, which triggers the check again once complete.
                        etCode.clearAll();
                        loadingDialog.dismiss();
                        ToastUtils.show(threadMsg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        checkCodeDisposable = d;
                    }

                    @Override
                    protected void onSuccess(RegisterCheckCodeEntity threadData) {
                        loadingDialog.dismiss();
                        // A null body only dismisses the dialog, and the user stays on this
                        // screen.
                        if (threadData == null) {
                            return;
                        }
                        if (threadData.code == 200) {
                            Intent intent = new Intent(RegisterTwoStepActivity.this, RegisterThreeStepActivity.class);
                            // These extra keys must match the ones that
                            // RegisterThreeStepActivity.initData reads.
                            intent.putExtra("mobile", mobile);
                            intent.putExtra("area_code", areaCode);
                            intent.putExtra("register_token", threadData.register_token);
                            startActivity(intent);
                            // Finishing here means Back from the password screen does not return
                            // to the code screen.
                            finish();
                        } else {
                            ToastUtils.show(threadData.message);
                        }
                    }
                });
    }

    private void initData() {
        if (getIntent() != null) {
            // getStringExtra returns null for a missing key, and that null replaces the
            // empty-string defaults.
            mobile = getIntent().getStringExtra("mobile");
            areaCode = getIntent().getStringExtra("area_code");
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_register_twp_step;
    }

    @Override
    protected void initView() {
        // The dialog is created before any code can be entered, because checkVerifyCode shows it.
        loadingDialog = new LoadingDialog();
        unbinder = ButterKnife.bind(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextViewUtils2.setBold(tvTitle);
        try {
            // The countdown starts as soon as the views are set up, with the same arguments used
            // after a successful send. Any exception is printed and setup continues.
            countDownTask = CountDownHelper.startVerifyCountDown(new WeakReference<>(tvSendCode),
                    "获取验证码", 60, 1, new CountDownHelper.CountDownFinishListener() {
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

        // The check fires only when the view reports the code complete; partial input does
        // nothing.
        etCode.setOnCodeFinishListener(new CustomerVerifyCodeView.OnCodeFinishListener() {
            @Override
            public void onCodeFinish(boolean isFinish, String code) {
                if (isFinish) {
                    checkVerifyCode(code);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initListener2() {

    }

    @OnClick({R.id.iv_back, R.id.tv_send_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_code:
                // Exceptions thrown while building the request are printed rather than propagated
                // out of the click handler.
                try {
                    sendVerifyCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before unbind, so a countdown that finishes during or after teardown sees it.
        destroyed = true;
        unbinder.unbind();
        // Cancelling the countdown and disposing both requests keeps their callbacks from reaching
        // the views that unbind has just set to null.
        if (countDownTask != null) {
            countDownTask.cancel();
        }

        if (sendCodeDisposable != null && !sendCodeDisposable.isDisposed()) {
            sendCodeDisposable.dispose();
        }
        if (checkCodeDisposable != null && !checkCodeDisposable.isDisposed()) {
            checkCodeDisposable.dispose();
        }
    }
}
