/*
 * Android service that repeatedly calls the auth API's recoverMessages until the server returns
 * replies. start sends ACTION_START only for status 1 or 2. onStartCommand shows the foreground
 * notification, then begins polling unless a poll subscription is still active. Each poll delivers
 * its result 5 seconds later; a failure or an empty reply starts the next poll with the same
 * status. A non-empty reply resets the stored DOWN_STATUS to STATUS_UNKNOWN and posts a
 * ReplyEvent, which ends the loop. ACTION_STOP and onDestroy dispose the current subscription, and
 * onDestroy also cancels the notification.
 */
package com.ralteto.mobile.hhjz.ui.record.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.ReplyEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.record.bean.ReplyWrapper;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CheckServerOnlineService extends Service {
    public static String ACTION_STOP = "stop_action";
    public static String ACTION_START = "start_action";
    public static String EXTRA_DOWN_STATUS = "down_status";

    /**
     * STATUS_UNKNOWN is written back to preferences once replies arrive; start accepts only
     * STATUS_CHECK_ONCE and STATUS_CHECK_LOOP.
     */
    public static int STATUS_UNKNOWN = 0;
    public static int STATUS_CHECK_ONCE = 1;
    public static int STATUS_CHECK_LOOP = 2;

    /**
     * Holds the latest poll's subscription, replaced on every repeat. onStartCommand treats a
     * live, undisposed value as "already polling".
     */
    private Disposable pollingDisposable;

    /**
     * Each outcome other than a non-empty reply calls this method again, so polling continues
     * until replies arrive or the subscription is disposed.
     */
    private void startPolling(int downStatus) {
        RetrofitManager.getInstance().getAuthApi()
                .recoverMessages(downStatus)
                .delay(5000, TimeUnit.MILLISECONDS, true)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<ReplyWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        // A failed call immediately schedules the next poll with the same status;
                        // there is no retry limit.
                        startPolling(downStatus);
                        LogUtils.logDebug("CheckServerOnline", "onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(ReplyWrapper replyWrapper) {
                        // Only a non-null wrapper with a non-empty reply list ends the loop; a
                        // null or empty reply counts as "no data".
                        if (replyWrapper != null && replyWrapper.reply != null && replyWrapper.reply.size() > 0) {
                            // Resets the stored status so a later status check does not ask for
                            // polling again.
                            SpUtils.getDefault().putInt(Constants.DOWN_STATUS, STATUS_UNKNOWN);
                            EventBusHelper.postEvent(new ReplyEvent(replyWrapper));
                        } else {
                            startPolling(downStatus);
                            LogUtils.logDebug("CheckServerOnline", "onSuccess no data");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Each repeat overwrites the field, so stop and onDestroy always dispose
                        // the newest poll rather than one that has already finished.
                        pollingDisposable = d;
                    }
                });
    }

    /**
     * On Android 8.0 and later this creates the low-importance "outline" channel and promotes the
     * service to the foreground. Below 8.0 it does nothing.
     */
    private void showForegroundNotification(String mMessage) {
        ///android8.0后必须发送前台通知，才能正常使用Service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "ddjz_02";
            String CHANNEL_ONE_NAME = "outline";

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.createNotificationChannel(notificationChannel);
            }
            Notification notification = new Notification.Builder(this, CHANNEL_ONE_ID)
                    .setContentText(mMessage)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.daodao_round)
                    .build();

            // The same notification id 3333334 is cancelled in onDestroy.
            startForeground(3333334, notification);
            Log.d("SyncService", "startForeground");
        }
    }

    public static void start(Context ctx, int downStatus) {
        // Any other status value sends no intent and does not start the service.
        if (downStatus == STATUS_CHECK_ONCE || downStatus == STATUS_CHECK_LOOP) {
            Intent service = new Intent(ctx, CheckServerOnlineService.class);
            service.setAction(CheckServerOnlineService.ACTION_START);
            service.putExtra(CheckServerOnlineService.EXTRA_DOWN_STATUS, downStatus);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8.0 and later, startForegroundService requires a prompt
                // startForeground call, which onStartCommand makes first.
                ctx.startForegroundService(service);
            } else {
                ctx.startService(service);
            }
        }
    }

    /**
     * Stops the service through stopService; the action on the intent does not pass through
     * onStartCommand, and cleanup happens in onDestroy.
     */
    public static void stop(Context ctx) {
        Intent service = new Intent(ctx, CheckServerOnlineService.class);
        service.setAction(CheckServerOnlineService.ACTION_STOP);
        ctx.stopService(service);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtils.logDebug("CheckServerOnline", "onDestroy");

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(3333334);
        }

        // Disposing stops the pending poll, so no further recursive startPolling call follows
        // after destruction.
        if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
            pollingDisposable.dispose();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logDebug("CheckServerOnline", "onStartCommand");
        // Shown before the intent is checked, so even a null intent satisfies the foreground
        // requirement.
        showForegroundNotification("");
        // A null intent starts no polling and only defers to the superclass.
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }

        if (ACTION_START.equals(intent.getAction())) {
            int download = 0;
            if (intent.getExtras() != null) {
                // The status is read under Constants.DOWN_STATUS and stays 0 when the intent has
                // no extras.
                download = intent.getExtras().getInt(Constants.DOWN_STATUS);
            }
            // A second start while a poll is active is only logged, which prevents two polling
            // loops from running at once.
            if (pollingDisposable == null || pollingDisposable.isDisposed())
                startPolling(download);
            else
                LogUtils.logDebug("CheckServerOnline", "正在轮询");
        } else if (ACTION_STOP.equals(intent.getAction())) {
            // Stops polling but not the service itself, which keeps running with its notification.
            if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
                pollingDisposable.dispose();
            }
            LogUtils.logDebug("CheckServerOnline", "轮询停止");
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
