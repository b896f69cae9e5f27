/*
 * Logs the user out as soon as its view is set up, then shows a notice with a button that opens
 * LoginActivity. The message text comes from a JSON string passed under EXTRA_CONTENT. It is read
 * when the listeners are initialised and again whenever a new intent reaches the running instance.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.constant.ErrorCode;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.ui.login.presenter.NotifyLoginPresenter;
import com.ralteto.mobile.hhjz.utils.LogoutManager;

public class NotifyLoginActivity extends MvpBaseActivity<NotifyLoginPresenter> {

    /**
     * Key of the string extra holding a JSON-encoded HttpResult whose message may be shown.
     */
    public static final String EXTRA_CONTENT = "intent_content";
    private TextView tvMessage;

    /**
     * Finishes after starting LoginActivity, so going back from the login screen does not return
     * to this notice.
     */
    private void goToLogin(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        AuthNavigator.getInstance().openIntent(this,intent);
        finish();
    }

    /**
     * Only an error code equal to ErrorCode.forbiddenCode replaces the text. An empty or missing
     * extra, or any other code, leaves tvMessage as it was, so a later intent without content
     * keeps the earlier message. tvMessage must already be assigned by initView.
     */
    private void showLoginError(Intent intent){
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            HttpResult httpResult = JsonUtils.fromJson(content, HttpResult.class);
            if (httpResult.getErr_code() == ErrorCode.forbiddenCode) {
                tvMessage.setText(httpResult.message);

            }
        }
    }

    @Override
    protected void initListener2() {
        if (getIntent() != null){
            showLoginError(getIntent());
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_notify_login;
    }

    @Override
    protected void initView() {
        // Logout runs before any view lookup, each time the view is initialised, with no callback
        // passed.
        new LogoutManager(this).logout(null);
        tvMessage = findViewById(R.id.tv_message);
        TextView tvPositive = findViewById(R.id.tv_positive);
        tvPositive.setOnClickListener(view -> goToLogin(view));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the message update for an intent delivered to an instance that is already
        // running.
        showLoginError(intent);
    }

    @Override
    protected MvpView getMvpView() {
        return null;
    }

    @Override
    public NotifyLoginPresenter createPresenter() {
        return new NotifyLoginPresenter();
    }

    @Override
    public void onReady2() {

    }

}
