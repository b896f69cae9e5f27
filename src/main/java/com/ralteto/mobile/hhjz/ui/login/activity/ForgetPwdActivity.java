/*
 * Drives a password-reset screen where the user enters a phone number, an area code chosen in
 * AreaMobileActivity, a verification code and the new password twice, then submits. Four text
 * watchers keep the field decorations and the reset button's enabled state in step with the
 * inputs. One click handler sends every tappable view to its action. sendCode and resetPassword
 * both read the area code from tvAreaNumber via getAreaCode, call the auth API through
 * RetrofitManager, and get results in HttpResultCallback subclasses. Views are bound in initView
 * and released in onDestroy through the stored Unbinder.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.login.bean.RemoteLogin;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.CountDownHelper;

import java.lang.ref.WeakReference;

/**
 * @decs: 忘记登录密码
 */
public class ForgetPwdActivity extends BaseActivity {

    /**
     * Handle returned by ButterKnife.bind in initView; onDestroy calls unbind on it, which nulls
     * every view field below and detaches the click listeners.
     */
    private Unbinder unbinder;
    @BindView(R.id.tv_area_number)
    TextView tvAreaNumber;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;
    @BindView(R.id.btn_reset_pwd)
    Button btnResetPwd;
    @BindView(R.id.iv_mobile_clear)
    ImageView ivMobileClear;
    @BindView(R.id.iv_pwd_clear)
    ImageView ivPwdClear;
    @BindView(R.id.iv_pwd_again_clear)
    ImageView ivPwdAgainClear;
    @BindView(R.id.tv_divider_mobile)
    TextView tvDividerMobile;
    @BindView(R.id.tv_divider_code)
    TextView tvDividerCode;
    @BindView(R.id.tv_divider_pwd)
    TextView tvDividerPwd;
    @BindView(R.id.tv_divider_pwd_again)
    TextView tvDividerPwdAgain;


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_forget_pwd;
    }

    /**
     * 获取到国家/区域号
     */
    private String getAreaCode() {
        String areaNumber = tvAreaNumber.getText().toString().trim();
        // An empty label gives an empty string, which is still passed to the API as the area code.
        if (TextUtils.isEmpty(areaNumber)) {
            return "";
        }
        // Drops the first character of the label, so a label of "+86" yields "86".
        return areaNumber.substring(1, areaNumber.length());
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        // Phone and code are sent untrimmed, while both password entries are trimmed before they
        // are checked and sent.
        String username = etMobile.getText().toString();
        String pwd = etPwd.getText().toString().trim();
        String pwdAgin = etPwdAgain.getText().toString().trim();
        String code = etCode.getText().toString();

        // The watchers enable the button only when all four fields are non-empty, but the phone
        // number is still checked here before any request.
        if (TextUtils.isEmpty(username)) {
            KeyboardUtils.hideKeyboard(this);
            ToastUtils.show("请填写手机号", false);
            return;
        }

        // When TextUtil.isPasswordConfirmValid rejects the pair, the method returns without
        // calling the API.
        if (!TextUtil.isPasswordConfirmValid(pwd, pwdAgin)) {
            return;
        }

        // Sends phone, code, new password and area code to forgetPassword; the outcome arrives in
        // one of the two callbacks below.
        RetrofitManager.getInstance().getAuthApi().forgetPassword(username, code, pwd, getAreaCode()).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<RemoteLogin>() {
                    @Override
                    protected void onSuccess(RemoteLogin o) {
                        // Only a response code of 200 counts as success: the login screen opens,
                        // this one finishes and a toast confirms. Any other code leaves the screen
                        // unchanged.
                        if (o.getCode() == 200) {
                            Intent intent = new Intent(ForgetPwdActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            KeyboardUtils.hideKeyboard(ForgetPwdActivity.this);
                            ToastUtils.showToast("修改密码成功");
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // The failure message is shown as a toast and the form keeps its input, so
                        // the user can retry.
                        KeyboardUtils.hideKeyboard(ForgetPwdActivity.this);
                        ToastUtils.showToast(message);
                    }
                });
    }


    /**
     * 发送验证码
     */
    private void sendCode() {
        String mobile = etMobile.getText().toString();
        // Only the phone number is required to request a code; area code and the "forgetpwd"
        // string go along as the other two arguments of sendVcode.
        if (TextUtils.isEmpty(mobile)) {
            KeyboardUtils.hideKeyboard(this);
            ToastUtils.show("请填写手机号", false);
            return;
        }
        RetrofitManager.getInstance().getAuthApi().sendVcode(mobile, "forgetpwd", getAreaCode()).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<RemoteLogin>() {
                    @Override
                    protected void onSuccess(RemoteLogin o) {
                        if (o.getCode() == 200) {
                            // After a 200 response CountDownHelper takes over tvSendCode with the
                            // label "获取验证码" and the arguments 60 and 1. It gets the view through a
                            // WeakReference, which does not by itself keep the view reachable
                            // after the activity is gone.
                            CountDownHelper.startCountDown(new WeakReference<>(tvSendCode), "获取验证码", 60,
                                    1);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        KeyboardUtils.hideKeyboard(ForgetPwdActivity.this);
                        ToastUtils.showToast(message);
                    }
                });
    }

    /**
     * Attaches one watcher per input. Each watcher recolors its own divider and toggles its clear
     * icon, if it has one, from its own length, then re-applies the shared rule. That rule enables
     * btnResetPwd only when all four fields hold at least one character. For example, with phone,
     * code and password filled, typing the first character into the repeat field enables the
     * button, and clearing any field disables it again. Length counts spaces, so a field holding
     * only spaces counts as filled. It reads the bound views, so they must be bound before it
     * runs.
     */
    private void initListener() {
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty phone field hides its clear icon and gives tvSendCode the disabled
                // shape. Only the background changes: the view stays clickable, and sendCode
                // rejects empty input on its own.
                if (editable.length() == 0) {
                    ivMobileClear.setVisibility(View.GONE);
                    tvDividerMobile.setBackgroundColor(getResources().getColor(R.color.divider_common_color));
                    tvSendCode.setBackground(getResources().getDrawable(R.drawable.login_code_disabled_shape));
                } else {
                    ivMobileClear.setVisibility(View.VISIBLE);
                    tvDividerMobile.setBackgroundColor(getResources().getColor(R.color.normal_yellow));
                    tvSendCode.setBackground(getResources().getDrawable(R.drawable.login_code_normal_shape));
                }

                // Same four-field rule as in the other three watchers; a change to it must be made
                // in all four.
                if ( (etMobile.getText().length() > 0) && (etCode.getText().length() > 0) && (etPwd.getText().length() > 0) && (etPwdAgain.getText().length() > 0)){
                    btnResetPwd.setEnabled(true);
                    btnResetPwd.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
                }else{
                    btnResetPwd.setEnabled(false);
                    btnResetPwd.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
                }
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code field has no clear icon, so only its divider color follows its length.
                if (editable.length() == 0) {
                    tvDividerCode.setBackgroundColor(getResources().getColor(R.color.divider_common_color));
                } else {
                    tvDividerCode.setBackgroundColor(getResources().getColor(R.color.normal_yellow));
                }
                if ( (etMobile.getText().length() > 0) && (etCode.getText().length() > 0) && (etPwd.getText().length() > 0) && (etPwdAgain.getText().length() > 0)){
                    btnResetPwd.setEnabled(true);
                    btnResetPwd.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
                }else{
                    btnResetPwd.setEnabled(false);
                    btnResetPwd.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
                }
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    tvDividerPwd.setBackgroundColor(getResources().getColor(R.color.divider_common_color));
                    ivPwdClear.setVisibility(View.GONE);
                } else {
                    tvDividerPwd.setBackgroundColor(getResources().getColor(R.color.normal_yellow));
                    ivPwdClear.setVisibility(View.VISIBLE);
                }
                if ( (etMobile.getText().length() > 0) && (etCode.getText().length() > 0) && (etPwd.getText().length() > 0) && (etPwdAgain.getText().length() > 0)){
                    btnResetPwd.setEnabled(true);
                    btnResetPwd.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
                }else{
                    btnResetPwd.setEnabled(false);
                    btnResetPwd.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
                }
            }
        });
        etPwdAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    tvDividerPwdAgain.setBackgroundColor(getResources().getColor(R.color.divider_common_color));
                    ivPwdAgainClear.setVisibility(View.GONE);
                } else {
                    tvDividerPwdAgain.setBackgroundColor(getResources().getColor(R.color.normal_yellow));
                    ivPwdAgainClear.setVisibility(View.VISIBLE);
                }
                if ( (etMobile.getText().length() > 0) && (etCode.getText().length() > 0) && (etPwd.getText().length() > 0) && (etPwdAgain.getText().length() > 0)){
                    btnResetPwd.setEnabled(true);
                    btnResetPwd.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
                }else{
                    btnResetPwd.setEnabled(false);
                    btnResetPwd.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
                }

            }
        });

    }

    @Override
    protected void initListener2() {
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this,Color.WHITE);
        // Fills the @BindView fields and wires the @OnClick handler; initListener, the click
        // handler and onActivityResult all read fields set here.
        unbinder = ButterKnife.bind(this);
        // The soft keyboard is requested for etMobile 300 ms after binding. postDelayed runs it on
        // the main thread because it touches a view.
        postDelayed(300, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(etMobile);
            }
        });
    }

    @OnClick({R.id.tv_area_number, R.id.btn_reset_pwd, R.id.tv_send_code, R.id.iv_mobile_clear, R.id.iv_pwd_clear, R.id.iv_pwd_again_clear, R.id.test2})
    public void onViewClicked(View view) {
        // All seven clickable views reach this method through the binding and are told apart by
        // id.
        switch (view.getId()) {
            case R.id.test2:
                // Hides the keyboard from each of the four inputs before finishing the screen.
                KeyboardUtils.hideSoftInput(etMobile);
                KeyboardUtils.hideSoftInput(etCode);
                KeyboardUtils.hideSoftInput(etPwd);
                KeyboardUtils.hideSoftInput(etPwdAgain);
                finish();
                break;
            case R.id.tv_area_number: {
                // 选择国家号
                Intent intent = new Intent(this, AreaMobileActivity.class);
                intent.putExtra("bg_is_light", false);
                // The picked area code comes back in onActivityResult under REQUEST_CODE_AREA.
                startActivityForResult(intent, AreaMobileActivity.REQUEST_CODE_AREA);
                break;
            }
            case R.id.btn_reset_pwd:
                resetPassword();
                break;
            case R.id.tv_send_code:
                sendCode();
                break;
            case R.id.iv_mobile_clear:
                // Setting empty text fires this field's watcher, which hides the clear icon, greys
                // the divider, applies the disabled send-code shape and disables the reset button.
                // The two password clear icons trigger the same chain for their fields.
                etMobile.setText("");
                break;
            case R.id.iv_pwd_clear:
                etPwd.setText("");
                break;
            case R.id.iv_pwd_again_clear:
                etPwdAgain.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initListener reads the bound views, so it relies on initView having bound them by the
        // time super.onCreate returns.
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the view fields and removes the click listeners; calling it a second time
        // throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label changes only when the picker returns RESULT_OK with an "area_number" extra. A
        // cancelled pick keeps the previous label, which getAreaCode reads on the next request.
        if (requestCode == AreaMobileActivity.REQUEST_CODE_AREA && resultCode == RESULT_OK
                && data != null) {
            if (data.hasExtra("area_number")) {
                String areaNumber = data.getStringExtra("area_number");
                tvAreaNumber.setText(areaNumber);
            }
        }
    }
}
