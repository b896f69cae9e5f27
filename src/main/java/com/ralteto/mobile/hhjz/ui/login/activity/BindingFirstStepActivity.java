/*
 * First step of binding a phone number. The user picks an area code, types a number and requests a
 * verification code; a reply with code 200 moves on to BindingTwoStepActivity with the number,
 * area code and both flags. start() packs the old-user and lock-gesture flags, and initListener2
 * reads them back, shows the skip button only for old users and wires the listeners. The area code
 * lives in tvAreaNumber's text, set from AreaMobileActivity's result, and getAreaCode turns it
 * into the digits the checks and the API take. The send button is enabled only while the number
 * passes the length check for the current code.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.LogoutEvent2;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.login.bean.RemoteLogin;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BindingFirstStepActivity extends BaseActivity {
    /**
     * Intent extra; when true the skip button shows, and the value is passed on to the second
     * step.
     */
    public static final String IS_OLD_USER_KEY = "is_old_user";
    /**
     * Intent extra passed through unchanged to the second step.
     */
    public static final String FROM_LOCK_GESTURE_KEY = "from_lock_gesture";
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.iv_mobile_clear)
    ImageView ivMobileClear;
    @BindView(R.id.iv_back)
    ImageView ivBack;//返回按钮
    @BindView(R.id.tv_area_number)
    TextView tvAreaNumber; //手机区号
    @BindView(R.id.tvSkip)
    View tvSkip; //跳过按钮
    private Unbinder unbinder;
    /**
     * 判断是否是老用户
     */
    private boolean isOldUser = false;
    /**
     * Subscription of the latest code request, kept so onDestroy can dispose of it; each new
     * request overwrites it.
     */
    private Disposable disposable;
    private boolean fromLockGesture = false;

    /**
     * The text "+852" gives "852", empty text falls back to "86", and a null view after unbinding
     * gives "". The substring drops only the first character, so the text is taken to start with
     * "+".
     */
    private String getAreaCode() {
        if (tvAreaNumber == null) {
            return "";
        }
        String number = tvAreaNumber.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            return "86";
        }
        return number.substring(1, number.length());
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        TextView title = findViewById(R.id.tv_title);
        TextViewUtils2.setBold(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries the extra updates the code; a cancel keeps the
        // previous code.
        if (requestCode == AreaMobileActivity.REQUEST_CODE_AREA && resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra(AreaMobileActivity.AREA_NUMBER_KEY)) {
                String areaNumber = data.getStringExtra(AreaMobileActivity.AREA_NUMBER_KEY);
                tvAreaNumber.setText(areaNumber);
                String mobile = etMobile.getText().toString().trim();
                // The length check runs again because the valid length depends on the area code,
                // and the text watcher fires only on edits to the number.
                boolean validMobile = TextUtil.isPhoneLengthValid(mobile, getAreaCode());
                if (validMobile) {
                    btnGetCode.setEnabled(true);
                    btnGetCode.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
                } else {
                    btnGetCode.setEnabled(false);
                    btnGetCode.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound views and throws IllegalStateException if it is called a second
        // time.
        unbinder.unbind();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_binding_first_step;
    }

    @Override
    protected void initListener2() {
        isOldUser = getIntent().getBooleanExtra(IS_OLD_USER_KEY, false);
        fromLockGesture = getIntent().getBooleanExtra(FROM_LOCK_GESTURE_KEY, false);
        // The skip button appears only for old users; everyone else can only go back or finish
        // binding.
        tvSkip.setVisibility(isOldUser ? View.VISIBLE : View.GONE);
        initListener();
    }

    private void onSkipClicked(View view) {
        // Skipping posts LogoutEvent2 and then closes this screen.
        EventBusHelper.postEvent(new LogoutEvent2());
        finish();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onClearMobileClicked(View view) {
        etMobile.setText("");
    }

    private void requestVerifyCode() {
        final String mobile = etMobile.getText().toString().trim();

        // Empty and invalid numbers get different toasts and send nothing. This validity check is
        // separate from the length check that enables the button.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请填写手机号", false);
            return;
        }
        if (!TextUtil.isPhoneNumberValid(mobile, getAreaCode())) {
            ToastUtils.show("请输入正确的手机号", false);
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        RetrofitManager.getInstance().getAuthApi()
                .sendBindPhoneCode(mobile, getAreaCode())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RemoteLogin>() {
                    @Override
                    protected void onFailure(String msg) {
                        KeyboardUtils.hideSoftInput(BindingFirstStepActivity.this);
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(RemoteLogin userInfo) {
                        // Any non-empty server message is shown, including on success. Only code
                        // 200 moves on to step two, so other codes leave the user here after the
                        // toast.
                        if (userInfo.getMessage() != null && !TextUtils.isEmpty(userInfo.getMessage())) {
                            KeyboardUtils.hideSoftInput(BindingFirstStepActivity.this);
                            ToastUtils.show(userInfo.getMessage());
                        }
                        if (userInfo.getCode() == 200) {
                            // getAreaCode is read when the reply arrives, so the area code current
                            // at that moment is the one passed on.
                            BindingTwoStepActivity.start(BindingFirstStepActivity.this, mobile, getAreaCode(), isOldUser, fromLockGesture);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stored so onDestroy can cancel a request still in flight.
                        disposable = d;
                    }
                });
    }


    /**
     * Entry point for this screen; both flags travel as extras that initListener2 reads.
     */
    public static void start(Context context, boolean isOldUser, boolean fromLockGesture) {
        Intent intent = new Intent(context, BindingFirstStepActivity.class);
        intent.putExtra(IS_OLD_USER_KEY, isOldUser);
        intent.putExtra(FROM_LOCK_GESTURE_KEY, fromLockGesture);
        context.startActivity(intent);
    }

    private void initListener() {
        tvSkip.setOnClickListener(v -> {
            onSkipClicked(v);
        });
        ivBack.setOnClickListener(v -> {
            onBackClicked(v);
        });
        ivMobileClear.setOnClickListener(v -> {
            onClearMobileClicked(v);
        });
        tvAreaNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindingFirstStepActivity.this, AreaMobileActivity.class);
                // Passing false skips the picker's light styling; the chosen code comes back
                // through onActivityResult.
                intent.putExtra(AreaMobileActivity.BG_IS_LIGHT_KEY, false);
                startActivityForResult(intent, AreaMobileActivity.REQUEST_CODE_AREA);
            }
        });
        // throttleFirst keeps only the first click in each one-second window, so rapid taps send a
        // single request; the subscription is handed to addDisposable.
        addDisposable(RxView.clicks(btnGetCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        StatisticsHelper.trackEvent(5);
                        requestVerifyCode();
                    }

                }));
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is trimmed, so text of only spaces counts as empty, hides the clear
                // button and fails the length check.
                String mobile = etMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ivMobileClear.setVisibility(View.GONE);
                } else {
                    ivMobileClear.setVisibility(View.VISIBLE);
                }
                boolean validMobile = TextUtil.isPhoneLengthValid(mobile, getAreaCode());
                if (validMobile) {
                    btnGetCode.setEnabled(true);
                    btnGetCode.setBackground(getResources().getDrawable(R.drawable.login_btn_enabled_shape));
                } else {
                    btnGetCode.setEnabled(false);
                    btnGetCode.setBackground(getResources().getDrawable(R.drawable.login_btn_disabled_shape));
                }
            }
        });
    }
}
