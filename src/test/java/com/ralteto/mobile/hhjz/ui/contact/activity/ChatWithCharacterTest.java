package com.ralteto.mobile.hhjz.ui.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J29 (as far as it runs): a text sent to a character shows under today's time and stays in the chat's history. */
@RunWith(RobolectricTestRunner.class)
public class ChatWithCharacterTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void sentTextsShowUnderTodayAndStayInTheHistory() {
        ContactTestData.loginWithStars("13900000610", "Ann");
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> list.getChildCount() == 1);

        ContactChatActivity chat = openChat(list);
        send(chat, "hello there");
        send(chat, "and you?");
        RecyclerView logs = chat.findViewById(R.id.rv_chat);
        TestApp.waitFor(() -> logs.getChildCount() == 3);
        assertTrue(texts(logs.getChildAt(0)), texts(logs.getChildAt(0)).startsWith("[今天 "));
        assertEquals("[hello there]", texts(logs.getChildAt(1)));
        chat.finish();

        RecyclerView again = openChat(list).findViewById(R.id.rv_chat);
        TestApp.waitFor(() -> again.getChildCount() == 2);
        assertEquals("[hello there]", texts(again.getChildAt(0)));
        assertEquals("[and you?]", texts(again.getChildAt(1)));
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
