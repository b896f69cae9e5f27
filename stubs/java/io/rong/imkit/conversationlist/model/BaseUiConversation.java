// Stand-in for RongCloud IM kit's BaseUiConversation: a conversation as one row of the conversation list (title, portrait, summary, unread count).
package io.rong.imkit.conversationlist.model;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.List;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.userinfo.db.model.Group;
import io.rong.imkit.userinfo.db.model.GroupMember;
import io.rong.imkit.userinfo.db.model.User;
import io.rong.imlib.model.Conversation;

public abstract class BaseUiConversation {
    public Conversation mCore;
    public SpannableStringBuilder mConversationContent = new SpannableStringBuilder();
    protected Context mContext;

    public BaseUiConversation(Context context, Conversation conversation) {
        mContext = context;
        mCore = conversation;
    }

    /** The summary of the latest message, "name: summary" where its provider asks for the name. */
    protected void buildSummary() {
        SpannableStringBuilder content = new SpannableStringBuilder();
        if (mCore.getLatestMessage() != null) {
            if (mCore.getSenderUserName() != null && RongConfigCenter.conversationConfig().showSummaryWithName(mCore.getLatestMessage())) {
                content.append(mCore.getSenderUserName()).append(": ");
            }
            content.append(RongConfigCenter.conversationConfig().getMessageSummary(mContext, mCore.getLatestMessage()));
        }
        mConversationContent = content;
    }

    public abstract void onConversationUpdate(Conversation conversation);

    public abstract void onUserInfoUpdate(List<User> users);

    public abstract void onGroupInfoUpdate(List<Group> groups);

    public abstract void onGroupMemberUpdate(List<GroupMember> groupMembers);
}
