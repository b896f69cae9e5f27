/*
 * Shows a custom family-invite message as a card in the chat list. The card's layout is inflated
 * from a layout resource. Binding fills in the title, description and cover from the message
 * content, then picks a background by message direction. The title wording depends on whether the
 * current user sent the invite, while the list summary depends on whether the current user is the
 * invited user. Tapping the card opens the family detail screen for that familyId.
 */
package com.ralteto.mobile.hhjz.ui.conversation.provider

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.ViewGroup
import android.widget.ImageView
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.conversation.bean.FamilyInviteMessage
import com.ralteto.mobile.hhjz.ui.family.FamilyDetailActivity
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

class FamilyInviteMessageProvider : BaseMessageItemProvider<FamilyInviteMessage>() {

    init {
        // The card draws its own sender and receiver backgrounds in bind, so the default bubble is
        // turned off.
        mConfig.showContentBubble = false
    }

    override fun bindMessageContentViewHolder(
        contentHolder: ViewHolder?,
        parent: ViewHolder?,
        content: FamilyInviteMessage?,
        message: UiMessage?,
        position: Int,
        list: MutableList<UiMessage>?,
        onHolderListener: IViewProviderListener<UiMessage>?
    ) {
        // The holder@ label lets the inner content.run block still reach the ViewHolder's context
        // for the image loader.
        contentHolder?.run holder@{
            content?.run {
                // The current user id is converted to a string to compare with senderUserId. A
                // match means the current user sent the invite, so the sender-side prefix is used;
                // otherwise the reader-side prefix is used. familyName is closed with a matching
                // quote mark.
                setText(
                    R.id.tvTitle,
                    (if (CurrentUser.getUserId().toString() == message?.senderUserId) "邀请TA加入梦女群“" else "邀请你加入梦女群“") + familyName + "”"
                )
                setText(com.nex3z.flowlayout2.R.id.tvDesc, familyDesc)
                ImageLoaderManager.withContext(this@holder.context)
                    .loadUrl(familyCover)
                    .setPlaceholderResId(com.nex3z.flowlayout2.R.drawable.default_avatar)
                    .into(getView<ImageView>(com.nex3z.flowlayout2.R.id.ivCover))
            }
            // This line assumes message is non-null and throws if it is not. A null content only
            // skips the block above.
            val isSender = message!!.message.messageDirection == Message.MessageDirection.SEND
            itemView.setBackgroundResource(if (isSender) com.nex3z.flowlayout2.R.drawable.shape_family_invite_sender else com.nex3z.flowlayout2.R.drawable.shape_family_invite_receive)
        }
    }

    override fun getSummarySpannable(context: Context?, content: FamilyInviteMessage?): Spannable {
        // This checks invitedUser, not the sender. For example, current user 100 with invitedUser
        // "100" gives the reader-side wording. If content is null, string concatenation puts the
        // text "null" in place of the family name.
        val con = "[" + (if (CurrentUser.getUserId().toString() != content?.invitedUser) "邀请TA加入梦女群“" else "邀请你加入梦女群“") + content?.familyName + "”]"
        return SpannableString(con)
    }

    override fun onItemClick(
        holder: ViewHolder,
        content: FamilyInviteMessage?,
        message: UiMessage?,
        position: Int,
        list: MutableList<UiMessage>?,
        onHolderListener: IViewProviderListener<UiMessage>?
    ): Boolean {
        // With null content nothing is opened.
        content?.run {
            FamilyDetailActivity.navigator.navigate(holder.context, familyId)
        }
        // false is returned in every case, including after navigating.
        return false
    }

    override fun isMessageViewType(content: MessageContent?): Boolean {
        return content is FamilyInviteMessage
    }

    override fun onCreateMessageContentViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder.createViewHolder(
            parent.context,
            parent,
            com.nex3z.flowlayout2.R.layout.im_family_message
        )
    }

}
