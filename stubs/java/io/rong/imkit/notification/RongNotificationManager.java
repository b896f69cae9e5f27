// Stand-in for RongCloud IM kit's RongNotificationManager: removes the message notifications the app shows.
package io.rong.imkit.notification;

import android.app.NotificationManager;
import android.content.Context;

import io.rong.imlib.RongIMClient;

public class RongNotificationManager {
    private static final RongNotificationManager INSTANCE = new RongNotificationManager();

    public static RongNotificationManager getInstance() { return INSTANCE; }

    public void clearAllNotification() {
        Context context = RongIMClient.getInstance().getContext();
        if (context == null) return;
        // cancelAll clears every notification of this app, not just message ones.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }
}
