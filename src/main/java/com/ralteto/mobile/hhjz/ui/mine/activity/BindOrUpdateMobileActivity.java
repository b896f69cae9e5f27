/*
 * Screen that either replaces the user's phone number (mode 1) or binds a phone number with a
 * password (mode 2), chosen from the launching intent. initData fixes the mode and shows the
 * password row only for binding. initListener wires clicks and text watchers, and those watchers
 * keep the complete button enabled only when the fields the current mode needs are filled. Sending
 * a code and completing both branch on mode to a different auth API call. On a 200 result the
 * complete path writes the new mobile and area code into CurrentUser and finishes.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.login.activity.AreaMobileActivity;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.login.bean.RemoteLogin;
import com.ralteto.mobile.hhjz.utils.CountDownHelper;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.TextUtil;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * 绑定和修改手机号
 */
public class BindOrUpdateMobileActivity extends BaseActivity {

    /**
     * Only the presence of this extra matters: any value selects bind mode 2, and its absence
     * gives replace mode 1.
     */
    public static final String EXTRA_BIND = "bind";

    /**
     * Boolean extra, default false. When true, a successful bind does not open
     * SettingAndBindActivity.
     */
    public static final String EXTRA_IM = "im";
    /**
     * Set from EXTRA_IM in initData. It is read only on the bind path, in bindMobile.
     */
    private boolean fromIM =false;
    /**
     * 1：更换手机号
     * 2：绑定手机号
     */
    private int mode = 1;

    private TextView tvBack;
    private TextView tvAreaNumber;
    private EditText etMobile;
    private ImageView ivMobileClear;
    private EditText etCode;
    private TextView tvSendCode;
    private LinearLayout llPwd;
    private EditText etPwd;
    private ImageView ivPwdClear;
    private Button btnComplete;
    /**
     * Sent with updatePhone in replace mode. initData overwrites this with the "phone_token"
     * intent extra in mode 1, and it stays unused in mode 2.
     */
    private String phoneToken = "";


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_bind_or_update_mobile;
    }

    /**
     * Runs initData before initListener. initData touches llPwd, which initView assigns, so
     * initView must have run before this.
     */
    @Override
    protected void initListener2() {
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvAreaNumber = (TextView) findViewById(R.id.tv_area_number);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        ivMobileClear = (ImageView) findViewById(R.id.iv_mobile_clear);
        etCode = (EditText) findViewById(R.id.et_code);
        tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        llPwd = (LinearLayout) findViewById(R.id.ll_pwd);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        ivPwdClear = (ImageView) findViewById(R.id.iv_pwd_clear);
        btnComplete = (Button) findViewById(R.id.btn_complete);
    }

    /**
     * Takes the picked area number back from AreaMobileActivity. The label is only changed when
     * the result is OK and carries "area_number", and getAreaCode later reads that label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AreaMobileActivity.REQUEST_CODE_AREA && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("area_number")) {
                String area_number = data.getStringExtra("area_number");
                tvAreaNumber.setText(area_number);
            }
        }
    }

    /**
     * Bind-mode completion. The password is trimmed but the mobile and code are sent as typed.
     */
    private void bindMobile() {
        String mobile = etMobile.getText().toString();
        String code = etCode.getText().toString();
        String password = etPwd.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            KeyboardUtils.hideKeyboard(this);
            ToastUtils.show("请填写手机号",
                    false);
            return;
        }
        // An invalid password stops here before any request. Apart from hiding the keyboard, this
        // method shows no message for it.
        boolean isPwd = TextUtil.isPasswordValid(password);
        if (!isPwd) {
            KeyboardUtils.hideKeyboard(this);
            return;
        }


        RetrofitManager.getInstance()
                .getAuthApi()
                .bindPhoneH5(mobile, password, code, getAreaCode())
                .compose(RxSchedulers.applySchedulers())

                .subscribe(new HttpResultCallback<DataResult>() {

                    @Override
                    protected void onFailure(String msg) {
                        KeyboardUtils.hideKeyboard(BindOrUpdateMobileActivity.this);
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(DataResult msg) {
                        // Any non-empty server message is shown whatever the result code, so
                        // failures reported with a message also reach the user.
                        if (msg.getMessage() != null && !TextUtils.isEmpty(msg.getMessage())) {
                            KeyboardUtils.hideKeyboard(BindOrUpdateMobileActivity.this);
                            ToastUtils.show(msg.getMessage());
                        }
                        // Only code 200 counts as success. Other codes leave the screen open with
                        // the fields untouched.
                        if (msg.getCode() == 200) {
                            if (!fromIM) {
                                Intent intent = new Intent(BindOrUpdateMobileActivity.this, SettingAndBindActivity.class);
                                intent.putExtra("mobile", mobile);
                                intent.putExtra("mp_code", getAreaCode());
                                startActivity(intent);
                            }
                            // finish() does not stop this callback, so the CurrentUser update
                            // below still runs. The activity just closes afterwards.
                            finish();

                            User user = CurrentUser.getUser();
                            user.setMobile(mobile);
                            // The stored area code is numeric. For example, a label of "+86" gives
                            // "86" from getAreaCode and then the Integer 86.
                            user.setMp_code((Integer.valueOf(getAreaCode())));
                            CurrentUser.saveUser(user);

                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Mode 1 needs only code and mobile. Mode 2 also needs a password. For example, in mode 2 with
     * mobile and code filled but an empty password, the third branch disables the button. Typing
     * one password character makes the password watcher re-run this and enable it.
     */
    private void updateButtonState() {
        if (etCode.getText().toString().length() == 0 || etMobile.getText().toString().length() == 0) {
            btnComplete.setEnabled(false);
            btnComplete.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
        } else if (mode == 1) {
            btnComplete.setEnabled(true);
            btnComplete.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
        } else if (etPwd.getText().toString().length() == 0) {
            btnComplete.setEnabled(false);
            btnComplete.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
        } else {
            btnComplete.setEnabled(true);
            btnComplete.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
        }
    }

    /**
     * The three text watchers below all call updateButtonState after each edit, so the button
     * state follows every field change.
     */
    private void initListener() {
        tvBack.setOnClickListener(
                (view) -> onBackClick(view)
        );
        tvSendCode.setOnClickListener(
                (view) -> {
                    onSendCodeClick(view);
                }
        );
        btnComplete.setOnClickListener(
                (view) -> onCompleteClick(view)
        );
        ivMobileClear.setOnClickListener(
                (view) -> onMobileClearClick(view)
        );
        ivPwdClear.setOnClickListener(
                (view) -> onPwdClearClick(view)
        );
        // Opens the area picker for a result. The answer arrives in onActivityResult under
        // REQUEST_CODE_AREA.
        tvAreaNumber.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(BindOrUpdateMobileActivity.this, AreaMobileActivity.class);
                        intent.putExtra("bg_is_light", true);
                        startActivityForResult(intent, AreaMobileActivity.REQUEST_CODE_AREA);
                    }
                }
        );
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text, so clearing the field
                // also hides its own clear button.
                if (etMobile.getText().toString().length() == 0) {
                    ivMobileClear.setVisibility(View.GONE);
                } else {
                    ivMobileClear.setVisibility(View.VISIBLE);
                }
                updateButtonState();
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPwd.getText().toString().length() == 0) {
                    ivPwdClear.setVisibility(View.GONE);
                } else {
                    ivPwdClear.setVisibility(View.VISIBLE);
                }
                updateButtonState();
            }
        });
    }

    /**
     * Drops the label's first character, assumed to be a prefix sign. For example, "+852" gives
     * "852", and an empty or blank label falls back to "86".
     */
    private String getAreaCode() {
        String area = tvAreaNumber.getText().toString().trim();
        String code = "86";
        if (!TextUtils.isEmpty(area)) {
            code = area.substring(1, area.length());
        }
        return code;
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Replace mode requests a "replacephone" code through sendVcode. Bind mode uses
     * sendBindPhoneCode.
     */
    private void onSendCodeClick(View view) {
        if (mode == 1) {
            sendReplaceCode();
        } else {
            sendBindCode();
        }
    }

    /**
     * Replace mode calls updatePhone with the stored phoneToken, while bind mode calls bindPhoneH5
     * with a password.
     */
    private void onCompleteClick(View view) {
        if (mode == 1) {
            bindMobileWithToken();
        } else {
            bindMobile();
        }
    }

    private void onMobileClearClick(View v) {
        etMobile.setText("");
    }

    private void onPwdClearClick(View v) {
        etPwd.setText("");
    }

    /**
     * Requests a bind code for the typed mobile and area code. It checks only that the mobile is
     * non-empty.
     */
    private void sendBindCode() {
        String mobile = etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            KeyboardUtils.hideKeyboard(this);
            ToastUtils.show("请填写手机号",
                    false);
            return;
        }

        RetrofitManager.getInstance().getAuthApi()
                .sendBindPhoneCode(mobile, getAreaCode())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<RemoteLogin>() {
                    @Override
                    protected void onFailure(String msg) {
                        KeyboardUtils.hideKeyboard(BindOrUpdateMobileActivity.this);
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(RemoteLogin msg) {
                        if (msg.getMessage() != null && !TextUtils.isEmpty(msg.getMessage())) {
                            KeyboardUtils.hideKeyboard(BindOrUpdateMobileActivity.this);
                            ToastUtils.show(msg.getMessage());
                        }
                        if (msg.getCode() == 200) {
                            // The send-code label is passed through a WeakReference, so the
                            // countdown helper does not keep the TextView reachable after the
                            // activity is gone.
                            CountDownHelper.startCountDown(new WeakReference<>(tvSendCode), "获取验证码", 60, 1);
                        }
                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Replace-mode counterpart of sendBindCode. It shows the same toasts but does not hide the
     * keyboard.
     */
    private void sendReplaceCode() {
        String mobile = etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请填写手机号",
                    false);
            return;
        }

        RetrofitManager.getInstance().getAuthApi()
                .sendVcode(mobile, "replacephone", getAreaCode())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<RemoteLogin>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(RemoteLogin msg) {
                        if (msg.getMessage() != null && !TextUtils.isEmpty(msg.getMessage())) {
                            ToastUtils.show(msg.getMessage());
                        }
                        if (msg.getCode() == 200) {
                            CountDownHelper.startCountDown(new WeakReference<>(tvSendCode), "获取验证码", 60, 1);
                        }
                    }
                });
    }

    /**
     * Checks only the mobile here. An empty code is kept out by updateButtonState disabling the
     * button, not by this method.
     */
    private void bindMobileWithToken() {
        String mobile = etMobile.getText().toString();
        String code = etCode.getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请填写手机号",
                    false);
            return;
        }

        RetrofitManager.getInstance()
                .getAuthApi()
                .updatePhone(mobile, code, phoneToken, getAreaCode())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(DataResult msg) {
                        if (msg.getMessage() != null && !TextUtils.isEmpty(msg.getMessage())) {
                            ToastUtils.show(msg.getMessage());
                        }
                        // Unlike bindMobile, success here always opens SettingAndBindActivity,
                        // with no fromIM check. It then finishes and saves the new mobile and
                        // numeric area code.
                        if (msg.getCode() == 200) {
                            Intent intent = new Intent(BindOrUpdateMobileActivity.this, SettingAndBindActivity.class);
                            intent.putExtra("mobile", mobile);
                            intent.putExtra("mp_code", getAreaCode());
                            startActivity(intent);
                            finish();

                            User user = CurrentUser.getUser();
                            user.setMobile(mobile);
                            user.setMp_code((Integer.valueOf(getAreaCode())));
                            CurrentUser.saveUser(user);
                        }
                    }
                });
    }

    private void initData() {
        // Mode is decided once at startup. Later code compares it with 1 and treats every other
        // value as bind mode.
        mode = getIntent().hasExtra(EXTRA_BIND) ? 2 : 1;
        fromIM = getIntent().getBooleanExtra(EXTRA_IM,false);
        if (mode == 1) {
            llPwd.setVisibility(View.GONE);
            // Only replace mode reads the token. It stays as given by the intent, which can be
            // absent.
            phoneToken = getIntent().getStringExtra("phone_token");
        } else {
            llPwd.setVisibility(View.VISIBLE);
        }
    }
}
