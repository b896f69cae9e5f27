// Stand-in for RongCloud IM kit's SingleConversation: a private chat row, titled with the other user's cached name.
package io.rong.imkit.conversationlist.model;

import android.content.Context;

import java.util.List;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.db.model.Group;
import io.rong.imkit.userinfo.db.model.GroupMember;
import io.rong.imkit.userinfo.db.model.User;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class SingleConversation extends BaseUiConversation {
    public SingleConversation(Context context, Conversation conversation) {
        super(context, conversation);
        onConversationUpdate(conversation);
    }

    @Override
    public void onConversationUpdate(Conversation conversation) {
        mCore = conversation;
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        mCore.setConversationTitle(user == null || user.getName() == null ? conversation.getTargetId() : user.getName());
        mCore.setPortraitUrl(user == null || user.getPortraitUri() == null ? "" : user.getPortraitUri().toString());
        buildSummary();
    }

    @Override
    public void onUserInfoUpdate(List<User> users) {
        for (User u : users) {
            if (u.id.equals(mCore.getTargetId())) {
                mCore.setConversationTitle(u.name);
                mCore.setPortraitUrl(u.portraitUrl);
            }
        }
    }

    @Override
    public void onGroupInfoUpdate(List<Group> groups) { }

    @Override
    public void onGroupMemberUpdate(List<GroupMember> groupMembers) { }
}
