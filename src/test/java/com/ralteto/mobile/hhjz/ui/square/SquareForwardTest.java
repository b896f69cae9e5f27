package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.ForwardPostActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.MyInterestGroupActivity;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.dialog.SquareFavoriteDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J39: a post opened from the groups feed is collected into the default folder and forwarded with a word. */
@RunWith(RobolectricTestRunner.class)
public class SquareForwardTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** Clicks the button with this title in the share dialog's row. */
    static void pick(FragmentActivity screen, int row, String title) {
        TestApp.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("ShareSquareDialog") != null);
        DialogFragment share = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ShareSquareDialog");
        RecyclerView buttons = share.getDialog().findViewById(row);
        BaseQuickAdapter<?, ?> items = (BaseQuickAdapter<?, ?>) buttons.getAdapter();
        int at = SquareFeedTest.texts(buttons).indexOf(title);
        items.getOnItemClickListener().onItemClick(items, buttons, at);
        TestApp.idle(java.time.Duration.ofMillis(200));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPostIsCollectedAndForwarded() {
        TestApp.login("13910600010");
        RetrofitManager.getInstance().getAuthApi().publishPost("", "{\"type\":\"p_text\",\"text\":\"夕阳\",\"html_text\":\"夕阳\",\"tags\":[\"风景\"]}", "", "0").blockingFirst();
        int me = TestApp.login("13910600011").getUser_id();
        RetrofitManager.getInstance().getAuthApi().followTag("风景", 1).blockingFirst();
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        home.findViewById(R.id.labelFirst).performClick();
        Activity groups = TestApp.open(TestApp.nextStarted(MyInterestGroupActivity.class));
        RecyclerView feed = groups.findViewById(R.id.interestFragment).findViewById(R.id.recyclerview);
        BaseQuickAdapter<SquareItemWrapper.SquareItem, ?> posts = (BaseQuickAdapter<SquareItemWrapper.SquareItem, ?>) feed.getAdapter();
        TestApp.waitFor(() -> !posts.getData().isEmpty());
        posts.getOnItemClickListener().onItemClick(posts, feed, 0);
        FragmentActivity post = TestApp.open(TestApp.nextStarted());
        TestApp.waitFor(() -> SquareFeedTest.texts(post.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("夕阳")));

        post.findViewById(R.id.titleBarView).findViewById(R.id.tv_setting).performClick();
        pick(post, R.id.otherListView, "收藏");
        DialogFragment folders = (DialogFragment) post.getSupportFragmentManager().findFragmentByTag(SquareFavoriteDialog.class.getName());
        RecyclerView list = folders.getDialog().findViewById(R.id.rv_square_favorite);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        rows.getOnItemClickListener().onItemClick(rows, list, 0);
        JsonObject folder = TestApp.server().store.list("favorites", me).get(0).getAsJsonObject();
        TestApp.waitFor(() -> folder.getAsJsonArray("posts").size() == 1);
        assertEquals(posts.getData().get(0).post_id, folder.getAsJsonArray("posts").get(0).getAsString());

        post.findViewById(R.id.tv_bottom_share).performClick();
        pick(post, R.id.channelListView, "叨叨圈");
        Activity forward = TestApp.open(TestApp.nextStarted(ForwardPostActivity.class));
        ((EditText) forward.findViewById(R.id.et_content)).setText("一起看");
        forward.findViewById(R.id.tv_submit).performClick();
        TestApp.waitFor(() -> TestApp.server().store.find("posts", "user_id", String.valueOf(me)) != null);
        JsonObject content = TestApp.server().store.find("posts", "user_id", String.valueOf(me)).getAsJsonObject("content");
        assertEquals(posts.getData().get(0).post_id, content.get("reprint_id").getAsString());
        assertEquals("一起看", content.get("text").getAsString());
    }
}
