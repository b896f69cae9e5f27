package com.ralteto.mobile.hhjz.ui.contact.activity;

import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.contact.widget.ChatLogBatchView;
import com.ralteto.mobile.hhjz.ui.family.FamilyIMActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.StarInfoActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;
import com.ralteto.mobile.hhjz.ui.role.activity.GoodNightActivity;
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * Intimacy, energy, memorised words: the chat shows the intimacy and energy the server keeps, charging energy offers VIP (the
 * VIP service opens) and, to a family's member, its family (its chat opens), the intimacy page lists what it unlocks, the word tab's plan learns the word store chosen, and the
 * word tab has the character teach that store's words; a vote on a lesson (the heart of its long-press menu) is listed
 * on the star's page, whose good night, unlocked at 98, is turned on.
 */
@RunWith(RobolectricTestRunner.class)
public class IntimacyAndEnergyTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void intimacyEnergyAndTheMemorisedWordsPlan() {
        StubServer server = TestApp.server();
        server.store.list("intimacy_unlocks").add(unlock(1, 20, "专属表情"));
        server.store.list("intimacy_unlocks").add(unlock(2, 100, "为你写书"));
        server.store.list("word_stores").add(wordStore(1, "四级词汇", 100));
        server.store.list("word_stores").add(wordStore(2, "六级词汇", 200));
        server.store.list("word_stores").get(1).getAsJsonObject().add("words", JsonParser.parseString("[{\"word\":\"abandon\","
                + "\"sound_mark\":\"[əˈbændən]\",\"paraphrases\":[\"v. 放弃\"]},{\"word\":\"ability\",\"paraphrases\":[\"n. 能力\"]}]"));
        User user = ContactTestData.loginWithStars("13900000620", "Ann");
        HomeActivity home = TestApp.home();
        TestApp.waitFor(() -> HelperRegistry.getUStarRepository().findFriendStar("1001", user.getUser_id()) != null);
        // since the app loaded its characters, chatting brought Ann closer and the user earned energy
        server.store.list("stars", user.getUser_id()).get(0).getAsJsonObject().addProperty("intimacy", 98);
        server.store.object("energy").addProperty(String.valueOf(user.getUser_id()), 5);

        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.content).performClick();
        ContactChatActivity chat = TestApp.open(TestApp.nextStarted());
        TestApp.waitFor(() -> "98".equals(digit(chat, R.id.ts_intimacy_ten) + digit(chat, R.id.ts_intimacy_a)));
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
        // a family's member is offered its family too: the row opens the family's chat
        server.store.list("families").add(StubServer.obj("family_id", "620", "family_no", "f620", "members",
                JsonParser.parseString("[{\"user_id\":" + user.getUser_id() + ",\"role\":0}]"), "applies", new JsonArray()));
        Dialog vip = ShadowDialog.getLatestDialog();
        TestApp.idle(Duration.ofMillis(1100)); // the button takes one tap a second
        chat.findViewById(R.id.tv_get_power).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != vip && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView withFamily = ShadowDialog.getLatestDialog().findViewById(R.id.btn_recycler);
        TestApp.waitFor(() -> withFamily.getChildCount() == 3);
        assertEquals("去梦女群", text(withFamily.getChildAt(0), R.id.btn_title));
        withFamily.getChildAt(0).performClick();
        assertEquals(FamilyIMActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        chat.findViewById(R.id.ll_intimacy).performClick();
        IntimacyAuthActivity page = TestApp.open(TestApp.nextStarted());
        assertEquals("98", ((TextView) page.findViewById(R.id.intimacyValueView)).getText().toString());
        RecyclerView unlocks = page.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> unlocks.getChildCount() == 2);
        assertEquals("专属表情", text(unlocks.getChildAt(0), R.id.intimacyDescTextView));
        assertEquals("100", text(unlocks.getChildAt(1), R.id.intimacyTextView));
        // reached at 98: the first is drawn unlocked, the second greyed out as locked
        assertEquals(1f, unlocks.getChildAt(0).findViewById(R.id.iconImageView).getAlpha(), 0f);
        assertEquals(0.4f, unlocks.getChildAt(1).findViewById(R.id.iconImageView).getAlpha(), 0f);

        // memorised words: the chat's word tab opens the plan; choosing a word store makes it the one learned
        chat.findViewById(R.id.settingBtn).performClick();
        MemorizeWordSettingActivity words = TestApp.open(TestApp.nextStarted());
        RecyclerView stores = words.findViewById(R.id.rv_thesaurus);
        TestApp.waitFor(() -> stores.getChildCount() == 2);
        assertEquals("0/200", text(stores.getChildAt(1), R.id.tv_thesaurus_progress));
        stores.getChildAt(1).performClick();
        TestApp.waitFor(() -> stores.getChildAt(1).findViewById(R.id.tv_thesaurus_learning).getVisibility() == View.VISIBLE);
        assertEquals("15", ((TextView) words.findViewById(R.id.tv_word_count_daily)).getText().toString());
        assertEquals(2, server.store.object("word_plans").getAsJsonObject(String.valueOf(user.getUser_id())).get("store_id").getAsInt());

        // back in the chat, the changed plan has opened the word tab (not the Cosplay tab after it), which offers to
        // learn new words; chosen, Ann teaches the plan's first words
        words.finish();
        TestApp.waitFor(() -> ((RadioButton) chat.findViewById(R.id.rb_memorize_word)).isChecked());
        RecyclerView choices = chat.findViewById(R.id.replyListView);
        TestApp.waitFor(() -> choices.getChildCount() == 1);
        assertEquals("学新词", text(choices.getChildAt(0), R.id.tv_text));
        choices.getChildAt(0).performClick();
        RecyclerView logs = chat.findViewById(R.id.rv_chat);
        logs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // a tap on the chat closes the panel
        TestApp.waitFor(() -> {
            List<String> taught = new ArrayList<>();
            for (int i = 0; i < logs.getChildCount(); i++) {
                TextView word = logs.getChildAt(i).findViewById(R.id.tv_word);
                if (word != null) {
                    taught.add(word.getText().toString());
                }
            }
            return taught.equals(List.of("abandon", "ability"));
        });

        // a vote: the heart of a card's long-press menu; the star's page lists the voted lesson (its cards aren't drawn there)
        row(logs, R.id.tv_word, "abandon").findViewById(R.id.ll_word_layout).performLongClick();
        TestApp.idle(Duration.ofMillis(600));
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.rl_container);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i).hasOnClickListeners()) {
                menu.getChildAt(i).performClick();
            }
        }
        TestApp.waitFor(() -> server.store.list("sync_rows", user.getUser_id()).toString().contains("\"like\":1")); // after the heart beats
        TestApp.home(); // the app's sync on entering home brings the votes
        chat.findViewById(R.id.iv_menu).performClick();
        StarInfoActivity info = TestApp.open(TestApp.nextStarted(StarInfoActivity.class));
        info.findViewById(R.id.rl_vote).performClick();
        ContactVoteListActivity votes = TestApp.open(TestApp.nextStarted(ContactVoteListActivity.class));
        RecyclerView voted = votes.findViewById(R.id.chatListView);
        TestApp.waitFor(() -> voted.getChildCount() == 2 && voted.getChildAt(0) instanceof ChatLogBatchView);

        // at 98 the page's good night opens (off, at 21:00); turned on and saved, the page shows it on at that time
        TestApp.waitFor(() -> "关闭".equals(text(info, R.id.tv_goodNight_status)));
        info.findViewById(R.id.rl_goodnight).performClick();
        GoodNightActivity night = TestApp.open(TestApp.nextStarted(GoodNightActivity.class));
        ((SwitchButton) night.findViewById(R.id.switch_button)).setChecked(true);
        night.findViewById(R.id.tv_save).performClick();
        TestApp.waitFor(night::isFinishing);
        TestApp.waitFor(() -> info.findViewById(R.id.ll_goodnight).getVisibility() == View.VISIBLE);
        assertEquals("21:00", text(info, R.id.tv_goodnight_time));
        assertEquals("不重复", text(info, R.id.tv_goodnight_repeat));
    }

    private static JsonObject wordStore(int id, String name, int total) {
        JsonObject store = new JsonObject();
        store.addProperty("store_id", id);
        store.addProperty("name", name);
        store.addProperty("total", total);
        store.addProperty("every_num", 15);
        return store;
    }

    private static String digit(ContactChatActivity chat, int switcher) {
        return ((TextView) ((TextSwitcher) chat.findViewById(switcher)).getCurrentView()).getText().toString();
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
