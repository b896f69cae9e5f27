package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.network.ApiService;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.MyInterestGroupActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareVideoDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** J41: a barrage sent on a video opened from the groups feed (an empty one refused), kept for the video. */
@RunWith(RobolectricTestRunner.class)
public class BarrageTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aBarrageIsSentOnAVideo() {
        int me = TestApp.login("13910600006").getUser_id();
        ApiService api = RetrofitManager.getInstance().getAuthApi();
        api.publishPost("", "{\"type\":\"p_video\",\"text\":\"海边日落\",\"video_src\":\"" + TestApp.server().baseUrl() + "files/v.mp4\",\"tags\":[\"海\"]}", "", "0").blockingFirst();
        api.followTag("海", 1).blockingFirst();
        ConnectivityManager net = TestApp.app().getSystemService(ConnectivityManager.class); // on Wi-Fi: the video plays unasked
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), wifi);
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        home.findViewById(R.id.labelFirst).performClick();
        Activity groups = TestApp.open(TestApp.nextStarted(MyInterestGroupActivity.class));
        RecyclerView feed = groups.findViewById(R.id.interestFragment).findViewById(R.id.recyclerview);
        BaseQuickAdapter<SquareItemWrapper.SquareItem, ?> posts = (BaseQuickAdapter<SquareItemWrapper.SquareItem, ?>) feed.getAdapter();
        TestApp.waitFor(() -> !posts.getData().isEmpty());
        posts.getOnItemClickListener().onItemClick(posts, feed, 0);
        Activity video = TestApp.open(TestApp.nextStarted(SquareVideoDetailActivity.class));
        TestApp.waitFor(() -> video.findViewById(R.id.sendBarrageView) != null && video.findViewById(R.id.sendBarrageView).isShown());
        video.findViewById(R.id.sendBarrageView).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        send.findViewById(R.id.sendButton).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.inputView)).setText("好美");
        TestApp.idle(java.time.Duration.ofSeconds(1)); // the button takes one tap a second
        send.findViewById(R.id.sendButton).performClick();
        JsonObject post = TestApp.server().store.find("posts", "post_id", posts.getData().get(0).post_id);
        TestApp.waitFor(() -> post.has("barrages"));
        assertEquals("好美", post.getAsJsonArray("barrages").get(0).getAsJsonObject().get("text").getAsString());
    }
}
