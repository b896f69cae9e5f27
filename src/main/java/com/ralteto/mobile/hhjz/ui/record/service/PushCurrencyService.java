/*
 * IntentService that sets the records' currency to the current user's selected currency. After the
 * update succeeds, it posts ShowEvent2 and asks PushManager to push "all". start launches it as a
 * foreground service on Android 8.0 and later. onHandleIntent shows the foreground notification
 * first, then subscribes to the repository update. The push callbacks and the update's failure
 * path take no action.
 */
package com.ralteto.mobile.hhjz.ui.record.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.PushCallback;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.event.ShowEvent2;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.push.controller.PushManager;

import java.util.List;

public class PushCurrencyService extends IntentService {

    public PushCurrencyService() {
        // The name passed to the superclass is used for the IntentService's worker thread.
        super("PushCurrencyService");
    }

    /**
     * Requests a push of "all"; both callbacks are empty, so the push result does not affect the
     * app.
     */
    private void registerPushCallback() {
        PushManager.getInstance().push("all", new PushCallback() {
            @Override
            public void onPushSuccess(List<PushResultWrapper> success) {
            }

            @Override
            public void onPushFail(String message) {
            }
        });
    }


    /**
     * The currency string is passed unchanged to the repository's update.
     */
    private void syncCurrency(String currency) {
        HelperRegistry.getRecordRepository().observeUpdateCurrency(currency)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        // The event is posted before the push is requested, and only when the
                        // update succeeds.
                        EventBusHelper.postEvent(new ShowEvent2());
                        registerPushCallback();
                    }

                    @Override
                    protected void onFailure(String msg) {
                    }
                });
    }

    public static void start(Context ctx) {
        Intent service = new Intent(ctx, PushCurrencyService.class);
        // On Android 8.0 and later the service must call startForeground soon after starting,
        // which onHandleIntent does first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ctx.startForegroundService(service);
        } else {
            ctx.startService(service);
        }
    }

    /**
     * Uses its own channel, "ddjz_04", and notification id 3333336, so it does not collide with
     * the polling service's 3333334.
     */
    private void showForegroundNotification(String mMessage) {
        ///android8.0后必须发送前台通知，才能正常使用Service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "ddjz_04";
            String CHANNEL_ONE_NAME = "pushcurrency";

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.createNotificationChannel(notificationChannel);
            }
            android.app.Notification notification = new android.app.Notification.Builder(this, CHANNEL_ONE_ID)
                    .setContentText(mMessage)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.daodao_round)
                    .build();

            startForeground(3333336, notification);
            Log.d("PushCurrencyService", "startForeground");
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        showForegroundNotification("");
        // The target currency comes from the current user's current_currency field at the moment
        // the intent is handled.
        syncCurrency(CurrentUser.getCurrentUser().getCurrent_currency());
    }
}
