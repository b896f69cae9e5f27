// Stand-in for RongCloud IM kit's RouteUtils: a link in a message opens in the device's browser.
package io.rong.imkit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class RouteUtils {
    public static void routeToWebActivity(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
