package com.ralteto.mobile.hhjz.ui.contact.fragment;

import static com.ralteto.mobile.hhjz.Views.confirm;
import static com.ralteto.mobile.hhjz.Views.layout;
import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.text;
import static com.ralteto.mobile.hhjz.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.guanaj.easyswipemenulibrary.State;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.MiniGameWebActivity;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.SelectRoleDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.role.activity.AddFriendActivity;
import com.ralteto.mobile.hhjz.ui.role.activity.AddStarActivity;
import com.ralteto.mobile.hhjz.ui.role.activity.EditChatMemberNickActivity;
import com.ralteto.mobile.hhjz.ui.role.activity.SearchStarActivity;
import com.ralteto.mobile.hhjz.ui.role.fragment.AddStarFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The contact tab's groups, pins and a created character. Kept apart from ContactListTest, whose first test
 * needs the first login of the JVM: a later login stores no characters (reported, as in TeachCharacterTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupsTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /**
     * Two characters put into a group in its member dialog are listed in its tab; a chat slid and pinned is first,
     * in the 全部 tab and, pinned there, in the group's tab.
     */
    @Test
    public void aGroupListsItsMembersAndAPinnedChatIsFirst() {
        int userId = login("13900000602", "Ann", "Bob");
        String groupId = String.valueOf(TestApp.server().store.nextId("contact_groups"));
        TestApp.server().store.list("contact_groups", userId).add(obj("group_id", groupId, "group_name", "同学", "type", 0));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> list.getChildCount() == 2 && texts(home.findViewById(R.id.magic_indicator)).contains("同学"));
        home.findViewById(R.id.tv_group_edit).performClick();
        RecyclerView groups = shadowOf(TestApp.app()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        row(layout(groups), R.id.tvDetail, "同学").findViewById(R.id.tvDetail).performClick();
        Dialog members = Views.dialog(Views.fragment(home, ContactListFragment.class), "contactGroupDialog").getDialog();
        RecyclerView stars = members.findViewById(R.id.rv_dialog);
        TestApp.waitFor(() -> layout(stars).getChildCount() == 2);
        row(stars, R.id.tv_user_name, "Ann").performClick();
        row(stars, R.id.tv_user_name, "Bob").performClick();
        members.findViewById(R.id.tv_dialog_confirm).performClick();
        TestApp.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        Views.click(home.findViewById(R.id.magic_indicator), "同学");
        TestApp.waitFor(() -> texts(home.findViewById(R.id.fl_group_container)).containsAll(List.of("Ann", "Bob")));

        // Bob's row slid left shows its menu; 置顶 lists it first
        Views.click(home.findViewById(R.id.magic_indicator), "全部");
        RecyclerView groupTab = home.findViewById(R.id.fl_group_container).findViewById(R.id.rv_contact);
        pin(list.getChildAt(1));
        TestApp.waitFor(() -> "Bob".equals(text(list.getChildAt(0), R.id.tv_name)));
        JsonObject pinned = TestApp.server().store.list("stars", userId).get(1).getAsJsonObject();
        assertEquals("the server keeps it pinned", 1, pinned.get("is_top").getAsInt());

        // the group's tab keeps its own pins: Bob, second there, pinned in it is first, also when the tab loads anew
        RecyclerView inGroup = groupTab(home, groupTab);
        assertEquals("Bob", text(inGroup.getChildAt(1), R.id.tv_name));
        pin(inGroup.getChildAt(1));
        TestApp.waitFor(() -> "Bob".equals(text(inGroup.getChildAt(0), R.id.tv_name)));
        Views.click(home.findViewById(R.id.magic_indicator), "全部");
        RecyclerView again = groupTab(home, inGroup);
        assertEquals("Bob", text(again.getChildAt(0), R.id.tv_name));
    }

    /** The row slid left shows its menu, whose 置顶 (or 取消置顶) is tapped. */
    static void pin(View row) {
        menu(row, R.id.tv_top);
    }

    /** The row slid left shows its menu, whose item is tapped. */
    private static void menu(View row, int item) {
        int[][] slide = {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_UP, 100}};
        for (int[] touch : slide) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], 10, 0));
        }
        assertEquals(State.RIGHTOPEN, EasySwipeMenuLayout.getStateCache());
        row.findViewById(item).performClick();
    }

    /**
     * A character's chat deleted (slid, 删除, confirmed) leaves the tab as the server unfriends it; a mini game's, slid
     * and deleted, is hidden; a mini game opened is removed from its share sheet's 删除.
     */
    @Test
    public void deletedChatsAndMiniGamesLeaveTheTab() {
        int userId = login("13900000604", "Ann", "Bob");
        for (String game : new String[]{"消消乐:g1", "跳一跳:g2"}) {
            String[] named = game.split(":");
            TestApp.server().store.list("games").add(obj("id", named[1], "name", named[0], "icon", "", "content", "",
                    "link", "https://games.test/play?ddmode=game&id=" + named[1]));
        }
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> texts(layout(list)).containsAll(List.of("Ann", "Bob", "消消乐", "跳一跳")));
        menu(row(list, "Ann"), R.id.tv_del);
        Views.<TipDialog>dialog(Views.fragment(home, ContactListFragment.class), "delete_session").getDialog()
                .findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> !texts(layout(list)).contains("Ann"));
        assertEquals("0", TestApp.server().store.list("stars", userId).get(0).getAsJsonObject().get("is_friend").getAsString());
        menu(row(list, "消消乐"), R.id.tv_del);
        TestApp.waitFor(() -> !texts(layout(list)).contains("消消乐"));
        assertEquals("[\"g1\"]", TestApp.server().store.list("hidden_games", userId).toString());

        row(list, "跳一跳").findViewById(R.id.content).performClick();
        MiniGameWebActivity game = TestApp.open(TestApp.nextStarted(MiniGameWebActivity.class));
        TestApp.waitFor(() -> TestApp.server().store.object("game_uuids").has(userId + " g2"));
        game.findViewById(R.id.iv_share).performClick(); // the sheet, open when the page is rebuilt as a rotation does, is closed
        TestApp.waitFor(() -> game.getSupportFragmentManager().findFragmentByTag("shareDialog") != null);
        MiniGameWebActivity page = TestApp.rebuilt(game);
        assertNull(page.getSupportFragmentManager().findFragmentByTag("shareDialog"));
        page.findViewById(R.id.iv_share).performClick();
        TestApp.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("shareDialog") != null);
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("shareDialog");
        TestApp.waitFor(() -> sheet.getDialog() != null);
        Views.row(layout(sheet.getDialog().findViewById(R.id.otherListView)), "删除").performClick();
        TestApp.waitFor(page::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"g1\",\"g2\"]", TestApp.server().store.list("hidden_games", userId).toString());
        TestApp.server().store.list("games").remove(1); // the class's other tests list no games
        TestApp.server().store.list("games").remove(0);
    }

    /** The 同学 tab selected: its list, once a new one (not the shown one) lists its two chats. */
    private static RecyclerView groupTab(HomeActivity home, RecyclerView shown) {
        View container = home.findViewById(R.id.fl_group_container);
        Views.click(home.findViewById(R.id.magic_indicator), "同学");
        TestApp.waitFor(() -> {
            RecyclerView list = container.findViewById(R.id.rv_contact);
            return list != shown && list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.tv_name) != null;
        });
        return container.findViewById(R.id.rv_contact);
    }

    /** A name the add-friend search doesn't find is created as a character and added as a friend. */
    @Test
    public void aNameTheSearchDoesNotFindIsCreatedAndAdded() {
        int userId = login("13900000603", "Ann");
        TestApp.server().store.list("roles").add(obj("roleId", 4, "roleName", "同桌", "sex", 1, "sort", 1));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_contact).performClick();
        home.findViewById(R.id.tv_contact_add).performClick();
        menuItem(R.id.tv_add_friend).performClick();
        AddFriendActivity add = TestApp.open(TestApp.nextStarted(AddFriendActivity.class));
        add.findViewById(R.id.et_search).performClick();
        SearchStarActivity search = TestApp.open(TestApp.nextStarted(SearchStarActivity.class));
        ((EditText) search.findViewById(R.id.et_keys)).setText("Zed");
        TestApp.waitFor(() -> Views.row(search, "Zed") != null && Views.withText(Views.row(search, "Zed"), "加好友") != null);
        Views.withText(Views.row(search, "Zed"), "加好友").performClick();
        TestApp.waitFor(() -> search.getSupportFragmentManager().findFragmentByTag(TipDialog.class.getName()) != null);
        confirm(search);
        AddStarActivity star = TestApp.open(TestApp.nextStarted(AddStarActivity.class));
        TestApp.idle(Duration.ofMillis(300));
        star.findViewById(R.id.tv_role).performClick();
        RecyclerView roles = Views.dialog(Views.fragment(star, AddStarFragment.class), SelectRoleDialog.class.getName())
                .getDialog().findViewById(R.id.recycler_role);
        TestApp.waitFor(() -> roles.findViewById(R.id.tv_role) != null);
        ((View) roles.findViewById(R.id.tv_role).getParent()).performClick();
        star.findViewById(R.id.tv_called).performClick();
        EditChatMemberNickActivity nick = TestApp.open(TestApp.nextStarted(EditChatMemberNickActivity.class));
        ((EditText) nick.findViewById(R.id.et_nick)).setText("主人");
        nick.findViewById(R.id.tv_save).performClick();
        TestApp.idle(Duration.ofMillis(100));
        star.findViewById(R.id.tv_save).performClick();
        TestApp.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject created = TestApp.server().store.list("stars", userId).get(1).getAsJsonObject();
        assertEquals("star_create_id", created.get("key").getAsString());
        home.findViewById(R.id.tab_record).performClick();
        home.findViewById(R.id.tab_contact).performClick();
        TestApp.waitFor(() -> texts(home.findViewById(R.id.rv_contact)).contains("Zed"));
    }

    /**
     * ContactTestData's user with the characters. The second login in a JVM stores no characters (reported, as in
     * TeachCharacterTest), so they are stored as that login would.
     */
    private static int login(String mobile, String... nicks) {
        int user = ContactTestData.loginWithStars(mobile, nicks).getUser_id();
        if (HelperRegistry.getUStarRepository().countUserStars(user) == 0) {
            for (JsonElement star : TestApp.server().store.list("stars", user)) {
                HelperRegistry.getUStarRepository().insertStar(new Gson().fromJson(star, UStar.class));
            }
        }
        return user;
    }

    private static View menuItem(int id) {
        return shadowOf(TestApp.app()).getLatestPopupWindow().getContentView().findViewById(id);
    }
}
