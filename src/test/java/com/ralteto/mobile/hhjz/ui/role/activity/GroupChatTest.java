/*
 * Renames the record group, invites one character and removes another, from the chat info opened
 * on the record tab. Ann (on_line 1) and Bob (on_line 0) are put in the server's star list before
 * the home screen loads. The JsonObjects `ann` and `bob` are those stored entries themselves, so
 * the waits read the server's changes through them. The member count in the title goes from 2 to 3
 * once Bob joins.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import static com.ralteto.mobile.hhjz.Views.confirm;
import static com.ralteto.mobile.hhjz.Views.layout;
import static com.ralteto.mobile.hhjz.Views.onScreen;
import static com.ralteto.mobile.hhjz.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The record group's chat info, opened from the record tab: rename it, invite a character, remove one. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void renameInviteAndRemoveMembers() {
        int userId = TestApp.login("13900000701").getUser_id();
        JsonArray stars = TestApp.server().store.list("stars", userId);
        // Same entries are later watched for changes to `on_line`.
        JsonObject ann = star(userId, 71, "Ann", 1);
        JsonObject bob = star(userId, 72, "Bob", 0);
        stars.add(ann);
        stars.add(bob);
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_record).performClick();
        TestApp.idle(Duration.ofMillis(300));
        home.findViewById(R.id.setting).performClick();
        GroupChatActivity chat = TestApp.open(TestApp.nextStarted());
        TextView title = chat.findViewById(R.id.tv_title);
        TestApp.waitFor(() -> "聊天信息(2)".equals(title.getText().toString()));
        TestApp.waitFor(() -> onScreen(withText(chat.findViewById(R.id.recycler_view), "Ann"))); // the members' grid, above the settings

        // rename: an empty name is refused on the screen, a new one reaches the server
        chat.findViewById(R.id.tv_chat_name).performClick();
        // The name editor is started for a result. Its intent is kept so the editor's result can
        // be handed back to the chat with `receiveResult`.
        Intent editIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        EditChatNameActivity edit = TestApp.open(editIntent);
        ((EditText) edit.findViewById(R.id.et_nick)).setText("  ");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("输入不可以为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.et_nick)).setText("家人群");
        edit.findViewById(R.id.tv_save).performClick();
        shadowOf(chat).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        TestApp.waitFor(() -> "家人群".equals(((TextView) chat.findViewById(R.id.tv_chat_name)).getText().toString()));
        // The new name is also checked on the server's user as `chat_group_name`.
        assertEquals("家人群", TestApp.server().store.find("users", "user_id", String.valueOf(userId)).get("chat_group_name").getAsString());

        // invite Bob: the add cell opens the user's characters
        click(chat, 2);
        AddMyContactsNewActivity add = TestApp.open(TestApp.nextStarted());
        RecyclerView friends = add.findViewById(R.id.recycler_view);
        // Only Bob is offered, because Ann is already on line.
        TestApp.waitFor(() -> friends.getAdapter().getItemCount() == 1);
        layout(friends);
        // Each row must be laid out at row height, under a quarter of the list's height.
        assertTrue(friends.getChildAt(0).getHeight() < friends.getHeight() / 4); // a row, not the list's height
        assertEquals("Bob", ((TextView) friends.getChildAt(0).findViewById(R.id.tv_person_name)).getText().toString());
        friends.getChildAt(0).findViewById(R.id.tv_add).performClick();
        confirm(add);
        // Joining sets Bob's stored `on_line` to "1".
        TestApp.waitFor(() -> bob.get("on_line").getAsString().equals("1"));

        // remove Ann
        TestApp.waitFor(() -> "聊天信息(3)".equals(title.getText().toString()));
        // With one more member, position 4 of the grid opens the remove-member screen.
        click(chat, 4);
        DeleteMemberActivity delete = TestApp.open(TestApp.nextStarted());
        RecyclerView members = delete.findViewById(R.id.recycler_view);
        layout(members);
        // The first row, Ann, is marked for removal before saving and confirming.
        members.getChildAt(0).performClick();
        delete.findViewById(R.id.tv_save).performClick();
        confirm(delete);
        TestApp.waitFor(() -> ann.get("on_line").getAsString().equals("0"));
        // Removing Ann leaves Bob's `on_line` unchanged.
        assertEquals("1", bob.get("on_line").getAsString());
    }

    /**
     * Builds a server-side star. `autokid` is kept as a string and `value` as the number.
     * `make_friend_time` and `person_key` come from the autokid, for example 71 gives "p71".
     */
    private static JsonObject star(int userId, int autokid, String nick, int online) {
        return obj("autokid", String.valueOf(autokid), "user_id", userId, "key", "star_id", "value", autokid,
                "star_name", nick, "star_nick", nick, "self_nick", "", "headimg", "", "bg_img", "", "on_line", online, "is_friend", 1,
                "role_id", 0, "make_friend_time", autokid, "person_key", "p" + autokid, "group_chat_key", "const::friend");
    }

    /**
     * Lays out the member grid before clicking the cell at the given adapter position, since view
     * holders exist only after layout.
     */
    private static void click(GroupChatActivity chat, int position) {
        RecyclerView grid = chat.findViewById(R.id.recycler_view);
        layout(grid);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
