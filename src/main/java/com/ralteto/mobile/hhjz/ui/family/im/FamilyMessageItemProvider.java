/*
 * Base item provider that wraps each message's content in a family-styled row with avatar, name,
 * position and level. onCreateViewHolder inflates the outer row and has the subclass create its
 * content view inside the rc_content frame. bindViewHolder runs the base binding, then fills in
 * sender details and applies bubble and alignment settings. Sender details come from a chain of
 * sources: the family member helper by sender id, then JSON in several extra fields, and last the
 * IM user info when no usable member id is found.
 */
package com.ralteto.mobile.hhjz.ui.family.im;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan;
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder;
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember;
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView;
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * 家族消息提供者：
 * 对于家族群的消息需要使用家族成员信息覆盖到融云用户信息上
 */
public abstract class FamilyMessageItemProvider<T extends MessageContent> extends BaseMessageItemProvider<T> {

    public FamilyMessageItemProvider() {
        // Read state is shown; the row draws its own avatar view, so the base portrait is turned
        // off.
        mConfig.showReadState = true;
        mConfig.showPortrait = false;
    }

    /**
     * 获取消息发送者的家族成员信息
     *
     * @param message uiMessage
     */
    private FamilyMember getFamilyMember( UiMessage message){

        // Lookup order is the helper by sender id, then JSON in the content's extra, the content
        // user info's extra, and the UiMessage user info's extra; each later step runs only while
        // member is still null.
        FamilyMember member=HelperRegistry.getFamilyMemberHelper().getFamilyMember(message.getSenderUserId());
        if (member==null){
            String strMemberFromMessage=message.getMessage().getContent()!=null? message.getMessage().getContent().getExtra() : null;
            member=JsonUtils.fromJson(strMemberFromMessage,FamilyMember.class);
            if (member==null){
                if (message.getMessage().getContent().getUserInfo()!=null){
                    // When the content has no user info, the same content extra string is parsed a
                    // second time.
                    strMemberFromMessage=message.getMessage().getContent().getUserInfo().getExtra();
                }
                member=JsonUtils.fromJson(strMemberFromMessage,FamilyMember.class);
            }
            if (member==null){
                // Keeps the previous string when the UiMessage has no user info.
                strMemberFromMessage=message.getUserInfo()!=null? message.getUserInfo().getExtra():strMemberFromMessage;
                member=JsonUtils.fromJson(strMemberFromMessage,FamilyMember.class);
            }
        }

        // A member with an empty id or id "0" is treated as missing and rebuilt from user info
        // with only id, name and portrait; if there is no user info, the member found so far,
        // possibly null, is returned.
        if (member ==null || member.userId.isEmpty() || member.userId.equals("0"))
        {
            //有些时候，消息服务器发过来的用户id为0
            UserInfo info= RongIMHelper.INSTANCE.getUserInfo(message.getSenderUserId());
            if (info!=null){
                member=new FamilyMember();
                member.userId=info.getUserId();
                member.memberName=info.getName();
                member.memberHead=info.getPortraitUri()!=null? info.getPortraitUri().toString() : null;
            }
        }
        return member;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, UiMessage data, int position, List<UiMessage> uiMessages, IViewProviderListener<UiMessage> listener) {
        // The base binding runs first, so the family fields and bubble settings below are applied
        // on top of it.
        super.bindViewHolder(holder, data, position, uiMessages, listener);
        boolean isSelf = data.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
        bindFamilyInfo(holder,data,position,listener,isSelf);
        applyBubbleStyle(holder,isSelf,data,position,listener,uiMessages);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_family_message_item, parent, false);
        FrameLayout mContentView = view.findViewById(R.id.rc_content);
        ViewHolder holder = onCreateMessageContentViewHolder(mContentView, viewType);
        // The content view is added only while the frame is empty, so a subclass that already
        // attached its view does not have it added twice.
        if (holder != null && mContentView.getChildCount() == 0) {
            mContentView.addView(holder.itemView);
        }
        return new MessageViewHolder(view.getContext(), view, holder);
    }

    private void applyBubbleStyle(ViewHolder holder,boolean isSelf, UiMessage data, int position, IViewProviderListener<UiMessage> listener, List<UiMessage> uiMessages) {
        if (mConfig.showContentBubble) {
            holder.setBackgroundRes(R.id.rc_content, getBubbleBackgroundRes(isSelf));
        } else {
            // With no bubble, the content background is cleared explicitly instead of being left
            // unchanged.
            holder.getView(R.id.rc_content).setBackground(null);
        }

        LinearLayout mLayout = holder.getView(R.id.rc_layout);
        if (mConfig.centerInHorizontal) {
            mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            mLayout.setGravity(Gravity.START);
        }
    }

    private void bindFamilyInfo(ViewHolder holder,UiMessage data, int position, IViewProviderListener<UiMessage> listener,boolean isSelf) {
        FamilyWithCPAvatarView avatarView=(FamilyWithCPAvatarView)holder.getView(R.id.receiverAvatar);
        FamilyMember member=getFamilyMember(data);
        // With no member, the name, avatar, position and level views are not touched and keep
        // whatever they already showed.
        if (member!=null) {
            // Member and partner names are each shortened with a limit of 5, then joined in one
            // span as name, icon, partner name.
            String memberName= CjkTextUtils.ellipsize(member.memberName,5,true);
            String cpName = CjkTextUtils.ellipsize(member.getCpName(),5,true);
            String cpHead = member.getCpAvatar();
            String memberHead = member.memberHead;
            VerticalImageSpan verticalImageSpanMed = new VerticalImageSpan(holder.getContext(), R.drawable.ic_family_cp, VerticalImageSpan.ALIGN_CENTER);

            SpanBuilder spanBuilder=new SpanBuilder()
                    .append(memberName).append(" ")
                    .appendImage("", verticalImageSpanMed)
                    .append(" ").append(cpName);

            String identity = member.getIdentityValue();
            // Level text is "Lv" followed by the level, so level 3 shows Lv3; the position label
            // below is hidden when identity is empty.
            String level = "Lv" + member.getLevel();
            avatarView.setAvatars(memberHead, cpHead, member.touShiUrl, member.jieZhiUrl);
            holder.setText(R.id.tvReceiverPosition, identity);

            holder.setBackgroundRes(R.id.tvReceiverPosition,member.getIdentityBg());
            holder.setVisible(R.id.tvReceiverPosition, !identity.isEmpty());

            holder.setText(R.id.tvReceiverName, spanBuilder);
            holder.setText(R.id.tvReceiverLevel, level);

        }

        // An avatar tap reaches the listener with code -5 only when a conversation click listener
        // is set and its portrait handler returns false; with no such listener the tap does
        // nothing.
        holder.setOnClickListener(R.id.receiverAvatar, v -> {
            if (RongConfigCenter.conversationConfig().getConversationClickListener() != null &&
                    !RongConfigCenter.conversationConfig().getConversationClickListener().onUserPortraitClick(holder.getContext(),
                            data.getMessage().getConversationType(), data.getUserInfo(), data.getMessage().getTargetId())) {
                listener.onViewClick(-5, data);
            }
        });
    }

    protected int getBubbleBackgroundRes(Boolean isMessageSend) {
        // Sent messages use the self shape; received ones use the target shape.
        if (isMessageSend) {
            return R.drawable.shape_family_self;
        }else {
            return R.drawable.shape_family_target;
        }
    }
}
