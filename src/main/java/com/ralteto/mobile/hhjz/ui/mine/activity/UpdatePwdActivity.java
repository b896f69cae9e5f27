/*
 * Lets the user change the login password by entering the current password, a new one and a repeat
 * of the new one, then sending the change to the auth API. initView binds the fields through
 * ButterKnife, and initListener2 then registers the activity itself as the TextWatcher of all
 * three inputs, so it has to run after the binding. Each edit recomputes whether the submit button
 * is enabled and whether each clear icon is visible. Clicks on back, the clear icons and the
 * submit button all arrive in onViewClicked. A reply with code 200 opens NotifyLoginActivity and
 * closes this screen.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.ralteto.mobile.hhjz.ui.login.activity.NotifyLoginActivity;
import com.ralteto.mobile.hhjz.ui.login.bean.RemoteLogin;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;

import io.reactivex.disposables.Disposable;

public class UpdatePwdActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.et_org_pwd)
    EditText etOrgPwd;
    @BindView(R.id.iv_org_pwd_clear)
    ImageView ivOrgPwdClear;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_pwd_clear)
    ImageView ivPwdClear;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;
    @BindView(R.id.iv_pwd_again_clear)
    ImageView ivPwdAgainClear;
    @BindView(R.id.btn_update_pwd)
    Button btnUpdatePwd;

    /**
     * Handle returned by ButterKnife.bind; calling unbind() on it clears the bound fields and
     * their click listeners.
     */
    private Unbinder unbinder;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // Binds the @BindView fields and the @OnClick method. Every other method reads these
        // fields, so this must happen before the listeners are set up.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initListener2() {
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings exactly once. A second unbind() throws, so this call belongs only
        // in onDestroy.
        unbinder.unbind();
    }

    /**
     * Launches the screen with no extras; nothing in this class reads its intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UpdatePwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The same watcher serves all three inputs, so it ignores s and re-checks every field on each
     * edit. For example, typing into the new-password box while the original box is empty shows
     * only that box's clear icon and keeps the button disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitButton();
        if (etOrgPwd.getText().toString().length() == 0) {
            ivOrgPwdClear.setVisibility(View.GONE);
        } else {
            ivOrgPwdClear.setVisibility(View.VISIBLE);
        }
        if (etPwd.getText().toString().length() == 0) {
            ivPwdClear.setVisibility(View.GONE);
        } else {
            ivPwdClear.setVisibility(View.VISIBLE);
        }
        if (etPwdAgain.getText().toString().length() == 0) {
            ivPwdAgainClear.setVisibility(View.GONE);
        } else {
            ivPwdAgainClear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same watcher instance is registered on all three inputs, so afterTextChanged cannot tell
     * which one changed.
     */
    private void initListener() {
        etOrgPwd.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);
        etPwdAgain.addTextChangedListener(this);
    }

    /**
     * Enables the button only when all three inputs are non-empty. Length is measured before
     * trimming, so a field holding only spaces counts as filled here, even though
     * submitPasswordChange trims it down to an empty string.
     */
    private void updateSubmitButton() {
        if (etOrgPwd.getText().toString().length() != 0 && etPwd.getText().toString().length() != 0 && etPwdAgain.getText().toString().length() != 0) {
            btnUpdatePwd.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
            btnUpdatePwd.setEnabled(true);
        } else {
            btnUpdatePwd.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
            btnUpdatePwd.setEnabled(false);
        }
    }

    /**
     * A clear icon sets its input to empty text. That fires afterTextChanged, which hides the icon
     * and disables the submit button again.
     */
    @OnClick({R.id.tv_back, R.id.iv_org_pwd_clear, R.id.iv_pwd_clear, R.id.iv_pwd_again_clear, R.id.btn_update_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_org_pwd_clear:
                etOrgPwd.setText("");
                break;
            case R.id.iv_pwd_clear:
                etPwd.setText("");
                break;
            case R.id.iv_pwd_again_clear:
                etPwdAgain.setText("");
                break;
            case R.id.btn_update_pwd:
                submitPasswordChange();
                break;
        }
    }

    /**
     * Trims all three inputs, but only the new password and its repeat are checked, through
     * TextUtil.isPasswordConfirmValid; the original password is sent as entered. If the check
     * fails, the keyboard is hidden and no request is made.
     */
    private void submitPasswordChange() {
        String originPwd = etOrgPwd.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        String pwdAgain = etPwdAgain.getText().toString().trim();
        if (!TextUtil.isPasswordConfirmValid( pwd, pwdAgain)) {
            KeyboardUtils.hideSoftInput(UpdatePwdActivity.this);
            return;
        }
        // The callbacks below touch views and start activities, so they rely on
        // RxSchedulers.applySchedulers delivering results on the main thread.
        RetrofitManager.getInstance().getAuthApi()
                .updatePassword(originPwd, pwd)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<RemoteLogin>() {
                    @Override
                    protected void onSuccess(RemoteLogin remoteLogin) {
                        KeyboardUtils.hideSoftInput(UpdatePwdActivity.this);
                        // The server's message is shown for every reply, but only code 200 leads
                        // on to the login notice.
                        ToastUtils.show(remoteLogin.getMessage());
                        if (remoteLogin.getCode() == 200) {
                            // Opens NotifyLoginActivity and finishes this screen, so pressing back
                            // does not return to the password form.
                            startActivity(new Intent(UpdatePwdActivity.this, NotifyLoginActivity.class));
                            finish();
                        }
                    }

                    @Override
                    protected void onFailure(String errorInfo) {
                        KeyboardUtils.hideSoftInput(UpdatePwdActivity.this);
                        ToastUtils.show(errorInfo);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only defers to HttpResultCallback; this class keeps no reference to the
                        // Disposable.
                        super.onSubscribe(d);

                    }
                });
    }
}
