// Stand-in for RongCloud IM kit's AudioPlayManager: plays one voice message at a time.
package io.rong.imkit.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    private MediaPlayer player;

    public static AudioPlayManager getInstance() { return INSTANCE; }

    /**
     * Unlike the kit's manager, this stub takes no play listener, so stops and failures go
     * unreported.
     */
    public void startPlay(Context context, Uri uri) {
        stopPlay();
        if (uri == null) return;
        try {
            player = new MediaPlayer();
            player.setDataSource(context, uri);
            player.setOnCompletionListener(mp -> stopPlay());
            player.prepare();
            player.start();
        } catch (Exception e) {
            stopPlay();
        }
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
