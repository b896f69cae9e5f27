/*
 * Lets the user turn youth mode off by entering the current password. The save button stays
 * disabled until the code view reports a complete entry, and pressing it sends the password to
 * changeTeenModeStatus with mode "close". On success the stored user is marked as out of youth
 * mode, a ResetEvent is posted, and the app opens the home square page and finishes the host
 * activity. A forgot-password link pushes YouthForgetPwdFragment.
 */
package com.ralteto.mobile.hhjz.ui.youthmodel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.event.ResetEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.widget.CustomerVerifyCodeView;

import io.reactivex.disposables.Disposable;

public class YouthCloseFragment extends BaseFragment {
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
                requestClose("close", result);
            }
        });
        // setOnClickListener makes a view clickable, so disabling has to come after it; otherwise
        // the button would accept taps before any code is typed.
        tv_save.setClickable(false);
        // Completion toggles both look and state: a full code gives alpha 1 and enables taps,
        // anything less drops back to alpha 0.65 and blocks them.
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
        // The soft keyboard is requested only after a 200 ms delay posted through runDelayed.
        runDelayed(200L, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(activity);
            }
        });
    }

    private void onForgetClick(View view) {
        KeyboardUtils.hideKeyboard(activity);
        startFragment(YouthForgetPwdFragment.newInstance());
    }

    /**
     * Mode is passed through as given; the only caller uses "close". A server error shows its
     * message as a toast and leaves this page and the entered code in place.
     */
    private void requestClose(String mode, String password) {
        RetrofitManager.getInstance().getAuthApi().changeTeenModeStatus(mode, password)
                .compose(RxSchedulers.ioMain())
                .subscribe(new HttpResultCallback<Void>() {

                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.show(message);
                    }

                    @Override
                    protected void onSuccess(Void o) {
                        KeyboardUtils.hideKeyboard(activity);

                        // Teen-mode flag 0 is written to the cached user and persisted before
                        // ResetEvent goes out, so listeners reading CurrentUser already see the
                        // new value.
                        User currentUser = CurrentUser.getCurrentUser();
                        currentUser.setIs_teen_mode(0);
                        CurrentUser.saveUser(currentUser);
                        EventBusHelper.postEvent(new ResetEvent());

                        Intent intent = new Intent(activity, HomeActivity.class);
                        intent.putExtra("page_id", HomeActivity.PAGE_SQUARE);
                        startActivity(intent);

                        activity.finish();
                    }

                    // The subscription is passed to addDisposable after the base callback has seen
                    // it.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * With a single back-stack entry there is nothing to pop back to, so the host activity
     * finishes; any other count pops the top fragment.
     */
    private void onBackClick(View view) {
        KeyboardUtils.hideKeyboard(activity);
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
            activity.finish();
        } else {
            popFragment();
        }
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_youth_mode_close;
    }

    public static YouthCloseFragment newInstance() {
        Bundle args = new Bundle();
        YouthCloseFragment fragment = new YouthCloseFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
