/*
 * Runs the first registration screen: the user enters a phone number, can pick an area code and
 * must tick the agreement box, then either requests a register verification code or signs in
 * through one of three social platforms (WEIXIN, QQ, SINA). The code button and all three social
 * icons go through checkAgreement, which blocks the action until the box is ticked and otherwise
 * starts the third-party libraries and fetches roles and online settings. The code path hands off
 * to RegisterTwoStepActivity or LoginActivity. The social path authorizes with the share SDK,
 * trades the profile for tokens, stores them, and then fetchUserAndEnter picks the next screen
 * from the user's binding state. The agreement state is mirrored into the USER_PRIVACY preferences
 * and ThirdLibInitHelper, and the three request Disposables are kept so onDestroy can cancel calls
 * still in flight.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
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
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.OnLineBean;
import com.ralteto.mobile.hhjz.bean.RoleWrapper;
import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.ThirdLibInitHelper;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.navigation.OrderNavigator;
import com.ralteto.mobile.hhjz.ui.common.NormalH5Activity;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.home.helper.DeviceInfoHelper;
import com.ralteto.mobile.hhjz.ui.login.bean.RemoteLogin;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 注册第一步：输入手机号获取验证码以及第三方登录
 */

public class RegisterFirstStepActivity extends BaseActivity{
    /**
     * The view fields below are filled by ButterKnife.bind in initView through the generated
     * binding; they hold null before that call and after unbind in onDestroy.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_wx)
    ImageView ivWxRegister;
    @BindView(R.id.iv_qq)
    ImageView ivQQRegister;
    @BindView(R.id.iv_sina)
    ImageView ivSinaRegister;
    @BindView(R.id.ll_mobile)
    LinearLayout llMobile;
    @BindView(R.id.tv_area_number)
    TextView tvAreaNumber;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.iv_mobile_clear)
    ImageView ivMobileClear;
    @BindView(R.id.iv_agreement)
    ImageView ivAgreement;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.ll_agreement)
    View agreementParentView;

    /**
     * Returned by ButterKnife.bind; onDestroy calls unbind on it, and the binding throws if it is
     * unbound a second time.
     */
    private Unbinder unbinder;
    /**
     * Spinner shown when social authorization starts; it is closed by the error, cancel,
     * login-failure or user-fetch callbacks, not by the authorization success itself.
     */
    private LoadingDialog loadingDialog;
    /**
     * Each of these three handles is captured in its request's onSubscribe so that onDestroy can
     * dispose whichever request is still running.
     */
    private Disposable registerDisposable;
    private Disposable userDisposable;
    private Disposable thirdLoginDisposable;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_register_first_step;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog();
        TextViewUtils2.setBold((TextView) this.findViewById(R.id.tv_title));
    }

    @Override
    protected void initListener2() {
        //先重置同意隐私状态为未同意
        resetPrivacyAgreement();

        initAgreementText();
        initListener();
        //设备ID
        DeviceInfoHelper.getDeviceId(this, null);
    }

    /**
     * 初始化同意协议相关文案
     */
    private void initAgreementText() {
        // Three clickable spans form one line: the lead-in toggles the checkbox exactly as tapping
        // ivAgreement does, and the two titles open the agreement pages in NormalH5Activity; all
        // are painted white, and only the titles are underlined.
        SpanBuilder spannableBuilder = new SpanBuilder().appendSpan("我已阅读并同意", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ivAgreement.setSelected(!ivAgreement.isSelected());
                saveAgreementState();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#ffffff"));
            }
        }).appendSpan("示例服务协议", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NormalH5Activity.start(RegisterFirstStepActivity.this, "https://m.app.example/article/webshow/12");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.parseColor("#ffffff"));
            }
        }).append("  ").appendSpan("隐私权政策", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NormalH5Activity.start(RegisterFirstStepActivity.this, "https://m.app.example/article/webshow/11");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.parseColor("#ffffff"));
            }
        });
        // A transparent highlight hides the press colour on a tapped span, and the movement method
        // set next is what routes taps to the ClickableSpans.
        tvAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvAgreement.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        tvAgreement.setText(spannableBuilder);
    }

    /**
     * 判断是否同意协议，在点击按钮时调用
     * 未同意时弹出提示并晃动协议栏；同意时初始化第三方库，并拉取角色和上线配置
     */
    private boolean checkAgreement() {
        // If the box is unticked, the method shows a toast, slides the agreement row from 80px
        // back to 0 with a bounce, and returns false before any network call.
        if (!ivAgreement.isSelected()) {
            com.ralteto.mobile.hhjz.library.utils.ToastUtils.show("请阅读并勾选同意协议", false);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(agreementParentView, "translationX", 80f, 0);
            objectAnimator.setDuration(500);
            //插值器插入插入动画，将其设置为获得反弹效果的值
            objectAnimator.setInterpolator(new BounceInterpolator());
            objectAnimator.start();
            return false;
        } else {
            // When the box is ticked, the third-party libraries are initialised and both fetches
            // below run, and this happens on every passing check, so each button tap repeats them.
            ThirdLibInitHelper.INSTANCE.initAfterAgreePrivacy();
        }
        fetchRoles();
        fetchOnlineInfo();
        return true;
    }

    /**
     * 获取上线配置并缓存
     */
    private void fetchOnlineInfo() {
        // The result is not awaited: a failure is only logged, and a success stores the whole
        // OnLineBean as JSON under online_result in the preferences file of the same name.
        RetrofitManager.getInstance()
                .getAuthApi()
                .getOnlineParams()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<OnLineBean>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("WelcomeActivity", "onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(OnLineBean onLineBean) {
                        SpUtils.getByName("online_result").putString("online_result", JsonUtils.toJson(onLineBean), true);
                    }
                });
    }

    private void fetchRoles() {
        RetrofitManager.getInstance()
                .getAuthApi()
                .getRoles()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RoleWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("WelcomeActivity", "onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(RoleWrapper roleWrapper) {
                        // Only a non-empty role list is passed to saveRoles; a null wrapper, a
                        // null list or an empty list makes no call at all.
                        if (roleWrapper != null && roleWrapper.roles != null && roleWrapper.roles.size() != 0) {
                            HelperRegistry.getRoleHelper().saveRoles(roleWrapper.roles);
                        }
                    }
                });
    }

    /**
     * 拉取用户数据，并进入app
     */
    private void fetchUserAndEnter() {
        RetrofitManager.getInstance()
                .getAuthApi()
                .getUserInfo()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<UserResultWrapper>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        userDisposable = d;
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // On failure only the spinner is closed; the tokens that thirdPartyLogin
                        // already stored stay in preferences.
                        dismissLoading();
                    }

                    @Override
                    protected void onSuccess(UserResultWrapper userResultWrapper) {
                        dismissLoading();
                        // The flag counts as on unless the server sends exactly "0"; a null value
                        // or any other string such as "1" makes isStarAutoKid true.
                        boolean autoKidOff = TextUtils.equals("0", userResultWrapper.getUser().getShow_star_autokid());
                        boolean isStarAutoKid = !autoKidOff;
                        // There are four routes. Bound and flagged saves the user and opens
                        // HomeActivity on a fresh task. Bound and not flagged opens
                        // SelectSexActivity without saving. Unbound always opens
                        // BindingFirstStepActivity, and saves the user first only when flagged.
                        if (userResultWrapper.getUser().isBindMobile()) {
                            if (isStarAutoKid) {
                                CurrentUser.saveUser(userResultWrapper.getUser());
                                Intent intent = new Intent(RegisterFirstStepActivity.this, HomeActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes this screen and every
                                // activity under it, so Back cannot return to registration.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                AuthNavigator.getInstance().setDelegate(new OrderNavigator());
                            } else {
                                startActivity(new Intent(RegisterFirstStepActivity.this, SelectSexActivity.class));
                            }
                        } else {
                            if (isStarAutoKid) {
                                CurrentUser.saveUser(userResultWrapper.getUser());
                            }

                            Intent intent = getIntent();
                            boolean isBack = false;
                            // isBack is true only when the launching intent carries an intent_from
                            // extra equal to UnLockGestureActivity's simple class name; the value
                            // is passed on to the binding screen.
                            if (intent.hasExtra("intent_from") && TextUtils.equals(UnLockGestureActivity.class.getSimpleName(), intent.getStringExtra("intent_from"))) {
                                isBack = true;
                            }
                            BindingFirstStepActivity.start(RegisterFirstStepActivity.this, isStarAutoKid, isBack);
                        }
                    }
                });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onMobileClearClick(View view) {
        etMobile.setText("");
    }

    private void onAgreementClick(View view) {
        ivAgreement.setSelected(!ivAgreement.isSelected());
        saveAgreementState();
    }

    private void dismissLoading() {
        loadingDialog.dismiss();
    }

    private void showLoading() {
        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
    }

    /**
     * 重置隐私权协议的同意状态（在开始注册时，设置为false）
     */
    private void resetPrivacyAgreement() {
        // This runs on every entry through initListener2, so an agreement stored earlier is
        // cleared and must be ticked again before any action.
        SpUtils.getByName("USER_PRIVACY").putBoolean("IS_AGREE_PRIVACY", false);
        ThirdLibInitHelper.INSTANCE.setHasAgree(false);
    }

    /**
     * 请求注册验证码
     */
    private void requestRegisterCode() {
        // Checks run in this order: empty number, then format against the current area code, then
        // the keyboard is hidden and the agreement is checked; any failing step returns without a
        // request.
        final String mobile = etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            com.ralteto.mobile.hhjz.library.utils.ToastUtils.show("请填写手机号", false);
            return;
        }
        if (!TextUtil.isPhoneNumberValid(mobile, getAreaCode())) {
            com.ralteto.mobile.hhjz.library.utils.ToastUtils.show("请输入正确的手机号", false);
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        if (!checkAgreement()) {
            return;
        }

        // The request type sent is the literal "register", and the handle is kept in
        // registerDisposable.
        RetrofitManager.getInstance()
                .getAuthApi()
                .sendVcode(mobile, "register", getAreaCode())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RemoteLogin>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        registerDisposable = d;
                    }

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(final RemoteLogin remoteLogin) {
                        // Code 200 moves on to RegisterTwoStepActivity with the trimmed number and
                        // the area code. Any other code with type "toast" only shows the message.
                        // Everything else opens a TipDialog whose button texts come from the
                        // response.
                        if (remoteLogin.getCode() == 200) {
                            Intent intent = new Intent(RegisterFirstStepActivity.this, RegisterTwoStepActivity.class);
                            intent.putExtra("mobile", mobile);
                            intent.putExtra("area_code", getAreaCode());
                            startActivity(intent);
                        } else if (TextUtils.equals("toast", remoteLogin.getType())) {
                            ToastUtils.show(remoteLogin.getMessage());
                        } else {
                            TipDialog tipDialog = new TipDialog();
                            tipDialog.setTitle("提示");
                            tipDialog.setMessage(remoteLogin.getMessage());
                            tipDialog.setPositiveText(remoteLogin.getOk_text(), true);
                            tipDialog.setNegativeText(remoteLogin.getCancel_text(), true);
                            tipDialog.show(RegisterFirstStepActivity.this.getSupportFragmentManager(), getClass().getName());
                            tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                                @Override
                                public void onConfirmed(String title) {
                                    // Only code 205 gives the confirm button an action, which
                                    // opens LoginActivity prefilled with the same number and area
                                    // code; for any other code, confirming starts nothing.
                                    if (remoteLogin.getCode() == 205) {
                                        Intent intent = new Intent(RegisterFirstStepActivity.this, LoginActivity.class);
                                        intent.putExtra("mobile", mobile);
                                        intent.putExtra("area_code", getAreaCode());
                                        startActivity(intent);
                                        KeyboardUtils.hideKeyboardFromView(etMobile);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 保持隐私条款同意状态
     */
    private void saveAgreementState() {
        // The same selected value goes both to preferences and to ThirdLibInitHelper, so the two
        // stay in step; both the icon tap and the lead-in span call this.
        SpUtils.getByName("USER_PRIVACY").putBoolean("IS_AGREE_PRIVACY", ivAgreement.isSelected());
        ThirdLibInitHelper.INSTANCE.setHasAgree(ivAgreement.isSelected());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful area pick with an area_number extra updates the label. The code button
        // is then checked again, because a valid length depends on the area code.
        if (requestCode == AreaMobileActivity.REQUEST_CODE_AREA && resultCode == RESULT_OK && data != null && data.hasExtra("area_number")) {
            String areaNumber = data.getStringExtra("area_number");
            tvAreaNumber.setText(areaNumber);
            final String phoneNumber = etMobile.getText().toString().trim();
            if (TextUtil.isPhoneLengthValid(phoneNumber, getAreaCode())) {
                btnGetCode.setEnabled(true);
                btnGetCode.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
            } else {
                btnGetCode.setEnabled(false);
                btnGetCode.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
            }
        }
        // This runs for every request code, including the area pick, so the share SDK always
        // receives its authorization results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void onAreaNumberClick(View view) {
        Intent intent = new Intent(RegisterFirstStepActivity.this, AreaMobileActivity.class);
        intent.putExtra("bg_is_light", false);
        startActivityForResult(intent, AreaMobileActivity.REQUEST_CODE_AREA);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        ivMobileClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMobileClearClick(v);
            }
        });

        tvAreaNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAreaNumberClick(v);
            }
        });

        // throttleFirst keeps only the first click in each one-second window, so a double tap
        // sends a single code request; the subscription goes to BaseActivity through
        // addDisposable.
        addDisposable(RxView.clicks(btnGetCode).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        StatisticsHelper.trackEvent(5);
                        requestRegisterCode();
                    }
                }));

        //注册微信
        addDisposable(RxView.clicks(ivWxRegister).throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Each social icon follows the same pattern: track its event, pass the agreement
                // check, then authorize with its platform and a login-way number (WEIXIN 1, SINA
                // 2, QQ 3) that is sent to the server and later stored.
                StatisticsHelper.trackEvent(6);
                if (!checkAgreement()) {
                    return;
                }
                thirdPartyAuthorize(RegisterFirstStepActivity.this, UMShareAPI.get(RegisterFirstStepActivity.this), SHARE_MEDIA.WEIXIN, 1);
            }
        }));
        //注册QQ
        addDisposable(RxView.clicks(ivQQRegister).throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        StatisticsHelper.trackEvent(182);
                        if (!checkAgreement()) {
                            return;
                        }
                        thirdPartyAuthorize(RegisterFirstStepActivity.this, UMShareAPI.get(RegisterFirstStepActivity.this), SHARE_MEDIA.QQ, 3);
                    }
                }));
        //注册微博
        addDisposable(RxView.clicks(ivSinaRegister).throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        StatisticsHelper.trackEvent(181);
                        if (!checkAgreement()) {
                            return;
                        }
                        thirdPartyAuthorize(RegisterFirstStepActivity.this, UMShareAPI.get(RegisterFirstStepActivity.this), SHARE_MEDIA.SINA, 2);
                    }
                }));

        ivAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgreementClick(v);
            }
        });

        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs after every edit. The clear icon shows only when the trimmed text is
                // non-empty, and the button is enabled only when that length suits the selected
                // area code.
                final String phoneNumber = etMobile.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ivMobileClear.setVisibility(View.GONE);
                } else {
                    ivMobileClear.setVisibility(View.VISIBLE);
                }

                if (TextUtil.isPhoneLengthValid(phoneNumber, getAreaCode())) {
                    btnGetCode.setEnabled(true);
                    btnGetCode.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
                } else {
                    btnGetCode.setEnabled(false);
                    btnGetCode.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
                }
            }
        });
    }

    /**
     * If the platform's app is not installed, the method shows a toast and returns before the
     * spinner appears. Otherwise the spinner stays up through authorization, the token request and
     * the user fetch until one of them ends.
     */
    public void thirdPartyAuthorize(final Activity activity, final UMShareAPI shareAPI, final SHARE_MEDIA share_media, final int loginWay) {
        if (!shareAPI.isInstall(activity, share_media)) {
            ToastUtils.show("未检测到应用");
            return;
        }
        showLoading();
        shareAPI.getPlatformInfo(activity, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> stringStringMap) {
                // The profile map is serialized to JSON and sent with the token that
                // DeviceInfoHelper returns; the spinner stays open because the login chain
                // continues.
                final String jsonStr = JSON.toJSONString(stringStringMap);
                DeviceInfoHelper.getDeviceId(RegisterFirstStepActivity.this, privilegeToken -> {
                    thirdPartyLogin(loginWay, jsonStr, privilegeToken);
                    return null;
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.show(throwable.getMessage());
                dismissLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                dismissLoading();
            }
        });
    }

    private void thirdPartyLogin(final int loginWay, String jsonStr, String privilegeToken) {
        RetrofitManager.getInstance()
                .getAuthApi()
                .loginThirdWithParams(loginWay, jsonStr, privilegeToken)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RemoteLogin>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        thirdLoginDisposable = d;
                    }

                    @Override
                    protected void onFailure(String msg) {
                        dismissLoading();
                    }

                    @Override
                    protected void onSuccess(RemoteLogin remoteLogin) {
                        // The login way and both tokens are written before fetchUserAndEnter runs.
                        // The response code is not checked here, so any successful response is
                        // stored.
                        SpUtils.getByName("global").putInt("third_login_way", loginWay);
                        SpUtils.getByName("access_token").putString("access_token", remoteLogin.getAccess_token());
                        SpUtils.getByName("access_token").putString("refresh_token", remoteLogin.getRefresh_token());
                        fetchUserAndEnter();
                    }
                });
    }

    private String getAreaCode() {
        if (tvAreaNumber == null) {
            return "";
        }
        String areaCodeText = tvAreaNumber.getText().toString().trim();
        if (TextUtils.isEmpty(areaCodeText)) {
            return "";
        }
        // The label's first character is dropped, so a label of "+44" gives "44" and a label of
        // just "+" gives "". A null view, as after unbind, or a blank label also returns "".
        return areaCodeText.substring(1, areaCodeText.length());
    }

    @Override
    protected void onDestroy() {
        // unbind clears the view fields first; disposing the three kept requests then stops their
        // callbacks from reaching those nulled views.
        super.onDestroy();
        unbinder.unbind();
        if (userDisposable != null) {
            userDisposable.dispose();
            userDisposable = null;
        }
        if (registerDisposable != null) {
            registerDisposable.dispose();
            registerDisposable = null;
        }

        if (thirdLoginDisposable != null) {
            thirdLoginDisposable.dispose();
            thirdLoginDisposable = null;
        }
    }
}
