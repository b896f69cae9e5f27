// Stand-in for RongCloud IM kit's DefaultInterceptor: the app's say on message notifications (shown, priority, tap target, channel).
package io.rong.imkit.notification;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;

import io.rong.imlib.model.Message;

public class DefaultInterceptor {
    public boolean isNotificationIntercepted(Message message) { return false; }

    public boolean isHighPriorityMessage(Message message) { return false; }

    public PendingIntent onPendingIntent(PendingIntent pendingIntent, Intent intent) { return pendingIntent; }

    public NotificationChannel onRegisterChannel(NotificationChannel defaultChannel) { return defaultChannel; }
}
