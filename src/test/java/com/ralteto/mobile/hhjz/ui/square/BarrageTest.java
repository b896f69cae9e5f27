/*
 * Runs one scenario against the test server started once for the class. A poster writes an audio
 * clip into the server's files directory, publishes a video post that points at it under a tag,
 * and follows that tag. The app is then made to see Wi-Fi, and the first post of the groups feed
 * opens the video detail screen. There the barrage dialog first refuses an empty send with a
 * toast, and the text sent next is read back from the server's stored post.
 */
package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.network.ApiService;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.common.VideoPlayTest;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareVideoDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** A barrage sent on a video opened from the groups feed (an empty one refused), kept for the video. */
@RunWith(RobolectricTestRunner.class)
public class BarrageTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the class's test; the store read back through TestApp.server() below
        // belongs to this server.
        TestApp.startServer();
    }

    @Test
    public void aBarrageIsSentOnAVideo() throws Exception {
        TestApp.login("13910600006");
        ApiService api = RetrofitManager.getInstance().getAuthApi();
        File clip = new File(TestApp.server().filesDir, "v.wav");
        // Files.write does not create directories, so the parent is made first or the write fails
        // when the files directory is missing.
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), VideoPlayTest.wav());
        // The video source is the server's base URL plus files/v.wav, the same name the clip was
        // just written under; the first argument is empty, so the post goes into no collection.
        api.publishPost("", "{\"type\":\"p_video\",\"text\":\"海边日落\",\"video_src\":\"" + TestApp.server().baseUrl() + "files/v.wav\",\"tags\":[\"海\"]}", "", "0").blockingFirst();
        // Following 海 is what puts the post into the groups feed that firstPost reads from.
        api.followTag("海", 1).blockingFirst();
        ConnectivityManager net = TestApp.app().getSystemService(ConnectivityManager.class); // on Wi-Fi: the video plays unasked
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The shadowed capabilities are attached to the active network, so a Wi-Fi check made
        // through the ConnectivityManager sees the Wi-Fi transport.
        shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), wifi);
        Activity video = SquareFeedTest.firstPost(SquareFeedTest.groups());
        assertEquals(SquareVideoDetailActivity.class, video.getClass());
        // The null check comes first because the view may not be in the layout yet; only a shown
        // view is clicked.
        TestApp.waitFor(() -> video.findViewById(R.id.sendBarrageView) != null && video.findViewById(R.id.sendBarrageView).isShown());
        video.findViewById(R.id.sendBarrageView).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        send.findViewById(R.id.sendButton).performClick();
        // The toast is read right after the click with no wait, so the empty input is refused on
        // the main thread before any request.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.inputView)).setText("好美");
        TestApp.idle(java.time.Duration.ofSeconds(1)); // the button takes one tap a second
        send.findViewById(R.id.sendButton).performClick();
        // The stored post is looked up once and then polled, so the wait depends on the server
        // adding barrages to this same object.
        JsonObject post = TestApp.server().store.find("posts", "type", "p_video");
        TestApp.waitFor(() -> post.has("barrages"));
        assertEquals("好美", post.getAsJsonArray("barrages").get(0).getAsJsonObject().get("text").getAsString());
    }
}
