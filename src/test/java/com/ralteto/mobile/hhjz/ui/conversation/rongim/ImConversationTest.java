package com.ralteto.mobile.hhjz.ui.conversation.rongim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.ralteto.mobile.hhjz.ui.family.helper.ConversationSummaryHelper;
import com.ralteto.mobile.hhjz.ui.family.im.FamilyImageMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import kotlin.Unit;

/** Two users on this machine exchange messages through the IM stand-in, read back with the app's IM helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImConversationTest {
    private static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Message> offline = new ArrayList<>();
    private final RongIMClient.OnReceiveMessageWrapperListener receiver = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean isOffline) {
            if (isOffline) offline.add(message);
            return false;
        }
    };

    @Before
    public void setUp() {
        IMCenter.init(app, "app-key", false);
        RongIMClient.addOnReceiveMessageListener(receiver);
    }

    @After
    public void tearDown() {
        RongIMClient.removeOnReceiveMessageListener(receiver);
        RongIMClient.getInstance().disconnect();
    }

    /** The user's conversations as the app loads them: ConversationListCallback, filtered by ConversationDataProcessor. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Conversation> conversationsOf(String userId) {
        RongIMClient.connect(userId, null);
        ConversationDataProcessor processor = new ConversationDataProcessor(new Conversation.ConversationType[]{PRIVATE, GROUP});
        List<Conversation> out = new ArrayList<>();
        RongIMClient.ResultCallback callback = new ConversationListCallback(list -> {
            out.addAll(processor.filtered(list));
            return Unit.INSTANCE;
        });
        RongIMClient.getInstance().getConversationList(callback, processor.supportedTypes());
        return out;
    }

    @Test
    public void groupMessageShowsInTheOtherMembersListWithSenderAndUnreadCount() {
        conversationsOf("1002");
        RongIMClient.getInstance().getHistoryMessages(GROUP, "F1", -1, 20, new RongIMClient.ResultCallback<List<Message>>() {
            public void onSuccess(List<Message> history) { assertTrue(history.isEmpty()); }

            public void onError(RongIMClient.ErrorCode e) { throw new AssertionError(e); }
        });
        RongIMClient.connect("1001", null);
        RongUserInfoManager.getInstance().refreshUserInfoCache(new UserInfo("1001", "Ann", null));
        RongUserInfoManager.getInstance().refreshGroupInfoCache(new Group("F1", "Family", null));
        IMCenter.getInstance().sendMessage(Message.obtain("F1", GROUP, TextMessage.obtain("hi")), null, null, null);

        List<Conversation> list = conversationsOf("1002");
        assertEquals(1, list.size());
        assertEquals(1, list.get(0).getUnreadMessageCount());
        assertEquals("Ann:hi", ConversationSummaryHelper.refreshConversation(app, list.get(0)).toString());
        assertEquals("Family", list.get(0).getConversationTitle());
    }

    @Test
    public void appMessageTypeReachesTheReceiverOnSignInAndARecallReplacesIt() {
        RongIMClient.registerMessageType(FamilyImageMessage.class);
        RongIMClient.connect("1001", null);
        Message sent = Message.obtain("1002", PRIVATE,
                FamilyImageMessage.obtainV2(Uri.parse("https://files.test/p.jpg"), 30, 40, FamilyImageMessage.IMAGE));
        RongIMClient.getInstance().sendMessage(sent, null, null, null);

        RongIMClient.connect("1002", null);
        assertEquals(1, offline.size());
        FamilyImageMessage got = (FamilyImageMessage) offline.get(0).getContent();
        assertEquals(40, got.getHeight());
        assertEquals("https://files.test/p.jpg", got.getRemoteUri().toString());

        RongIMClient.connect("1001", null);
        RongIMClient.getInstance().recallMessage(sent, null, new RongIMClient.ResultCallback<RecallNotificationMessage>() {
            public void onSuccess(RecallNotificationMessage notice) { }

            public void onError(RongIMClient.ErrorCode e) { throw new AssertionError(e); }
        });
        Conversation seen = conversationsOf("1002").get(0);
        assertTrue(seen.getLatestMessage() instanceof RecallNotificationMessage);
        assertEquals(0, seen.getUnreadMessageCount());
    }
}
