// Stand-in for RongCloud's NativeClient: where message media files are saved (a folder under the app's files dir).
package io.rong.imlib;

import android.net.Uri;

import java.io.File;

public class NativeClient {
    private static final NativeClient INSTANCE = new NativeClient();

    public static NativeClient getInstance() { return INSTANCE; }

    public Uri obtainMediaFileSavedUri() {
        File dir = new File(RongIMClient.getInstance().storeDir(), "media");
        dir.mkdirs();
        return Uri.parse(dir.getAbsolutePath());
    }
}
