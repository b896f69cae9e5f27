/*
 * Keeps a group row in the chat-kit conversation list current: its title, portrait, sender name
 * and colored summary line. The constructor hands the conversation to onConversationUpdate, which
 * stores it as mCore. It then fills title and portrait from cached group info, resolves the
 * sender's name and calls buildConversationContent. The group-info, group-member and user-info
 * callbacks later patch the same mCore, and the member and user callbacks rebuild the summary.
 * mNicknameIds records senders whose name came from group data, so a later plain user-info update
 * does not replace that name.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.nex3z.flowlayout2.QnApplication;
import com.nex3z.flowlayout2.R;

import io.rong.common.RLog;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.GroupConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.db.model.GroupMember;
import io.rong.imkit.userinfo.db.model.User;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CosGroupConversation extends GroupConversation {

    /**
     * Log tag for the RLog calls below.
     */
    private String TAG = CosGroupConversation.class.getSimpleName();
    /**
     * User ids whose current sender name came from a group nickname or member name;
     * onUserInfoUpdate leaves these names alone.
     */
    private Set<String> mNicknameIds;
    /**
     * Used for string and color resources; when null it is replaced by the application instance
     * before use.
     */
    private Context mContext;
    /**
     * Colored prefix used by the most recent summary: the mention text, the draft text, or an
     * empty string in the plain case.
     */
    private SpannableString mPreString;

    public CosGroupConversation(Context context, Conversation conversation) {
        super(context, conversation);
        RLog.d(TAG, "new group conversation.");
        mContext = context;
        mNicknameIds = new HashSet<>();
        onConversationUpdate(conversation);
    }

    /**
     * Builds mConversationContent in one of three mutually exclusive ways, checked in this order:
     * mentions first, then a draft, then the latest message. With mentions, the result is the red
     * mention prefix, then an optional "name:", then the message summary, so a mention hides any
     * draft. With a draft, it is the red draft prefix followed by the draft text, with no sender
     * name.
     */
    void buildConversationContent() {
        try {
            // Resource lookups below need a context.
            if (mContext == null) {
                mContext = QnApplication.getInstance();
            }
            SpannableStringBuilder conversationContent = new SpannableStringBuilder();
            String senderId = "";
            if (!TextUtils.isEmpty(mCore.getSenderUserName())) {
                senderId = mCore.getSenderUserName();
            }

            // The chat kit's conversation config decides, per latest message, whether the "name:"
            // prefix may appear.
            boolean isConversationNameVisible = RongConfigCenter.conversationConfig().showSummaryWithName((mCore.getLatestMessage()));
            if (mCore.getMentionedCount() > 0) {
                String Mentioned_content = mContext.getString(R.string.rc_conversation_summary_content_mentioned);
                mPreString = new SpannableString(Mentioned_content);
                mPreString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.rc_warning_color)), 0, Mentioned_content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Spannable span = RongConfigCenter.conversationConfig().getMessageSummary(mContext, mCore.getLatestMessage());
                conversationContent.append(mPreString);
                if (!TextUtils.isEmpty(senderId) && isConversationNameVisible) {
                    conversationContent.append(senderId).append(":");
                }
                conversationContent.append(span);
            } else if (!TextUtils.isEmpty(mCore.getDraft())) {
                String target = mContext.getString(R.string.rc_conversation_summary_content_draft);
                mPreString = new SpannableString(target);
                mPreString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.rc_warning_color)), 0, target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                conversationContent.append(mPreString).append(mCore.getDraft());
            } else {
                // Plain case. A message from the current user shows only its summary. For others
                // the choice is: "Ann:hi" when name, summary and visibility are all present; just
                // "Ann" when the summary is empty; just "hi" when there is no name or names are
                // hidden.
                String sentStatus = "";
                mPreString = new SpannableString(sentStatus);
                Spannable messageContent = RongConfigCenter.conversationConfig().getMessageSummary(mContext, mCore.getLatestMessage());
                if (mCore.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId())) {
                    conversationContent.append(messageContent);
                } else {
                    if (!TextUtils.isEmpty(senderId) && !TextUtils.isEmpty(messageContent) && isConversationNameVisible) {
                        conversationContent.append(senderId).append(":").append(messageContent);
                    } else if (!TextUtils.isEmpty(senderId) && isConversationNameVisible) {
                        conversationContent.append(senderId);
                    } else if (!TextUtils.isEmpty(messageContent)) {
                        conversationContent.append(messageContent);
                    }
                }
            }
            // Assigned only after the whole builder is filled, so a failure part-way leaves the
            // previous summary in place.
            mConversationContent = conversationContent;
        } catch (Exception e) {

        }
    }

    @Override
    public void onConversationUpdate(Conversation conversation) {
        try {
            // mCore must be replaced first, because every setter below writes into it.
            mCore = conversation;
            Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
            if (groupInfo != null) {
                RLog.d(TAG, "onConversationUpdate. name:" + groupInfo.getName());
            } else {
                RLog.d(TAG, "onConversationUpdate. group info is null");
            }

            // Falls back to the raw target id as title when no group info is cached, and to an
            // empty portrait URL when there is no group or no portrait.
            mCore.setConversationTitle(groupInfo == null ? conversation.getTargetId() : groupInfo.getName());
            mCore.setPortraitUrl(groupInfo == null || groupInfo.getPortraitUri() == null ? "" : groupInfo.getPortraitUri().toString());

            // The per-group nickname is preferred over the global display name. If neither lookup
            // returns anything, the sender name already on the conversation is kept.
            GroupUserInfo groupUserInfo = RongUserInfoManager.getInstance().getGroupUserInfo(conversation.getTargetId(), conversation.getSenderUserId());
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getSenderUserId());
            if (groupUserInfo != null) {
                // Marks this sender so that onUserInfoUpdate will not overwrite the group
                // nickname.
                mNicknameIds.add(groupUserInfo.getUserId());
                mCore.setSenderUserName(RongUserInfoManager.getInstance().getUserDisplayName(userInfo, groupUserInfo.getNickname()));
            } else if (userInfo != null) {
                mCore.setSenderUserName(RongUserInfoManager.getInstance().getUserDisplayName(userInfo));
            }
            buildConversationContent();
        } catch (Exception e) {

        }
    }

    @Override
    public void onGroupInfoUpdate(List<io.rong.imkit.userinfo.db.model.Group> groups) {
        try {
            if (groups != null && groups.size() != 0) {
                Iterator<io.rong.imkit.userinfo.db.model.Group> iterator = groups.iterator();
                while (iterator.hasNext()) {
                    io.rong.imkit.userinfo.db.model.Group group = iterator.next();
                    if (group.id.equals(mCore.getTargetId())) {
                        RLog.d(TAG, "onGroupInfoUpdate. name:" + group.name);
                        mCore.setConversationTitle(group.name);
                        mCore.setPortraitUrl(group.portraitUrl);
                        return;
                    }
                }

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onGroupMemberUpdate(List<GroupMember> groupMembers) {
        try {
            if (mContext == null) {
                mContext = QnApplication.getInstance();
            }

            if (groupMembers == null || groupMembers.size() == 0) {
                return;
            }
            Iterator<GroupMember> iterator = groupMembers.iterator();

            // The inner do-while loops skip null entries and members of other groups. The loop
            // does not stop at a match, so if the same sender appears twice, the last entry wins.
            while (true) {
                GroupMember groupMember;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        groupMember = iterator.next();
                    } while (groupMember == null);
                } while (!groupMember.groupId.equals(mCore.getTargetId()));

                if (groupMember.userId.equals(mCore.getSenderUserId())) {
                    // Records the id before setting the member name, so user-info updates later
                    // keep the group-specific name.
                    mNicknameIds.add(groupMember.userId);
                    mCore.setSenderUserName(groupMember.memberName);
                    buildConversationContent();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onUserInfoUpdate(List<User> users) {
        try {
            if (mContext == null) {
                mContext = QnApplication.getInstance();
            }
            // While a draft is pending, user updates change neither the sender name nor the
            // summary.
            if (!TextUtils.isEmpty(mCore.getDraft())) {
                return;
            }
            if (users == null || users.size() == 0) {
                return;
            }
            Iterator<User> iterator = users.iterator();

            while (true) {
                User user;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        user = iterator.next();
                    } while (user == null);
                } while (!mCore.getSenderUserId().equals(user.id));

                // Skips senders whose name came from group data, so a global display name never
                // replaces a group nickname.
                if (!this.mNicknameIds.contains(user.id)) {
                    mCore.setSenderUserName(RongUserInfoManager.getInstance().getUserDisplayName(user));
                    // The summary is rebuilt by buildConversationContent's rules with the new name.
                    buildConversationContent();
                }
            }
        } catch (Exception e) {
        }
    }
}
