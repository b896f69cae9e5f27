package com.ralteto.mobile.hhjz.ui.mine.activity;

import static com.ralteto.mobile.hhjz.Views.click;
import static com.ralteto.mobile.hhjz.Views.pull;
import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.texts;
import static org.junit.Assert.assertTrue;
import static stub.server.StubServer.obj;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import stub.server.Store;

/** The mine tab's message rows open the private messages, the likes (from the notices), and the comments and mentions (articles with their collection), as the server keeps them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MessagesTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** Clicks the row on the mine tab, builds the screen it starts and waits until it shows the text. */
    static Activity open(Activity home, int row, Class<? extends Activity> screen, String shown) {
        Activity opened = Screens.click(home, row, screen);
        TestApp.waitFor(() -> texts(opened).contains(shown));
        return opened;
    }

    /** A like or comment on my post, or (action "post") a post of someone else that mentions me. */
    static JsonObject event(String type, String action, String who, String text, String mine) {
        long now = System.currentTimeMillis() / 1000;
        return obj("type", type, "muid", who + type, "ctime", now,
                "action", obj("muid", "a" + who, "type", action, "content", obj("text", text, "html_text", text, "type", "p_text"), "creator_info", obj("nick", who, "user_id", 9)),
                "target", obj("muid", "t" + who, "type", "post", "content", obj("text", mine)));
    }

    @Test
    public void theMineTabOpensMessagesLikesCommentsAndMentions() {
        int me = TestApp.login("13900000400").getUser_id();
        Store store = TestApp.server().store;
        store.list("messages", me).add(obj("content", "{\"text\":\"欢迎来到叨叨\"}", "content_type", "text",
                "send_time", System.currentTimeMillis() / 1000, "is_unread", 1, "user_id", me));
        store.list("notify", me).add(event("zan", "zan", "小红", "", "今天的账"));
        store.list("notify", me).add(event("comment", "comment", "小明", "记得真细", "今天的账"));
        store.list("notify", me).add(event("comment", "comment", "小华", "好看", "今天的账"));
        store.list("notify", me).add(event("at", "post", "小刚", "@我 看这里", "今天的账"));
        // two articles that mention me, one of them in a collection
        for (String who : new String[]{"小李", "小周"}) {
            JsonObject article = event("at", "post", who, "", "今天的账");
            JsonObject content = article.getAsJsonObject("action").getAsJsonObject("content");
            content.addProperty("type", "p_article");
            content.addProperty("title", who + "的长文");
            if (who.equals("小周")) content.add("navi", obj("title", "连载", "post_num", 3));
            store.list("notify", me).add(article);
        }
        // one from the same day of another month this year shows its month and day, not its year
        Calendar sameDay = Calendar.getInstance();
        sameDay.set(Calendar.MONTH, sameDay.get(Calendar.MONTH) == Calendar.JANUARY ? Calendar.MARCH : Calendar.JANUARY);
        JsonObject older = event("comment", "comment", "小林", "早先的", "今天的账");
        older.addProperty("ctime", sameDay.getTimeInMillis() / 1000);
        store.list("notify", me).add(older);
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_msg).isShown());

        open(home, R.id.rl_msg, MessageActivity.class, "欢迎来到叨叨");
        Activity notices = Screens.click(home, R.id.rl_notice, NoticeActivity.class);
        TestApp.waitFor(() -> notices.findViewById(R.id.commend_view) != null);
        Activity likes = open(notices, R.id.commend_view, CommendActivity.class, "小红");
        assertTrue(texts(likes).toString(), texts(likes).contains("赞了你的内容"));
        assertTrue(texts(likes).toString(), !texts(likes).contains("小明"));
        Activity comments = open(home, R.id.rl_comment_mentioned, CommentMentionedActivity.class, "小明");
        assertTrue(texts(comments).toString(), texts(comments).containsAll(List.of("记得真细", "小华", "好看", "小刚", "@我 看这里")));
        assertTrue(texts(comments).toString(), !texts(comments).contains("小红"));
        assertTrue(texts(comments).toString(), texts(comments).contains(new SimpleDateFormat("MM-dd HH:mm").format(sameDay.getTime())));
        // an article's chapter count shows only with its collection
        assertTrue(texts(comments).toString(), texts(comments).containsAll(List.of("小李的长文", "小周的长文", "连载", "共3章")));
        assertTrue(texts(comments).toString(), !texts(comments).contains("共null章"));
        // a comment's row is well under a default screen (470 px) high
        int rowHigh = row(comments, "记得真细").getHeight();
        assertTrue(rowHigh + " px", rowHigh < 235);
        // its one 返回 leaves it
        click(comments.getWindow().getDecorView(), "返回");
        assertTrue(comments.isFinishing());
    }

    @Test
    public void aPullAfterTheCommentsWentEmptiesTheCommentList() throws Exception {
        int me = TestApp.login("13900000401").getUser_id();
        Store store = TestApp.server().store;
        JsonArray notify = store.list("notify", me);
        notify.add(event("comment", "comment", "小明", "记得真细", "今天的账"));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_notice).isShown());
        Activity notices = Screens.click(home, R.id.rl_notice, NoticeActivity.class);
        TestApp.waitFor(() -> notices.findViewById(R.id.comment_view) != null);
        Activity comments = open(notices, R.id.comment_view, CommentActivity.class, "记得真细");
        synchronized (store) { // the server reads its lists under the store's lock
            notify.remove(0);
        }
        pull(comments.findViewById(R.id.swipeRefreshLayout));
        TestApp.waitFor(() -> !texts(comments).contains("记得真细"));
    }
}
