/*
 * Walks three mine-tab destinations for one stub-server user: notices, the follow list and
 * visitors. The store is seeded first with a second registered user who is followed and who
 * visited, one like notice, one comment and one mention. The home screen opens only after that, so
 * each screen's fetch sees the data. The notices are then opened and marked read, and their
 * comment and mention sublists are checked. Finally the follow is removed through its
 * confirmation, and the visitor list is read.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.texts;
import static com.ralteto.mobile.hhjz.ui.mine.activity.MessagesTest.event;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stub.server.StubServer.obj;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.Store;

/** The mine tab's notices (marked read; their comment and mention lists), the follow list (unfollowing asked first) and the visitors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NoticesFollowVisitorsTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void noticesFollowsAndVisitorsFromTheMineTab() {
        int me = TestApp.login("13910100030").getUser_id();
        // Registering a real second user gives the follow and visit entries an id that the server
        // knows.
        TestApp.register("13910100031");
        Store store = TestApp.server().store;
        JsonObject other = store.find("users", "mobile", "13910100031");
        other.addProperty("nick", "阿叨");
        // A follow is stored as the other user's id with a u in front.
        store.list("follows", me).add("u" + other.get("user_id").getAsString());
        store.list("visits", me).add(obj("userId", other.get("user_id"), "nick", "阿叨", "timeStr", "刚刚", "is_new", 1));
        store.list("guide_likes", me).add(obj("autokid", 1, "nick", "小叨", "cnt1", "赞了你的回复", "timeStr", "刚刚", "type", 0));
        store.list("notify", me).add(event("comment", "comment", "小明", "记得真细", "今天的账"));
        store.list("notify", me).add(event("at", "post", "小刚", "@我 看这里", "今天的账"));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_notice).isShown());

        Activity notices = MessagesTest.open(home, R.id.rl_notice, NoticeActivity.class, "赞了你的回复");
        // The function button marks the notices read, which the server records as read_at on the
        // like entry.
        notices.findViewById(R.id.tv_function).performClick();
        TestApp.waitFor(() -> store.list("guide_likes", me).get(0).getAsJsonObject().has("read_at"));
        Activity comments = MessagesTest.open(notices, R.id.comment_view, CommentActivity.class, "小明");
        // a comment's row is well under a default screen (470 px) high
        int rowHigh = row(comments, "小明").getHeight();
        assertTrue(rowHigh + " px", rowHigh < 235);
        // The mention list holds only the at events, so the comment's author must not appear in
        // it.
        Activity mentions = MessagesTest.open(notices, R.id.at_view, AtStarActivity.class, "小刚");
        assertEquals(false, texts(mentions).contains("小明"));

        FollowUserActivity follows = (FollowUserActivity) MessagesTest.open(home, R.id.ll_follow, FollowUserActivity.class, "阿叨");
        RecyclerView list = follows.findViewById(R.id.listView);
        // The followed user is the only row, at position 0, and its action button asks for
        // confirmation before unfollowing.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.actionView).performClick();
        confirm(follows, "followDialog");
        // The unfollow is done only when the server's follow list is empty.
        TestApp.waitFor(() -> store.list("follows", me).size() == 0);
        MessagesTest.open(home, R.id.ll_visitor, VisitorActivity.class, "阿叨");
    }
}
