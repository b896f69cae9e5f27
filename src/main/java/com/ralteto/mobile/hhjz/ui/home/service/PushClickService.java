/*
 * Handles push data off the main thread, choosing its work by the intent action. start() packs a
 * PushBean under "push_data", sets the action if one is given, and starts the service as a
 * foreground service on Android O and above. onHandleIntent first posts a foreground notification.
 * For the click action it clears the shared value and reports the push id to the server; any other
 * action clears the shared value and saves the push after a delay on a separate thread.
 */
package com.ralteto.mobile.hhjz.ui.home.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.PushBean;
import com.ralteto.mobile.hhjz.bean.Result;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.bean.PushBody;

import io.reactivex.disposables.Disposable;

public class PushClickService extends IntentService {

    public static final String CLICK_PUSH_ACTION = "click_push";
    public static final String SAVE_PUSH_ACTION = "save_push";
    private Disposable disposable;

    public PushClickService() {
        super("PushClickService");
    }

    public static void start(Context context, String action, PushBean pushBean) {
        Intent intent = new Intent(context, PushClickService.class);
        intent.putExtra("push_data", pushBean);
        if (action != null) {
            intent.setAction(action);
        }
        // From O onward a service started this way must call startForeground soon after, which
        // onHandleIntent does through showForegroundNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Does nothing below O, matching start(), which uses plain startService there. Creating
     * channel "ddjz_03" on every call is allowed; the platform keeps the existing channel.
     */
    private void showForegroundNotification(String content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "ddjz_03";
            String name = "pushclick";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            // With no sound and no vibration, the notification stays silent.
            channel.setSound(null, null);
            channel.enableVibration(false);
            NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (service != null) {
                service.createNotificationChannel(channel);
            }
            Notification.Builder builder = new Notification.Builder(this, id)
                    .setContentText(content)
                    .setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.daodao_round);
            Notification notification = builder.build();
            // startForeground rejects an id of 0, so a fixed non-zero id is used.
            startForeground(3333335, notification);
            Log.d("SyncService", "startForeground");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Runs before the null check so the foreground requirement is met even when the intent
        // carries nothing to handle.
        showForegroundNotification("");
        if (intent == null) return;
        PushBean pushBean = (PushBean) intent.getSerializableExtra("push_data");
        // Any other action, including none when start got null, takes the save branch.
        if (CLICK_PUSH_ACTION.equals(intent.getAction())) {//点击push上报
            // The shared value is cleared before the push checks, so it happens even when there is
            // nothing to report.
            HelperRegistry.getSharedValueHelper().save("");
            if (pushBean == null) return;
            // With no push id there is nothing to put in the PushBody, so nothing is reported.
            if (TextUtils.isEmpty(pushBean.ddjz_push_id)) return;
            PushBody body = new PushBody(pushBean.ddjz_push_id);
            RetrofitManager.getInstance().getAuthApi().reportPushClick(body).compose(RxSchedulers.ioToMain())
                    .subscribe(new HttpResultCallback<Result>() {
                        @Override
                        protected void onSuccess(Result result) {
                            // A null result logs "unknown" instead of a code.
                            LogUtils.logDebug("pushOnClicks", "code:" + (result != null ? result.code : "unknown"));
                        }

                        @Override
                        protected void onFailure(String msg) {
                            LogUtils.logDebug("pushOnClicks", "error msg:" + msg);
                        }
                    });
        } else {
            // The thread runs on its own, so onHandleIntent returns before the save happens.
            // pushBean may be null here and is passed to savePush as it is.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The 2000 ms sleep comes before both saves, so an interrupt
                                // during it skips both.
                                Thread.sleep(2000);
                                HelperRegistry.getSharedValueHelper().save("");
                                HelperRegistry.getPushHelper().savePush(pushBean);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            ).start();
        }
    }
}
