/*
 * Drives a private chat against the test server, which is started once per class and seeded
 * through its store. Ann and Bob log in, Bob is made a cafe clerk with one service, and the
 * messages are sent through RongIMHelper while Bob is the logged-in user. Ann then logs in again,
 * and the push intent goes to BlankActivity, which must start ConversationListActivity. From her
 * list she opens Bob's conversation and answers, recalls, complains and opens his main page. Most
 * steps wait with TestApp.waitFor because lists, dialogs and server replies arrive asynchronously.
 */
package com.ralteto.mobile.hhjz.ui.conversation;

import static com.ralteto.mobile.hhjz.Views.adapter;
import static com.ralteto.mobile.hhjz.Views.layout;
import static com.ralteto.mobile.hhjz.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.conversation.bean.FamilyInviteMessage;
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper;
import com.ralteto.mobile.hhjz.ui.home.activity.BlankActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/**
 * Bob writes to Ann (text, a picture, a family invitation); Ann, on the home screen, taps the IM push, which opens her
 * conversation list; she opens Bob's conversation (which offers the services of Bob, a cafe staff member), answers,
 * recalls her answer, complains about Bob and opens his main page from the conversation's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {
    /**
     * Runs once before both tests; each test seeds the same server store with its own phone
     * numbers, so the tests do not share users.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void theListOpensAConversationToAnswerRecallAndComplain() {
        // Logging in is how each user gets an id; after both logins Bob is the current user, so
        // the three sends below go out from Bob's session.
        String ann = String.valueOf(TestApp.login("13910400001").getUser_id());
        String bob = String.valueOf(TestApp.login("13910400002").getUser_id());
        // This nick is what Bob's main page is expected to show at the end of the test.
        TestApp.server().store.find("users", "user_id", bob).addProperty("nick", "Bob");
        // The clerk list and its services are keyed by Bob's numeric id, hence parseInt; the
        // single service is why the service bar must later hold exactly one entry.
        TestApp.server().store.list("cafe_clerks").add(obj("user_id", Integer.parseInt(bob), "nick", "Bob", "head_img", "", "order_open", true));
        TestApp.server().store.list("clerk_services", Integer.parseInt(bob)).add(obj("service_id", 1, "icon", "", "title", "陪聊",
                "desc", "一小时", "price", "10"));
        TestApp.home();
        // Each send idles 50 ms, so the three messages reach Ann in this order: text, picture,
        // invitation.
        send(ann, TextMessage.obtain("你好Ann"));
        send(ann, ImageMessage.obtain(Uri.parse("https://files.test/t.png"), Uri.parse("https://files.test/p.png"), false));
        FamilyInviteMessage invite = new FamilyInviteMessage();
        invite.familyName = "星河";
        invite.invitedUser = ann;
        send(ann, invite);

        // Ann is made current again so that the list and conversation opened below are hers.
        TestApp.login("13910400001");
        TestApp.home();
        // the IM push for a private message, tapped while the home screen runs
        TestApp.open(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.ralteto.mobile.hhjz/conversationlist?isFromPush=true&targetId="
                + bob + "&ConversationType=private")).setClass(TestApp.app(), BlankActivity.class));
        // The push intent itself names BlankActivity; this takes the conversation list that
        // BlankActivity starts from it.
        ConversationListActivity list = TestApp.open(TestApp.nextStarted(ConversationListActivity.class));
        // The list counts as loaded once Bob's row shows the invitation's preview, which is the
        // latest message, followed by 3.
        TestApp.waitFor(() -> list.findViewById(R.id.rc_conversation_list) != null
                && text(layout(list.findViewById(R.id.rc_conversation_list))).contains("[邀请你加入梦女群“星河”] 3"));
        RecyclerView rows = list.findViewById(R.id.rc_conversation_list);
        // Bob's conversation is the only one Ann has, so the first row is his.
        rows.getChildAt(0).performClick();

        ConversationActivity chat = TestApp.open(TestApp.nextStarted(ConversationActivity.class));
        TestApp.waitFor(() -> chat.findViewById(R.id.rc_message_list) != null);
        RecyclerView messages = chat.findViewById(R.id.rc_message_list);
        // Rows follow send order: row 0 is the text, row 1 shows its image view, and row 2 is the
        // invitation.
        TestApp.waitFor(() -> layout(messages).getChildCount() == 3);
        assertTrue(text(messages.getChildAt(0)).contains("你好Ann") && messages.getChildAt(1).findViewById(R.id.rc_image).isShown());
        assertTrue(text(messages.getChildAt(2)).contains("邀请你加入梦女群“星河”"));
        View services = chat.findViewById(R.id.serviceRecommendView);
        // The service bar lists the one service seeded for Bob; the check below makes sure no 404
        // toast came from loading it.
        TestApp.waitFor(() -> adapter(services.findViewById(R.id.recyclerView)).getData().size() == 1);
        assertFalse(ShadowToast.showedToast("HTTP 404 Not Found"));
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("你好Bob");
        chat.findViewById(R.id.rc_send_toggle).performClick();
        TestApp.waitFor(() -> text(layout(messages)).contains("你好Bob"));

        // recall: a long press on her own message offers it
        messages.getChildAt(3).findViewById(R.id.rc_content).performLongClick();
        // The long press on row 3, Ann's own answer, opens a popup whose recall item is tapped
        // here.
        shadowOf(TestApp.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tvRecall).performClick();
        TestApp.waitFor(() -> !text(layout(messages)).contains("你好Bob"));
        // The recalled message still occupies a row, so the adapter keeps four items even though
        // its text is gone.
        assertEquals(4, messages.getAdapter().getItemCount());

        // complain about Bob from the conversation's settings: an empty complaint is refused
        chat.findViewById(R.id.tv_save).performClick();
        // The short idle lets the settings dialog fragment attach under the imSettingDialog tag
        // before it is looked up.
        TestApp.idle(Duration.ofMillis(100));
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("imSettingDialog")).getDialog()
                .findViewById(R.id.tv_complaint).performClick();
        ComplainUserActivity complain = TestApp.open(TestApp.nextStarted(ComplainUserActivity.class));
        // With the description empty, saving only shows a toast; the complaint list stays empty
        // until the second try.
        complain.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写投诉问题哦", ShadowToast.getTextOfLatestToast());
        TestApp.idle(Duration.ofMillis(1000));
        ((EditText) complain.findViewById(R.id.et_desc)).setText("骚扰");
        complain.findViewById(R.id.tv_save).performClick();
        // The stored complaint must name Bob's id and carry the typed text.
        JsonArray complaints = TestApp.server().store.list("user_complaints");
        TestApp.waitFor(() -> complaints.size() == 1);
        assertEquals(bob, complaints.get(0).getAsJsonObject().get("user_id").getAsString());
        assertEquals("骚扰", complaints.get(0).getAsJsonObject().get("content").getAsString());

        // the settings' 个人主页 opens Bob's main page
        chat.findViewById(R.id.tv_save).performClick();
        TestApp.idle(Duration.ofMillis(100));
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("imSettingDialog")).getDialog()
                .findViewById(R.id.tv_main_page).performClick();
        // the page opens once the user's snuid is in (an earlier start of the conversation list stays below it)
        TestApp.waitFor(() -> shadowOf(TestApp.app()).peekNextStartedActivity().getComponent().getClassName()
                .equals(SquareMainPageActivity.class.getName()));
        // This is the main page whose start was awaited above; its nick field must fill in with
        // the name seeded for Bob.
        SquareMainPageActivity page = TestApp.open(TestApp.nextStarted(SquareMainPageActivity.class));
        TestApp.waitFor(() -> "Bob".contentEquals(((TextView) page.findViewById(R.id.tv_nick)).getText()));
    }

    @Test
    public void aVendorPushNamingOnlyTheSenderOpensTheConversationList() {
        // Bob logs in only so that a real sender id exists for the push extra.
        String bob = String.valueOf(TestApp.login("13910400004").getUser_id());
        TestApp.login("13910400003");
        TestApp.home();
        // a vendor channel's push carries the message's rc extra, naming its sender as fromUserId and no targetId
        TestApp.open(new Intent(TestApp.app(), BlankActivity.class)
                .putExtra("rc", "{\"fromUserId\":\"" + bob + "\",\"conversationType\":1,\"objectName\":\"RC:TxtMsg\"}"));
        // The test passes if a ConversationListActivity start is found; nothing else is asserted.
        TestApp.nextStarted(ConversationListActivity.class);
    }

    /**
     * Sends the content to the user id as a private conversation, with every other argument null,
     * then idles 50 ms so each message is delivered before the next one is sent.
     */
    private static void send(String to, MessageContent content) {
        RongIMHelper.INSTANCE.sendMessage(to, null, null, null, content, Conversation.ConversationType.PRIVATE, null);
        TestApp.idle(Duration.ofMillis(50));
    }
}
