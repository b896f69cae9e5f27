/*
 * Navigator that starts OrderActivity from the given context. It can be passed to
 * AuthNavigator.setDelegate so that openScreen leads to orders.
 */
package com.ralteto.mobile.hhjz.navigation;

import android.content.Context;
import android.content.Intent;

import com.ralteto.mobile.hhjz.ui.flower.activity.OrderActivity;

public class OrderNavigator implements Navigator {

    @Override
    public void openScreen(Context context) {
        Intent intent = new Intent(context, OrderActivity.class);
        context.startActivity(intent);
    }
}
