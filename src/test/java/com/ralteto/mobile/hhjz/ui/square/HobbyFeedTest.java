/*
 * One author publishes two posts under 日常, and a second user opens the hobby circle from the
 * square tab's header. The circle screen's adapter must then hold both posts, newest first, with
 * the author's id on them. The viewer never follows 日常, so the listing does not depend on joined
 * topics.
 */
package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.FriendLatestTrendsActivity;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The square tab's hobby circle (its header) lists everyone's latest posts, newest first, with their authors. */
@RunWith(RobolectricTestRunner.class)
public class HobbyFeedTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theHobbyCircleListsTheLatestPosts() {
        int author = TestApp.login("13910600012").getUser_id();
        SquareFeedTest.publish("早安", "日常");
        SquareFeedTest.publish("晚安", "日常");
        TestApp.login("13910600013");
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        // The header is tapped only once it is on screen.
        TestApp.waitFor(() -> Views.onScreen(home.findViewById(R.id.headerLayout)));
        home.findViewById(R.id.headerLayout).performClick();
        Activity circle = TestApp.open(TestApp.nextStarted(FriendLatestTrendsActivity.class));
        RecyclerView list = circle.findViewById(R.id.listView);
        BaseQuickAdapter<SquareItemWrapper.SquareItem, ?> posts = (BaseQuickAdapter<SquareItemWrapper.SquareItem, ?>) list.getAdapter();
        TestApp.waitFor(() -> posts.getData().size() == 2);
        // 早安 was published first, so the newest-first order puts 晚安 at index 0 and 早安 at index 1.
        assertEquals("晚安", posts.getData().get(0).content.text);
        assertEquals("早安", posts.getData().get(1).content.text);
        assertEquals(author, posts.getData().get(0).creator_info.user_id);
        // The adapter's data is checked first; this wait then requires a laid-out row to show the
        // text, matched with contains.
        TestApp.waitFor(() -> Views.texts(list).stream().anyMatch(t -> t.contains("晚安")));
    }
}
