package com.ralteto.mobile.hhjz.ui.contact.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.server.StubServer;

/**
 * J30 (intimacy and energy): the chat shows the intimacy and energy the server keeps, charging energy offers VIP (the
 * VIP service opens), and the intimacy page lists what it unlocks.
 */
@RunWith(RobolectricTestRunner.class)
public class IntimacyAndEnergyTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void chatShowsIntimacyAndEnergyAndTheIntimacyPageWhatItUnlocks() {
        StubServer server = TestApp.server();
        server.store.list("intimacy_unlocks").add(unlock(1, 20, "专属表情"));
        server.store.list("intimacy_unlocks").add(unlock(2, 50, "为你写书"));
        User user = ContactTestData.loginWithStars("13900000620", "Ann");
        HomeActivity home = TestApp.home();
        // since the app loaded its characters, chatting brought Ann closer and the user earned energy
        server.store.list("stars", user.getUser_id()).get(0).getAsJsonObject().addProperty("intimacy", 37);
        server.store.object("energy").addProperty(String.valueOf(user.getUser_id()), 5);

        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.content).performClick();
        ContactChatActivity chat = TestApp.open(TestApp.nextStarted());
        TestApp.waitFor(() -> "37".equals(digit(chat, R.id.ts_intimacy_ten) + digit(chat, R.id.ts_intimacy_a)));
        chat.findViewById(R.id.et_input).performClick();
        TestApp.waitFor(() -> {
            TextView energy = chat.findViewById(R.id.tv_left_power);
            return energy != null && "5".contentEquals(energy.getText());
        });

        // charging more energy: the dialog offers VIP, which opens the VIP service (where paying answers unpaid)
        chat.findViewById(R.id.tv_get_power).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView offers = ShadowDialog.getLatestDialog().findViewById(R.id.btn_recycler);
        TestApp.waitFor(() -> offers.getChildCount() == 2);
        assertEquals("升级成VIP每天变成99体力！", text(offers.getChildAt(0), R.id.btn_title));
        offers.getChildAt(0).performClick();
        assertEquals(VIPServiceActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        chat.findViewById(R.id.ll_intimacy).performClick();
        IntimacyAuthActivity page = TestApp.open(TestApp.nextStarted());
        assertEquals("37", ((TextView) page.findViewById(R.id.intimacyValueView)).getText().toString());
        RecyclerView unlocks = page.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> unlocks.getChildCount() == 2);
        assertEquals("专属表情", text(unlocks.getChildAt(0), R.id.intimacyDescTextView));
        assertEquals("50", text(unlocks.getChildAt(1), R.id.intimacyTextView));
        // reached at 37: the first is drawn unlocked, the second greyed out as locked
        assertEquals(1f, unlocks.getChildAt(0).findViewById(R.id.iconImageView).getAlpha(), 0f);
        assertEquals(0.4f, unlocks.getChildAt(1).findViewById(R.id.iconImageView).getAlpha(), 0f);
    }

    private static String digit(ContactChatActivity chat, int switcher) {
        return ((TextView) ((TextSwitcher) chat.findViewById(switcher)).getCurrentView()).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JsonObject unlock(int id, int value, String name) {
        JsonObject unlock = new JsonObject();
        unlock.addProperty("unlock_id", id);
        unlock.addProperty("intimacy_value", value);
        unlock.addProperty("name", name);
        unlock.addProperty("type", "skill");
        return unlock;
    }
}
