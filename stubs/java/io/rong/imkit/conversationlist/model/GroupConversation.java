// Stand-in for RongCloud IM kit's GroupConversation: a group chat row, titled with the cached group name and the sender's name.
package io.rong.imkit.conversationlist.model;

import android.content.Context;

import java.util.List;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.db.model.GroupMember;
import io.rong.imkit.userinfo.db.model.User;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class GroupConversation extends BaseUiConversation {
    public GroupConversation(Context context, Conversation conversation) {
        super(context, conversation);
        onConversationUpdate(conversation);
    }

    @Override
    public void onConversationUpdate(Conversation conversation) {
        mCore = conversation;
        Group group = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
        mCore.setConversationTitle(group == null ? conversation.getTargetId() : group.getName());
        mCore.setPortraitUrl(group == null || group.getPortraitUri() == null ? "" : group.getPortraitUri().toString());
        GroupUserInfo member = RongUserInfoManager.getInstance().getGroupUserInfo(conversation.getTargetId(), conversation.getSenderUserId());
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getSenderUserId());
        mCore.setSenderUserName(RongUserInfoManager.getInstance().getUserDisplayName(user, member == null ? null : member.getNickname()));
        buildSummary();
    }

    @Override
    public void onUserInfoUpdate(List<User> users) {
        for (User u : users) {
            if (u.id.equals(mCore.getSenderUserId())) {
                mCore.setSenderUserName(u.name);
                buildSummary();
            }
        }
    }

    @Override
    public void onGroupInfoUpdate(List<io.rong.imkit.userinfo.db.model.Group> groups) {
        for (io.rong.imkit.userinfo.db.model.Group g : groups) {
            if (g.id.equals(mCore.getTargetId())) {
                mCore.setConversationTitle(g.name);
                mCore.setPortraitUrl(g.portraitUrl);
            }
        }
    }

    @Override
    public void onGroupMemberUpdate(List<GroupMember> groupMembers) {
        for (GroupMember m : groupMembers) {
            if (m.groupId.equals(mCore.getTargetId()) && m.userId.equals(mCore.getSenderUserId())) {
                mCore.setSenderUserName(m.memberName);
                buildSummary();
            }
        }
    }
}
