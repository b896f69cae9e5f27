/*
 * Adds a character found by tag search, starting from the record group's chat info. One catalog
 * entry, Tom tagged 猫咪, is put on the stub server. The test goes home → record tab → group chat →
 * invite → tag search, chooses Tom and confirms. It then checks that saving without a "calls me"
 * name is refused, and that after one is set a single star reaches the server with both names.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import static com.ralteto.mobile.hhjz.Views.confirm;
import static com.ralteto.mobile.hhjz.Views.layout;
import static org.junit.Assert.assertEquals;
import static stub.server.StubServer.obj;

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

/** From the record group's invite screen, search a character by tag, add it and name it. */
@RunWith(RobolectricTestRunner.class)
public class AddStarTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void searchByTagAddAndNameIt() {
        int userId = TestApp.login("13900000702").getUser_id();
        JsonArray tags = new JsonArray();
        tags.add("猫咪");
        // The catalog entry's `defaultStar` holds the star data sent when Tom is added, with an
        // empty `self_nick`.
        TestApp.server().store.list("star_catalog").add(obj("name", "Tom", "headImg", "", "person_key", "p81", "tags", tags,
                "defaultStar", obj("key", "star_id", "value", 81, "star_name", "Tom", "star_nick", "Tom", "self_nick", "",
                        "role_id", 3, "person_key", "p81", "group_chat_key", "const::friend", "headimg", "", "bg_img", "")));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_record).performClick();
        // Short idle runs give the record tab, and later the chat screen, time to settle before
        // the next click.
        TestApp.idle(Duration.ofMillis(300));
        home.findViewById(R.id.setting).performClick();
        GroupChatActivity chat = TestApp.open(TestApp.nextStarted());
        TestApp.idle(Duration.ofMillis(500));
        RecyclerView grid = chat.findViewById(R.id.recycler_view);
        // The grid has to be laid out before a view holder can be looked up by adapter position.
        layout(grid);
        // The cell at adapter position 1 opens the invite screen.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        AddMyContactsNewActivity invite = TestApp.open(TestApp.nextStarted());
        invite.findViewById(R.id.et_keys).performClick();
        SearchTagActivity search = TestApp.open(TestApp.nextStarted());
        ((EditText) search.findViewById(R.id.et_keys)).setText("猫");
        RecyclerView found = search.findViewById(R.id.recycler_star);
        // Waits until there is exactly one result and its row, with the label, has been laid out.
        TestApp.waitFor(() -> found.getAdapter().getItemCount() == 1 && layout(found).getChildCount() == 1
                && found.getChildAt(0).findViewById(R.id.tv_label) != null);
        assertEquals("Tom", ((TextView) found.getChildAt(0).findViewById(R.id.tv_label)).getText().toString());
        found.getChildAt(0).findViewById(R.id.tv_choose).performClick();
        // Choosing Tom asks for confirmation, and AddStarActivity opens only after it is accepted.
        confirm(search);
        AddStarActivity add = TestApp.open(TestApp.nextStarted());
        TestApp.idle(Duration.ofMillis(300));
        add.findViewById(R.id.tv_save).performClick();
        // `self_nick` is still empty, so the first save is refused with this toast.
        assertEquals("请填写TA叫我什么", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_called).performClick();
        EditChatMemberNickActivity nick = TestApp.open(TestApp.nextStarted());
        ((EditText) nick.findViewById(R.id.et_nick)).setText("主人");
        nick.findViewById(R.id.tv_save).performClick();
        TestApp.idle(Duration.ofMillis(100));
        add.findViewById(R.id.tv_save).performClick();
        // Waits until the server has exactly one star for the user, then reads the two names from
        // it.
        TestApp.waitFor(() -> TestApp.server().store.list("stars", userId).size() == 1);
        JsonObject star = TestApp.server().store.list("stars", userId).get(0).getAsJsonObject();
        assertEquals("主人", star.get("self_nick").getAsString());
        assertEquals("Tom", star.get("star_nick").getAsString());
    }
}
