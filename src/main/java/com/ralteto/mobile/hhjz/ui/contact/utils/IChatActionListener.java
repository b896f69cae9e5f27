package com.ralteto.mobile.hhjz.ui.contact.utils;

import android.widget.ImageView;

import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordRelationInfo;
import com.ralteto.mobile.hhjz.ui.record.bean.QnReply;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketOpen;
import com.ralteto.mobile.hhjz.ui.train.bean.EditChatLogParam;

import java.util.List;

/**
 * What the chat screens (a star's chat, a theater's group chat) do when the user acts on an item of the chat list.
 * A screen overrides the actions its list offers.
 */
public interface IChatActionListener {

    /** delete a record or an interaction (not a chat log) */
    default void deleteRecordOrInteraction(MultiItem multiItem) {
    }

    /** push the records and interactions not yet synced */
    default void syncRecordOrInteraction() {
    }

    /** action "like" or "cancelLike"; tasks collects the finished steps of the heart animation */
    default void likeChatLog(String action, ChatLog chatLog, ImageView imageView, List<Boolean> tasks) {
    }

    default void deleteChatLog(ChatLog chatLog) {
    }

    /** edit an exclusive reply */
    default void editLog(ChatLog chatLog) {
    }

    /** report the reply or put it on the blacklist */
    default void blackChatLog(ChatLog chatLog, EditChatLogParam param) {
    }

    /** answer a question reply with one of its choices */
    default void addChatLogQnReply(ChatLog mainChatLog, QnReply.SubReply subReply) {
    }

    /** reply to a chat log with text and an optional picture */
    default void addChatLogReplay(long chatUUid, long replyContentId, int targetType, String text, String picPath,
                                  String userStarAutoKid) {
    }

    /** pick a picture for the reply being written */
    default void takePicture() {
    }

    default void updateRedPacket(ChatLog chatLog, RedPacketOpen redPacketOpen) {
    }

    default void openContactChatHistoryPage(ChatLog chatLog) {
    }

    default void setTheaterNick() {
    }

    /** the user tapped a gift in a reply */
    default void showSignGift(ChatLog chatLog, ImageView giftView) {
    }

    /** a chat log's vote changed */
    default void showFirstVoteTip(ChatLog chatLog) {
    }

    default void showMemorizeInfo(MemorizeWordRelationInfo info) {
    }

    /** the small notes a star left were collected: the replies they brought, and the note's chat log */
    default void onGiftReceived(List<? extends ChatLog> logs, ChatLog chatLog) {
    }
}
