/*
 * Closes the user's account. The user types a reason and confirms in a warning dialog; the
 * whitespace-stripped reason is then sent to a logout call, followed by an account-destroy call
 * for the current user id. On success, stored tokens, user and record data, the WEIXIN share
 * authorization and the online-check service are cleared. The app is then restarted through the
 * activity stack and the welcome screen opened. On failure only a toast is shown.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.navigation.LoginNavigator;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.flower.utils.LoginUtils;
import com.ralteto.mobile.hhjz.ui.login.activity.WelcomeActivity;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.service.CheckServerOnlineService;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.R;

import java.util.regex.Pattern;

public class DestroyAccountActivity extends BaseActivity {
    private TextView backView;
    private TextView titleView;
    private EditText reasonEdit;
    private Button destroyButton;
    private TextView agreementView;
    /**
     * Created on first use and reused for later taps.
     */
    private TipDialog confirmDialog;


    /**
     * 注销后，清空app在本地的所有数据
     */
    private void clearLocalData() {
        // The token, user and record stores are cleared and the auth navigator is switched back to
        // LoginNavigator, so later auth routes lead to login.
        SpUtils.getByName("access_token").clearAll();
        CurrentUser.clearCurrentUser();
        SpUtils.getByName("user").clearAll();
        UMShareAPI.get(QnApplication.getInstance()).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        MobclickAgent.onProfileSignOff();
        LoginUtils.logout(this);
        SpUtils.getByName("record").clearAll();
        AuthNavigator.getInstance().setDelegate(new LoginNavigator());
        CheckServerOnlineService.stop(this);
    }


    /**
     * 注销
     */

    private void destroyAccount(String msg) {
        // Without a network connection no request is made and only a toast is shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("请检查您的网络");
            return;
        }
        // flatMap makes destroyAccount start only after logoutWithReason emits; the user id is
        // read at that point, before clearLocalData clears the current user. An error from either
        // request ends in onFailure.
        RetrofitManager.getInstance().getAuthApi().logoutWithReason(msg)
                .flatMap(result -> RetrofitManager.getInstance().getAuthApi().destroyAccount(String.valueOf(CurrentUser.getUserId()))
                        .flatMap(Observable::just))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logError("TAG", "msg = " + msg);
                        ToastUtils.show("注销失败，请稍后重试");
                    }

                    @Override
                    protected void onSuccess(DataResult data) {
                        // Local data is cleared before the restart, so the restarted app finds no
                        // logged-in user.
                        clearLocalData();
                        KeyboardUtils.hideSoftInputFrom(reasonEdit);
                        ActivityStack.getInstance().restartApp(QnApplication.getInstance());
                        Intent intent = new Intent(DestroyAccountActivity.this, WelcomeActivity.class);
                        startActivity(intent);
                        finish();
                        ToastUtils.show("注销成功");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        DestroyAccountActivity.this.addDisposable(d);
                    }
                });
    }


    private void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        destroyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracked before validation, so taps that fail the checks below are counted as
                // well.
                StatisticsHelper.trackEvent(123);
                String msg = reasonEdit.getText().toString().trim();
                //过滤掉空字符
                String reason = Pattern.compile("\\s*|\t|\r|\n").matcher(msg).replaceAll("");
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.show("请输入注销原因");
                    return;
                } else if (reason.length() < 5) {
                    ToastUtils.show("字数要大于5个哦");
                    return;
                }

                if (confirmDialog == null) {
                    confirmDialog = new TipDialog();
                    confirmDialog.setTitle("警告");
                    confirmDialog.setMessage("注销后数据不可找回,确定吗?");
                    confirmDialog.setPositiveText("确定", true);
                    confirmDialog.setNegativeText("取消", true);

                }
                confirmDialog.show(getSupportFragmentManager(), confirmDialog.getClass().getName());
                // The listener is set again after each show so it captures the reason from this
                // tap.
                confirmDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed(String confirmMsg) {
                        destroyAccount(reason);

                    }
                });

            }
        });
    }

    @Override
    protected void initListener2() {
        initListener();
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // The title id resolves through io.rong.imkit.R, while the other ids in this method come
        // from com.nex3z.flowlayout2.R.
        titleView = findViewById(R.id.tv_title);
        backView = findViewById(com.nex3z.flowlayout2.R.id.tv_left);
        reasonEdit = findViewById(com.nex3z.flowlayout2.R.id.et_reason);
        destroyButton = findViewById(com.nex3z.flowlayout2.R.id.btn_destroy);
        agreementView = findViewById(com.nex3z.flowlayout2.R.id.agreement);

        titleView.setText("注销账号");
        // Html.fromHtml renders the font tag, so the warning phrase appears in color #ff6b54
        // inside the plain text.
        agreementView.setText(Html.fromHtml("注销后将清空该账号所有记录且<html><font color='#ff6b54'>不可找回</font></html>," +
                "账户再次登录将需要重新注册,谨慎操作哦~"));



    }

    @Override
    protected int getLayoutId2() {
        return com.nex3z.flowlayout2.R.layout.activity_destroy_account;
    }


}
