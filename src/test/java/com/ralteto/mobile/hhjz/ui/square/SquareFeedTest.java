package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.MyInterestGroupActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareCommentDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareHotTagsActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The square tab's interest groups: a topic joined in the picker shown while none is (its topics end in a link to
 * all groups, which opens them), then the feed holds the posts of the joined topic only; a post opened from it is liked
 * and commented on (an empty comment is refused first), and the comment is liked and replied to; the list holds each
 * comment once, the reply under it, which opens the comment's replies, where a reply is sent too, and one to a reply, after
 * the replied one's @nick, which opens its writer's page; the comment is deleted with its replies.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareFeedTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** Publishes a text post under the topic, as the logged-in user. */
    static void publish(String text, String topic) {
        RetrofitManager.getInstance().getAuthApi().publishPost("", "{\"type\":\"p_text\",\"text\":\"" + text + "\",\"html_text\":\"" + text
                + "\",\"tags\":[\"" + topic + "\"]}", "", "0").blockingFirst();
    }

    /** The groups screen, opened from the square tab of the home screen. */
    public static Activity groups() {
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        TestApp.waitFor(() -> Views.onScreen(home.findViewById(R.id.labelFirst))); // the user taps what shows
        home.findViewById(R.id.labelFirst).performClick();
        return TestApp.open(TestApp.nextStarted(MyInterestGroupActivity.class));
    }

    /** The screen the groups screen's feed opens for its first post. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T firstPost(Activity groups) {
        RecyclerView feed = groups.findViewById(R.id.interestFragment).findViewById(R.id.recyclerview);
        BaseQuickAdapter<SquareItemWrapper.SquareItem, ?> posts = (BaseQuickAdapter<SquareItemWrapper.SquareItem, ?>) feed.getAdapter();
        TestApp.waitFor(() -> !posts.getData().isEmpty());
        posts.getOnItemClickListener().onItemClick(posts, feed, 0);
        return TestApp.open(TestApp.nextStarted());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void joinedTopicsFeedOpensAPostToLikeAndComment() {
        TestApp.register("13900000800"); // the profile's avatar, certification and pendant, which the reply dialog shows
        JsonObject profile = TestApp.server().store.find("users", "mobile", "13900000800");
        profile.addProperty("headimage", "");
        profile.add("certification_info", JsonParser.parseString("{\"icon\":\"\"}"));
        profile.add("avatar_pendant", JsonParser.parseString("{\"cover\":\"\"}"));
        TestApp.login("13900000800");
        publish("橘猫晒太阳", "晒太阳");
        publish("柴犬散步", "遛狗");

        // no group joined yet: the screen's picker, 热门's topics, 晒太阳 joined, then 开始
        Activity groups = groups();
        RecyclerView areas = groups.findViewById(R.id.mRecyclerView);
        TestApp.waitFor(() -> Views.row(areas, R.id.tv_simple_item, "热门") != null);
        Views.row(areas, R.id.tv_simple_item, "热门").performClick();
        groups.findViewById(R.id.tv_confirm).performClick();
        RecyclerView topics = groups.findViewById(R.id.topic_rv);
        TestApp.waitFor(() -> Views.row(topics, R.id.tv_title, "晒太阳") != null);
        Views.row(topics, R.id.tv_title, "晒太阳").findViewById(R.id.follow_view).performClick();
        TestApp.waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        topics.scrollToPosition(topics.getAdapter().getItemCount() - 1); // the list ends in a link to all groups
        TestApp.waitFor(() -> Views.onScreen(Views.withText(topics, "查看更多小组")));
        Views.click(topics, "查看更多小组");
        TestApp.nextStarted(SquareHotTagsActivity.class);
        groups.findViewById(R.id.tv_start).performClick();
        RecyclerView feed = groups.findViewById(R.id.interestFragment).findViewById(R.id.recyclerview);
        BaseQuickAdapter<SquareItemWrapper.SquareItem, ?> posts = (BaseQuickAdapter<SquareItemWrapper.SquareItem, ?>) feed.getAdapter();
        TestApp.waitFor(() -> !posts.getData().isEmpty());
        assertEquals(1, posts.getData().size());
        assertEquals("橘猫晒太阳", posts.getData().get(0).content.text);

        TestApp.waitFor(() -> feed.getChildCount() > 0 && feed.getChildAt(0).getHeight() > 0); // the row shows
        feed.getChildAt(0).performClick();
        Activity post = TestApp.open(TestApp.nextStarted());
        TestApp.waitFor(() -> Views.texts(post.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("橘猫晒太阳")));
        JsonObject stored = TestApp.server().store.find("posts", "post_id", posts.getData().get(0).post_id);
        post.findViewById(R.id.tv_bottom_zan).performClick();
        TestApp.waitFor(() -> stored.getAsJsonArray("zan_users").size() == 1);
        TestApp.waitFor(() -> ((TextView) post.findViewById(R.id.tv_bottom_zan)).getText().toString().equals("赞 1"));

        post.findViewById(R.id.tv_reply_input).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        reply.findViewById(R.id.tv_send).performClick();
        assertEquals("评论不可以为空", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.et_content)).setText("好可爱");
        reply.findViewById(R.id.tv_send).performClick();
        TestApp.waitFor(() -> stored.getAsJsonArray("post_comments").size() == 1);
        TestApp.waitFor(() -> Views.texts(post.getWindow().getDecorView()).contains("评论 1"));
        View comments = post.findViewById(R.id.square_comment_recycler_view);
        assertTrue(Views.texts(comments).contains("好可爱"));
        comments.findViewById(R.id.tv_zan_count).performClick();
        JsonObject comment = stored.getAsJsonArray("post_comments").get(0).getAsJsonObject();
        TestApp.waitFor(() -> comment.getAsJsonArray("zan_users").size() == 1);

        reply(comments.findViewById(R.id.cl_content), "谢谢");
        TestApp.waitFor(() -> stored.getAsJsonArray("post_comments").size() == 2);
        assertEquals(comment.get("muid"), stored.getAsJsonArray("post_comments").get(1).getAsJsonObject().get("reply_comment_muid"));

        // the comment is listed once, its reply under it (the list's next page repeats none of them)
        RecyclerView list = Views.first(comments, RecyclerView.class);
        TestApp.waitFor(() -> Views.texts(Views.layout(list)).stream().anyMatch(t -> t.endsWith("：谢谢")) && !Views.adapter(list).isLoading());
        assertEquals(List.of(comment.get("muid").getAsString()), muids(list));

        // the reply opens the comment's replies, which list it; a reply sent there is stored and listed first
        list.findViewById(R.id.ll_child_comment_container).performClick();
        Activity replies = TestApp.open(TestApp.nextStarted(SquareCommentDetailActivity.class));
        RecyclerView replyList = replies.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> firstRowShows(replyList, "谢谢"));
        replies.findViewById(R.id.tv_reply_input).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_content)).setText("不客气");
        again.findViewById(R.id.tv_send).performClick();
        TestApp.waitFor(() -> stored.getAsJsonArray("post_comments").size() == 3);
        assertEquals(comment.get("muid"), stored.getAsJsonArray("post_comments").get(2).getAsJsonObject().get("reply_comment_muid"));
        TestApp.waitFor(() -> firstRowShows(replyList, "不客气"));

        // a reply there to a reply starts with the replied one's @nick, which opens its writer's page
        reply(Views.row(replyList, "谢谢"), "哪里");
        TestApp.waitFor(() -> stored.getAsJsonArray("post_comments").size() == 4);
        TestApp.waitFor(() -> replyList.getChildCount() > 0 && Views.text(replyList.getChildAt(0), R.id.tvContent).trim().matches("@.*哪里"));
        TextView atNick = replyList.getChildAt(0).findViewById(R.id.tvContent);
        ((Spanned) atNick.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(atNick);
        TestApp.nextStarted(SquareMainPageActivity.class);

        // the comment deleted by its writer (after a confirm), its replies with it
        comments.findViewById(R.id.cl_content).performClick();
        TestApp.idle(java.time.Duration.ofMillis(200));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
        TestApp.idle(java.time.Duration.ofMillis(200));
        ((DialogFragment) ((FragmentActivity) post).getSupportFragmentManager().findFragmentByTag("TipDialog")).getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> stored.getAsJsonArray("post_comments").size() == 0);
        TestApp.waitFor(() -> !Views.texts(comments).contains("好可爱"));
    }

    /** A picture post of a joined topic, under a newer post of the topic, shows its picture on the feed's first screen (under the tabs). */
    @Test
    public void theFeedShowsAPicturePostsPictureOnScreen() {
        TestApp.login("13900000801");
        RetrofitManager.getInstance().getAuthApi().publishPost("", "{\"type\":\"p_images\",\"text\":\"晚霞\",\"html_text\":\"晚霞\","
                + "\"tags\":[\"看天\"],\"imgs\":[{\"img_src\":\"sky.png\",\"width\":300,\"height\":200}]}", "", "0").blockingFirst();
        publish("云很多", "看天");
        RetrofitManager.getInstance().getAuthApi().followTag("看天", 1).blockingFirst();

        Activity groups = groups();
        RecyclerView feed = groups.findViewById(R.id.interestFragment).findViewById(R.id.recyclerview);
        TestApp.waitFor(() -> picture(feed) != null); // the rows laid out on the screen hold it
        // scrolled up as far as the header goes: the joined groups' grid leaves the screen, the sort tabs stay
        AppBarLayout header = groups.findViewById(R.id.app_recyclerviewTabs);
        int[] at = new int[2];
        TestApp.waitFor(() -> { // once the header's collapse has laid the feed out (collapsed again if a late answer opened it)
            header.setExpanded(false, false);
            picture(feed).getLocationInWindow(at);
            return at[1] < groups.getWindow().getDecorView().getHeight();
        });
    }

    private static ImageView picture(RecyclerView feed) {
        for (int i = 0; i < feed.getChildCount(); i++) {
            View pictures = feed.getChildAt(i).findViewById(R.id.item_pic_view);
            ImageView picture = pictures == null ? null : Views.first(pictures, ImageView.class);
            if (picture != null && picture.getHeight() > 0) return picture;
        }
        return null;
    }

    /** Replies to a comment through its options. */
    private static void reply(View comment, String text) {
        comment.performClick();
        TestApp.idle(java.time.Duration.ofMillis(200));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reply).performClick();
        TestApp.idle(java.time.Duration.ofMillis(200));
        Dialog answer = ShadowDialog.getLatestDialog();
        ((EditText) answer.findViewById(R.id.et_content)).setText(text);
        answer.findViewById(R.id.tv_send).performClick();
    }

    private static boolean firstRowShows(RecyclerView list, String text) {
        return list.getChildCount() > 0 && Views.texts(list.getChildAt(0)).contains(text) && Views.onScreen(list.getChildAt(0));
    }

    private static List<String> muids(RecyclerView comments) {
        return Views.adapter(comments).getData().stream().map(c -> ((TheaterCommentEntity) c).muid).collect(Collectors.toList());
    }
}
