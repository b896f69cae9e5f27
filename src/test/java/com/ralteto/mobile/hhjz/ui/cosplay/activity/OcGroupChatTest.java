/*
 * Seeds one OC for ann and two for bob, then, acting as bob, opens ann's 阿狸 from the OC island and
 * picks his 小咪 in the chat dialog. It then checks the group the stub server stores and the chat
 * screen that the pick starts. A message is sent there, and the chat is looked for on the contact
 * tab of the home activity opened at the start. Row finding and clicking come from OcIslandTest's
 * static helpers.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity;

import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.ui.cosplay.activity.OcIslandTest.click;
import static com.ralteto.mobile.hhjz.ui.cosplay.activity.OcIslandTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stub.server.StubServer.obj;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcBabyContentAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectImAdapter;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Creating a group chat: on another user's OC page, the chat entry shows the user's own OCs on its dialog; the one picked opens a
 * group chat with it, where a message is sent, which the user's contact tab then lists. */
@RunWith(RobolectricTestRunner.class)
public class OcGroupChatTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void createAGroupChatWithAnotherUsersOc() {
        int ann = TestApp.login("13910400051").getUser_id();
        // bob logs in last, so the app acts as him for the rest of the test.
        int bob = TestApp.login("13910400050").getUser_id();
        JsonArray ocs = TestApp.server().store.list("ocs");
        ocs.add(obj("oc_id", "811", "user_id", ann, "name", "阿狸", "icon", "", "desc", "狐狸", "followers", new JsonArray()));
        ocs.add(obj("oc_id", "812", "user_id", bob, "name", "小叨", "icon", "", "desc", "叨叨", "followers", new JsonArray()));
        // bob has two OCs, 812 and 813, so the picker has more than one row and the later pick of
        // 小咪 selects 813.
        ocs.add(obj("oc_id", "813", "user_id", bob, "name", "小咪", "icon", "", "desc", "咪咪", "followers", new JsonArray()));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        home.findViewById(R.id.labelFifth).performClick();
        OcIslandActivity island = TestApp.open(TestApp.nextStarted(OcIslandActivity.class));
        click(list(island.getWindow().getDecorView(), OcBabyContentAdapter.class), "阿狸");
        OCosplayMainPageActivity page = TestApp.open(TestApp.nextStarted(OCosplayMainPageActivity.class));
        // The page is used only once its name view shows 阿狸, which means the OC has loaded.
        TestApp.waitFor(() -> "阿狸".contentEquals(((android.widget.TextView) page.findViewById(R.id.tv_name)).getText()));
        page.findViewById(R.id.sd_chat).performClick();
        // The chat entry opens a dialog fragment tagged SelectImDialog on the page's own fragment
        // manager.
        TestApp.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("SelectImDialog") != null);
        Fragment dialog = page.getSupportFragmentManager().findFragmentByTag("SelectImDialog");
        RecyclerView mine = list(dialog.requireView(), SelectImAdapter.class);
        TestApp.waitFor(() -> Views.onScreen(Views.withText(mine, "小咪"))); // the picker's row, on the dialog
        click(mine, "小咪");
        // The pick starts the chat, and by then exactly one group must be stored.
        Intent chat = TestApp.nextStarted(OcYcImActivity.class);
        JsonArray groups = TestApp.server().store.list("oc_yc_groups");
        assertEquals(1, groups.size());
        JsonObject group = groups.get(0).getAsJsonObject();
        // The pair joins both OCs, each written as type:id, here ann's 811 and the picked 813,
        // with a bar between them.
        assertEquals("1:811|1:813", group.get("pair").getAsString());
        // The chat targets the stored group number and is titled with the other side's OC name.
        assertEquals(group.get("group_no").getAsString(), chat.getStringExtra("targetId"));
        assertEquals("阿狸", chat.getStringExtra("title"));
        // under the header bar, the input bar and the message sent from it, on screen with a size
        OcYcImActivity im = TestApp.open(chat);
        // The input views come up only after the chat screen finishes its setup, so the test waits
        // for the send toggle first.
        TestApp.waitFor(() -> im.findViewById(R.id.rc_send_toggle) != null);
        ((EditText) im.findViewById(R.id.rc_edit_text)).setText("你好");
        im.findViewById(R.id.rc_send_toggle).performClick();
        RecyclerView messages = im.findViewById(R.id.rc_message_list);
        // Sending is confirmed by the text appearing on screen in the message list.
        TestApp.waitFor(() -> Views.onScreen(Views.withText(messages, "你好")));
        assertTrue(Views.onScreen(im.findViewById(R.id.rc_edit_text)));

        // the chat is in Bob's contact tab, under the other side's name
        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView sessions = home.findViewById(R.id.rv_contact);
        // The wait allows for the session list loading after the tab switch.
        TestApp.waitFor(() -> row(sessions, "阿狸") != null);
    }
}
