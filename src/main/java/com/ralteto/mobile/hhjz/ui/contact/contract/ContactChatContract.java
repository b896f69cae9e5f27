/*
 * Defines the paired view and presenter interfaces for the contact chat feature, each typed to the
 * other through MvpView<IPresenter> and MvpPresenter<ContactChatView>. The presenter side takes
 * user actions such as sending text, star messages, emoticons, images and multi-records, editing,
 * recalling and resending chat logs, and spending power items. The view side receives results
 * through show and set methods covering chat logs, records, interactions, power balances, chat
 * limits, mails and book info. Any method added to either interface must be implemented by every
 * class on that side.
 */
package com.ralteto.mobile.hhjz.ui.contact.contract;

import android.widget.ImageView;

import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.bean.RecordMulti;
import com.ralteto.mobile.hhjz.bean.SQBookInfo;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.DDMail;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactChatLimitWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.bean.UnlockIntimacyProject;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketOpen;
import com.ralteto.mobile.hhjz.ui.train.bean.EditChatLogParam;

import java.util.List;

public class ContactChatContract {

    public interface ContactChatView extends MvpView<IPresenter> {

        void showChatMessage(ChatLog chat);
        void showImageRecord(RecordImage recordImage);
        /**
         * Receives the PushResultWrapper list alongside the record and its cell type; the
         * presenter's convertPushResults and convertUnlockProjects turn the same wrapper type into
         * ChatLog and UnlockIntimacyProject lists.
         */
        void showMultiRecordResult(RecordMulti recordMulti, int cellType, List<PushResultWrapper> wrapper);
        void showProgress(int progress,int status);
        void showRecordSend(RecordMulti recordMulti, int cellType, String startTime);
        void showQuotedMessage(String value, ChatLog chat);
        void showInteraction(Interaction interaction);
        void showRecord(Record record);
        void showChatRemoved(ChatLog chat);
        void showInteractionDeleted(Interaction interaction);
        void showPowerUsed(PowerLeft powerLeft, String tag);
        void showPowerInfo(PowerLeft powerLeft);
        void showChatLimit(boolean isLimit, ContactChatLimitWrapper limitWrapper);
        void showMailList(List<DDMail> mails);
        void showBookInfo(SQBookInfo book);
        void showToast(String message);
        void showPowerLeft(PowerLeft powerLeft);
        void showChatAppended(ChatLog chat);
        void showEmoticonAccess(boolean enabled);
        void setRefreshing(boolean refresh);
        void setLoadMoreEnabled(boolean enabled);
        void dismissLoading();

        void showInteractionUpdate(Interaction interaction);
        /**
         * Receives the new and the old ChatLog together, the same pairing that updateBubbleState
         * takes as model and newModel.
         */
        void showMessageUpdate(String name, ChatLog log, ChatLog oldLog, boolean isSend);

    }

    public interface IPresenter extends MvpPresenter<ContactChatView> {

        void sendTextWithExtra(String message, String owner);
        void sendStarMessage(long starId, long userId, int roleId, String message, String chapter, UStar star);
        void sendEmoticon(Emoticons emoticons, String message, String owner, UStar star, PowerLeft powerLeft);
        void sendImage(RecordImage recordImage);
        void sendMultiRecord(RecordMulti recordMulti, int imgCount);
        void handleMultiItem(MultiItem multiItem);
        void loadStarDetail(UStar star);

        void followStar(UStar star);

        void openRedPacket(ChatLog chatLog, RedPacketOpen packetOpen);

        void queryUserInfo(String userId);

        void editChatLog(ChatLog chatLog, EditChatLogParam param);

        void refreshPowerLeft(String autokid);

        void loadChatHistory(String communicationId);


        void searchMessages(String keyword);

        void recallMessage(String uuid);

        /**
         * Takes an Android ImageView and a List<Boolean>, so unlike the other presenter methods,
         * which pass only data, this one ties callers to the view layer.
         */
        void updateBubbleState(String message, ChatLog model,ChatLog newModel,ImageView imageView,List<Boolean> result);
        void updateStarRelation(UStar star, int position,int fromType, boolean cBiggest);

        void refreshChat();
        void saveChatLogs(List<ChatLog> chatList);
        /**
         * One of only two presenter methods that return a value; both convert PushResultWrapper
         * lists directly for the caller, while every other presenter method is void.
         */
        List<ChatLog> convertPushResults(List<PushResultWrapper> rawList);
        void usePowerItem(PowerLeft powerLeft, int itemCount);
        List<UnlockIntimacyProject> convertUnlockProjects(List<PushResultWrapper> rawList);

        void resendMessage(ChatLog chatLog);
    }


}
