/*
 * Sends one message and reads it back from the other side. Ann opens a conversation with Bob
 * through ConversationActivity's companion start and sends a typed text. Bob then logs in and
 * opens his conversation list, and the data of the list's adapter must show Ann's conversation
 * with that text as its latest message. Started activities are found by class name with the next
 * helper, and a final tap on the clean icon must produce the all-read toast.
 */
package com.ralteto.mobile.hhjz.ui.conversation.rongim;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.ui.conversation.ConversationActivity;
import com.ralteto.mobile.hhjz.ui.conversation.ConversationListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.message.TextMessage;

/**
 * A message typed in one user's conversation screen (ConversationActivity, as the app starts it for another
 * user's id) shows up in the other user's conversation list (ConversationListActivity), through the IM stand-in; the
 * list's clean icon marks all read.
 */
@RunWith(RobolectricTestRunner.class)
public class ImConversationTest {
    /**
     * Starts the test server once for the class, before any login.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void aMessageSentFromAConversationShowsInTheOtherUsersList() {
        // Bob's login comes first only to create his id; Ann's login then makes her current, and
        // her id is read from CurrentUser.
        String bob = String.valueOf(TestApp.login("13900000241").getUser_id());
        TestApp.login("13900000240");
        String ann = String.valueOf(CurrentUser.getUserId());

        // The conversation is started from the application context with Bob's id as its target.
        ConversationActivity.Companion.startActivity(TestApp.app(), bob);
        ConversationActivity chat = TestApp.open(next(ConversationActivity.class.getName()));
        TestApp.waitFor(() -> chat.findViewById(R.id.rc_send_toggle) != null);
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("hello Bob");
        chat.findViewById(R.id.rc_send_toggle).performClick();

        // Bob becomes current before his list is opened, so the list shows his side.
        TestApp.login("13900000241");
        ConversationListActivity.Companion.start(TestApp.home());
        ConversationListActivity list = TestApp.open(next(ConversationListActivity.class.getName()));
        // A one-element array lets the wait lambda keep the adapter data it finds.
        @SuppressWarnings("unchecked") List<BaseUiConversation>[] shown = new List[1];
        TestApp.waitFor(() -> {
            // The list view lives inside one of the activity's fragments, so every fragment is
            // searched; those without a view are skipped.
            for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
                RecyclerView view = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.rc_conversation_list);
                if (view != null && view.getAdapter() instanceof ConversationListAdapter) {
                    shown[0] = ((ConversationListAdapter) view.getAdapter()).getData();
                }
            }
            return shown[0] != null && !shown[0].isEmpty();
        });
        // The first conversation's target is Ann, the sender, and its latest message is the text
        // she typed.
        assertEquals(ann, shown[0].get(0).mCore.getTargetId());
        assertEquals("hello Bob", ((TextMessage) shown[0].get(0).mCore.getLatestMessage()).getContent());
        // The list's clean icon marks every message read, once the server has taken it
        list.findViewById(R.id.tv_save).performClick();
        TestApp.waitFor(() -> "全部已读".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Drains started intents, skipping those with no component or another class, until one for the
     * named class comes up; returns null if nextStarted returns null first.
     */
    private static Intent next(String name) {
        Intent next = TestApp.nextStarted();
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(name))) {
            next = TestApp.nextStarted();
        }
        return next;
    }
}
