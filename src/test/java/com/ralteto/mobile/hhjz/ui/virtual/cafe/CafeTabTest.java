package com.ralteto.mobile.hhjz.ui.virtual.cafe;

import static com.ralteto.mobile.hhjz.Views.adapter;
import static com.ralteto.mobile.hhjz.Views.layout;
import static com.ralteto.mobile.hhjz.Views.loaded;
import static com.ralteto.mobile.hhjz.Views.onScreen;
import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.text;
import static com.ralteto.mobile.hhjz.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity;
import com.ralteto.mobile.hhjz.ui.virtual.grief.VirtualFriendListIndexFragment;
import com.ralteto.mobile.hhjz.ui.virtual.im.CosplayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The cafe tab lists the characters staff members play; a character opens its page; staff and characters are found by name. */
@RunWith(RobolectricTestRunner.class)
public class CafeTabTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void guestsSeeCharactersAndFindStaff() throws Exception {
        int me = TestApp.login("13900000710").getUser_id();
        StubServer server = TestApp.server();
        server.store.list("cafe_tabs").add(obj("kind", 1, "title", "全部"));
        server.store.list("cafe_tabs").add(obj("kind", -1, "title", "热门"));
        for (int clerk = 9101; clerk <= 9102; clerk++) {
            server.store.list("cafe_clerks").add(obj("user_id", clerk, "nick", "店员" + clerk, "head_img", "", "order_open", clerk == 9101));
            server.store.list("staff_roles", clerk).add(obj("star_key", 5, "star_value", 11, "nick", "夏目", "head_image", "",
                    "star_index", 1));
        }
        for (int role = 1; role <= 24; role++) { // more characters than the list's page of 20
            server.store.list("staff_roles", 9101).add(obj("star_key", 6, "star_value", role, "nick", "角色" + role, "head_image", "", "star_index", 1));
        }
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_friend_circle).performClick();
        TestApp.waitFor(() -> withText(home.getWindow().getDecorView(), "热门") != null);
        Views.click(home.getWindow().getDecorView(), "全部");
        TestApp.waitFor(() -> onScreen(withText(home.getWindow().getDecorView(), "夏目"))); // under the cafe's tabs
        // the filter sheet closes by its 取消 (before any 确定 or other tab) and by its 确定
        for (String close : new String[]{"取消", "确定"}) {
            Views.click(home.getWindow().getDecorView(), "筛选");
            DialogFragment filter = Views.dialog(Views.fragment(home, CafeGuestFragment.class), "filterDialog");
            TestApp.waitFor(() -> filter.getDialog() != null && onScreen(withText(filter.getDialog().getWindow().getDecorView(), close)));
            Views.click(filter.getDialog().getWindow().getDecorView(), close);
            TestApp.waitFor(() -> !filter.isAdded());
        }
        // a filter confirmed while the list's next page is on its way lists its own first page alone
        ViewPager pager = Views.fragment(home, CafeGuestFragment.class).viewpager;
        VirtualFriendListIndexFragment all = (VirtualFriendListIndexFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        RecyclerView characters = all.requireView().findViewById(R.id.ry_vr_friend_list);
        TestApp.waitFor(() -> adapter(characters).getData().size() == 20);
        Views.click(home.getWindow().getDecorView(), "筛选");
        DialogFragment filter = Views.dialog(Views.fragment(home, CafeGuestFragment.class), "filterDialog");
        TestApp.waitFor(() -> filter.getDialog() != null && onScreen(withText(filter.getDialog().getWindow().getDecorView(), "确定")));
        Object shown = adapter(characters).getData().get(0);
        all.loadMoreData(); // as the list's end asks
        for (int wait = 0; wait < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); wait++) {
            Thread.sleep(10); // until the next page's answer waits on the main looper
        }
        Views.click(filter.getDialog().getWindow().getDecorView(), "确定");
        TestApp.waitFor(() -> adapter(characters).getData().get(0) != shown && adapter(characters).getData().size() >= 20);
        assertEquals(20, adapter(characters).getData().size());
        // the hot tab's list may stand first in the pager (it opens first) and has rows of its own
        TestApp.waitFor(() -> row(home, "夏目") != null);
        View row = row(home, "夏目");
        assertEquals("夏目 Coser 2人 可接单 1人", text(row).trim());

        // the character's page lists the staff members who play it
        row.performClick();
        Activity character = TestApp.open(TestApp.nextStarted());
        TestApp.waitFor(() -> onScreen(withText(character.getWindow().getDecorView(), "店员9102"))); // under the page's tabs
        assertEquals(2, adapter(loaded(character, 0)).getData().size());

        // the hot tab lists the staff members themselves
        character.finish();
        Views.click(home.getWindow().getDecorView(), "热门");
        TestApp.waitFor(() -> onScreen(withText(home.getWindow().getDecorView(), "店员9102")));

        // search staff by name
        home.findViewById(R.id.sd_search_parent).performClick();
        Activity search = TestApp.open(TestApp.nextStarted());
        ((EditText) search.findViewById(R.id.et_keys)).setText("店员9102");
        RecyclerView results = loaded(search, 0);
        BaseQuickAdapter<?, ?> found = adapter(results);
        assertEquals(1, found.getData().size());
        // followed from the search as the square follows users
        Views.click(layout(results), "关注");
        TestApp.waitFor(() -> withText(layout(results), "已关注") != null);
        assertEquals("关注成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"u9102\"]", server.store.list("follows", me).toString());
        // a character's name finds the character (first) and the staff who play it; the character opens its page
        ((EditText) search.findViewById(R.id.et_keys)).setText("夏目");
        TestApp.waitFor(() -> found.getData().size() == 3);
        layout(results).getChildAt(0).performClick();
        TestApp.nextStarted(CosplayActivity.class);
        Views.click(search.getWindow().getDecorView(), "取消");
        TestApp.waitFor(search::isFinishing);
    }

    /** A staff member's cafe tab lists the guests they may greet, a page more as the list's end shows, a guest's avatar their page; their auto replies. */
    @Test
    public void staffSeeTheirGuests() {
        TestApp.register("13900000712");
        TestApp.server().store.find("users", "mobile", "13900000712").addProperty("nick", "小林");
        int me = TestApp.login("13900000711").getUser_id();
        TestApp.server().store.list("cafe_clerks").add(obj("user_id", me, "nick", "店员", "head_img", "", "order_open", true));
        for (int guest = 1; guest <= 21; guest++) {
            TestApp.server().store.list("users").add(obj("user_id", 9300 + guest, "nick", "客人" + guest));
        }
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_friend_circle).performClick();
        TestApp.waitFor(() -> row(home, "小林") != null);
        RecyclerView guests = Views.fragment(home, CafeStaffFragment.class).requireView().findViewById(R.id.ry_vr_friend_list);
        layout(guests).scrollToPosition(adapter(guests).getItemCount() - 1);
        TestApp.waitFor(() -> adapter(layout(guests)).getData().size() > 20);
        // a guest's avatar opens their main page
        layout(guests).scrollToPosition(0);
        row(layout(guests), "小林").findViewById(R.id.av_guest_avatar1).performClick();
        assertEquals(SquareMainPageActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        // an auto reply written, listed, opened again with its lines and deleted
        Views.fragment(home, CafeStaffFragment.class).requireView().findViewById(R.id.tvAutoReply).performClick();
        FragmentActivity replies = TestApp.open(TestApp.nextStarted(StaffAutoReply.class));
        // the tabs a bar, the entry with its words on the page under it
        View screen = replies.getWindow().getDecorView();
        TestApp.waitFor(() -> onScreen(withText(screen, "点击输入回复内容")));
        assertTrue(onScreen(withText(replies.findViewById(R.id.magic_indicator), "每日晚安")));
        Views.click(screen, "点击输入回复内容");
        Activity write = TestApp.open(TestApp.nextStarted(AutoReplyChapterActivity.class));
        ((EditText) write.findViewById(R.id.etContent)).setText("晚安，好梦");
        write.findViewById(R.id.ivSend).performClick();
        write.findViewById(R.id.tvDone).performClick();
        TestApp.waitFor(write::isFinishing);
        TestApp.waitFor(() -> row(replies, "晚安，好梦") != null);
        // the list loaded again keeps one page for its one tab
        assertEquals(1, ((ViewPager) replies.findViewById(R.id.view_pager_auto_reply)).getAdapter().getCount());
        row(replies, "晚安，好梦").performClick();
        DialogFragment sheet = Views.dialog(Views.fragment(replies, AutoReplyFragment.class), "AutoReplyListAdapter");
        TestApp.waitFor(() -> sheet.getDialog() != null);
        sheet.getDialog().findViewById(R.id.tvEdit).performClick();
        Activity edit = TestApp.open(TestApp.nextStarted(AutoReplyChapterActivity.class));
        TestApp.waitFor(() -> Views.texts(edit).contains("晚安，好梦"));
        edit.finish();
        row(replies, "晚安，好梦").performClick();
        AutoReplyFragment page = Views.fragment(replies, AutoReplyFragment.class);
        TestApp.waitFor(() -> page.getChildFragmentManager().findFragmentByTag("AutoReplyListAdapter") != sheet);
        DialogFragment again = Views.dialog(page, "AutoReplyListAdapter");
        TestApp.waitFor(() -> again.getDialog() != null);
        again.getDialog().findViewById(R.id.tvDelete).performClick();
        DialogFragment sure = Views.dialog(again, "TipDialog");
        TestApp.waitFor(() -> sure.getDialog() != null);
        sure.getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> row(replies, "晚安，好梦") == null);
        assertEquals(0, TestApp.server().store.list("auto_replies", me).size());
        Views.click(screen, "返回");
        TestApp.waitFor(replies::isFinishing);
    }
}
