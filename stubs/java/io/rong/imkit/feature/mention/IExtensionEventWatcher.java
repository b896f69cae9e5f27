// Stand-in for RongCloud IM kit's IExtensionEventWatcher: hears what the user does in a conversation's input bar.
package io.rong.imkit.feature.mention;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public interface IExtensionEventWatcher {
    default void onTextChanged(Context context, Conversation.ConversationType type, String targetId, int cursorPos, int count, String text) { }

    default void onSendToggleClick(Message message) { }

    default void onDestroy(Conversation.ConversationType type, String targetId) { }
}
