package com.ralteto.mobile.hhjz.ui.contact.activity;

import static com.ralteto.mobile.hhjz.Views.layout;
import static com.ralteto.mobile.hhjz.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.bean.GuidanceHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.contact.adapter.PanelEmoticonAdapter;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity;
import com.ralteto.mobile.hhjz.ui.virtual.talent.RoleSquareMainPageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Texts sent to a character show under today's time and stay in the chat's history; a long press deletes one; a
 * text with an emoji is answered with the reply the user taught the character, and a long press on that reply offers its
 * actions by their words, reports it, names who taught it, and blacklists it; a picture picked from the album goes with a
 * text and is uploaded; the chat's theater icon lists the theaters she plays in (none), her small note is picked with
 * energy, her link opens a staff member's page of her. (The chat has no voice-note input.)
 */
@RunWith(RobolectricTestRunner.class)
public class ChatWithCharacterTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void textsStayInTheHistoryALongPressDeletesOneAndAnEmojiGetsTheTrainedReply() throws IOException {
        int userId = ContactTestData.loginWithStars("13900000610", "Ann").getUser_id();
        teachAnn(userId);
        HomeActivity home = TestApp.home();
        TestApp.waitFor(() -> HelperRegistry.getUStarRepository().findFriendStar("1001", userId) != null);
        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> list.getChildCount() == 1);

        // a new user has closed none of the beginner's hints, as the contact tab learns from the server: the chat's shows
        // over the input, and tapped, closes for good, the server keeping it finished
        TestApp.waitFor(() -> !GuidanceHelper.isGuidanceReplyDone());
        ContactChatActivity chat = openChat(list);
        TestApp.waitFor(() -> Shadows.shadowOf(TestApp.app()).getLatestPopupWindow() != null);
        PopupWindow hint = Shadows.shadowOf(TestApp.app()).getLatestPopupWindow();
        hint.getContentView().performClick();
        TestApp.waitFor(() -> TestApp.server().store.list("beginner_points", userId).toString().contains("guidance_reply"));
        send(chat, "hello there");
        send(chat, "and you?");
        RecyclerView logs = chat.findViewById(R.id.rv_chat);
        TestApp.waitFor(() -> layout(logs).getChildCount() == 3);
        assertTrue(texts(logs.getChildAt(0)), texts(logs.getChildAt(0)).startsWith("[今天 "));
        assertEquals("[hello there]", texts(logs.getChildAt(1)));
        chat.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(chat); // as Android ends a finished screen

        ContactChatActivity second = openChat(list);
        assertEquals("the hint closed is not shown again", hint, Shadows.shadowOf(TestApp.app()).getLatestPopupWindow());
        RecyclerView again = second.findViewById(R.id.rv_chat);
        TestApp.waitFor(() -> layout(again).getChildCount() == 2);
        assertEquals("[hello there]", texts(again.getChildAt(0)));
        assertEquals("[and you?]", texts(again.getChildAt(1)));

        // a long press on a message offers to delete it; confirmed, it leaves the chat
        again.getChildAt(0).findViewById(R.id.interactionView).performLongClick();
        TestApp.idle(Duration.ofMillis(300));
        Shadows.shadowOf(TestApp.app()).getLatestPopupWindow().getContentView().performClick();
        TestApp.idle(Duration.ofMillis(300));
        DialogFragment confirm = (DialogFragment) second.getSupportFragmentManager().findFragmentByTag(TipDialog.class.getName());
        confirm.getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> layout(again).getChildCount() == 1);
        assertEquals("[and you?]", texts(again.getChildAt(0)));

        // with an emoji the text asks Ann for an answer: she answers with what the user taught her
        second.findViewById(R.id.et_input).performClick();
        TestApp.idle(Duration.ofMillis(500));
        // the panel refuses an emoji until the energy that asking spends has come in
        TestApp.waitFor(() -> "3".equals(Views.text(second, R.id.tv_left_power)));
        RecyclerView emojis = find(second.getWindow().getDecorView(), PanelEmoticonAdapter.class);
        emojis.getChildAt(0).performClick();
        second.findViewById(R.id.et_input).performClick();
        EditText input = second.findViewById(R.id.et_input);
        input.setText(input.getText() + "早安");
        second.findViewById(R.id.tv_send).performClick();
        TestApp.waitFor(() -> texts(again).contains("[早安，今天也要加油]"));

        // a long press on her reply names who taught it and offers to report it; the complaint screen sends it with the
        // user's words
        row(again, "早安，今天也要加油").findViewById(R.id.reply_text_view).performLongClick();
        TestApp.idle(Duration.ofMillis(600));
        Dialog menu = ShadowDialog.getLatestDialog();
        TestApp.waitFor(() -> Views.texts(menu.findViewById(R.id.ti_creator)).contains("语料来源：©Lin"));
        for (String word : new String[]{"调教", "创作专属语料", "拉黑", "删除"}) {
            assertTrue(word, Views.onScreen(Views.withText(menu.getWindow().getDecorView(), word)));
        }
        Views.click(menu.getWindow().getDecorView(), "投诉");
        ComplainCommentOrPostActivity complain = TestApp.open(TestApp.nextStarted(ComplainCommentOrPostActivity.class));
        ((EditText) complain.findViewById(R.id.et_desc)).setText("不合适");
        complain.findViewById(R.id.tv_save).performClick();
        TestApp.waitFor(complain::isFinishing);
        assertEquals("不合适", TestApp.server().store.list("content_complaints").get(0).getAsJsonObject().get("text").getAsString());
        // blacklisted (拉黑, confirmed), the reply leaves the chat and the lesson behind it answers no more
        row(again, "早安，今天也要加油").findViewById(R.id.reply_text_view).performLongClick();
        TestApp.idle(Duration.ofMillis(600));
        ShadowDialog.getLatestDialog().findViewById(R.id.ti_black_list).performClick();
        Views.confirm(second);
        TestApp.waitFor(() -> !texts(again).contains("[早安，今天也要加油]"));
        TestApp.waitFor(() -> TestApp.server().store.list("train_guides", userId).get(0).getAsJsonObject().has("blacklist"));

        // a picture goes with a text: the button by the input opens the album; the chat shows the picked one, the server
        // gets the text with the picture's address, and the picture itself
        second.findViewById(R.id.et_input).performClick();
        TestApp.idle(Duration.ofMillis(300));
        second.findViewById(R.id.et_input).performClick();
        Shadows.shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        second.findViewById(R.id.iv_interaction_plus).performClick();
        Intent album = TestApp.nextStarted(AlbumActivity.class);
        File photo = new File(TestApp.app().getCacheDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(second).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of(photo.getPath()))));
        TestApp.idle(Duration.ofMillis(1100));
        input.setText("my cat");
        second.findViewById(R.id.tv_send).performClick();
        TestApp.waitFor(() -> texts(again).contains("[my cat]"));
        assertTrue(row(again, "my cat").findViewById(R.id.img_remarks).isShown());
        TestApp.waitFor(() -> TestApp.server().store.list("sync_rows", userId).toString().contains("my cat"));
        Matcher image = Pattern.compile("my cat[^}]*/record/(\\w+\\.png)").matcher(TestApp.server().store.list("sync_rows", userId).toString());
        assertTrue(image.find());
        TestApp.waitFor(() -> new File(TestApp.server().filesDir, "record%2F" + image.group(1)).exists());

        // the chat's theater icon lists the theaters Ann plays in: none (the one stored casts another), which the page says
        // without an error (a theater's row stops at the first commit's blanked colours)
        ShadowToast.reset();
        second.findViewById(R.id.iv_theater).performClick();
        Activity theaters = TestApp.open(TestApp.nextStarted(ContactInTheaterActivity.class));
        TestApp.waitFor(() -> theaters.findViewById(R.id.createView) != null && theaters.findViewById(R.id.createView).isShown());
        assertEquals(0, ShadowToast.shownToastCount());

        // Ann leaves a small note, and a link to the page of a staff member playing her; synced, the note is picked with a
        // point of energy (收取), the link opens that page
        int energy = TestApp.server().store.object("energy").get(String.valueOf(userId)).getAsInt();
        reply(userId, "star_note", "{\"text\":\"Ann留了张小纸条\"}", null);
        reply(userId, "aside", "{\"text\":\"去看看她的主页\",\"highlight\":\"她的主页\",\"link_action\":\"roleHomePage\",\"link_role_uuid\":\"7\"}",
                Pattern.compile("\"uuid\":\"([^\"]+)\"[^}]*and you").matcher(TestApp.server().store.list("sync_rows", userId).toString()));
        TestApp.home();
        long linkId = TestApp.server().store.object("ids").get("chat_logs").getAsLong();
        TestApp.waitFor(() -> HelperRegistry.getChatLogHelper().getChatLogByUserAndKey(userId, linkId) != null); // synced
        ContactChatActivity third = openChat(list);
        RecyclerView notes = third.findViewById(R.id.rv_chat);
        TestApp.waitFor(() -> texts(notes).contains("[Ann留了张小纸条点击收取]"));
        row(notes, "Ann留了张小纸条点击收取").findViewById(R.id.reply_small_note).performClick();
        TestApp.idle(Duration.ofMillis(100));
        ((DialogFragment) third.getSupportFragmentManager().findFragmentByTag("receiveSmallNoteTip")).getDialog()
                .findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> texts(notes).contains("[Ann留了张小纸条]") && !texts(notes).contains("[Ann留了张小纸条点击收取]"));
        assertEquals(energy - 1, TestApp.server().store.object("energy").get(String.valueOf(userId)).getAsInt());
        TextView link = row(notes, "去看看她的主页").findViewById(R.id.reply_text_view);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        TestApp.nextStarted(RoleSquareMainPageActivity.class);
    }

    /** A ChatLog of Ann's for the user, of the type with the value, kept for the user's next pull; an answer to the message found. */
    private static void reply(int userId, String type, String value, Matcher message) {
        int id = TestApp.server().store.nextId("chat_logs");
        long now = System.currentTimeMillis();
        JsonObject log = JsonParser.parseString("{u:" + userId + ",user_star_autokid:'1001',show_page:2,ctime:" + now / 1000
                + ",create_time:" + now + "}").getAsJsonObject();
        log.addProperty("chat_uuid", id);
        log.addProperty("uuid", message != null && message.find() ? message.group(1) : String.valueOf(id));
        log.addProperty("type", type);
        log.addProperty("value", value);
        JsonObject row = new JsonObject();
        row.addProperty("table", "reply_record");
        row.addProperty("cid", String.valueOf(id));
        row.addProperty("seq", TestApp.server().store.nextId("sync"));
        row.add("data", log);
        TestApp.server().store.list("sync_rows", userId).add(row);
    }

    /** The emoticon package the app downloads (one category, one emoji), Ann's passed lesson, and energy to spend. */
    private static void teachAnn(int userId) throws IOException {
        File dir = HelperRegistry.getEmoticonRepository().getEmoticonDir();
        Files.write(new File(dir, "emoticons.json").toPath(), ("{\"categories\":[{\"id\":1,\"name\":\"日常\"}],"
                + "\"emoticons\":[{\"emojiID\":11,\"emojiName\":\"微笑\",\"emojiCategoryId\":1,\"display\":\"1\",\"sort\":\"1\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        JsonObject guide = JsonParser.parseString("{\"gtpl_id\":\"1\",\"star_autokid\":\"1001\",\"status\":2,"
                + "\"rule\":{\"words\":[\"早安\"]},\"chats\":[{\"tpl\":[{\"content\":{\"text\":\"早安，今天也要加油\"}}]}]}").getAsJsonObject();
        TestApp.server().store.list("train_guides", userId).add(guide);
        TestApp.server().store.object("energy").addProperty(String.valueOf(userId), 3);
        // a theater casting another character, and a staff member of the cafe playing her (role 7)
        TestApp.server().store.list("theaters", 9001).add(JsonParser.parseString("{theater_id:'77',theater_name:'雨巷',user_id:9001,"
                + "theater_user_type:1,stars:[{autokid:'5',star_nick:'Bob',person_key:'p101'}]}"));
        TestApp.server().store.list("cafe_clerks").add(JsonParser.parseString("{user_id:9002,nick:'Mo',order_open:true}"));
        TestApp.server().store.list("staff_roles", 9002).add(JsonParser.parseString("{id:7,star_key:1,star_value:100,nick:'Ann'}"));
    }

    private static RecyclerView find(View v, Class<?> adapter) {
        if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter()) && ((RecyclerView) v).getChildCount() > 0) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) v).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ContactChatActivity openChat(RecyclerView list) {
        list.getChildAt(0).findViewById(R.id.content).performClick();
        ContactChatActivity chat = TestApp.open(TestApp.nextStarted());
        TestApp.idle(Duration.ofMillis(500));
        return chat;
    }

    /** As the user does: a tap on the input opens the chat panel, a second one the keyboard; then type and send. */
    private static void send(ContactChatActivity chat, String text) {
        chat.findViewById(R.id.et_input).performClick();
        TestApp.idle(Duration.ofMillis(300));
        chat.findViewById(R.id.et_input).performClick();
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();
        TestApp.idle(Duration.ofMillis(1100));
    }

    /** The row's non-empty texts, each in brackets. */
    private static String texts(View v) {
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            return v.getVisibility() == View.VISIBLE && text.length() > 0 ? "[" + text + "]" : "";
        }
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
