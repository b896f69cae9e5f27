/*
 * Navigator that opens the login screen by starting LoginActivity from the given context. It is
 * the default delegate behind AuthNavigator.openScreen.
 */
package com.ralteto.mobile.hhjz.navigation;

import android.content.Context;
import android.content.Intent;

import com.ralteto.mobile.hhjz.ui.login.activity.LoginActivity;

public class LoginNavigator implements Navigator {

    private void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openScreen(Context context) {
        openLogin(context);
    }
}
