/*
 * Drives the community features of a theater the user created, all in one test against the stub
 * server. Server lists are seeded first: the theater, its two guards, four charge records with
 * different powers, a second user to invite, two energy gifts, and the user's energy balance of
 * 20. The test then opens the theater chat from the contact tab and works through the discussion,
 * replies, pinning, a complaint, the settings rename, the authors list, the guard and rank screens
 * and a gift charge. Each step is asserted both on screen and in the stub server's stored data.
 * The dialog and rank helpers fetch the tagged fragment and the rank adapter that those steps
 * need.
 */
package com.ralteto.mobile.hhjz.ui.theater;

import static org.junit.Assert.assertEquals;
import static com.ralteto.mobile.hhjz.Views.texts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.ChargeRecordListActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.GuardianManagerActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.InviteFriendsActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterAuthorsActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterCommentDetailActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterDiscussActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterGuardActivity2;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterSelfSettingActivity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRankEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stub.server.StubServer;

/**
 * The creator's theater, opened from the contact tab: its discussion takes a comment (an empty one refused), shown
 * with its author, a like, and a reply, which lies under it and opens the comment's replies, where a second reply and
 * an unlike show in the discussion too (its total counting the replies); pinned, it stays first, and another's is
 * complained about; its settings rename it (an empty name refused), list its authors, and its guards screen ranks the
 * chargers, invites and removes guards, charges the theater with a gift and lists the theater's charge records.
 */
@RunWith(RobolectricTestRunner.class)
public class TheaterCommunityTest {
    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared stub server once; every seeded list below is stored on it.
        TestApp.startServer();
    }

    @Test
    public void discussSettingsAuthorsGuardsAndCharges() {
        int me = ContactTestData.register("13910300001").get("user_id").getAsInt();
        // The theater's id 7 also keys the comments array under theater_comments and the
        // theater_charges_7 list used later.
        TestApp.server().store.list("theaters", me).add(JsonParser.parseString("{theater_id:'7',autokid:'7',user_id:" + me
                + ",theater_name:'江湖夜雨',real_theater_name:'江湖夜雨',theater_user_type:1,guide_id:'tg7',allow_enter_sns:true}"));
        // Two guards are seeded: the user under the nick Lin, and Bo with user id 5. This is why
        // the guard list first waits for two rows, and Bo is the guard removed later.
        TestApp.server().store.list("theater_guards").add(JsonParser.parseString("{theater_id:'7',list:[{user_id:" + me + ",guider:'" + me + "',nick:'Lin'},{user_id:5,guider:'5',nick:'Bo'}]}"));
        // Each entry is a nick and a power. They are stored out of order, so the rank screen's
        // order of Bo 30, Cy 20, Di 10 and Ed 5 comes from the powers, not from the insertion
        // order.
        for (String charger : new String[]{"Ed,5", "Bo,30", "Di,10", "Cy,20"}) {
            String[] c = charger.split(",");
            // The nick's hashCode gives each charger a numeric user id; for "Ed" it is 69*31+100 =
            // 2239. ctime is the current time in seconds, as a string.
            TestApp.server().store.list("theater_charges_7").add(StubServer.obj("user_id", c[0].hashCode(), "nick", c[0], "gift_power",
                    Integer.parseInt(c[1]), "description", c[0] + " 充能 " + c[1], "ctime", String.valueOf(System.currentTimeMillis() / 1000)));
        }
        TestApp.register("13910300011");
        // The second account is renamed 小周 on the server; that is the nick later searched for on
        // the invite screen.
        TestApp.server().store.find("users", "mobile", "13910300011").addProperty("nick", "小周");
        // The star costs 10 coin power for 20 gift power. The moon below costs 5 for 8, and the
        // moon is the gift sent later.
        TestApp.server().store.list("energy_gifts").add(StubServer.obj("gift_id", 1, "gift_name", "星星", "gift_pic", "", "coin_power", 10,
                "coin_desc", "10奶糖", "gift_power", 20, "is_vip", 0));
        TestApp.server().store.list("energy_gifts").add(StubServer.obj("gift_id", 2, "gift_name", "月亮", "gift_pic", "", "coin_power", 5,
                "coin_desc", "5奶糖", "gift_power", 8, "is_vip", 0));
        // The energy object maps the user id, as a string, to a balance of 20; sending the moon
        // must bring it to 15.
        TestApp.server().store.object("energy").addProperty(String.valueOf(me), 20);
        TestApp.login("13910300001");
        HomeActivity home = TestApp.home();
        TestApp.waitFor(() -> HelperRegistry.getTheaterStore().findTheater("7", me) != null); // saved by the start's loading, which the contact tab lists
        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> texts(list).contains("江湖夜雨"));
        Views.click(list, "江湖夜雨");
        Activity chat = TestApp.open(TestApp.nextStarted(TheaterGroupChatActivity.class));
        // The chat's title shows the theater name once its data has loaded.
        TestApp.waitFor(() -> "江湖夜雨".equals(((TextView) chat.findViewById(R.id.tv_title)).getText().toString()));

        // the discussion: an empty comment is refused, one with text is posted and listed
        chat.findViewById(R.id.cl_discuss).performClick();
        Activity discuss = TestApp.open(TestApp.nextStarted(TheaterDiscussActivity.class));
        TestApp.waitFor(() -> discuss.findViewById(R.id.iv_place_holder).getVisibility() == View.GONE); // its first page, which replaces the list
        discuss.findViewById(R.id.tv_publish).performClick();
        // The comment input is a plain Dialog, so it is reached as ShadowDialog's latest dialog
        // rather than by a tag.
        Dialog send = ShadowDialog.getLatestDialog();
        send.findViewById(R.id.tv_send).performClick();
        assertEquals("评论不可以为空", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.et_content)).setText("好看");
        send.findViewById(R.id.tv_send).performClick();
        TestApp.waitFor(() -> texts(discuss.getWindow().getDecorView()).contains("好看"));
        RecyclerView comments = discuss.findViewById(R.id.commentRecyclerView);
        // The new comment is row 0, and every later step addresses it through getChildAt(0).
        TestApp.waitFor(() -> Views.onScreen(comments.getChildAt(0))); // its row, with its author
        assertEquals("Lin", Views.text(comments.getChildAt(0), R.id.tv_nick));
        // The server keeps comments per theater id under theater_comments; the first comment of
        // theater 7 holds the posted text.
        assertEquals("好看", TestApp.server().store.object("theater_comments").getAsJsonArray("7").get(0).getAsJsonObject().getAsJsonObject("content").get("text").getAsString());

        // A like shows as the count view being selected. The later unlike is checked by the same
        // flag turning off.
        comments.getChildAt(0).findViewById(R.id.tv_zan_count).performClick(); // a like
        TestApp.waitFor(() -> comments.getChildAt(0).findViewById(R.id.tv_zan_count).isSelected());

        // a reply to it lies under it and opens the comment's replies, which list it
        comments.getChildAt(0).findViewById(R.id.iv_comment).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_content)).setText("同感");
        reply.findViewById(R.id.tv_send).performClick();
        // Replies show under the comment as the replier's nick, a colon and the text.
        TestApp.waitFor(() -> texts(comments.getChildAt(0)).contains("Lin:同感"));
        comments.getChildAt(0).findViewById(R.id.ll_child_comment_container).performClick();
        Activity replies = TestApp.open(TestApp.nextStarted(TheaterCommentDetailActivity.class));
        RecyclerView replyList = replies.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> replyList.getChildCount() > 0 && texts(replyList.getChildAt(0)).contains("同感") && Views.onScreen(replyList.getChildAt(0)));
        // a reply and an unlike there show under the comment in the discussion, and its total counts the reply
        replies.findViewById(R.id.add_comment_detail).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_content)).setText("再看");
        again.findViewById(R.id.tv_send).performClick();
        TestApp.waitFor(() -> texts(comments.getChildAt(0)).contains("Lin:再看"));
        assertEquals("3", Views.text(discuss, R.id.tv_total)); // the comment and its two replies
        // The unlike is made on the replies screen and must reach the row in the discussion.
        replies.findViewById(R.id.tv_zan_count).performClick();
        TestApp.waitFor(() -> !comments.getChildAt(0).findViewById(R.id.tv_zan_count).isSelected());

        // the creator, the discussion's manager, pins the comment: it stays first above Bo's newer one, which is complained about
        replies.finish();
        comments.getChildAt(0).findViewById(R.id.fl_detail_container).performClick();
        // Menus are DialogFragments found by tag. The wait needs both the fragment and its Dialog,
        // because a fragment can be added before its dialog is created.
        TestApp.waitFor(() -> dialog(discuss, "showSelfCommentDialog") != null && dialog(discuss, "showSelfCommentDialog").getDialog() != null);
        dialog(discuss, "showSelfCommentDialog").getDialog().findViewById(R.id.ll_top).performClick();
        // The pin is confirmed by the server's first comment gaining a pin field.
        TestApp.waitFor(() -> TestApp.server().store.object("theater_comments").getAsJsonArray("7").get(0).getAsJsonObject().has("pin"));
        // Bo's comment is added straight to the server's array after the pin and has the current
        // ctime. The reopened list showing 好看 above it proves that the pin keeps it first.
        TestApp.server().store.object("theater_comments").getAsJsonArray("7").add(JsonParser.parseString("{muid:'mBo',creator_id:5,content_id:'0',"
                + "ctime:" + System.currentTimeMillis() / 1000 + ",content:{text:'一般'},creator_info:{user_id:5,nick:'Bo',snuid:'u5'},zan_users:[]}"));
        // The discussion is reopened so that its list is fetched again, now including Bo's
        // comment.
        discuss.finish();
        chat.findViewById(R.id.cl_discuss).performClick();
        Activity reopened = TestApp.open(TestApp.nextStarted(TheaterDiscussActivity.class));
        RecyclerView listed = reopened.findViewById(R.id.commentRecyclerView);
        TestApp.waitFor(() -> listed.getChildCount() > 1 && texts(listed.getChildAt(0)).contains("好看") && texts(listed.getChildAt(1)).contains("一般"));
        listed.getChildAt(1).findViewById(R.id.fl_detail_container).performClick();
        TestApp.waitFor(() -> dialog(reopened, "showOtherCommentDialog") != null && dialog(reopened, "showOtherCommentDialog").getDialog() != null);
        dialog(reopened, "showOtherCommentDialog").getDialog().findViewById(R.id.tv_complain).performClick();
        Activity complain = TestApp.open(TestApp.nextStarted(ComplainCommentOrPostActivity.class));
        ((EditText) complain.findViewById(R.id.et_desc)).setText("引战");
        complain.findViewById(R.id.tv_save).performClick();
        TestApp.waitFor(complain::isFinishing);
        assertEquals("投诉成功！", ShadowToast.getTextOfLatestToast());
        // The stored complaint carries the complained comment's muid, mBo.
        assertEquals("mBo", TestApp.server().store.list("comment_complaints").get(0).getAsJsonObject().get("muid").getAsString());

        // the settings: an empty name is refused, a new one reaches the server; the authors; the guards ranked by charge
        chat.findViewById(R.id.iv_setting).performClick();
        Activity settings = TestApp.open(TestApp.nextStarted(TheaterSelfSettingActivity.class));
        // Idles 1100 ms before the first tap on the settings screen, just as CreateTheaterTest
        // waits before its taps.
        TestApp.idle(Duration.ofMillis(1100));
        settings.findViewById(R.id.tv_theater_name).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_content)).setText(" ");
        name.findViewById(R.id.tv_confirm).performClick();
        assertEquals("输入的内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_content)).setText("夜雨江湖");
        name.findViewById(R.id.tv_confirm).performClick();
        TestApp.waitFor(() -> "夜雨江湖".equals(((TextView) settings.findViewById(R.id.tv_theater_name)).getText().toString()));
        // The new name is stored on the server as real_theater_name.
        assertEquals("夜雨江湖", TestApp.server().store.list("theaters", me).get(0).getAsJsonObject().get("real_theater_name").getAsString());

        // The authors row sums them up as the first nick followed by a count, here Lin等2 人.
        TestApp.waitFor(() -> Views.onScreen(Views.withText(settings.getWindow().getDecorView(), "Lin等2 人")));
        settings.findViewById(R.id.rl_guard).performClick();
        Activity authors = TestApp.open(TestApp.nextStarted(TheaterAuthorsActivity.class));
        TestApp.waitFor(() -> texts(authors.getWindow().getDecorView()).contains("Lin"));

        settings.findViewById(R.id.rl_guard_group).performClick();
        Activity guards = TestApp.open(TestApp.nextStarted(TheaterGuardActivity2.class));
        RecyclerView guardList = guards.findViewById(R.id.guardListView);
        // The two guards as seeded: Lin and Bo.
        TestApp.waitFor(() -> ((BaseQuickAdapter<?, ?>) guardList.getAdapter()).getData().size() == 2);
        // the ranks list those past the top three: Ed, who charged least of four, under the top three Bo, Cy and Di
        ViewPager ranks = guards.findViewById(R.id.rankViewPager_2);
        // The rank page's adapter data holds only the chargers below the top three. The top three
        // are drawn in its header, which is checked two lines down.
        TestApp.waitFor(() -> ranks.getChildCount() > 0 && rank(ranks).getData().size() == 1);
        assertEquals("Ed", ((TheaterRankEntity) rank(ranks).getData().get(0)).nick);
        TestApp.waitFor(() -> Views.onScreen(Views.withText(ranks, "Di")));
        // The header reads rank, nick and 贡献电力 with the power, in that order, for Bo 30, Cy 20 and
        // Di 10.
        assertEquals(List.of("1", "Bo", "贡献电力30", "2", "Cy", "贡献电力20", "3", "Di", "贡献电力10"), texts(rank(ranks).getHeaderLayout()));
        ((RecyclerView) ranks.getChildAt(0).findViewById(R.id.mList)).scrollToPosition(1);
        TestApp.waitFor(() -> Views.onScreen(Views.withText(guardList, "Bo")) && Views.onScreen(Views.withText(ranks, "Ed")));

        // a user found by nick is invited as a guard, Bo is removed; a moon picked and sent from the energy balance charges the theater
        guards.findViewById(R.id.btn_invite).performClick();
        Activity invite = TestApp.open(TestApp.nextStarted(InviteFriendsActivity.class));
        ((EditText) invite.findViewById(R.id.etSearch)).setText("小周");
        invite.findViewById(R.id.tvSearch).performClick();
        TestApp.waitFor(() -> Views.row(invite, "小周") != null);
        Views.row(invite, "小周").performClick();
        // The searched row changes to 已邀请 and a toast confirms the invite.
        TestApp.waitFor(() -> texts(invite.getWindow().getDecorView()).contains("已邀请"));
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        guards.findViewById(R.id.clManager).performClick();
        FragmentActivity manage = TestApp.open(TestApp.nextStarted(GuardianManagerActivity.class));
        TestApp.waitFor(() -> Views.row(manage, "Bo") != null);
        Views.row(manage, "Bo").findViewById(R.id.tvAction).performClick();
        // Views.confirm accepts the removal prompt. Bo's row then disappears, and 小周, invited
        // above, is listed.
        Views.confirm(manage);
        TestApp.waitFor(() -> Views.row(manage, "Bo") == null && Views.row(manage, "小周") != null);
        guards.findViewById(R.id.btn_charge).performClick();
        TestApp.waitFor(() -> dialog(guards, "chargePowerGiftDialog") != null && dialog(guards, "chargePowerGiftDialog").getDialog() != null);
        // The gift dialog starts the user's own record screen. That intent is taken now but opened
        // only after the moon is sent, so the record shows 送出月亮.
        Intent mine = TestApp.nextStarted(ChargeRecordListActivity.class); // the gift dialog shows the user's records
        View gifts = dialog(guards, "chargePowerGiftDialog").getDialog().getWindow().getDecorView();
        TestApp.waitFor(() -> Views.onScreen(Views.withText(gifts, "月亮")));
        Views.click(gifts, "月亮");
        // actionView sends the picked gift, which asks for confirmation in a second tagged dialog.
        dialog(guards, "chargePowerGiftDialog").getDialog().findViewById(R.id.actionView).performClick();
        TestApp.waitFor(() -> dialog(guards, "confirmSendGiftDialog") != null && dialog(guards, "confirmSendGiftDialog").getDialog() != null);
        dialog(guards, "confirmSendGiftDialog").getDialog().findViewById(R.id.btnPositive).performClick();
        // Five records: the four seeded ones plus the moon's.
        TestApp.waitFor(() -> TestApp.server().store.list("theater_charges_7").size() == 5);
        // The balance of 20 minus the moon's coin_power of 5 leaves 15.
        assertEquals(15, TestApp.server().store.object("energy").get(String.valueOf(me)).getAsInt());
        Activity spent = TestApp.open(mine);
        TestApp.waitFor(() -> texts(spent.getWindow().getDecorView()).contains("送出月亮"));
        guards.findViewById(R.id.hotValueView).performClick();
        Activity charges = TestApp.open(TestApp.nextStarted(ChargeRecordListActivity.class));
        // The theater's records include the new Lin 充能 8, from the moon's gift_power of 8, next to
        // the seeded ones.
        TestApp.waitFor(() -> texts(charges.getWindow().getDecorView()).containsAll(List.of("Lin 充能 8", "Cy 充能 20"))); // newest first
    }

    /**
     * Finds the DialogFragment with the given tag in the screen's support fragment manager. The
     * screen must be a FragmentActivity for the cast to work, and the result is null until the
     * fragment has been added.
     */
    private static DialogFragment dialog(Activity screen, String tag) {
        return (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns the adapter of the list on the pager's first child page. Callers first wait for
     * getChildCount above zero, because getChildAt(0) is null on a pager with no children.
     */
    private static BaseQuickAdapter<?, ?> rank(ViewPager ranks) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) ranks.getChildAt(0).findViewById(R.id.mList)).getAdapter();
    }
}
