/*
 * Runs the two-step youth-mode password entry, chosen by mode: mode 0 collects a new password and
 * opens a new YouthSettingOrConfirmPsdActivity in mode 1 carrying it, while any other mode asks
 * for it again and compares. On a match it saves the password, then switches youth mode on with a
 * chained second request. Success marks the cached user as in youth mode, posts DeleteEvent2,
 * opens YouthOpenedActivity and finishes the youth activities left on the stack. The sign from
 * old-password verification rides along through both steps.
 */
package com.ralteto.mobile.hhjz.ui.youthmodel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.event.DeleteEvent2;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.youthmodel.activity.YouthModeActivity;
import com.ralteto.mobile.hhjz.ui.youthmodel.activity.YouthOpenedActivity;
import com.ralteto.mobile.hhjz.ui.youthmodel.activity.YouthSettingOrConfirmPsdActivity;
import com.ralteto.mobile.hhjz.widget.CustomerVerifyCodeView;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class YouthSettingOrConfirmPsdFragment extends BaseFragment {
    private CustomerVerifyCodeView codeView;
    private TextView descView;
    private TextView pageTitleView;
    /**
     * 0 means setting a new password; every other value is treated as confirming it.
     */
    private int mode;
    /**
     * Password typed in the setting step; read only in confirm mode.
     */
    private String password;
    /**
     * Value from old-password verification, or empty or missing when youth mode is first opened.
     */
    private String sign;

    @Override
    protected void setupViews(View view) {
        pageTitleView = view.findViewById(io.rong.imkit.R.id.tv_title);
        descView = view.findViewById(R.id.tv_pwd_desc);
        codeView = view.findViewById(R.id.cv_password);
        TextView saveView = view.findViewById(R.id.tv_save);
        view.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        saveView.setOnClickListener(this::onConfirmClick);
        // Disabled after the listener is set, because setting a click listener makes the view
        // clickable again.
        saveView.setClickable(false);
        codeView.setOnCodeFinishListener(new CustomerVerifyCodeView.OnCodeFinishListener() {
            @Override
            public void onCodeFinish(boolean isCodeFinish, String code) {
                if (isCodeFinish) {
                    saveView.setAlpha(1f);
                    saveView.setClickable(true);
                } else {
                    saveView.setAlpha(0.65f);
                    saveView.setClickable(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Without arguments the fields keep their defaults: mode 0 (setting) and null strings.
        if (getArguments() != null) {
            mode = getArguments().getInt("youth_psd_mode");
            password = getArguments().getString("youth_psd");
            sign = getArguments().getString("youth_psd_sign");
        }

        runDelayed(200L, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(activity);
            }
        });
        // Title and description depend on mode, so they are set only after the arguments are read.
        updateTitle();
    }

    private void onBackClick(View view) {
        KeyboardUtils.hideKeyboard(activity);
        // When hosted by its own activity, every instance of that activity is finished, so backing
        // out of the confirm step also closes a setting step opened as the same activity; inside
        // another host only this fragment is popped.
        if (requireActivity() instanceof YouthSettingOrConfirmPsdActivity) {
            ActivityStack.getInstance().finishActivitiesOf(YouthSettingOrConfirmPsdActivity.class);
        } else {
            popFragment();
        }
    }

    private void onConfirmClick(View view) {
        KeyboardUtils.hideKeyboard(activity);
        String result = codeView.getResult();
        // Example: typing 1234 in setting mode opens the confirm step with password 1234; there,
        // 1234 sends the request and 1243 only shows a mismatch toast.
        if (isSettingMode()) {
            YouthSettingOrConfirmPsdActivity.launch(requireContext(), 1, result, sign);
        } else {
            if (result.equals(password)) {
                requestSetPassword(result);
            } else {
                ToastUtils.show("两次输入的密码不一致");
            }
        }
    }

    public static YouthSettingOrConfirmPsdFragment newInstance(int mode, String settingPsd, String sign) {
        Bundle args = new Bundle();
        args.putString("youth_psd", settingPsd);
        args.putInt("youth_psd_mode", mode);
        args.putString("youth_psd_sign", sign);
        YouthSettingOrConfirmPsdFragment fragment = new YouthSettingOrConfirmPsdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateTitle() {
        if (isSettingMode()) {
            pageTitleView.setText("设置密码");
        } else {
            pageTitleView.setText("确认密码");
        }
        descView.setVisibility(isSettingMode() ? View.VISIBLE : View.GONE);
    }

    private void requestSetPassword(String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("teen_mode_password", password);
        // An empty or null sign, as in first-time setup from YouthModeFragment, leaves
        // teen_mode_sign out of the parameters.
        if (!TextUtils.isEmpty(sign)) {
            params.put("teen_mode_sign", sign);
        }

        RetrofitManager.getInstance().getAuthApi().updateTeenModePassword(params)
                .flatMap(new Function<HttpResult<Void>, ObservableSource<HttpResult<Void>>>() {
                    @Override
                    public ObservableSource<HttpResult<Void>> apply(HttpResult<Void> voidHttpResult) throws Exception {
                        return RetrofitManager.getInstance().getAuthApi().changeTeenModeStatus("open", password);
                    }
                })
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<Void>() {

                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.show(message);
                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        // Returns without touching views or the user when the fragment is
                        // detached.
                        if (isDetached()) {
                            return;
                        }

                        KeyboardUtils.hideKeyboard(activity);

                        User currentUser = CurrentUser.getCurrentUser();
                        currentUser.setIs_teen_mode(1);
                        CurrentUser.saveUser(currentUser);
                        EventBusHelper.postEvent(new DeleteEvent2());

                        ToastUtils.show("设置成功！");
                        startActivity(new Intent(activity, YouthOpenedActivity.class));
                        // After YouthOpenedActivity is started, any open YouthModeActivity,
                        // YouthOpenedActivity and YouthSettingOrConfirmPsdActivity instances are
                        // finished through ActivityStack, then the host activity itself.
                        ActivityStack.getInstance().finishActivitiesOf(YouthModeActivity.class);
                        ActivityStack.getInstance().finishActivitiesOf(YouthOpenedActivity.class);
                        ActivityStack.getInstance().finishActivitiesOf(YouthSettingOrConfirmPsdActivity.class);
                        activity.finish();
                    }
                });

    }

    public boolean isSettingMode() {
        return mode == 0;
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_youth_set_or_confirm_psd;
    }
}
