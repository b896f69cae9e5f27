/*
 * Checks that the mine tab reflects the server's data and that each of its entries opens its
 * screen. Online flags are set once before any login. The single test then logs in, publishes a
 * post through the app's API, registers two more users, and seeds follows, guards, medals, OCs,
 * notifications and visits in the stub Store. It waits on the tab's counts and checks labels,
 * layout widths and icons. It then clicks seventeen entries in order, keeping each opened activity
 * so the fans, own page, guard rank and heartbeat screens can be inspected afterwards; invite and
 * share end the run as dialog fragments.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.AddOrEditYcActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity;
import com.ralteto.mobile.hhjz.ui.flower.activity.FlowerMoneyActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.BeatsActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.DDPostOfficeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.FollowUserActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MedalDetailActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MyDDWalletActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MySettingActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.VisitorActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.WelfareActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.YinGeServiceActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.FollowFansActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.MyCollectionActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainAndReviewActivity;
import com.ralteto.mobile.hhjz.ui.virtual.talent.GuardRankActivity;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stub.server.Store;
import static com.ralteto.mobile.hhjz.Views.text;
import static com.ralteto.mobile.hhjz.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static stub.server.StubServer.obj;

/**
 * The mine tab shows the user's counts from the server's follows, fans and posts, with its medals and OCs (the 我的YC
 * row adds a YC, an OC opens its page); the counts,
 * message rows and entries are laid out to be seen, each entry with its title and icon, and each opens its screen: fans
 * the fans list, the heartbeat row the heartbeats, the guard rank (under its online flag) the user's guards.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @BeforeClass
    public static void server() throws Exception {
        // before any login: the app keeps the online parameters it read first (OnlineConfig)
        JsonObject online = TestApp.startServer().store.object("online");
        // Switches on the guard entry, which the layout-width and click checks on rl_guard below
        // depend on.
        online.addProperty("ucenter_myguard_is_show", 1);
        // Gives the switch a link on the stub server itself; rl_picture_customize is expected to
        // open YinGeServiceActivity.
        online.add("yinge_switch", obj("is_open", 1, "link", TestApp.server().baseUrl() + "print"));
    }

    /** A like (zan) or heartbeat from someone on one of my posts or replies. */
    static JsonObject like(String type, String who, String said, String targetType, String mine) {
        // muid joins the name and the type, so entries from different people stay distinct, and
        // ctime is in seconds. The action carries the message under both content and text, and the
        // target carries my own text with its type. The test expects reply heartbeats in the first
        // beats tab and post likes in the second.
        return obj("type", type, "muid", who + type, "ctime", System.currentTimeMillis() / 1000,
                "action", obj("muid", "a" + who, "type", type, "content", obj("content", said, "text", said), "creator_info", obj("nick", who, "user_id", 9)),
                "target", obj("muid", "t" + who, "type", targetType, "content", obj("text", mine)));
    }

    @Test
    public void mineTabShowsTheUserAndEachEntryOpensItsScreen() {
        int me = TestApp.login("13900000500").getUser_id();
        Store store = TestApp.server().store;
        // Publishing through the app's authorized API puts the post on the server, so post_num
        // must read 1.
        RetrofitManager.getInstance().getAuthApi().publishPost("", "{\"type\":\"p_text\",\"text\":\"今天的账\"}", "", "0").blockingFirst();
        JsonObject stored = store.find("users", "user_id", String.valueOf(me));
        stored.addProperty("nick", "小叨");
        stored.addProperty("short_uuid", "500500");
        TestApp.register("13900000501");
        TestApp.register("13900000502");
        JsonObject fan = store.find("users", "mobile", "13900000501");
        JsonObject friend = store.find("users", "mobile", "13900000502");
        fan.addProperty("nick", "阿光");
        friend.addProperty("nick", "阿青");
        // Follow entries prefix the user id with u. Following two users gives tv_follow 2. Only
        // the first follows back, so tv_fans is 1 and the fans list holds one row.
        store.list("follows", me).add("u" + fan.get("user_id").getAsString());
        store.list("follows", me).add("u" + friend.get("user_id").getAsString());
        store.list("follows", fan.get("user_id").getAsInt()).add("u" + me);
        // Charm 20 outranks charm 5, so the second user is expected first, at rank 1, on the guard
        // screen.
        store.list("guards", me).add(obj("user_id", fan.get("user_id"), "charm", 5));
        store.list("guards", me).add(obj("user_id", friend.get("user_id"), "charm", 20));
        store.list("medals", me).add(obj("medal_id", 1, "name", "新人", "icon", "m1.png"));
        store.list("medals", me).add(obj("medal_id", 2, "name", "记账达人", "icon", "m2.png"));
        store.list("ocs").add(obj("oc_id", "5001", "user_id", me, "name", "阿橘", "icon", "o1.png"));
        store.list("ocs").add(obj("oc_id", "5002", "user_id", me, "name", "阿青", "icon", "o2.png"));
        store.list("notify", me).add(like("heartbeat", "小芳", "好甜", "reply", "今天也要记账"));
        store.list("notify", me).add(like("zan", "小红", "", "post", "今天的账"));
        // The one new visit is what tv_visitor is waited on to show as 1.
        store.list("visits", me).add(obj("userId", fan.get("user_id"), "nick", "阿光", "timeStr", "刚刚", "is_new", 1));

        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        View mine = Views.fragment(home, MineFragment.class).requireView();
        // Waits for the profile fetch, since both the nick and the follow count must have arrived.
        TestApp.waitFor(() -> "小叨".equals(text(mine, R.id.tv_name)) && "2".equals(text(mine, R.id.tv_follow)));
        assertEquals("ID:500500", text(mine, R.id.tv_id));
        assertEquals("1", text(mine, R.id.post_num));
        assertEquals("1", text(mine, R.id.tv_fans));
        TestApp.waitFor(() -> "1".equals(text(mine, R.id.tv_visitor)));
        TestApp.waitFor(() -> "1".equals(text(mine, R.id.tv_beats_num))); // the unread heartbeat
        // Two medals are seeded, so the medal strip holds two children.
        TestApp.waitFor(() -> ((LinearLayout) mine.findViewById(R.id.ll_container)).getChildCount() == 2);
        TestApp.waitFor(() -> texts(mine.findViewById(R.id.ocAndycView)).containsAll(List.of("阿橘", "阿青")));
        View cos = mine.findViewById(R.id.ocAndycView);
        // The YC row with its add prompt and the OC row with a seeded OC must both be visible.
        for (String word : new String[]{"我的YC", "立即添加", "我的OC", "阿橘"}) {
            assertTrue(word, Views.onScreen(Views.withText(cos, word)));
        }
        Views.click(cos, "立即添加"); // no YC yet: the YC row adds one
        TestApp.nextStarted(AddOrEditYcActivity.class);
        // Tapping a seeded OC opens its page.
        Views.click(cos, "阿橘");
        TestApp.nextStarted(OCosplayMainPageActivity.class);
        // A width above zero means the view was laid out and not gone; the resource entry name
        // labels any failure.
        for (int id : new int[]{R.id.tv_mypage, R.id.post_num, R.id.tv_follow, R.id.tv_fans, R.id.ll_visitor, R.id.rl_notice,
                R.id.rl_msg, R.id.rl_comment_mentioned, R.id.rl_beats}) {
            assertTrue(mine.getResources().getResourceEntryName(id), mine.findViewById(id).getWidth() > 0);
        }
        int[] rows = {R.id.rl_wallet, R.id.rl_mail, R.id.rl_welfare, R.id.rl_shopping, R.id.rl_collection, R.id.rl_picture_customize,
                R.id.rl_tune, R.id.rl_share, R.id.rl_guard, R.id.rl_setting};
        String[] titles = {"我的钱包", "叨叨邮局", "福利", "购物返利", "我的收藏", "图片定制", "调教", "分享给好友", "我的守护", "设置"};
        // rows and titles are parallel arrays. Each row's title, trimmed, must match and be laid
        // out, and its icon must have a drawable set.
        for (int i = 0; i < rows.length; i++) {
            View title = mine.findViewById(rows[i]).findViewById(R.id.tv_title);
            assertEquals(titles[i], text(title).trim());
            assertTrue(titles[i], title.getWidth() > 0);
            assertNotNull(titles[i], ((ImageView) mine.findViewById(rows[i]).findViewById(R.id.icon)).getDrawable());
        }

        // entries and screens are parallel arrays of 17 items; rl_remit_ad and tv_buy both open
        // VIPServiceActivity.
        int[] entries = {R.id.rl_wallet, R.id.rl_mail, R.id.rl_welfare, R.id.rl_shopping, R.id.rl_collection, R.id.rl_picture_customize,
                R.id.rl_tune, R.id.rl_setting, R.id.tv_mypage, R.id.rl_remit_ad, R.id.tv_buy, R.id.ll_visitor, R.id.ll_follow,
                R.id.ll_container, R.id.ll_fans, R.id.rl_guard, R.id.rl_beats};
        Class<?>[] screens = {MyDDWalletActivity.class, DDPostOfficeActivity.class, WelfareActivity.class, FlowerMoneyActivity.class,
                MyCollectionActivity.class, YinGeServiceActivity.class, TrainAndReviewActivity.class, MySettingActivity.class,
                SquareMainPageActivity.class, VIPServiceActivity.class, VIPServiceActivity.class, VisitorActivity.class,
                FollowUserActivity.class, MedalDetailActivity.class, FollowFansActivity.class, GuardRankActivity.class, BeatsActivity.class};
        Activity[] opened = new Activity[entries.length];
        // Each click must start exactly the expected activity, and a null intent fails with the
        // screen's simple name. Every opened activity is kept for the checks that follow.
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            Intent next = TestApp.nextStarted();
            assertNotNull(screens[i].getSimpleName(), next);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            opened[i] = TestApp.open(next);
        }
        // With 17 entries, index 14 is ll_fans, so this is the fans screen, and it must list the
        // one follower.
        RecyclerView fans = Views.loaded(opened[entries.length - 3], R.id.recyclerView);
        assertEquals(1, Views.adapter(fans).getData().size());
        assertNotNull(Views.row(fans, "阿光"));
        // Index 8 is tv_mypage, which opens the user's own main page.
        TestApp.waitFor(() -> "小叨".equals(text(opened[8], R.id.tv_nick))); // my own main page
        // Index 15 is rl_guard, the guard rank screen.
        RecyclerView guards = Views.loaded(opened[entries.length - 2], R.id.ry_guard_rank);
        View first = Views.layout(guards).getChildAt(0);
        TestApp.waitFor(() -> ((ImageView) first.findViewById(R.id.iv_rank)).getDrawable() != null); // the medal
        assertEquals(2, Views.layout(guards).getChildCount()); // both rows on the screen
        assertEquals("阿青", text(first, R.id.tv_nick)); // the most charm first
        assertEquals("1", text(first, R.id.tv_rank));
        // Index 16, the last entry, is rl_beats.
        Activity beats = opened[entries.length - 1];
        TestApp.waitFor(() -> Views.row(beats, "好甜") != null);
        assertTrue(texts(Views.row(beats, "好甜")).containsAll(List.of("小芳", "心动了这条语料")));
        // The like on a post must not appear on the first tab.
        assertEquals(null, Views.row(beats, "小红"));
        ((ViewPager) beats.findViewById(R.id.viewPager)).setCurrentItem(1); // the tab of the likes on posts
        TestApp.waitFor(() -> Views.row(beats, "小红") != null);
        assertTrue(texts(Views.row(beats, "小红")).contains("心动了你的内容"));

        // Invite and share show dialog fragments on the home activity, which are found by their
        // tags.
        mine.findViewById(R.id.rl_invite).performClick();
        mine.findViewById(R.id.rl_share).performClick();
        TestApp.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("Invite") != null
                && home.getSupportFragmentManager().findFragmentByTag("share") != null);
    }
}
