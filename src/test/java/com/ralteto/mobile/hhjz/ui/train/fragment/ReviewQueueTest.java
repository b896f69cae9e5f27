package com.ralteto.mobile.hhjz.ui.train.fragment;

import static com.ralteto.mobile.hhjz.Views.text;
import static com.ralteto.mobile.hhjz.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.home.activity.BlankActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.home.helper.HomeDataHelper;
import com.ralteto.mobile.hhjz.ui.mine.fragment.MineFragment;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.ReviewedContentsDetailActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.ReviewedContentsListActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainAndReviewActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainRecordDetailActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The review queue: a reviewer reads the review rules, passes one of the replies other users taught and refuses
 * the other, then finds them among the reviewed contents, with the detail of one; the step that makes a reviewer
 * links to the review rules too; the teacher of the refused one reads why on its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewQueueTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    @Config(qualifiers = "h2000dp") // the train page's head leaves the teacher's list no room on the default screen
    public void reviewerPassesAndRefusesTheQueuedRepliesOfOtherUsers() {
        int teacher = ContactTestData.register("13900000651").get("user_id").getAsInt(); // who taught 晚安啦
        TestApp.server().store.list("train_guides", teacher).add(JsonParser.parseString("{gtpl_id:'2',root_id:'2',star_autokid:'1001',"
                + "is_private:false,status:0,rule:{target_type:'2',words:['问候']},chats:[{template:{type:'text',text:'晚安啦'}}]}"));
        TestApp.server().store.list("audit_missions").add(mission(1, "早安呀"));
        TestApp.server().store.list("audit_missions").add(mission(2, "晚安啦"));
        TestApp.server().store.list("audit_missions").get(1).getAsJsonObject().addProperty("user_id", teacher);
        TestApp.server().store.object("train_guide_info").addProperty("rule_url", "https://rules.example/review");
        TestApp.server().store.object("reject_reasons").addProperty("1", "回复与关键词不符");
        int reviewer = ContactTestData.loginWithStars("13900000650", "Ann").getUser_id();
        // the mine tab's 调教 opens the train page, whose 审核 tab shows the queue
        HomeActivity home = TestApp.home();
        // the home screen's start loading stores the characters again, which the train page counts for its review tab
        TestApp.waitFor(() -> !HomeDataHelper.getInstance().dataLoading);
        home.findViewById(R.id.tab_mine).performClick();
        Views.fragment(home, MineFragment.class).requireView().findViewById(R.id.rl_tune).performClick();
        TrainAndReviewActivity page = TestApp.open(TestApp.nextStarted(TrainAndReviewActivity.class));
        TestApp.waitFor(() -> page.findViewById(R.id.rl_type).getVisibility() == View.VISIBLE);
        TextView review = page.findViewById(R.id.tv_review);
        assertEquals("审核", review.getText().toString());
        assertTrue(review.getWidth() > 0);
        review.performClick();
        // the review tab's rule link opens the review rules the guide info names
        TestApp.waitFor(() -> "审核规则".equals(text(page, R.id.tv_rule)));
        TestApp.waitFor(() -> { // the link opens once the guide info naming the rules has come
            page.findViewById(R.id.tv_rule).performClick();
            return shadowOf(TestApp.app()).peekNextStartedActivity() != null;
        });
        assertEquals("https://rules.example/review", TestApp.nextStarted(BrowserActivity.class).getStringExtra("url"));
        RecyclerView queue = page.findViewById(R.id.rv_review);
        TestApp.waitFor(() -> queue.getChildCount() == 2);
        assertEquals("0/2", text(queue.getChildAt(0), R.id.tv_count));
        assertTrue(texts(queue).containsAll(List.of("早安呀", "晚安啦", "问候")));

        page.findViewById(R.id.tv_pass).performClick();
        TestApp.waitFor(() -> queue.getChildCount() == 1);
        assertEquals("1/2", text(queue.getChildAt(0), R.id.tv_count));
        page.findViewById(R.id.tv_refuse).performClick();
        TestApp.waitFor(() -> page.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE && queue.getChildCount() == 0);

        JsonArray decisions = TestApp.server().store.list("audit_done", reviewer);
        assertEquals(2, decisions.size());
        assertEquals(4, decisions.get(0).getAsJsonObject().get("audit_choose").getAsInt());
        assertEquals(2, decisions.get(1).getAsJsonObject().get("audit_choose").getAsInt());

        // what the reviewer reviewed, and the detail of one
        page.findViewById(R.id.tv_reviewed_contents).performClick();
        ReviewedContentsListActivity reviewed = TestApp.open(TestApp.nextStarted(ReviewedContentsListActivity.class));
        RecyclerView contents = reviewed.findViewById(R.id.mRecyclerView);
        TestApp.waitFor(() -> contents.getChildCount() >= 2);
        assertEquals("晚安啦", text(contents.getChildAt(1), R.id.tv_main_content));
        contents.getChildAt(1).findViewById(R.id.ll_checked_item).performClick();
        ReviewedContentsDetailActivity detail = TestApp.open(TestApp.nextStarted(ReviewedContentsDetailActivity.class));
        RecyclerView both = detail.findViewById(R.id.mRecyclerView);
        TestApp.waitFor(() -> texts(both).containsAll(List.of("我的审核判定", "终审的审核判定", "问候", "晚安啦")));
        // the final decision's message under them is the text of the reason the reply was refused by
        both.scrollToPosition(both.getAdapter().getItemCount() - 1);
        TestApp.waitFor(() -> texts(both).contains("回复与关键词不符"));

        // the queue's step that makes a reviewer links to the review rules; a link (a notice or a web page) opens it
        JsonObject step = mission(3, "");
        step.addProperty("mission_type", -1);
        TestApp.server().store.list("audit_missions").add(step);
        TestApp.open(new Intent(TestApp.app(), BlankActivity.class).setData(Uri.parse("ddlink://openNativePage/auditStar")));
        TrainAndReviewActivity again = TestApp.open(TestApp.nextStarted());
        RecyclerView steps = again.findViewById(R.id.rv_review);
        TestApp.waitFor(() -> steps.getChildCount() == 1);
        TestApp.waitFor(() -> { // the link opens once the guide info naming the rules has come
            steps.getChildAt(0).findViewById(R.id.read_review_rule).performClick();
            return shadowOf(TestApp.app()).peekNextStartedActivity() != null;
        });
        assertEquals("https://rules.example/review", TestApp.nextStarted(BrowserActivity.class).getStringExtra("url"));
        // a banner reply (mission type 1, its rule type not sent) queues under the step
        JsonObject banner = mission(4, "周末愉快");
        banner.addProperty("mission_type", 1);
        TestApp.server().store.list("audit_missions").add(banner);
        TestApp.open(new Intent(TestApp.app(), BlankActivity.class).setData(Uri.parse("ddlink://openNativePage/auditStar")));
        RecyclerView banners = TestApp.open(TestApp.nextStarted(TrainAndReviewActivity.class)).findViewById(R.id.rv_review);
        TestApp.waitFor(() -> texts(banners).contains("周末愉快"));

        // the teacher finds 晚安啦 refused among their replies, and on its detail the reason it was refused by
        TestApp.login("13900000651");
        TestApp.home();
        TestApp.open(new Intent(TestApp.app(), BlankActivity.class).setData(Uri.parse("ddlink://openNativePage/user_corpus_create")));
        RecyclerView rules = TestApp.open(TestApp.nextStarted(TrainAndReviewActivity.class)).findViewById(R.id.rv_train_record);
        TestApp.waitFor(() -> rules.getChildCount() > 0 && rules.getChildAt(0).findViewById(R.id.rv_child) != null
                && ((RecyclerView) rules.getChildAt(0).findViewById(R.id.rv_child)).getChildCount() == 1);
        View reply = ((RecyclerView) rules.getChildAt(0).findViewById(R.id.rv_child)).getChildAt(0);
        assertEquals(R.drawable.train_refused, shadowOf(((ImageView) reply.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
        reply.findViewById(R.id.cl_main).performClick();
        TrainRecordDetailActivity refused = TestApp.open(TestApp.nextStarted(TrainRecordDetailActivity.class));
        TestApp.waitFor(() -> texts(refused).contains("回复与关键词不符"));
    }

    private static JsonObject mission(int id, String text) {
        JsonObject content = new JsonObject();
        content.addProperty("content_id", id);
        content.addProperty("type", "text");
        content.addProperty("content", "{\"type\":\"text\",\"text\":\"" + text + "\"}"); // the reply's template, as taught
        JsonObject mission = new JsonObject();
        mission.addProperty("mission_id", id);
        mission.addProperty("mission_type", 0);
        mission.addProperty("user_id", 999);
        mission.addProperty("gtpl_id", String.valueOf(id));
        mission.addProperty("keywords", "问候");
        mission.addProperty("remark", "");
        mission.addProperty("rule_id", 0);
        mission.addProperty("mtime", System.currentTimeMillis());
        mission.add("content", content);
        mission.add("rule", JsonParser.parseString("{rule_type:'2'}"));
        mission.add("cate", JsonParser.parseString("[{cate_id:1,income:0}]"));
        mission.add("star", new JsonArray());
        mission.add("role", new JsonArray());
        return mission;
    }
}
