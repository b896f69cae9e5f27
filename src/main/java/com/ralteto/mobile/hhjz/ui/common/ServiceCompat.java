/*
 * Base for services that may run in the foreground. The static starter calls
 * startForegroundService on Android O and later and startService before that. On O and later,
 * startForegroundCompat creates a minimum-importance channel whose id is the notification id as
 * text, then calls startForeground with the default notification. Subclasses supply the id and the
 * channel name, and the default text is empty, which gives an icon-only notification.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.nex3z.flowlayout2.R;

/**
 * <p>
 *  前台服务兼容
 * </p>
 */

public abstract class ServiceCompat extends Service {


    /**
     * From O on, the platform expects the started service to call startForeground soon after,
     * which startForegroundCompat does.
     */
    public static void startServiceCompat(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public String getNotificationText() {
        return "";
    }

    public int getSmallIconRes() {
        return R.mipmap.ic_launcher;
    }

    protected Notification buildNotification(String text) {
        // The channel id is the notification id turned into a string, matching the channel created
        // in startForegroundCompat.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getNotificationId() + "");
        // With empty text, the notification has only the small icon set, and no title or text.
        if (TextUtils.isEmpty(text)) {
            return  builder.setSmallIcon(getSmallIconRes()).build();
        }
        return builder.setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(getSmallIconRes())
                .setLargeIcon(loadLargeIcon())
                .build();
    }

    /**
     * load bitmap of large icon
     */
    public Bitmap loadLargeIcon(){
        return BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
    }

    protected abstract int getNotificationId();

    protected abstract String getChannelName();

    public Notification buildDefaultNotification() {
        return buildNotification(getNotificationText());
    }

    /**
     * 推送前台服务通知信息
     */
    public void startForegroundCompat() {
        // Before O nothing happens here, so the service is not moved to the foreground on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = getNotificationId() + "";
            CharSequence name = getChannelName();
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_MIN);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            startForeground(getNotificationId(), buildDefaultNotification());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
