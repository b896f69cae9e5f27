package com.ralteto.mobile.hhjz.ui.contact.fragment;

import static com.ralteto.mobile.hhjz.Views.confirm;
import static com.ralteto.mobile.hhjz.Views.layout;
import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.text;
import static com.ralteto.mobile.hhjz.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.contact.activity.ContactChatActivity;
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatSession;
import com.ralteto.mobile.hhjz.ui.contact.utils.ChatTypeChecker;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.StarInfoActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.SelectRoleDialog;
import com.ralteto.mobile.hhjz.ui.record.activity.CreateRecordGroupActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.RecordMainActivity;
import com.ralteto.mobile.hhjz.ui.role.activity.AddFriendActivity;
import com.ralteto.mobile.hhjz.ui.role.activity.AddStarActivity;
import com.ralteto.mobile.hhjz.ui.role.activity.EditChatMemberNickActivity;
import com.ralteto.mobile.hhjz.ui.role.activity.SearchStarActivity;
import com.ralteto.mobile.hhjz.ui.role.activity.TheaterRecommendActivity;
import com.ralteto.mobile.hhjz.ui.role.fragment.AddStarFragment;
import com.ralteto.mobile.hhjz.ui.role.fragment.RecommendFragment;
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The contact tab lists the user's characters and has a tab for each contact group the user makes (and the server
 * lists); a tap on one opens its chat, whose character page refuses an
 * empty name for it. The tab's add menu opens the add-friend screen, where friend requests are deleted or agreed
 * to and characters searched, lists the theaters to join by theme, and creates the record group, which the menu then
 * no longer offers and the tab of a new home lists pinned (unpinned and pinned again in the tab, as the server
 * keeps it).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void contactTabListsTheCharactersOpensTheChatAndTheAddMenu() {
        int userId = ContactTestData.loginWithStars("13900000600", "Ann", "Bob").getUser_id();
        TestApp.server().store.list("stars", userId).get(0).getAsJsonObject().addProperty("on_line", 1); // Ann keeps the ledger
        JsonArray requests = TestApp.server().store.list("friend_requests", userId);
        requests.add(obj("name", "Cat", "sex", 2, "headimg", "", "star_id", 81, "role_id", 0));
        requests.add(obj("name", "Dog", "sex", 1, "headimg", "", "star_id", 82, "role_id", 0));
        TestApp.server().store.list("star_themes").add(obj("theme_id", 1, "theme_name", "热门", "orientation", 0));
        JsonArray tags = new JsonArray();
        tags.add("猫咪");
        TestApp.server().store.list("star_catalog").add(obj("name", "Tom", "headImg", "", "person_key", "p83", "tags", tags,
                "defaultStar", obj("key", "star_id", "value", 83, "star_name", "Tom", "sex", 1, "role_id", 3)));
        TestApp.server().store.list("star_catalog").add(obj("name", "Bob", "allow_private_guide", true,
                "defaultStar", obj("key", "star_id", "value", 101)));
        HomeActivity home = TestApp.home();

        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Ann", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("Bob", text(list.getChildAt(1), R.id.tv_name));
        // a contact group made in the group window is a tab of its own
        home.findViewById(R.id.tv_group_edit).performClick();
        menuItem(R.id.addView).performClick();
        Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.et_content)).setText("同学");
        named.findViewById(R.id.tv_confirm).performClick();
        TestApp.waitFor(() -> texts(home.findViewById(R.id.magic_indicator)).contains("同学"));

        list.getChildAt(1).findViewById(R.id.content).performClick();
        ContactChatActivity chat = TestApp.open(TestApp.nextStarted());
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.tv_star_nick)).getText().toString());

        // the character's page (the chat's menu) refuses an empty name for it
        chat.findViewById(R.id.iv_menu).performClick();
        StarInfoActivity info = TestApp.open(TestApp.nextStarted(StarInfoActivity.class));
        info.findViewById(R.id.et_call).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_content)).setText("");
        name.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入TA的昵称", ShadowToast.getTextOfLatestToast());
        // its catalogue entry offers it its own corpus: the switch turned on is on when the page opens again
        TestApp.waitFor(() -> info.findViewById(R.id.plus_content).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.rl_corpus).performClick();
        TestApp.waitFor(() -> ShadowToast.showedToast("已开启")); // the start's own toasts may come after it
        info.finish();
        StarInfoActivity reopened = TestApp.open(info.getIntent());
        TestApp.waitFor(() -> ((SwitchButton) reopened.findViewById(R.id.corpusSwitch)).isChecked());

        // the add menu: add friend (one request deleted, a character searched), the theaters to join, the record group
        home.findViewById(R.id.tv_contact_add).performClick();
        assertEquals(View.VISIBLE, menuItem(R.id.tv_add_record_group).getVisibility());
        menuItem(R.id.tv_add_friend).performClick();
        AddFriendActivity add = TestApp.open(TestApp.nextStarted(AddFriendActivity.class));
        RecyclerView themes = add.findViewById(R.id.recyclerView);
        RecyclerView[] header = new RecyclerView[1];
        TestApp.waitFor(() -> (header[0] = layout(themes).findViewById(R.id.requestRecyclerView)) != null
                && layout(header[0]).getChildCount() == 2);
        row(header[0], R.id.tv_person_name, "Cat").findViewById(R.id.fl_delete).performClick();
        TestApp.waitFor(() -> requests.size() == 1 && layout(header[0]).getChildCount() == 1);
        assertEquals("Dog", text(header[0].getChildAt(0), R.id.tv_person_name));
        EditText searchBox = add.findViewById(R.id.et_search); // its hint says what it searches
        assertTrue(Views.onScreen(searchBox));
        assertEquals("搜索名字", String.valueOf(searchBox.getHint()));
        searchBox.performClick(); // a character searched by a word of its tag
        SearchStarActivity search = TestApp.open(TestApp.nextStarted(SearchStarActivity.class));
        ((EditText) search.findViewById(R.id.et_keys)).setText("猫");
        TestApp.waitFor(() -> Views.row(search, "Tom") != null);
        // the theaters to join, by theme
        home.findViewById(R.id.tv_contact_add).performClick();
        menuItem(R.id.tv_join_theater).performClick();
        TheaterRecommendActivity theaters = TestApp.open(TestApp.nextStarted(TheaterRecommendActivity.class));
        TestApp.waitFor(() -> Views.fragment(theaters, RecommendFragment.class).getView().findViewById(R.id.loading)
                .getVisibility() == View.GONE && texts(theaters).contains("热门"));

        home.findViewById(R.id.tv_contact_add).performClick();
        menuItem(R.id.tv_add_record_group).performClick();
        CreateRecordGroupActivity group = TestApp.open(TestApp.nextStarted(CreateRecordGroupActivity.class));
        RecyclerView stars = group.findViewById(R.id.recycler_view);
        TestApp.waitFor(() -> row(stars, "Ann") != null);
        row(stars, "Ann").performClick();
        group.findViewById(R.id.tv_save).performClick();
        TestApp.nextStarted(RecordMainActivity.class);
        JsonObject opened = TestApp.server().store.list("record_groups", userId).get(0).getAsJsonObject();
        assertEquals("1001", opened.get("star_autokids").getAsString());
        assertEquals("the group bears the name the user's info gives it (its one character's)", "Ann", opened.get("name").getAsString());
        home.findViewById(R.id.tv_contact_add).performClick();
        assertEquals(View.GONE, menuItem(R.id.tv_add_record_group).getVisibility());
        HomeActivity again = TestApp.home(); // the group made above, as the server lists it, and the record group open
        TestApp.waitFor(() -> texts(again.findViewById(R.id.magic_indicator)).contains("同学"));
        again.findViewById(R.id.tab_contact).performClick();
        RecyclerView chats = again.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> recordGroup(chats) >= 0);
        // made, it is pinned (first, its menu offers to unpin it); unpinned in the tab, the server keeps that; pinned
        // again, it is so on a new home
        assertEquals(0, recordGroup(chats));
        assertEquals("取消置顶", recordPin(chats));
        ContactGroupsTest.pin(recordRow(chats));
        TestApp.waitFor(() -> "置顶".equals(recordPin(chats)));
        assertEquals(2, TestApp.server().store.find("users", "mobile", "13900000600").get("chat_group_top").getAsInt());
        ContactGroupsTest.pin(recordRow(chats));
        TestApp.waitFor(() -> "取消置顶".equals(recordPin(chats)));
        HomeActivity pinnedHome = TestApp.home();
        pinnedHome.findViewById(R.id.tab_contact).performClick();
        RecyclerView pinned = pinnedHome.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> recordGroup(pinned) >= 0);
        assertEquals(0, recordGroup(pinned));
        assertEquals("取消置顶", recordPin(pinned));
        recordRow(pinned).findViewById(R.id.content).performClick();
        TestApp.nextStarted(RecordMainActivity.class);
    }

    /** A friend request agreed to, given a role and what it calls the user, is a friend the contact tab lists. */
    @Test
    public void anAgreedRequestIsListedAsAFriend() {
        int userId = ContactTestData.loginWithStars("13900000601", "Ann").getUser_id();
        TestApp.server().store.list("friend_requests", userId).add(obj("name", "Dog", "sex", 1, "headimg", "", "star_id", 82, "role_id", 0));
        TestApp.server().store.list("roles").add(obj("roleId", 3, "roleName", "闺蜜", "sex", 2, "sort", 1));
        TestApp.server().store.list("star_themes").add(obj("theme_id", 2, "theme_name", "新人", "orientation", 0));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_contact).performClick();
        home.findViewById(R.id.tv_contact_add).performClick();
        menuItem(R.id.tv_add_friend).performClick();
        AddFriendActivity add = TestApp.open(TestApp.nextStarted(AddFriendActivity.class));
        RecyclerView themes = add.findViewById(R.id.recyclerView);
        RecyclerView[] header = new RecyclerView[1];
        TestApp.waitFor(() -> (header[0] = layout(themes).findViewById(R.id.requestRecyclerView)) != null
                && layout(header[0]).getChildCount() == 1 && header[0].getChildAt(0).findViewById(R.id.tv_agree) != null);
        header[0].getChildAt(0).findViewById(R.id.tv_agree).performClick();
        confirm(add);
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
        TestApp.waitFor(() -> ShadowToast.showedToast("添加成功")); // the start's own toasts may come after it
        // the tab reloads its list each time it is shown again (home's resume is not driven here: another tab and back)
        home.findViewById(R.id.tab_record).performClick();
        home.findViewById(R.id.tab_contact).performClick();
        TestApp.waitFor(() -> texts(home.findViewById(R.id.rv_contact)).contains("Dog"));
    }

    /** The list's position of the record group's chat, or -1. */
    private static int recordGroup(RecyclerView chats) {
        List<?> sessions = Views.adapter(chats).getData();
        for (int i = 0; i < sessions.size(); i++) {
            if (sessions.get(i) instanceof ChatSession && ChatTypeChecker.INSTANCE.isRecordType(((ChatSession) sessions.get(i)).getChatType())) {
                return i;
            }
        }
        return -1;
    }

    private static View recordRow(RecyclerView chats) {
        return layout(chats).findViewHolderForAdapterPosition(recordGroup(chats)).itemView;
    }

    /** The record group chat's menu item: 置顶, or 取消置顶 while it is pinned; "" until its row is laid out. */
    private static String recordPin(RecyclerView chats) {
        RecyclerView.ViewHolder row = layout(chats).findViewHolderForAdapterPosition(recordGroup(chats));
        return row == null ? "" : text(row.itemView, R.id.tv_top);
    }

    private static View menuItem(int id) {
        return shadowOf(TestApp.app()).getLatestPopupWindow().getContentView().findViewById(id);
    }
}
