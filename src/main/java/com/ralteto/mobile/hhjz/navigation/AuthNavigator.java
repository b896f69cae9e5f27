/*
 * Singleton navigator whose openScreen forwards to a replaceable delegate. The delegate starts as
 * a LoginNavigator until setDelegate swaps it. openLogin and openIntent start activities directly
 * and never go through the delegate, so they ignore whatever delegate is set.
 */
package com.ralteto.mobile.hhjz.navigation;

import android.content.Context;
import android.content.Intent;

import com.ralteto.mobile.hhjz.ui.login.activity.LoginActivity;

public class AuthNavigator implements Navigator {

    static AuthNavigator instance = new AuthNavigator();


    //默认交给登录跳转处理
    Navigator delegate = new LoginNavigator();

    private AuthNavigator() {
    }

    public static AuthNavigator getInstance() {
        return instance;
    }

    @Override
    public void openScreen(Context context) {
        delegate.openScreen(context);
    }

    /**
     * The delegate must be non-null, because openScreen calls it without a check.
     */
    public void setDelegate(Navigator delegate) {
        this.delegate = delegate;
    }

    public void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public void openIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
