/*
 * First step of changing the youth-mode password: the user enters the current password, which
 * confirmTeenModePassword checks. A successful check returns a YouthSign whose sign is passed to a
 * new YouthSettingOrConfirmPsdActivity in setting mode, so the later save request carries
 * teen_mode_sign. The save button is enabled only once the code view is complete, and a
 * forgot-password link pushes YouthForgetPwdFragment.
 */
package com.ralteto.mobile.hhjz.ui.youthmodel.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.youthmodel.activity.YouthSettingOrConfirmPsdActivity;
import com.ralteto.mobile.hhjz.ui.youthmodel.bean.YouthSign;
import com.ralteto.mobile.hhjz.widget.CustomerVerifyCodeView;

public class YouthUpdatePwdFragment extends BaseFragment {
    @Override
    protected void setupViews(View view) {
        TextView tv_save = view.findViewById(R.id.tv_save);
        TextView tv_forget = view.findViewById(R.id.tv_forget_pwd);
        CustomerVerifyCodeView tv_old_password = view.findViewById(R.id.cv_password);
        view.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(activity);
                String result = tv_old_password.getResult();
                verifyOldPassword(result);
            }
        });
        // Must follow setOnClickListener, which would otherwise leave the button clickable before
        // any code is entered.
        tv_save.setClickable(false);
        // A full code restores alpha 1 and enables taps; an incomplete one dims to 0.65 and
        // disables them.
        tv_old_password.setOnCodeFinishListener(new CustomerVerifyCodeView.OnCodeFinishListener() {
            @Override
            public void onCodeFinish(boolean isCodeFinish, String code) {
                if (isCodeFinish) {
                    tv_save.setAlpha(1f);
                    tv_save.setClickable(true);
                } else {
                    tv_save.setAlpha(0.65f);
                    tv_save.setClickable(false);
                }
            }
        });
        tv_forget.setText(Html.fromHtml("<html><font color='#262a33'>忘记了？</font><font color='#ffb11d'>找回密码</font></html>"));
        tv_forget.setOnClickListener(this::onForgetClick);
    }

    @Override
    protected void initData() {
        // The soft keyboard is requested 200 ms after initData through runDelayed.
        runDelayed(200L, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(activity);
            }
        });
    }

    /**
     * A failed check only shows the server message as a toast and leaves this page in place.
     */
    private void verifyOldPassword(String password) {
        RetrofitManager.getInstance().getAuthApi().confirmTeenModePassword(password)
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<YouthSign>() {

                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.show(message);
                    }

                    @Override
                    protected void onSuccess(YouthSign s) {
                        // A detached fragment or a null body ends here with no navigation and no
                        // toast.
                        if (isDetached() || s == null) {
                            return;
                        }

                        KeyboardUtils.hideKeyboard(activity);
                        // Mode 0 with an empty first password starts the setting step; the sign
                        // travels through the confirm step into requestSetPassword.
                        YouthSettingOrConfirmPsdActivity.launch(requireContext(), 0, "", s.sign);
                    }
                });
    }

    private void onForgetClick(View view) {
        KeyboardUtils.hideKeyboard(activity);
        startFragment(YouthForgetPwdFragment.newInstance());
    }

    /**
     * Back only hides the keyboard and pops, with no back-stack count check as in
     * YouthOpenedFragment.
     */
    private void onBackClick(View view) {
        KeyboardUtils.hideKeyboard(activity);
        popFragment();
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_youth_mode_update_pwd;
    }

    public static YouthUpdatePwdFragment newInstance() {
        Bundle args = new Bundle();
        YouthUpdatePwdFragment fragment = new YouthUpdatePwdFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
