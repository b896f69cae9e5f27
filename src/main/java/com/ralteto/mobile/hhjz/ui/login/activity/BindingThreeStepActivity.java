/*
 * Collects a password for the phone number verified in the previous step, binds it with
 * bindPhoneH5, then logs in with the same mobile and password to get tokens. start packs the
 * mobile, area code, code and two flags into extras, and initData reads them back under the same
 * keys. initListener and initData both use views bound in initView, so they must run after it.
 * After a successful login, old users get their stored user's mobile updated and go to
 * HomeActivity, while new users go to SelectSexActivity. Either way the activities tracked by
 * ActivityStack are then finished.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.content.Context;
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
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.event.ScrollEvent;
import com.ralteto.mobile.hhjz.event.SkipBindingEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.navigation.OrderNavigator;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.login.bean.RemoteLogin;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号第三步：设置密码
 */
public class BindingThreeStepActivity extends BaseActivity {

    /**
     * Used as the tag for the debug log written when binding returns a code other than 200.
     */
    private static final String TAG = "RegisterTwoStepActivity";
    /**
     * Put as true on the SelectSexActivity intent when a new user completes binding and login.
     */
    public static final String EXTRA_IS_MOBILE_REGISTER = "intent_is_mobile_register";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.iv_pwd_clear)
    ImageView ivPwdClear;
    private Unbinder unbinder;

    /**
     * These four fields are overwritten by initData from the launch extras; getStringExtra returns
     * null for a missing key, so they can end up null.
     */
    private String mobile = "";
    private String areaCode = "";
    private String vcode = "";
    private boolean isOldUser = false;

    /**
     * Only read after login: when true, the HomeActivity intent gets an "intent_from" extra naming
     * UnLockGestureActivity.
     */
    private boolean fromLockGesture = false;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_register_three_step;
    }

    /**
     * Shown only for old users; clicking it abandons binding through onSkipClicked.
     */
    @BindView(R.id.tvSkip)
    View tvSkip;

    @Override
    protected void mainLogic() {

    }

    @Override
    protected void initView() {
        // The Unbinder is kept so onDestroy can clear the bound fields and click listeners.
        unbinder = ButterKnife.bind(this);
        TextView tvTittle = findViewById(R.id.tv_title);
        TextViewUtils2.setBold(tvTittle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, so no callback that arrives after this may touch them.
        unbinder.unbind();
    }


    @OnClick({R.id.iv_back, R.id.btn_register,R.id.iv_pwd_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_pwd_clear:
                // Emptying the field fires afterTextChanged, which hides this icon and disables
                // the register button.
                etPwd.setText("");
                break;
            case R.id.btn_register:
                submitRegister();
                break;
        }
    }

    /**
     * The extra keys written here must match the literal keys that initData reads.
     */
    public static void start(Context context, String mobile, String areaCode, String vcode, boolean isOldUser, boolean fromLockGesture) {
        Intent intent = new Intent(context, BindingThreeStepActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("area_code", areaCode);
        intent.putExtra("vcode", vcode);
        intent.putExtra("is_old_user", isOldUser);
        intent.putExtra("from_lock_gesture", fromLockGesture);
        context.startActivity(intent);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mobile = getIntent().getStringExtra("mobile");
            areaCode = getIntent().getStringExtra("area_code");
            vcode = getIntent().getStringExtra("vcode");
            isOldUser = getIntent().getBooleanExtra("is_old_user", false);
            fromLockGesture = getIntent().getBooleanExtra("from_lock_gesture", false);
        }
        // Skipping is offered only when isOldUser is true; new users must finish setting a
        // password.
        tvSkip.setVisibility(!isOldUser ? View.GONE : View.VISIBLE);
    }

    private void initListener() {

        tvSkip.setOnClickListener(this::onSkipClicked);

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows raw length, so a field holding only spaces still shows
                // it.
                if (s.length() > 0) {
                    ivPwdClear.setVisibility(View.VISIBLE);
                } else {
                    ivPwdClear.setVisibility(View.GONE);
                }
                // The button is enabled only when the trimmed text has at least 8 characters: "abc
                // 1234" (8) enables it, while "  1234567 " trims to 7 and disables it.
                // submitRegister still applies TextUtil.isPasswordValid on top of this.
                if (etPwd.getText().toString().trim().length() > 7) {
                    btnRegister.setEnabled(true);
                    btnRegister.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
                } else {
                    btnRegister.setEnabled(false);
                    btnRegister.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
                }
            }
        });
    }

    /**
     * Exchanges mobile, password and areaCode for tokens. It is called only after bindPhoneH5
     * succeeds, so the new password is already set on the server.
     */
    private void loginAfterBinding(final String mobile,final String pwd) {
        RetrofitManager.getInstance().getAuthApi()
                .login(mobile, pwd, "your_client_id", "your_client_secret", "access_token", areaCode)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RemoteLogin>() {
                    @Override
                    protected void onSuccess(RemoteLogin remoteLogin) {
                        // Only code 200 leads to any action; every other code leaves the user on
                        // this screen with no message.
                        if (remoteLogin.getCode() == 200) {
                            // Records 0 under "third_login_way" in the "global" preferences.
                            SpUtils.getByName("global").putInt("third_login_way", 0);

                            KeyboardUtils.hideKeyboard(BindingThreeStepActivity.this);
                            //注册成功，保存access_token 和 refresh_token
                            SpUtils.getByName("access_token").putString("access_token", remoteLogin.getAccess_token());
                            SpUtils.getByName("access_token").putString("refresh_token", remoteLogin.getRefresh_token());

                            // Old users already have a stored User; only its mobile changes before
                            // it is saved again.
                            if (isOldUser) {
                                User currentUser = CurrentUser.getCurrentUser();
                                currentUser.setMobile(mobile);
                                CurrentUser.saveUser(currentUser);
                                KeyboardUtils.hideKeyboard(BindingThreeStepActivity.this);
                                AuthNavigator.getInstance().setDelegate(new OrderNavigator());
                                EventBus.getDefault().post(new ScrollEvent());
                                Intent intent = new Intent(BindingThreeStepActivity.this, HomeActivity.class);
                                if (fromLockGesture) {
                                    intent.putExtra("intent_from", UnLockGestureActivity.class.getSimpleName());
                                    LogUtils.logDebug("TAG", "填充intent = " + UnLockGestureActivity.class.getSimpleName());
                                }
                                // If no HomeActivity is tracked, NEW_TASK with CLEAR_TASK makes
                                // the new HomeActivity the root of a fresh task. Otherwise it is
                                // started normally.
                                HomeActivity homeActivity = (HomeActivity) ActivityStack.getInstance().findActivity(HomeActivity.class);
                                if (homeActivity == null){
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                }
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(BindingThreeStepActivity.this, SelectSexActivity.class);
                                intent.putExtra(EXTRA_IS_MOBILE_REGISTER, true);
                                startActivity(intent);
                            }
                            // Runs after startActivity on both branches, finishing the screens the
                            // stack tracks so that back does not return into the binding flow.
                            ActivityStack.getInstance().finishAllActivities();
                            ToastUtils.show("注册成功");
                        }
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }


    /**
     * Posts SkipBindingEvent and closes steps one and two as well as this screen, ending the whole
     * binding flow.
     */
    private void onSkipClicked(View view) {
        EventBusHelper.postEvent(new SkipBindingEvent());
        ActivityStack.getInstance().finishActivitiesOf(BindingFirstStepActivity.class);
        ActivityStack.getInstance().finishActivitiesOf(BindingTwoStepActivity.class);
        finish();
    }

    private void submitRegister() {
        // Trimmed exactly as in the text watcher, so the value sent matches the one that enabled
        // the button.
        final String pwd = etPwd.getText().toString().trim();
        boolean valid = TextUtil.isPasswordValid(pwd);
        // An invalid password only hides the keyboard; no message is shown and no request is made.
        if (!valid) {
            //判断密码规则
            KeyboardUtils.hideKeyboard(this);
            return;
        }
        StatisticsHelper.trackEvent(7);
        RetrofitManager.getInstance().getAuthApi()
                .bindPhoneH5(mobile, pwd, vcode, areaCode)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String message) {
                        KeyboardUtils.hideKeyboard(BindingThreeStepActivity.this);
                        ToastUtils.show(message);
                    }

                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        // On 200 the same mobile and password are used to log in; any other code
                        // is only logged.
                        if (dataResult.getCode() == 200) {
                            //注册成功，获取登录Token
                            loginAfterBinding(mobile,pwd);
                        } else {
                            LogUtils.logDebug(TAG, "注册失败" + dataResult.getCode());
                        }
                    }
                });
    }
}
