/*
 * Runs the last step of phone-number registration. It reads the mobile number, area code and
 * register token passed in by the previous screen, then lets the user enter a password and submit
 * it. The Register button is enabled only while the trimmed password has at least six characters.
 * On click, the password is checked again with TextUtil.isPasswordValid before setRegisterPassword
 * is called. A 200 reply leads to loginAfterRegister, which logs in with the mobile number and the
 * same password, stores the tokens and opens SelectSexActivity.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.login.bean.RemoteLogin;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

public class RegisterThreeStepActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.iv_pwd_clear)
    ImageView ivPwdClear;
    private static final String TAG = "RegisterTwoStepActivity";
    public static final String INTENT_IS_MOBILE_REGISTER = "intent_is_mobile_register";

    private Unbinder unbinder;
    /**
     * These are filled from intent extras in initData. getStringExtra returns null for a missing
     * key, so the empty-string defaults survive only when there is no intent at all.
     */
    private String mobile = "", areaCode = "";
    /**
     * Holds the token that RegisterTwoStepActivity received from its code check. It is sent back
     * unchanged together with the password.
     */
    private String registerToken = "";

    /**
     * Runs only after registerByMobile returns code 200. Any other code, or a failure, shows a
     * message and leaves the user on this screen.
     */
    private void loginAfterRegister(String username, String password) {
        // Called with the mobile number as username, the trimmed password that was just
        // registered, and the same areaCode used for registration.
        RetrofitManager.getInstance().getAuthApi()
                .login(username, password, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "access_token", areaCode)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RemoteLogin>() {
                    @Override
                    protected void onFailure(String threadMsg) {
                        ToastUtils.show(threadMsg);
                    }

                    @Override
                    protected void onSuccess(RemoteLogin threadData) {
                        if (threadData.getCode() == 200) {

                            // On success, the login-way entry in the "global" store is reset to 0,
                            // and both tokens are written to the "access_token" store before the
                            // next screen is opened.
                            SpUtils.getByName("global").putInt("third_login_way", 0);
                            KeyboardUtils.hideSoftKeyboard(RegisterThreeStepActivity.this);
                            SpUtils.getByName("access_token").putString("access_token", threadData.getAccess_token());
                            SpUtils.getByName("access_token").putString("refresh_token", threadData.getRefresh_token());
                            // The extra is set to true under INTENT_IS_MOBILE_REGISTER. The new
                            // screen is started before ActivityStack.finishAllActivities is
                            // called.
                            Intent intent = new Intent(RegisterThreeStepActivity.this, SelectSexActivity.class);
                            intent.putExtra(INTENT_IS_MOBILE_REGISTER, true);
                            startActivity(intent);
                            ActivityStack.getInstance().finishAllActivities();
                            ToastUtils.show("注册成功");
                        } else {
                            ToastUtils.show(threadData.getMessage());
                        }
                    }
                });
    }

    private void submitRegister() {
        // The value is trimmed, so leading and trailing spaces never reach the server. The same
        // trimmed value is later used for the login call.
        String pwd = etPwd.getText().toString().trim();
        // An invalid password only hides the keyboard and returns, with no request and no message
        // from this method. The six-character gate on the button does not replace this check.
        if (!TextUtil.isPasswordValid(pwd)) {
            KeyboardUtils.hideSoftKeyboard(RegisterThreeStepActivity.this);
            return;
        }
        // The event is recorded only after the password passes validation, just before the request
        // goes out.
        StatisticsHelper.trackEvent(7);
        RetrofitManager.getInstance().getAuthApi()
                .setRegisterPassword(pwd, registerToken, mobile, areaCode).compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RemoteLogin>() {
                    @Override
                    protected void onFailure(String threadMsg) {
                        KeyboardUtils.hideSoftKeyboard(RegisterThreeStepActivity.this);
                        ToastUtils.show(threadMsg);
                    }

                    @Override
                    protected void onSuccess(RemoteLogin threadData) {
                        if (threadData.getCode() == 200) {
                            // Passes the same pwd, so the login uses exactly the password that was
                            // registered.
                            loginAfterRegister(mobile, pwd);
                        } else {
                            // A non-200 result is logged and shown to the user.
                            LogUtils.logError(TAG, "注册失败" + threadData.getCode());
                            ToastUtils.show(threadData.getMessage());
                        }
                    }
                });

    }

    private void initData() {
        if (getIntent() != null) {
            mobile = getIntent().getStringExtra("mobile");
            areaCode = getIntent().getStringExtra("area_code");
            registerToken = getIntent().getStringExtra("register_token");
        }
    }

    private void initListener() {
        // This runs after every edit, including etPwd.setText("") from the clear icon. Clearing
        // the field therefore also hides the clear icon and disables Register.
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    ivPwdClear.setVisibility(View.VISIBLE);
                } else {
                    ivPwdClear.setVisibility(View.GONE);
                }

                String pwdStr = etPwd.getText().toString().trim();
                // Six or more trimmed characters enable the button. For example, "abc12 " trims to
                // "abc12", length 5, so the button stays disabled, while "abc123" has length 6 and
                // enables it.
                if (pwdStr.length() > 5) {
                    btnRegister.setEnabled(true);
                    btnRegister.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
                } else {
                    btnRegister.setEnabled(false);
                    btnRegister.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));

                }
            }
        });
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_binding_three_step;
    }

    @Override
    protected void initView() {
        // Binds the annotated fields. onDestroy calls unbind on the returned object, and a second
        // unbind would throw.
        unbinder = ButterKnife.bind(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextViewUtils2.setBold(tvTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initListener touches etPwd, which is set only once initView has bound the views, so it
        // must run after that binding.
        super.onCreate(savedInstanceState);
        initListener();
        initData();
    }

    @Override
    protected void initListener2() {

    }

    @OnClick({R.id.iv_back, R.id.btn_register, R.id.iv_pwd_clear})
    public void onViewClicked(View view) {
        // Clicks arrive here through the listeners installed in
        // RegisterThreeStepActivity_ViewBinding, which suppress rapid repeated clicks.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_pwd_clear:
                etPwd.setText("");
                break;
            case R.id.btn_register:
                submitRegister();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
