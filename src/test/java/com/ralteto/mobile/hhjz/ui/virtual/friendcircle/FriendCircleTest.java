/*
 * Drives a character's friend circle end to end against the stub server, starting from the home
 * screen's character list. The test seeds the server store first: a cafe tab, clerk 9301, the same
 * role for both that clerk and the logged-in user, and one post. It then checks the app's effects
 * on the same store objects, such as the likers array, the complaints list and the post count.
 * Because the logged-in user holds the character's role, the circle shows the publish entry, which
 * the later steps depend on. The helper option opens a post's sheet and picks one of its options;
 * it needs the circle fragment found earlier in the test.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle;

import static com.ralteto.mobile.hhjz.Views.row;
import static org.junit.Assert.assertEquals;
import static stub.server.StubServer.obj;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity;
import com.ralteto.mobile.hhjz.ui.virtual.im.CosplayActivity;
import com.ralteto.mobile.hhjz.ui.virtual.talent.RoleSquareMainPageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * A character's friend circle, from its page in the cafe: its staff's posts (a like, a post's detail, the writer's
 * page, an order of their company, a complaint), a post of one's own from the circle's publish entry, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleTest {
    /**
     * Runs once before the class's tests, so every test here shares one stub server and its store.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void staffPostsAreListedLikedAndAddedTo() {
        int me = TestApp.login("13910500001").getUser_id();
        StubServer server = TestApp.server();
        server.store.list("cafe_tabs").add(obj("kind", 1, "title", "全部"));
        server.store.list("cafe_clerks").add(obj("user_id", 9301, "nick", "阿岚", "head_img", "", "order_open", true));
        // Both the clerk and the logged-in user get the role with star_key 7 and star_value 13,
        // which makes the user staff of the same character.
        for (int clerk : new int[]{9301, me}) {
            server.store.list("staff_roles", clerk).add(obj("star_key", 7, "star_value", 13, "nick", "青鸟", "head_image", "", "star_index", 1));
        }
        // The post id comes from the store's "cosplay_dynamic" counter, and likers starts empty so
        // that a single like can be counted as size 1.
        server.store.list("cosplay_dynamics").add(obj("dynamic_id", server.store.nextId("cosplay_dynamic"), "user_id", 9301,
                "star_key", 7, "star_value", 13, "content", "今天开店", "ctime", 1, "likers", new JsonArray()));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_friend_circle).performClick();
        TestApp.waitFor(() -> row(home, "青鸟") != null);
        row(home, "青鸟").performClick();
        Activity character = TestApp.open(TestApp.nextStarted(CosplayActivity.class));
        TestApp.idle(java.time.Duration.ofMillis(500));
        character.findViewById(R.id.friendCircleView).performClick();
        FragmentActivity circle = TestApp.open(TestApp.nextStarted(CosPlayFriendCircleActivity.class));
        RecyclerView posts = circle.findViewById(R.id.recyclerview);
        TestApp.waitFor(() -> Views.onScreen(Views.withText(posts, "今天开店")));

        // the post's detail, opened by a tap on the post where the screen shows it, shows its text
        Rect post = new Rect();
        // The tap goes to the decor view at the post's on-screen centre, so it reaches whichever
        // view lies there, as a finger would, instead of calling a click on one chosen view.
        Views.withText(posts, "今天开店").getGlobalVisibleRect(post);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            circle.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, post.centerX(), post.centerY(), 0));
        }
        Activity detail = TestApp.open(TestApp.nextStarted(CosplayDynamicDetailActivity.class));
        TestApp.waitFor(() -> Views.onScreen(Views.withText(detail.getWindow().getDecorView(), "今天开店")));

        // The like is given on the circle's own row, which is still there beneath the detail
        // screen.
        row(posts, "今天开店").findViewById(R.id.cb_zan).performClick();
        // The seeded post is the first entry of the store's list, so one liker there is the like
        // just given.
        TestApp.waitFor(() -> server.store.list("cosplay_dynamics").get(0).getAsJsonObject().getAsJsonArray("likers").size() == 1);

        // the post's writer: their page in the character, and ordering their company
        row(posts, "今天开店").findViewById(R.id.avatarView).performClick();
        // The avatar only has to start the writer's page; that page is not opened.
        TestApp.nextStarted(RoleSquareMainPageActivity.class);
        row(posts, "今天开店").findViewById(R.id.tv_chat).performClick();
        // The order dialog lives in the circle fragment's child fragment manager, so the fragment
        // is fetched first; option reuses it as well.
        Fragment list = circle.getSupportFragmentManager().getFragments().stream().filter(CosPlayFriendCircleFragment.class::isInstance)
                .findFirst().get();
        TestApp.waitFor(() -> list.getChildFragmentManager().findFragmentByTag("giveCoffeeDialog") != null);

        View entry = circle.findViewById(R.id.publishView); // a staff member in the character sees the entry, with its word
        TestApp.waitFor(() -> Views.onScreen(entry) && Views.withText(entry, "发动态") != null);
        Views.click(entry, "发动态");
        Activity publish = TestApp.open(TestApp.nextStarted(CosplayCirclePublishActivity.class));
        // With empty content, publishing only shows the toast and leaves the screen open.
        publish.findViewById(R.id.tv_publish).performClick();
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_content)).setText("新品上架");
        publish.findViewById(R.id.tv_publish).performClick();
        TestApp.waitFor(publish::isFinishing);
        TestApp.waitFor(() -> row(posts, "新品上架") != null);
        // The new post must be the list's first child, above the seeded one.
        assertEquals(posts.getChildAt(0), row(posts, "新品上架"));
        // After the list refreshes, the older post still shows the count from the earlier like.
        assertEquals("1", ((TextView) row(posts, "今天开店").findViewById(R.id.cb_zan)).getText().toString());

        // another's post reported, one's own deleted, each from its post's sheet
        option(list, posts, "今天开店", "投诉");
        Activity complain = TestApp.open(TestApp.nextStarted(ComplainCommentOrPostActivity.class));
        ((EditText) complain.findViewById(R.id.et_desc)).setText("广告");
        complain.findViewById(R.id.tv_save).performClick();
        TestApp.waitFor(complain::isFinishing);
        assertEquals("广告", server.store.list("dynamic_complaints").get(0).getAsJsonObject().get("reason_msg").getAsString());
        option(list, posts, "新品上架", "删除");
        TestApp.waitFor(() -> row(posts, "新品上架") == null);
        // After the delete, only the seeded post remains in the store.
        assertEquals(1, server.store.list("cosplay_dynamics").size());
    }

    /** Taps the option with this title on the sheet of the post that shows the text. */
    private static void option(Fragment list, RecyclerView posts, String post, String title) {
        // Needs a row showing the post's text; its more button opens the sheet.
        row(posts, post).findViewById(R.id.img_more).performClick();
        TestApp.waitFor(() -> list.getChildFragmentManager().findFragmentByTag("ShareCosplayDialog") != null);
        RecyclerView options = ((DialogFragment) list.getChildFragmentManager().findFragmentByTag("ShareCosplayDialog")).getDialog().findViewById(R.id.otherListView);
        // Calls the options adapter's item listener directly, passing the title's index in the
        // options' texts, so the title must be one of those texts.
        Views.adapter(options).getOnItemClickListener().onItemClick(Views.adapter(options), options, Views.texts(options).indexOf(title));
        TestApp.idle(java.time.Duration.ofMillis(200));
    }
}
