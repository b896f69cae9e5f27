/*
 * Checks, under Robolectric against the test server, that a topic screen shows only its own posts
 * and that its follow button leaves and rejoins the topic. One user publishes two posts under two
 * tags and follows one tag, then opens the first cell of the groups grid. The test asserts the
 * topic's name and single post, then compares the store's followed tags after each tap on the
 * follow button. The unfollow needs the confirm dialog, and the second tap needs a pause.
 */
package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.square.activity.TopicActivity;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A joined topic opened from the groups grid shows its own posts on screen; it is left (after a confirm) and joined again. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {
    /**
     * Starts the server once for the class. The store persists across this test's steps.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTopicShowsItsPostsAndIsLeftAndJoined() {
        int me = TestApp.login("13910600005").getUser_id();
        SquareFeedTest.publish("猫在窗台", "猫");
        SquareFeedTest.publish("狗在草地", "狗");
        // Only the cat tag is followed, so the topic opened later counts as joined.
        RetrofitManager.getInstance().getAuthApi().followTag("猫", 1).blockingFirst();
        Activity groups = SquareFeedTest.groups();
        RecyclerView grid = groups.findViewById(R.id.swipeRefreshLayout).findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> cells = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // The grid has more than one cell once loaded. Cell 0 is then tapped and is expected to be
        // the followed cat topic, which the title check below confirms.
        TestApp.waitFor(() -> cells.getData().size() > 1);
        cells.getOnItemClickListener().onItemClick(cells, grid, 0);

        FragmentActivity topic = TestApp.open(TestApp.nextStarted(TopicActivity.class));
        TestApp.waitFor(() -> "猫".contentEquals(((TextView) topic.findViewById(R.id.tv_topic)).getText()));
        RecyclerView list = topic.findViewById(R.id.topic_container).findViewById(R.id.recyclerview);
        BaseQuickAdapter<SquareItemWrapper.SquareItem, ?> posts = (BaseQuickAdapter<SquareItemWrapper.SquareItem, ?>) list.getAdapter();
        TestApp.waitFor(() -> !posts.getData().isEmpty());
        // Exactly one post, the cat one: the dog post, published under another tag, is not in this
        // topic's list.
        assertEquals(1, posts.getData().size());
        assertEquals("猫在窗台", posts.getData().get(0).content.text);
        // The first row is laid out on screen, not hidden by the topic's header.
        TestApp.waitFor(() -> list.getChildCount() > 0 && Views.onScreen(list.getChildAt(0))); // under the topic's head

        // Captured once and read again in the waits below, which therefore pass only if the store
        // changes this array in place.
        JsonArray joined = TestApp.server().store.list("followed_tags", me);
        // Tapping follow on a joined topic asks first, through the dialog tagged
        // `tipUnFollowDialog`.
        topic.findViewById(R.id.tv_follow).performClick();
        TestApp.waitFor(() -> topic.getSupportFragmentManager().findFragmentByTag("tipUnFollowDialog") != null);
        ((DialogFragment) topic.getSupportFragmentManager().findFragmentByTag("tipUnFollowDialog")).getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> joined.size() == 0);
        TestApp.idle(java.time.Duration.ofSeconds(1)); // the button takes one tap a second
        topic.findViewById(R.id.tv_follow).performClick();
        // One more tap rejoins the topic with no confirm, giving one followed tag again.
        TestApp.waitFor(() -> joined.size() == 1);
        assertEquals("猫", joined.get(0).getAsString());
    }
}
