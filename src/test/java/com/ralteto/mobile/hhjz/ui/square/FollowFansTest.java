package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.square.activity.FollowFansActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J41: an author followed from their post's title bar; their main page, opened from it, shows them followed and their
 * post; their fans list holds the follower, whose row opens the follower's own main page.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowFansTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anAuthorIsFollowedFromTheirPostAndHasAFan() {
        int author = TestApp.login("13910600002").getUser_id();
        TestApp.server().store.find("users", "user_id", String.valueOf(author)).addProperty("nick", "阿光"); // set in the profile
        SquareFeedTest.publish("落日", "摄影");
        int me = TestApp.login("13910600003").getUser_id();
        RetrofitManager.getInstance().getAuthApi().followTag("摄影", 1).blockingFirst();
        Activity post = SquareFeedTest.firstPost(SquareFeedTest.groups());
        TestApp.waitFor(() -> Views.texts(post.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("落日")));
        View bar = post.findViewById(R.id.titleBarView);
        bar.findViewById(R.id.tv_follow).performClick();
        TestApp.waitFor(() -> TestApp.server().store.list("follows", me).size() == 1);
        assertEquals("u" + author, TestApp.server().store.list("follows", me).get(0).getAsString());
        bar.findViewById(R.id.tv_name).performClick();

        Activity page = TestApp.open(TestApp.nextStarted(SquareMainPageActivity.class));
        TestApp.waitFor(() -> "阿光".contentEquals(((TextView) page.findViewById(R.id.tv_nick)).getText()));
        assertEquals("已关注", ((TextView) page.findViewById(R.id.tv_follow)).getText().toString());
        TestApp.waitFor(() -> Views.texts(page.findViewById(R.id.viewPager)).stream().anyMatch(t -> t.startsWith("落日")));
        page.findViewById(R.id.tv_follow_num).performClick();
        Activity fans = TestApp.open(TestApp.nextStarted(FollowFansActivity.class));
        RecyclerView rows = fans.findViewById(R.id.recyclerView);
        BaseQuickAdapter<SquareItemWrapper.SquareCreateInfo, ?> list = (BaseQuickAdapter<SquareItemWrapper.SquareCreateInfo, ?>) rows.getAdapter();
        TestApp.waitFor(() -> list.getData().size() == 1);
        assertEquals(me, list.getData().get(0).user_id);
        list.getOnItemClickListener().onItemClick(list, rows, 0);
        Activity mine = TestApp.open(TestApp.nextStarted(SquareMainPageActivity.class));
        TestApp.waitFor(() -> "关注 1 · 粉丝 0".contentEquals(((TextView) mine.findViewById(R.id.tv_follow_num)).getText()));
    }
}
