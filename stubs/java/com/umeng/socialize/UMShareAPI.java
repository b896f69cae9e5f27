// Stand-in for Umeng share's UMShareAPI (sign-in service, not rebuilt): a platform counts as installed when its app is; sign-in reports that the user cancelled, later on the main thread as the platform's app answers.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0, ACTION_DELETE = 1, ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Always false in this stub; the library reports whether the platform has already been
     * authorized.
     */
    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) { return false; }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> listener.onCancel(platform, ACTION_GET_PROFILE));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        // Succeeds at once with an empty data map, since this stub stores no authorization to
        // remove.
        listener.onComplete(platform, ACTION_DELETE, new java.util.HashMap<>());
    }

    public void setShareConfig(UMShareConfig config) { }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    public void release() { }
}
