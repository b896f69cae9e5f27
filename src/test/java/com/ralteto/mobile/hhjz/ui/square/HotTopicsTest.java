/*
 * A user posts under three tags and joins only 读书, so the groups grid holds that topic plus a
 * trailing cell that opens hot topics. 跑步 is joined from its hot-topic row, and the test checks
 * the store, the toast, the row's label and the grid, which then lists 跑步 second. Next, a pull's
 * answer is held on the main looper while the 游泳 row is tapped at its old position. The refresh
 * then moves 游泳 to the top, and the test checks that 游泳 is what was joined.
 */
package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.network.ApiService;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.square.bean.Follow;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareHotTag;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Hot topics opened from the interest groups' "more" cell: a topic is joined from its row, and the groups
 * screen's grid takes it up.
 */
@RunWith(RobolectricTestRunner.class)
public class HotTopicsTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aHotTopicIsJoinedFromItsRowAndTheGroupsTakeItUp() throws Exception {
        int me = TestApp.login("13900000803").getUser_id();
        ApiService api = RetrofitManager.getInstance().getAuthApi();
        api.publishPost("", "{\"type\":\"p_text\",\"text\":\"读完了三体\",\"tags\":[\"读书\"]}", "", "0").blockingFirst();
        api.publishPost("", "{\"type\":\"p_text\",\"text\":\"晨跑五公里\",\"tags\":[\"跑步\"]}", "", "0").blockingFirst();
        api.publishPost("", "{\"type\":\"p_text\",\"text\":\"游了一千米\",\"tags\":[\"游泳\"]}", "", "0").blockingFirst();
        api.followTag("读书", 1).blockingFirst();

        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        home.findViewById(R.id.labelFirst).performClick();
        Activity groups = TestApp.open(TestApp.nextStarted());
        RecyclerView grid = groups.findViewById(R.id.swipeRefreshLayout).findViewById(R.id.recyclerview);
        BaseQuickAdapter<Follow, ?> joined = (BaseQuickAdapter<Follow, ?>) grid.getAdapter();
        // Two cells: the joined 读书 and the cell after it, which opens more groups.
        TestApp.waitFor(() -> joined.getData().size() == 2);
        assertEquals("读书", joined.getData().get(0).title);
        joined.getOnItemClickListener().onItemClick(joined, grid, 1); // the cell after the joined ones: more groups

        Activity hot = TestApp.open(TestApp.nextStarted());
        TestApp.waitFor(() -> hot.findViewById(R.id.listView) != null);
        RecyclerView rows = hot.findViewById(R.id.listView);
        BaseQuickAdapter<SquareHotTag, ?> topics = (BaseQuickAdapter<SquareHotTag, ?>) rows.getAdapter();
        // At least two rather than an exact count, since the test only needs the rows it searches
        // for.
        TestApp.waitFor(() -> topics.getData().size() >= 2);
        int running = -1;
        // The scan keeps the last match; if no row is titled 跑步, running stays -1 and the get
        // below throws.
        for (int i = 0; i < topics.getData().size(); i++) if (topics.getData().get(i).getTitle().equals("跑步")) running = i;
        assertFalse(topics.getData().get(running).isFollow());
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled to and the looper idled first.
        rows.scrollToPosition(running);
        TestApp.idle(java.time.Duration.ofMillis(100));
        TextView join = rows.findViewHolderForAdapterPosition(running).itemView.findViewById(R.id.tvFollowState);
        assertEquals("加入", join.getText().toString());
        join.performClick();
        // The followed list is fetched once and then polled, so the wait depends on the server
        // adding to this same array.
        JsonArray followed = TestApp.server().store.list("followed_tags", me);
        TestApp.waitFor(() -> followed.contains(new JsonPrimitive("跑步")));
        TestApp.waitFor(() -> "加入成功!".equals(ShadowToast.getTextOfLatestToast())); // shown once the server's answer has come
        int row = running;
        TestApp.waitFor(() -> "已加入".contentEquals(((TextView) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvFollowState)).getText()));

        // The grid grows to 读书, 跑步 and the more cell; 跑步 at index 1 shows the new topic placed
        // after 读书 and before the more cell.
        TestApp.waitFor(() -> joined.getData().size() == 3);
        assertEquals("跑步", joined.getData().get(1).title);

        // a topic joined while a pull's answer, which moves it to the top, waits: the topic tapped is the one joined
        int swimming = topics.getData().size() - 1;
        assertEquals("游泳", topics.getData().get(swimming).getTitle());
        rows.scrollToPosition(swimming);
        TestApp.idle(java.time.Duration.ofMillis(100));
        // Two more 游泳 posts give it three in all, which moves it to the top of the refreshed list.
        for (int i = 0; i < 2; i++) api.publishPost("", "{\"type\":\"p_text\",\"text\":\"又游了一千米\",\"tags\":[\"游泳\"]}", "", "0").blockingFirst();
        Views.pull((SwipeRefreshLayout) hot.findViewById(R.id.refreshLayout));
        // Polls for up to 1000 times 10 ms while the main looper is idle. It stops once the pull's
        // answer is queued but not yet run, so the tap below lands before the list is reordered.
        for (int wait = 0; wait < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); wait++) {
            Thread.sleep(10); // until the pull's answer waits on the main looper
        }
        // The tap uses the pre-refresh position of 游泳, which the held answer has not yet changed.
        rows.findViewHolderForAdapterPosition(swimming).itemView.findViewById(R.id.tvFollowState).performClick();
        TestApp.waitFor(() -> followed.contains(new JsonPrimitive("游泳")));
        // After the answer is applied, index 0 must be 游泳 and marked followed.
        TestApp.waitFor(() -> topics.getData().get(0).getTitle().equals("游泳") && topics.getData().get(0).isFollow());
    }
}
