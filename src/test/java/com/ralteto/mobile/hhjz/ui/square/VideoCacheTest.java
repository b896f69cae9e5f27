package com.ralteto.mobile.hhjz.ui.square;

import static com.ralteto.mobile.hhjz.Views.first;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dueeeke.videoplayer.player.VideoView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.network.ApiService;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareVideoDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.dialog.VideoStatusDialog;
import com.ralteto.mobile.hhjz.videocache.CacheServerManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The video cache: a video post opened from the square's interest feed plays, while the feed's next video is saved
 * into the video cache ahead; that one then plays from the cache, with the server's file gone.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** A video post of half a second of silence (a WAV file, which the player's extractors read), kept by the server. */
    private static String publish(ApiService api, String name) throws Exception {
        int samples = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        File clip = new File(TestApp.server().filesDir, name);
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), b.array());
        String src = TestApp.server().baseUrl() + "files/" + name;
        api.publishPost("", "{\"type\":\"p_video\",\"text\":\"" + name + "\",\"video_src\":\"" + src + "\",\"tags\":[\"下雪\"]}", "", "0").blockingFirst();
        return src;
    }

    @Test
    public void theNextVideoIsCachedAheadAndPlaysFromTheCache() throws Exception {
        TestApp.login("13910400020");
        ApiService api = RetrofitManager.getInstance().getAuthApi();
        String second = publish(api, "snow1.wav");
        publish(api, "snow2.wav");
        api.followTag("下雪", 1).blockingFirst();

        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        home.findViewById(R.id.labelFirst).performClick();
        Activity groups = TestApp.open(TestApp.nextStarted());
        RecyclerView feed = groups.findViewById(R.id.interestFragment).findViewById(R.id.recyclerview);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<SquareItemWrapper.SquareItem, ?> posts = (BaseQuickAdapter<SquareItemWrapper.SquareItem, ?>) feed.getAdapter();
        TestApp.waitFor(() -> posts.getData().size() == 2);
        posts.getOnItemClickListener().onItemClick(posts, feed, 0);
        SquareVideoDetailActivity videos = TestApp.open(TestApp.nextStarted(SquareVideoDetailActivity.class));
        // on mobile data the player asks first; the user plays on
        TestApp.waitFor(() -> dialog(videos) != null);
        dialog(videos).getDialog().findViewById(R.id.flow_play).performClick();
        TestApp.waitFor(() -> CacheServerManager.INSTANCE.hasFullyCached(videos, second));

        // the server's file gone, the cached video still plays to its end
        assertTrue(new File(TestApp.server().filesDir, "snow1.wav").delete());
        List<Integer> states = new ArrayList<>();
        first(videos.getWindow().getDecorView(), VideoView.class).addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            public void onPlayerStateChanged(int playerState) { }

            public void onPlayStateChanged(int playState) { states.add(playState); }
        });
        ((ViewPager2) videos.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        TestApp.waitFor(() -> states.contains(VideoView.STATE_PLAYBACK_COMPLETED) || states.contains(VideoView.STATE_ERROR));
        // it played to its end with no error (the player then plays it again: a finished video loops)
        assertFalse(states.toString(), states.contains(VideoView.STATE_ERROR));
    }

    private static VideoStatusDialog dialog(SquareVideoDetailActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoStatusDialog && ((VideoStatusDialog) f).getDialog() != null) return (VideoStatusDialog) f;
        }
        return null;
    }
}
