/*
 * Renders family gift messages in the Rong IM chat list as a card with no bubble, showing sender
 * and target avatars, the target name, the gift name, price and image, and a button. Each person
 * is taken from the family-member cache in HelperRegistry when it has an entry, and otherwise from
 * fields carried in the message. The button posts OpenFamilyGiftDialogEvent with a fixed target.
 * Tapping the item itself posts SendFamilyGiftEvent built from the message's gift with a count of
 * 1. Both paths go out through EventBusHelper, so the provider holds no state of its own beyond
 * the shared mConfig.
 */
package com.ralteto.mobile.hhjz.ui.family.im

import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.OpenFamilyGiftDialogEvent
import com.ralteto.mobile.hhjz.event.SendFamilyGiftEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.family.bean.SendGift
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.MessageContent

/**
 * @desc 家族礼物消息展示类
 */
class FamilyGiftMessageProvider : FamilyMessageItemProvider<FamilyGiftMessage>() {


    init {
        // The bubble is turned off so the gift layout draws the whole item by itself.
        mConfig.showContentBubble = false
    }

    override fun onCreateMessageContentViewHolder(parent: ViewGroup, viewType: Int
    ): ViewHolder {
        return ViewHolder.createViewHolder(parent.context, parent, R.layout.im_family_gift)
    }


    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        familyGift: FamilyGiftMessage,
        message: UiMessage?,
        position: Int,
        list: List<UiMessage>?,
        listener: IViewProviderListener<UiMessage>?,
    ) {

        //家族成员缓存值，可能为空
        val senderFamilyMemberT= HelperRegistry.getFamilyMemberHelper().getFamilyMember(familyGift.senderId)
        // The two lookups are independent, so one side can come from the cache while the other
        // falls back to the message fields.
        val targetFamilyMemberT= HelperRegistry.getFamilyMemberHelper().getFamilyMember(familyGift.targetId)

        val itemImage = holder.getView<ImageView>(R.id.giftImg)
        val sendHeadImg = holder.getView<FamilyWithCPAvatarView>(R.id.sendHeadImg)
        val targetHeadImg = holder.getView<FamilyWithCPAvatarView>(R.id.targetHeadImg)

        if (senderFamilyMemberT==null){
            sendHeadImg.setAvatars(
                familyGift.senderIcon,
                familyGift.senderCpIcon)
        }else {
            sendHeadImg.setAvatars(
                senderFamilyMemberT.memberHead,
                senderFamilyMemberT.cpAvatar)
        }

        if (targetFamilyMemberT==null){

            //取不到家族成员时使用消息中的信息

            var targetNameStr=""
            // The message's targetId is compared with the current user id as a string. On a match
            // the label is "我们" instead of a name pair.
            if(familyGift.targetId==CurrentUser.getUserId().toString())
                targetNameStr="我们"
            else {
                // Both names pass through CjkTextUtils.ellipsize with a limit of 4 and are joined
                // as "name CP cpName".
                targetNameStr= CjkTextUtils.ellipsize(familyGift.targetName, 4, true)
                    .toString() + " CP " + CjkTextUtils.ellipsize(familyGift.targetCpName, 4, true)
                    .toString()
            }
            holder.setText(
                R.id.tvTargetName, targetNameStr
            )

            targetHeadImg.setAvatars(
                familyGift.targetIcon,
                familyGift.targetCpIcon)
        }else {

            var targetNameStr=""
            // Same rule as the fallback branch, but it uses the cached member's userId and names
            // instead of the message fields.
            if(targetFamilyMemberT.userId==CurrentUser.getUserId().toString())
                targetNameStr="我们"
            else {
                targetNameStr= CjkTextUtils.ellipsize(targetFamilyMemberT.memberName, 4, true)
                    .toString() + " CP " + CjkTextUtils.ellipsize(targetFamilyMemberT.cpName, 4, true)
                    .toString()
            }
            holder.setText(
                R.id.tvTargetName, targetNameStr
            )

            targetHeadImg.setAvatars(
                targetFamilyMemberT.memberHead,
                targetFamilyMemberT.cpAvatar)
        }

        holder.setText(R.id.button, familyGift.btnText)
        holder.setText(R.id.tvGiftName,familyGift.giftName)
        // The unit is appended directly to the price, so a giftPrice of 52 shows as "52奶糖".
        holder.setText(R.id.tvPrice,"${familyGift.giftPrice}奶糖")

        ImageLoaderManager.withContext(holder.context).loadUrl(familyGift.giftImage).into(itemImage)

        //点击按钮时以对方为目标发出事件
        val dianListener: OpenChatClickAction = OpenChatClickAction(familyGift)
        // One action object is built per bind and captures this message, so a recycled view always
        // acts on the message it was last bound to.
        holder.getView<View>(R.id.button).clickWithTrigger { dianListener(this) }

    }


    override fun getSummarySpannable(context: Context?, familyGift: FamilyGiftMessage?): Spannable {
        // The count is always shown as X1. If the content is null, the template renders
        // "[送出nullX1]".
        return SpannableString("[送出${familyGift?.giftName}X1]")
    }
    override fun showSummaryWithName(): Boolean {
        return true
    }

    override fun isMessageViewType(content: MessageContent?): Boolean {
        // Logs every content checked, whether or not it matches, and matches by type alone.
        return (content is FamilyGiftMessage).also {
            Log.d("FamilyGiftMessage","isMessageViewType--$content")
        }
    }

    /**
     * 消息区域的点击事件，以消息中的礼物信息发出送礼事件。
     *
     * @param holder  整个的 MessageViewHolder。
     * @param familyGift 消息的内容，发送方自定义消息类型的实体。
     * @param message 消息的实体
     * @param position 消息的位置
     * @param list 消息的列表
     * @param listener 消息的拦截事件的回调
     * @return true: 表示拦截了文本区域的点击事件；false: 未拦截文本区域的点击事件*/

    override fun onItemClick(
        holder: ViewHolder?,
        familyGift: FamilyGiftMessage,
        message: UiMessage?,
        position: Int,
        list: List<UiMessage>?,
        listener: IViewProviderListener<UiMessage>?,
    ): Boolean {
        //以该消息的礼物信息发出送礼事件
        var senderId=familyGift.senderId       //送礼者ID
        var senderName=familyGift.senderName

        var targetName=familyGift.targetName   //礼物显示的人员名称

        var giftName=familyGift.giftName
        var giftSvg =familyGift.giftSvg
        var giftImage =familyGift.giftImage
        var senderCpName=familyGift.senderCpName
        var targetCpName=familyGift.targetCpName


        // The count is fixed at 1, and the gift fields are copied straight from the message,
        // without the family-member cache used for display.
        val sendGift = SendGift(
            senderId,
            senderName,
            targetName,
            giftName,
            1,
            giftSvg,
            giftImage,
            senderCpName,
            targetCpName,
        )
        EventBusHelper.postEvent(SendFamilyGiftEvent(sendGift,true))

        // Returning false leaves the click unconsumed, so the list's own click handling still
        // runs.
        return false
    }



    /**
     * 按钮点击行为：目标是自己时取送礼者，否则取接收者
     */
    private class OpenChatClickAction(private var familyGift: FamilyGiftMessage) : (View) -> Unit {
        override fun invoke(p1: View) {
            // When targetIsMe() is true, the dialog is aimed at the sender; otherwise it is aimed
            // at the message's target. The name is chosen by the same test so that id and name
            // stay paired.
            var targetIdTemp=if (familyGift.targetIsMe()) familyGift.senderId else familyGift.targetId
            var targetNameTemp=if (familyGift.targetIsMe()) familyGift.senderName else familyGift.targetName

            // canChangeTarget=false locks the dialog to the chosen person.
            EventBusHelper.postEvent(
                OpenFamilyGiftDialogEvent(targetId = targetIdTemp.toString(),
                    targetName = targetNameTemp.toString(),
                    canChangeTarget=false
                )
            )
        }
    }

}
