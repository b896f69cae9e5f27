package com.ralteto.mobile.hhjz.ui.virtual.talent;

import static com.ralteto.mobile.hhjz.Views.click;
import static com.ralteto.mobile.hhjz.Views.dialog;
import static com.ralteto.mobile.hhjz.Views.fragment;
import static com.ralteto.mobile.hhjz.Views.onScreen;
import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.text;
import static com.ralteto.mobile.hhjz.Views.texts;
import static com.ralteto.mobile.hhjz.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stub.server.StubServer.obj;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CosplayPraiseFragment;
import com.ralteto.mobile.hhjz.ui.virtual.im.CosplayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * The cafe's charm boards, all staff (from the cafe tab, beside the honour board) and a character's staff (from
 * its page), highest first;
 * a staff member's page in the role, with their posts and the count of their reviews in it, where the user's own review
 * made anonymous shows so.
 */
@RunWith(RobolectricTestRunner.class)
public class CharmRanksTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void staffAreRankedByCharm() {
        int me = TestApp.login("13910500002").getUser_id();
        StubServer server = TestApp.server();
        server.store.list("cafe_tabs").add(obj("kind", 1, "title", "全部"));
        String[] nicks = {"阿三", "阿一", "阿四", "阿二", "阿五"};
        int[] charms = {200, 400, 100, 300, 50};
        for (int i = 0; i < 5; i++) {
            server.store.list("cafe_clerks").add(obj("user_id", 9401 + i, "nick", nicks[i], "head_img", "", "order_open", true,
                    "charm", charms[i], "week_charm", charms[i] / 50));
            server.store.list("staff_roles", 9401 + i).add(obj("star_key", 8, "star_value", 15, "nick", "红莲", "head_image", "", "star_index", 1));
        }
        server.store.list("cosplay_dynamics").add(obj("dynamic_id", server.store.nextId("cosplay_dynamic"), "user_id", 9403,
                "star_key", 8, "star_value", 15, "content", "今晚营业", "ctime", 1700000000, "likers", new JsonArray()));
        for (int i = 1; i <= 2; i++) { // two guests' reviews of 阿四 in the role, the later the user's
            server.store.list("clerk_comments", 9403).add(obj("comment_id", i, "user_id", i == 2 ? me : 9501, "star_key", 8, "star_value", 15,
                    "comment", i == 2 ? "很细心" : "很好", "star", 5, "tags", new JsonArray(), "is_anonymous", 0, "ctime", 1700000000));
        }
        JsonArray honour = new JsonArray();
        honour.add(obj("nick", "荣耀", "snuid", "9402", "honorable", 90, "head_image", ""));
        honour.add(obj("nick", "阿明", "snuid", "9404", "honorable", 60, "head_image", ""));
        for (String nick : new String[]{"阿七", "阿八", "阿九"}) { // three tied, the third on the podium and two in the list
            honour.add(obj("nick", nick, "snuid", "9404", "honorable", 50, "head_image", ""));
        }
        server.store.object("honorable").add("week_list", honour);
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_friend_circle).performClick();
        TestApp.waitFor(() -> row(home, "红莲") != null);
        home.findViewById(R.id.tv_left).performClick();
        CharmTotalRankActivity total = TestApp.open(TestApp.nextStarted(CharmTotalRankActivity.class));
        TestApp.waitFor(() -> texts(total).contains("阿四"));
        // the period titles read on their bar, the selected week's in its own colour
        int bar = ((ColorDrawable) total.findViewById(R.id.magicIndicator).getBackground()).getColor();
        TextView weekTitle = withText(total.findViewById(R.id.magicIndicator), "周榜");
        TextView monthTitle = withText(total.findViewById(R.id.magicIndicator), "月榜");
        assertTrue(ColorUtils.calculateContrast(weekTitle.getCurrentTextColor(), bar) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(monthTitle.getCurrentTextColor(), bar) >= 4.5);
        assertTrue(weekTitle.getCurrentTextColor() != monthTitle.getCurrentTextColor());
        // the week's board first: the top three on the podium (second, first, third), then the rest
        View week = fragment(total, CharmSubRankFragment.class).requireView();
        assertEquals("[阿二, Lv1, 6, 阿一, Lv1, 8, 阿三, Lv1, 4, 阿四, 2]", texts(week).subList(0, 11).toString());
        // the fifth is the list's second row, on the screen under the podium, its value at the row's end (no supporter)
        TestApp.waitFor(() -> onScreen(withText(week, "阿五")));
        View fifth = (View) withText(week, "阿五").getParent();
        assertEquals("1 5", text(fifth, R.id.tv_charm_val) + " " + text(fifth, R.id.tv_rank));
        View rank = fifth.findViewById(R.id.tv_rank);
        int valueAt = fifth.findViewById(R.id.tv_charm_val).getLeft();
        assertTrue(valueAt + " px", valueAt >= rank.getRight());
        // the 荣誉榜 tab: the week's honour board, the first in the podium's middle
        click(total.findViewById(R.id.wtsTags), "荣誉榜");
        TestApp.waitFor(() -> texts(week).contains("荣耀"));
        assertEquals("[阿明, 60, 荣耀, 90]", texts(week).subList(0, 4).toString());
        // the list's rows are ranked on this board: the fourth ties with the third and shares its rank
        TestApp.waitFor(() -> onScreen(withText(week, "阿八")));
        assertEquals("3", text((View) withText(week, "阿八").getParent(), R.id.tv_rank));

        row(home, "红莲").performClick();
        Activity character = TestApp.open(TestApp.nextStarted(CosplayActivity.class));
        character.findViewById(R.id.meiLiView).performClick();
        Activity board = TestApp.open(TestApp.nextStarted(CharmRankActivity.class));
        TestApp.waitFor(() -> "阿一".equals(((TextView) board.findViewById(R.id.tv_top1_name)).getText().toString()));
        assertEquals("400", ((TextView) board.findViewById(R.id.tv_top1_value_charm)).getText().toString());
        assertEquals("阿三", ((TextView) board.findViewById(R.id.tv_top3_name)).getText().toString());
        RecyclerView rest = board.findViewById(R.id.ry_guard_rank);
        TestApp.waitFor(() -> onScreen(withText(rest, "阿四")));
        // a board row is one line, well under a screen (470 px) high
        int rowHigh = row(rest, "阿四").getHeight();
        assertTrue(rowHigh + " px", rowHigh < 235);
        // a staff member on the board opens their page in that role, with their posts in it
        row(rest, "阿四").performClick();
        FragmentActivity talent = TestApp.open(TestApp.nextStarted(RoleSquareMainPageActivity.class));
        // the page's tabs (and their lists) are made once the staff member's page info has come
        TestApp.waitFor(() -> row(talent.findViewById(R.id.recyclerview), "今晚营业") != null);
        assertEquals("阿四", ((TextView) talent.findViewById(R.id.tv_guards_count)).getText().toString());
        assertTrue(texts(talent).contains("评价(2条)"));
        // there the user's own review made anonymous (改成匿名) shows as 匿名
        click(talent.findViewById(R.id.magic_indicator), "评价(2条)");
        CosplayPraiseFragment reviews = fragment(talent, CosplayPraiseFragment.class);
        RecyclerView list = reviews.requireView().findViewById(R.id.recyclerview);
        TestApp.waitFor(() -> onScreen(withText(list, "很细心")));
        row(list, "很细心").findViewById(R.id.settingBtn).performClick();
        DialogFragment setting = dialog(reviews, "IMCommentSettingDialog");
        TestApp.waitFor(() -> setting.getDialog() != null);
        setting.getDialog().findViewById(R.id.tvUnSign).performClick();
        TestApp.waitFor(() -> "匿名".equals(text(row(list, "很细心"), R.id.tvNickName)));
        assertEquals("已匿名", ShadowToast.getTextOfLatestToast());
    }
}
