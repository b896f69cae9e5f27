/*
 * Builds the one-line summary shown for a group conversation. refreshConversation first writes the
 * group title, portrait URL and sender display name, looked up through RongUserInfoManager, onto
 * the given Conversation, then hands it to buildSummary. buildSummary picks one of three layouts
 * in a fixed priority: a colored mention label with the latest message, a colored draft label with
 * the draft text, or the sender name and message summary.
 */
package com.ralteto.mobile.hhjz.ui.family.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils;

import io.rong.common.RLog;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class ConversationSummaryHelper {

    private static String logTag = "z";

    /**
     * 构建草稿、@了你等，会话列表的这几种内容构建方案
     */
    private static SpannableStringBuilder buildSummary(Context context, Conversation conversation) {
        SpannableStringBuilder summary = new SpannableStringBuilder();
        // 发送者昵称，过长时截断
        String sourceName = TextUtils.isEmpty(conversation.getSenderUserName()) ? "" : conversation.getSenderUserName();
        if (sourceName != null) {
            sourceName = CjkTextUtils.ellipsize(sourceName, 4, true);
        }

        // Whether the sender name may prefix the summary is decided by the IMKit conversation
        // config for the latest message.
        boolean showSummaryWithName = RongConfigCenter.conversationConfig().showSummaryWithName(conversation.getLatestMessage());
        Spannable contentSummary;
        // 有人@你
        if(conversation.getMentionedCount() > 0) {
            String tempContent = context.getString(R.string.rc_conversation_summary_content_mentioned);
            contentSummary = new SpannableString(tempContent);
            ((SpannableString) contentSummary).setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rc_warning_color)), 0, tempContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Spannable content = RongConfigCenter.conversationConfig().getMessageSummary(context, conversation.getLatestMessage());
            summary.append(contentSummary);
            // 拼接昵称
            if (!TextUtils.isEmpty(sourceName) && showSummaryWithName) {
                summary.append(sourceName).append(":");
            }
            summary.append(content);
            return summary;
        }
        // The draft layout shows no sender name or latest message, only the label and the draft
        // text.
        if (!TextUtils.isEmpty(conversation.getDraft())) {
            String tempContent = context.getString(R.string.rc_conversation_summary_content_draft);
            //草稿也是一样拼接显示的
            contentSummary = new SpannableString(tempContent);
            ((SpannableString) contentSummary).setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rc_warning_color)), 0, tempContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            summary.append(contentSummary).append(conversation.getDraft());
            return summary;
        }
        Spannable content = RongConfigCenter.conversationConfig().getMessageSummary(context, conversation.getLatestMessage());
        // Falls back when something is missing: name "Bob" with empty content and names on gives
        // "Bob"; empty name with content "hello" gives "hello"; names off shows the content alone;
        // both present with names on gives "Bob:hello"; both empty leaves the builder empty.
        if (TextUtils.isEmpty(sourceName) || TextUtils.isEmpty(content) || !showSummaryWithName) {
            if (!TextUtils.isEmpty(sourceName) && showSummaryWithName) {
                summary.append(sourceName);
            } else if (!TextUtils.isEmpty(content)) {
                summary.append(content);
            }
        } else {
            summary.append(sourceName).append(":").append(content);
        }
        return summary;
    }

    /**
     * Changes the passed Conversation in place and treats its target id as a group id.
     */
    public static SpannableStringBuilder refreshConversation(Context context, Conversation conversationInfo) {
        Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(conversationInfo.getTargetId());
        if (groupInfo != null) {
            RLog.d(logTag, "onConversationUpdate. name:" + groupInfo.getName());
        } else {
            RLog.d(logTag, "onConversationUpdate. group info is null");
        }
        // Without group info the title falls back to the target id and the portrait to an empty
        // string.
        conversationInfo.setConversationTitle(groupInfo == null ? conversationInfo.getTargetId() : groupInfo.getName());
        conversationInfo.setPortraitUrl(groupInfo == null ? "" : groupInfo.getPortraitUri() == null ? "" : groupInfo.getPortraitUri().toString());
        GroupUserInfo groupUserInfo = RongUserInfoManager.getInstance().getGroupUserInfo(conversationInfo.getTargetId(), conversationInfo.getSenderUserId());
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversationInfo.getSenderUserId());
        // A group nickname is passed along to getUserDisplayName; with neither group user info nor
        // user info the sender name is left unchanged.
        if(groupUserInfo != null) {
            conversationInfo.setSenderUserName(RongUserInfoManager.getInstance().getUserDisplayName(userInfo, groupUserInfo.getNickname()));
        } else {
            if(userInfo != null) {
                conversationInfo.setSenderUserName(RongUserInfoManager.getInstance().getUserDisplayName(userInfo));
            }
        }
        return ConversationSummaryHelper.buildSummary(context, conversationInfo);
    }
}
