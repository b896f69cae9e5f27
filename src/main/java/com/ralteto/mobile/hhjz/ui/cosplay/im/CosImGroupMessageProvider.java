/*
 * Base list-item provider for RongCloud IM messages that draws each message with the app's own row
 * layout instead of the kit's portrait handling. onCreateViewHolder builds the outer row and puts
 * the subclass's content view inside its rc_content frame. bindViewHolder first lets the kit bind,
 * then works out the message direction. It then fills in the name, the round avatar on the
 * matching side and the bubble background. In group conversations the name and avatar come from a
 * CosImGroup record, looked up by the message's target id or built from the JSON extra on the
 * message.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.im;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosImGroup;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.UserExtra;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.MessageItemProviderConfig;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public abstract class CosImGroupMessageProvider<T extends MessageContent>
        extends BaseMessageItemProvider<T> {

    /**
     * Controls whether the rc_title name line is shown on each bind; it is protected so subclasses
     * can switch it on.
     */
    protected boolean showTitle = false;

    /**
     * Turns on read-state display and turns off the kit's own portrait, since bindSenderInfo draws
     * avatars itself.
     */
    public CosImGroupMessageProvider() {
        MessageItemProviderConfig config = this.mConfig;
        config.showReadState = true;
        config.showPortrait = false;
    }

    /**
     * Prefers the group record the helper already holds for this target id, in which case the
     * parsed extra is ignored. The content's extra JSON is tried first. The user-info extra is
     * parsed only when that first parse yields null. When no record exists, a fresh one carries
     * just the group id plus, if an extra was found, the target user, identity id and identity
     * type.
     */
    private CosImGroup getGroupInfo(UiMessage message) {
        UserExtra extra = JsonUtils.fromJson(message.getMessage().getContent().getExtra(), UserExtra.class);
        if (extra == null && message.getMessage().getContent().getUserInfo() != null) {
            extra = JsonUtils.fromJson(message.getMessage().getContent().getUserInfo().getExtra(), UserExtra.class);
        }
        CosImGroup cosImGroup = HelperRegistry.getCosImGroupHelper().getCosImGroup(message.getTargetId());
        if (cosImGroup != null) {
            return cosImGroup;
        } else {
            cosImGroup = new CosImGroup();
            cosImGroup.setGroupId(message.getTargetId());
            if (extra != null) {
                cosImGroup.setTargetUserId(extra.getUserId());
                cosImGroup.setTargetId(extra.getIdentityId());
                cosImGroup.setTargetIdentity(extra.getIdentityType());
            }
            return cosImGroup;
        }
    }

    private void setContentBackground(ViewHolder holder, boolean isSender) {
        if (this.mConfig.showContentBubble) {
            // Outgoing rows get the right-hand bubble shape and incoming rows the left-hand one.
            holder.setBackgroundRes(R.id.rc_content, isSender ?
                    R.drawable.shape_im_group_right : R.drawable.shape_im_group_left);
        } else {
            // Clearing the background keeps a recycled holder from showing a bubble left over from
            // an earlier bind.
            holder.getView(R.id.rc_content).setBackground(null);
        }
    }

    private void bindSenderInfo(final ViewHolder holder, boolean isSender,
                                final UiMessage message, final IViewProviderListener<UiMessage> listener) {
        TextView tvName = holder.getView(R.id.rc_title);
        ImageView ivHeadLeft = holder.getView(R.id.rc_left_portrait);
        ImageView ivHeadRight = holder.getView(R.id.rc_right_portrait);
        String name = "";
        String headUrl = "";
        // Group rows read both name and avatar from the group record: the sender's own fields for
        // outgoing rows and the target's fields for incoming rows. Other conversation types use
        // the message nickname and the user's portrait URI, or an empty URL when that URI is null.
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            CosImGroup groupInfo = getGroupInfo(message);
            name = isSender ? groupInfo.getSenderName() : groupInfo.getTargetName();
            headUrl = isSender ? groupInfo.getSenderHead() : groupInfo.getTargetHead();
        } else {
            name = message.getNickname();
            headUrl = message.getUserInfo().getPortraitUri() != null ?
                    message.getUserInfo().getPortraitUri().toString() : "";
        }
        tvName.setText(name);
        // The avatar goes on the right for outgoing messages and on the left for incoming ones;
        // the other portrait is hidden below.
        if (isSender) {
            ImageLoaderManager.withContext(holder.getContext()).loadUrl(headUrl)
                    .setTransformation(new GlideCircleTransform())
                    .setPlaceholderResId(R.drawable.default_avatar).into(ivHeadRight);
        } else {
            ImageLoaderManager.withContext(holder.getContext()).loadUrl(headUrl)
                    .setTransformation(new GlideCircleTransform())
                    .setPlaceholderResId(R.drawable.default_avatar).into(ivHeadLeft);
        }
        if (isSender) {
            tvName.setGravity(Gravity.END);
        } else {
            tvName.setGravity(Gravity.START);
        }
        tvName.setTextSize(11);
        tvName.setTextColor((Color.parseColor("#9195A1")));
        tvName.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        holder.setVisible(R.id.rc_left_portrait, !isSender);
        holder.setVisible(R.id.rc_right_portrait, isSender);

        // -5: portrait click type reported to the list listener
        holder.setOnClickListener(R.id.rc_left_portrait, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RongConfigCenter.conversationConfig().getConversationClickListener() != null
                        && !RongConfigCenter.conversationConfig().getConversationClickListener().onUserPortraitClick(holder.getContext(),
                        message.getMessage().getConversationType(), message.getUserInfo(), message.getMessage().getTargetId())) {
                    listener.onViewClick(-5, message);
                }
            }
        });

        holder.setOnClickListener(R.id.rc_right_portrait, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RongConfigCenter.conversationConfig().getConversationClickListener() != null
                        && !RongConfigCenter.conversationConfig().getConversationClickListener().onUserPortraitClick(holder.getContext(),
                        message.getMessage().getConversationType(), message.getUserInfo(), message.getMessage().getTargetId())) {
                    listener.onViewClick(-5, message);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only adds the content view when the frame is still empty, so a child can't be attached
        // twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_dd_message_item, parent, false);
        FrameLayout contentContainer = view.findViewById(R.id.rc_content);
        ViewHolder contentVH = onCreateMessageContentViewHolder(contentContainer, viewType);
        if (contentVH != null && contentContainer.getChildCount() == 0) {
            contentContainer.addView(contentVH.itemView);
        }
        // Wraps the outer row together with the content holder, so the kit can bind both parts.
        return new MessageViewHolder(view.getContext(), view, contentVH);
    }

    @Override
    public boolean showSummaryWithName() {
        // Returns false, so the kit's summary for these messages leaves out the sender name.
        return false;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, UiMessage data, int layoutPosition,
                               List<UiMessage> messageList, IViewProviderListener<UiMessage> listener) {
        super.bindViewHolder(holder, data, layoutPosition, messageList, listener);
        // Direction decides everything below: avatar side, name alignment, name source in groups,
        // and bubble shape.
        boolean isSender = data.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
        bindSenderInfo(holder, isSender, data, listener);
        setContentBackground(holder, isSender);
    }
}
