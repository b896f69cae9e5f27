/*
 * Asks for the user's login password before the phone number is changed. Intent extras supply the
 * current mobile number and an mp_code value. The tip line shows that number masked. Once the
 * password is at least six characters long, it is sent with both values to the auth API's
 * loginByPhone call, and a successful reply yields a phone token that is passed on to
 * BindOrUpdateMobileActivity. ButterKnife binds the views, but the click listeners are attached in
 * code by initListener, so binding must come first.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.mine.bean.PhoneToken;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;

import io.reactivex.disposables.Disposable;

public class VerifyIdentityActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.btn_next)
    Button btnNext;

    private Unbinder unbinder;
    /**
     * Both are read from the launching intent in initData and sent unchanged with the request in
     * submitVerification.
     */
    private String mobile;
    private String mpCode;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_verify_identity;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initListener2() {
        // Both steps read bound views, so they need the binding done in initView.
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void initData() {
        if (getIntent() != null) {
            mobile = getIntent().getStringExtra("mobile");
            mpCode = getIntent().getStringExtra("mp_code");
            // Keeps the first three and last four characters and masks the rest. For example,
            // 12345678901 shows as 123****8901. The mobile extra must be present and at least four
            // characters long, or substring throws.
            tvTip.setText("更换手机号前,先输入" + mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length()) + "的登录密码以验证身份");
        }
    }

    private void initListener() {
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any single character enables the button and shows the clear icon, so a
                // five-character password can still be submitted; it is then rejected by the
                // length check in submitVerification.
                if (s.length() != 0) {
                    btnNext.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
                    btnNext.setEnabled(true);
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    btnNext.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
                    btnNext.setEnabled(false);
                    ivClear.setVisibility(View.GONE);
                }
            }
        });

        // Clicks are wired here with method references because this activity's binding class
        // attaches no click listeners.
        tvBack.setOnClickListener(this::onBackClick);
        ivClear.setOnClickListener(this::onClearClick);
        btnNext.setOnClickListener(this::onNextClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onClearClick(View view) {
        // Setting empty text triggers afterTextChanged, which disables the button and hides the
        // clear icon.
        etPwd.setText("");
    }

    private void onNextClick(View view) {
        submitVerification();
    }

    private void submitVerification() {
        // Not trimmed, so spaces count toward the six-character minimum and are sent exactly as
        // typed.
        final String pwd = etPwd.getText().toString();
        if (pwd.length() < 6) {
            KeyboardUtils.hideSoftInput(VerifyIdentityActivity.this);
            com.ralteto.mobile.hhjz.library.utils.ToastUtils.show("密码输入有误", false);
            return;
        }
        // Sends the typed password together with the mobile and mp_code values taken from the
        // intent.
        RetrofitManager.getInstance().getAuthApi()
                .loginByPhone(mobile, pwd, mpCode)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<PhoneToken>() {
                    @Override
                    protected void onSuccess(PhoneToken phoneToken) {
                        // This screen is not finished here, so backing out of
                        // BindOrUpdateMobileActivity returns to it with the password still
                        // entered.
                        Intent intent = new Intent(VerifyIdentityActivity.this, BindOrUpdateMobileActivity.class);
                        intent.putExtra("phone_token", phoneToken.getPhone_token());
                        startActivity(intent);
                    }

                    @Override
                    protected void onFailure(String errorInfo) {
                        KeyboardUtils.hideSoftInput(VerifyIdentityActivity.this);
                        ToastUtils.show(errorInfo);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);

                    }
                });
    }
}
