/*
 * Runs the login screen, which takes a mobile number, an area code and a password, or a WeChat, QQ
 * or Sina sign-in, and passes them to LoginPresenter. The presenter reports back through the
 * LoginContract.LoginView callbacks below. These dismiss the shared loading dialog and then open
 * the home screen, the sex selection screen or the binding step, or show a toast or a tip dialog.
 * Every login attempt is gated by the privacy agreement tick, which is reset to false each time
 * the screen initialises; passing the gate also starts third-party libraries and fetches roles and
 * online parameters. Activity results are forwarded to UMShareAPI, and the share API is released
 * in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.QnApplication;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.OnLineBean;
import com.ralteto.mobile.hhjz.bean.RoleWrapper;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.event.LogoutEvent2;
import com.ralteto.mobile.hhjz.event.ScrollEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.ThirdLibInitHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.navigation.OrderNavigator;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.common.NormalH5Activity;
import com.ralteto.mobile.hhjz.ui.common.dialog.DomainDialog;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.home.helper.DeviceInfoHelper;
import com.ralteto.mobile.hhjz.ui.login.bean.RemoteLogin;
import com.ralteto.mobile.hhjz.ui.login.contract.LoginContract;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.login.presenter.LoginPresenter;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.ManifestValueUtil;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends MvpBaseActivity<LoginPresenter> implements LoginContract.LoginView {
    /**
     * Extra key under which onUserLoaded hands the loaded User to SelectSexActivity.
     */
    public static final String userExtraKey = "user";
    /**
     * Extra key whose value is compared with UnLockGestureActivity's simple name, both when
     * opening the binding step and when entering home; enterHome copies it onto the HomeActivity
     * intent.
     */
    public static final String intentFromKey = "intent_from";
    @BindView(R.id.iv_qq)
    ImageView ivQQ;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_sina)
    ImageView ivSina;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.ll_log)
    LinearLayout llLog;
    @BindView(R.id.iv_mobile_clear)
    ImageView ivMobileClear;
    @BindView(R.id.iv_pwd_clear)
    ImageView ivPwdClear;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.iv_agreement)
    ImageView ivAgreement;
    @BindView(R.id.tv_area_number)
    TextView tvAreaNumber;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.ll_agreement)
    View agreementParentView;
    @BindView(R.id.iv_wx_last_use)
    ImageView ivWxLastUse;
    @BindView(R.id.iv_qq_last_use)
    ImageView ivQQLastUse;
    @BindView(R.id.iv_sina_last_use)
    ImageView ivSinaLastUse;
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * One dialog instance shared by all login flows: click handlers show it before calling the
     * presenter, and the view callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;
    private UMShareAPI shareApi;
    /**
     * Created on the first tip and reused afterwards; showRemoteLoginTip resets its texts and
     * listener on every show.
     */
    private TipDialog tipDialog;
    /**
     * Starts at 1, so only the first non-toast 206 response is handled inline in onRemoteLogin; it
     * is never reset while this activity lives.
     */
    private int loginFailCount = 1;

    @Override
    public void onBack() {
        onBackAction();
    }

    /**
     * If the panel's alpha is exactly 0 the back press only calls showLoginPanel; any other alpha
     * restarts the whole app through ActivityStack instead of finishing this screen.
     */
    private void onBackAction() {
        if (llLog.getAlpha() == 0) {
            showLoginPanel();
        } else {
            ActivityStack.getInstance().restartApp(QnApplication.getInstance());
        }
    }

    /**
     * Reads the password field, untrimmed, and this value is passed as the second argument of
     * loginWithToken; the empty check and the focus listener also read it.
     */
    @Override
    public String getAccount() {
        return etPwd.getText().toString();
    }

    /**
     * Drops the first character of the shown code, so "+852" gives "852"; a blank label gives ""
     * and never throws.
     */
    private String getAreaCode() {
        String area = tvAreaNumber.getText().toString().trim();
        if (TextUtils.isEmpty(area)) {
            return "";
        } else {
            return area.substring(1);
        }
    }

    /**
     * Reads the mobile field, trimmed, and this value is validated as a phone number and passed as
     * the first argument of loginWithToken.
     */
    @Override
    public String getPassword() {
        return etMobile.getText().toString().trim();
    }

    @Override
    public void setLoginEnabled(boolean isOpenOfUser) {
        loadingDialog.dismiss();
        BindingFirstStepActivity.start(this, isOpenOfUser, getIntent().hasExtra(intentFromKey) && TextUtils.equals(UnLockGestureActivity.class.getSimpleName(), getIntent().getStringExtra(intentFromKey)));
    }

    @Override
    public void onLoginSuccess() {
        enterHome();
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_login;
    }

    /**
     * Relies on the views bound in initView, since it writes to the text fields and markers
     * directly.
     */
    @Override
    protected void initListener2() {
        initListener();
        // Clears the stored agreement and the ThirdLibInitHelper flag each time, so the user must
        // tick the box again before checkAgreement lets a login through.
        resetPrivacyAgreement();
        // 获取UMShareAPI的实例
        shareApi = UMShareAPI.get(this);
        // UMShareAPI配置项的初始化
        UMShareConfig shareConfig = new UMShareConfig();
        // 获取用户信息时需要授权
        shareConfig.isNeedAuthOnGetUserInfo(true);
        /*
         * 需要在授权以前将shareconfig设置到shareapi中
         */
        shareApi.setShareConfig(shareConfig);

        // The shown area code comes from the current user's mp_code, unless the extras below
        // replace it. Codes other than 852, 853 and 886 fall back to +86.
        int mp_code = CurrentUser.getCurrentUser().getMp_code();
        switch (mp_code) {
            case 86:
                tvAreaNumber.setText("+86");
                break;
            case 852:
                tvAreaNumber.setText("+852");
                break;

            case 853:
                tvAreaNumber.setText("+853");
                break;

            case 886:
                tvAreaNumber.setText("+886");
                break;
            default:
                tvAreaNumber.setText("+86");
                break;
        }
        // Extras with both "mobile" and "area_code" override the mp_code label and the stored
        // mobile; an area code of "852" is shown as "+852".
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("mobile") && intent.hasExtra("area_code")) {
            String mobile = getIntent().getStringExtra("mobile");
            String areaCode = getIntent().getStringExtra("area_code");
            etMobile.setText(mobile);
            tvAreaNumber.setText("+" + areaCode);
        } else {
            etMobile.setText(CurrentUser.getCurrentUser().getMobile());
            // Places the cursor after the prefilled number.
            etMobile.setSelection(etMobile.getText().toString().length());
        }
        // Only values 1, 2 and 3 show a marker (WeChat, Sina and QQ in that order); 0 or any other
        // value hides all three.
        int thirdLoginWay = SpUtils.getByName("global").getInt("third_login_way", 0);
        switch (thirdLoginWay) {
            case 1:
                ivWxLastUse.setVisibility(View.VISIBLE);
                ivQQLastUse.setVisibility(View.INVISIBLE);
                ivSinaLastUse.setVisibility(View.INVISIBLE);
                break;
            case 2:
                ivWxLastUse.setVisibility(View.INVISIBLE);
                ivQQLastUse.setVisibility(View.INVISIBLE);
                ivSinaLastUse.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivWxLastUse.setVisibility(View.INVISIBLE);
                ivQQLastUse.setVisibility(View.VISIBLE);
                ivSinaLastUse.setVisibility(View.INVISIBLE);
                break;
            default:
                ivWxLastUse.setVisibility(View.INVISIBLE);
                ivQQLastUse.setVisibility(View.INVISIBLE);
                ivSinaLastUse.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public interface BooleanCallback {
        void onResult(boolean aBoolean);
    }

    /**
     * Fetches online parameters and stores them as JSON under "online_result", overwriting any
     * earlier value; a failure is only logged, under the WelcomeActivity tag.
     */
    private void loadOnlineStatus() {
        RetrofitManager.getInstance().getAuthApi()
                .getOnlineParams()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<OnLineBean>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("WelcomeActivity", "onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(OnLineBean bean) {
                        SpUtils.getByName("online_result").putString("online_result", JsonUtils.toJson(bean), true);
                    }
                });
    }

    /**
     * Fetches the role list and saves it through the role helper; a failure is only logged.
     */
    private void loadRoles() {
        RetrofitManager.getInstance().getAuthApi()
                .getRoles()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RoleWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("WelcomeActivity", "onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(RoleWrapper roleWrapper) {
                        // A null wrapper, null list or empty list saves nothing, so previously
                        // saved roles stay as they were.
                        if (roleWrapper != null && roleWrapper.roles != null && roleWrapper.roles.size() != 0) {
                            HelperRegistry.getRoleHelper().saveRoles(roleWrapper.roles);
                        }
                    }
                });
    }

    /**
     * Gate called by every login button before the loading dialog is shown: it returns false while
     * the tick is off, and otherwise runs the post-agreement setup and returns true. The setup
     * therefore runs again on every accepted attempt.
     */
    private boolean checkAgreement() {
        if (!ivAgreement.isSelected()) {
            ToastUtils.show("请阅读并勾选同意协议", false);
            // Shakes the agreement row: it starts 80 pixels to the right and bounces back to 0
            // over 500 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(agreementParentView, "translationX", 80.0f, 0);
            animator.setDuration(500);
            //设置动画运行的插值器
            animator.setInterpolator(new BounceInterpolator());
            animator.start();
            return false;
        }
        // Runs only once the user has agreed, so third-party initialisation and the two network
        // loads never happen before consent.
        ThirdLibInitHelper.INSTANCE.initAfterAgreePrivacy();
        loadRoles();
        loadOnlineStatus();
        return true;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; the conditional register avoids a double
        // registration if initView runs again.
        EventBusHelper.registerIfNotRegistered(this);
        // Must run before any @BindView field is read; the listeners set up in initListener2 use
        // these fields.
        ButterKnife.bind(this);
        TextViewUtils2.setBold(findViewById(R.id.tv_title));
        // Created here, so any handler that shows or dismisses it needs initView to have run
        // first.
        loadingDialog = new LoadingDialog();
        SpanBuilder spanBuilder = new SpanBuilder()
                .appendSpan("我已阅读并同意", new ClickableSpan() {
                    @Override
                    public void onClick(@androidx.annotation.NonNull View widget) {
                        ivAgreement.setSelected(!ivAgreement.isSelected());
                        savePrivacyAgreement();
                    }

                    @Override
                    public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(Color.parseColor("#FFFFFF"));
                    }
                })
                .appendSpan("小记服务协议", new ClickableSpan() {
                    @Override
                    public void onClick(@androidx.annotation.NonNull View widget) {
                        NormalH5Activity.start(LoginActivity.this, "https://m.app.example/article/webshow/12");
                    }

                    @Override
                    public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setColor(Color.parseColor("#FFFFFF"));
                    }
                })
                .append("  ")
                .appendSpan("隐私权政策", new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        NormalH5Activity.start(LoginActivity.this, "https://m.app.example/article/webshow/11");
                    }

                    @Override
                    public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setColor(Color.parseColor("#FFFFFF"));
                    }
                });

        // Without a link movement method the ClickableSpan taps would not be delivered.
        tvAgreement.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        //覆盖链接被点击的时候背景色的问题
        tvAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvAgreement.setText(spanBuilder);
    }

    /**
     * Does not show the dialog; it only asks the presenter to load initial data.
     */
    @Override
    public void showLoading() {
        presenter.loadInitialData();
    }

    /**
     * Dismisses the dialog and hides the keyboard before showing the message, so the toast is not
     * hidden behind the dialog.
     */
    @Override
    public void showAccountError(String msg) {
        loadingDialog.dismiss();
        KeyboardUtils.hideKeyboard(this);
        ToastUtils.show(msg);
    }

    /**
     * Sends the user to SelectSexActivity and finishes, so back from there does not return to
     * login.
     */
    @Override
    public void onUserLoaded(User user) {
        loadingDialog.dismiss();
        Intent intent = new Intent(this, SelectSexActivity.class);
        intent.putExtra(userExtraKey, user);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAccountChanged(String msg) {
        loadingDialog.dismiss();
        ToastUtils.show(msg);
    }

    /**
     * Handles a server verdict on a login attempt. Code 200 only clears the dialog and keyboard;
     * any other code with type "toast" shows the server message; other codes go to the tip dialog,
     * except the first 206.
     */
    @Override
    public void onRemoteLogin(RemoteLogin remoteLogin) {
        loadingDialog.dismiss();
        KeyboardUtils.hideKeyboard(this);

        if (remoteLogin.getCode() != 200) {
            // 弹出toast
            if (TextUtils.equals("toast", remoteLogin.getType())) {
                ToastUtils.show(remoteLogin.getMessage(), false);
            } else {
                // With loginFailCount at 1, the first 206 shows a fixed wrong-credentials toast,
                // raises the count to 2 and empties the password field. A second 206 then falls
                // through to showRemoteLoginTip.
                if (remoteLogin.getCode() == 206 && loginFailCount == 1) {
                    ToastUtils.show("账号或密码错误,请重新输入", false);
                    loginFailCount++;
                    etPwd.setText("");
                    return;
                }
                showRemoteLoginTip(remoteLogin);
            }
        }
    }

    /**
     * Writes false to both the preference and the helper flag, so they stay in step.
     */
    private void resetPrivacyAgreement() {
        SpUtils.getByName("USER_PRIVACY").putBoolean("IS_AGREE_PRIVACY", false);
        ThirdLibInitHelper.INSTANCE.setHasAgree(false);
    }

    /**
     * Copies the tick's current state into the preference and the helper flag; it is called after
     * each toggle, so the stored value follows the latest tap.
     */
    private void savePrivacyAgreement() {
        SpUtils.getByName("USER_PRIVACY").putBoolean("IS_AGREE_PRIVACY", ivAgreement.isSelected());
        ThirdLibInitHelper.INSTANCE.setHasAgree(ivAgreement.isSelected());
    }

    /**
     * Fills the dialog with the server's message and button texts and shows it under this class's
     * name as the fragment tag.
     */
    private void showRemoteLoginTip(RemoteLogin remoteLogin) {
        if (tipDialog == null) {
            tipDialog = new TipDialog();
        }
        tipDialog.setTitle("提示");
        tipDialog.setMessage(remoteLogin.getMessage());
        tipDialog.setPositiveText(remoteLogin.getOk_text(), true);
        tipDialog.setNegativeText(remoteLogin.getCancel_text(), true);
        // The string passed back by the dialog is not used for routing; the choice depends only on
        // the response code.
        tipDialog.setConfirmListener(s -> navigateByRemoteCode(remoteLogin, s));

        tipDialog.show(getSupportFragmentManager(), getClass().getName());
    }

    /**
     * Code 205 opens the register first step and 206 opens forget password; any other code opens
     * nothing.
     */
    private void navigateByRemoteCode(RemoteLogin remoteLogin, String code) {
        Intent intent = null;
        if (remoteLogin.getCode() == 205) {
            // 一级注册
            intent = new Intent(this, RegisterFirstStepActivity.class);
        } else if (remoteLogin.getCode() == 206) {
            // 忘记密码
            intent = new Intent(this, ForgetPwdActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Wires all clicks, text watchers and focus handlers; each Rx subscription goes through
     * addDisposable.
     */
    private void initListener() {
        RxView.clicks(rootView);
        // buffer(5) emits a list only after five taps on the root view have been collected, so the
        // dialog needs five taps and then five more. The size check only matters for a shorter
        // final buffer, and the dialog opens only on the debug or prev channel.
        addDisposable(RxView.clicks(rootView)
                .buffer(5)
                .subscribe(new Consumer<List<Object>>() {
                    @Override
                    public void accept(List<Object> o) throws Exception {
                        LogUtils.logDebug("LoginActivity", "onclick:" + o.size());
                        if (ManifestValueUtil.isDebugChannel(LoginActivity.this) || ManifestValueUtil.isPrevChannel(getApplication())) {
                            // 测试渠道下连续点击5次切换环境
                            if (o.size() >= 5) {
                                new DomainDialog(LoginActivity.this).show();
                            }
                        }
                    }
                }));
        // throttleFirst passes the first tap and drops further taps within 500 ms, so a double tap
        // starts only one sign-in.
        addDisposable(RxView.clicks(ivWx)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aObject) throws Exception {
                        StatisticsHelper.trackEvent(185);
                        if (!checkAgreement()) return;
                        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
                        // WeChat passes 1, QQ 3 and Sina 2: the same numbers initListener2 maps to
                        // the last-used markers.
                        presenter.thirdPartyLogin(LoginActivity.this, shareApi, SHARE_MEDIA.WEIXIN, 1);
                    }
                }));

        addDisposable(RxView.clicks(ivQQ)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aObject) throws Exception {
                        StatisticsHelper.trackEvent(184);
                        if (!checkAgreement()) return;
                        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
                        presenter.thirdPartyLogin(LoginActivity.this, shareApi, SHARE_MEDIA.QQ, 3);
                    }
                }));
        addDisposable(RxView.clicks(ivSina)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aObject) throws Exception {
                        StatisticsHelper.trackEvent(183);
                        if (!checkAgreement()) return;
                        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
                        presenter.thirdPartyLogin(LoginActivity.this, shareApi, SHARE_MEDIA.SINA, 2);
                    }
                }));
        // Checks run in order: mobile empty, password empty, phone format, then the agreement. The
        // first failing check shows its toast and stops, so the dialog appears only when all pass.
        addDisposable(RxView.clicks(btnLogin)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aObject) throws Exception {
                        if (TextUtils.isEmpty(getPassword())) {
                            ToastUtils.show("请输入手机号", false);
                            return;
                        }
                        if (TextUtils.isEmpty(getAccount())) {
                            ToastUtils.show("请输入密码", false);
                            return;
                        }
                        // A mobile value containing "tu#" skips the phone number check; otherwise
                        // it is validated together with the area code, e.g. "852" for "+852".
                        if (!(getPassword().contains("tu#")) && !TextUtil.isPhoneNumberValid(getPassword(), getAreaCode())) {
                            ToastUtils.show("请输入正确的手机号", false);
                            return;
                        }
                        KeyboardUtils.hideKeyboard(LoginActivity.this);
                        if (!checkAgreement()) return;
                        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
                        // The login call waits for the device id callback. The id itself is not
                        // passed here, and the field values are read again when the callback runs.
                        DeviceInfoHelper.getDeviceId(LoginActivity.this, s -> {
                            presenter.loginWithToken(getPassword(), getAccount(), getAreaCode());
                            return null;
                        });
                    }
                }));
        // A tap on either field calls hideLoginPanel, but only while the panel alpha is exactly 1.
        addDisposable(RxView.clicks(etMobile)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aObject) {
                        if (llLog.getAlpha() == 1) {
                            hideLoginPanel();
                        }
                    }
                }));
        addDisposable(RxView.clicks(etPwd)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aObject) {
                        if (llLog.getAlpha() == 1) {
                            hideLoginPanel();
                        }
                    }
                }));
        tvForgetPwd.setOnClickListener(this::onForgetPwdClick);
        tvRegister.setOnClickListener(this::onRegisterClick);
        ivMobileClear.setOnClickListener(this::onClearMobileClick);
        ivPwdClear.setOnClickListener(this::onClearPwdClick);
        // Keeps the clear icon and the login button in step with the text: the button is enabled
        // only when both fields are non-empty, so each watcher also reads the other field.
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    ivMobileClear.setVisibility(View.INVISIBLE);
                } else {
                    ivMobileClear.setVisibility(View.VISIBLE);
                }
                // The mobile length here is untrimmed, so a field of only spaces enables the
                // button; the click handler's trimmed check then reports it as empty.
                if (s.length() > 0 && etPwd.getText().toString().length() > 0) {
                    btnLogin.setEnabled(true);
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
                }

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
                if (s.length() == 0) {
                    ivPwdClear.setVisibility(View.INVISIBLE);
                } else {
                    ivPwdClear.setVisibility(View.VISIBLE);
                }
                if (etMobile.getText().toString().length() > 0 && s.length() > 0) {
                    btnLogin.setEnabled(true);
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
                }
            }
        });
        // The clear icon shows only while the field has focus and is non-empty; losing focus
        // always hides it.
        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && getPassword().length() > 0) {
                    ivMobileClear.setVisibility(View.VISIBLE);
                } else {
                    ivMobileClear.setVisibility(View.INVISIBLE);
                }
                if (hasFocus && llLog.getAlpha() == 1) {
                    hideLoginPanel();
                }
            }
        });
        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && getAccount().length() > 0) {
                    ivPwdClear.setVisibility(View.VISIBLE);
                } else {
                    ivPwdClear.setVisibility(View.INVISIBLE);
                }
                if (hasFocus && llLog.getAlpha() == 1) {
                    hideLoginPanel();
                }
            }
        });
        // Opens the area picker for a result; the chosen code comes back in onActivityResult.
        tvAreaNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, AreaMobileActivity.class);
                intent.putExtra("bg_is_light", false);
                startActivityForResult(intent, AreaMobileActivity.REQUEST_CODE_AREA);
            }
        });
        ivAgreement.setOnClickListener(this::onAgreementClick);
    }

    private void onAgreementClick(View view) {
        ivAgreement.setSelected(!ivAgreement.isSelected());
        savePrivacyAgreement();
    }

    private void onClearPwdClick(View view) {
        etPwd.setText("");
    }

    private void onClearMobileClick(View view) {
        etMobile.setText("");
    }

    private void onRegisterClick(View view) {
        startActivity(new Intent(this, RegisterFirstStepActivity.class));
    }

    private void onForgetPwdClick(View view) {
        startActivity(new Intent(this, ForgetPwdActivity.class));
    }

    /**
     * Sets the area label from the picker, then always forwards the result to UMShareAPI, whatever
     * the request code, so the third-party sign-in can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label is replaced only when all four conditions hold; a cancelled picker keeps the
        // current code.
        if (requestCode == AreaMobileActivity.REQUEST_CODE_AREA && resultCode == RESULT_OK && data != null && data.hasExtra("area_number")) {
            String areaNumber = data.getStringExtra("area_number");
            tvAreaNumber.setText(areaNumber);
        }
        // 使用SSO授权必须添加如下代码
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases the share API created in initListener2 and undoes the EventBus registration made in
     * initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareApi.release();
        EventBusHelper.unregister(this);
    }

    /**
     * Refills the mobile field and area label when a new intent carries both extras. Unlike
     * initListener2 there is no fallback, so an intent without them leaves the fields as they are.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra("mobile") && intent.hasExtra("area_code")) {
            String mobile = intent.getStringExtra("mobile");
            String areaCode = intent.getStringExtra("area_code");
            etMobile.setText(mobile);
            tvAreaNumber.setText("+" + areaCode);
        }
    }

    /**
     * On a LogoutEvent2 it shows the loading dialog and reloads initial data through the
     * presenter; this subscriber is active only while registered between initView and onDestroy.
     */
    @Subscribe
    public void skipBindingEvent(LogoutEvent2 event){
        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
        presenter.loadInitialData();
    }

    /**
     * Same cleanup as showAccountError: dismiss the dialog, hide the keyboard, then show the
     * message.
     */
    @Override
    public void showToast(String msg) {
        loadingDialog.dismiss();
        KeyboardUtils.hideKeyboard(this);
        ToastUtils.show(msg);
    }

    /**
     * Takes the same path as onLoginSuccess and goes to enterHome.
     */
    @Override
    public void onLoginFailed() {
        enterHome();
    }

    private void showLoginPanel() {

    }

    private void hideLoginPanel() {

    }

    /**
     * Common exit to the home screen. It dismisses the dialog and keyboard, sets OrderNavigator as
     * the navigation delegate, posts a ScrollEvent, then starts HomeActivity.
     */
    private void enterHome() {
        loadingDialog.dismiss();
        KeyboardUtils.hideKeyboard(this);
        AuthNavigator.getInstance().setDelegate(new OrderNavigator());
        org.greenrobot.eventbus.EventBus.getDefault().post(new ScrollEvent());
        Intent intent = new Intent(this, HomeActivity.class);
        // Passes the UnLockGestureActivity marker on only when this screen received that same
        // marker.
        if (getIntent().hasExtra(intentFromKey) && TextUtils.equals(UnLockGestureActivity.class.getSimpleName(), getIntent().getStringExtra(intentFromKey))) {
            intent.putExtra(intentFromKey, UnLockGestureActivity.class.getSimpleName());
            LogUtils.logError("TAG", "填充intent = " + UnLockGestureActivity.class.getSimpleName());
        }
        // When no HomeActivity is on the stack, NEW_TASK with CLEAR_TASK makes home the root of a
        // fresh task; otherwise the existing stack is kept.
        if (ActivityStack.getInstance().findActivity(HomeActivity.class) == null) {
            // 首页不在栈中时清空当前任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Finishing after the start removes the login screen from the back stack.
        startActivity(intent);
        finish();
    }
}
