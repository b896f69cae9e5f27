/*
 * Declares the contract for the record and chat page. The presenter loads, pages, syncs, edits,
 * sends and deletes records and chat logs, and the view renders items, chat pairs, money, dots,
 * the game home, images and push results. RecordsView extends DataMangerContract.IView, and its
 * showRestoreSuccess override shows that the parent declares that method. A progress listener
 * reaches the view in two ways: through setProgressListener and, together with a text, through
 * showProgress.
 */
package com.ralteto.mobile.hhjz.ui.record.contract;

import android.widget.ImageView;

import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.bean.RecordMulti;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatMiniGameWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.bean.UnlockIntimacyProject;
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;
import com.ralteto.mobile.hhjz.ui.mine.contract.DataMangerContract;
import com.ralteto.mobile.hhjz.ui.record.bean.ILoadingProgress;
import com.ralteto.mobile.hhjz.ui.record.bean.MultiItemWrapper;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordMoneyV2;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketOpen;
import com.ralteto.mobile.hhjz.ui.train.bean.EditChatLogParam;

import java.util.List;

public class RecordsContract {

    public interface IPresenter extends MvpPresenter<RecordsView> {
        void loadCategories();

        void loadRecords();

        void refreshRecords();

        /**
         * 加载更多
         */
        void loadMore();

        void loadPending();

        /**
         * 选中记录
         *
         * @param recordMulti 记录
         */
        void selectItem(MultiItem recordMulti);

        /**
         * 清空聊天记录
         */
        void clearRecords();

        void syncRecords();

        /**
         * Takes a sort flag, a timestamp and a chat uuid as a long, while loadRecordsByDate takes
         * an int uid in place of the flag.
         */
        void loadRecordsRange(boolean asc, long time, long chat_uuid);

        void loadRecordsByDate(int uid, long time, long chat_uuid);

        /**
         * 开红包
         *
         * @param chatLog 消息记录
         */
        void openRedPacket(ChatLog chatLog, RedPacketOpen redPacketOpen);

        /**
         * 修改记录
         *
         * @param item recordMulti
         * @param pos  位置
         */
        void updateRecord(RecordMulti item, int pos);

        /**
         * 编辑消息
         *
         * @param chatLog 要编辑的记录
         * @param param   编辑参数
         */
        void editChatLog(ChatLog chatLog, EditChatLogParam param);

        void checkUnlock();

        /**
         * Carries the input log, the raw input and word strings, the chosen stars, an emoticon and
         * a PowerLeft value in one call. The view's showPowerLeft takes the same PowerLeft type
         * together with a chat log and an image view.
         */
        void sendChatLog(ChatLog inputLog, String inputStr, String wordStr, List<UStar> stars, Emoticons emoticons, PowerLeft powerLeft);

        /**
         * This method and showPowerLeft are the only members that pass an Android ImageView, which
         * ties both sides of the contract to the widget layer.
         */
        void sendChatAction(String action, ChatLog chatLog, ImageView imageView, List<Boolean> states);

        void deleteChatLogs(List<ChatLog> chatLogs);

        void deleteImage(RecordImage image);

    }

    /**
     * Implementers must also provide every method of DataMangerContract.IView.
     */
    public interface RecordsView extends DataMangerContract.IView {

        void setProgressListener(ILoadingProgress progressListener);

        void showItems(boolean fromTop, MultiItemWrapper wrapper);

        void showUnlockProjects(UStar uStar, List<UnlockIntimacyProject> projects);

        void showRecordItem(Record item);

        void showChatLog(ChatLog chatLog);

        void showChatText(String text, ChatLog chatLog);

        void showInteractionDetail(Interaction interaction);

        void showInteraction(Interaction interaction);

        void onChatLogDeleted(ChatLog chatLog);

        void showMoney(RecordMoneyV2 recordMoneyV2);

        void showDot(DotEntity dotEntity);

        void showEmpty();

        /**
         * 警告提示
         *
         * @param text 内容
         */
        void showWarning(String text);

        void showError(String string);

        /**
         * Four methods take a RecordMulti with a list of PushResultWrapper: showPushResults,
         * showResults, showBatchResult and showPushResult. This contract tells them apart only by
         * name.
         */
        void showPushResults(RecordMulti result, List<PushResultWrapper> resultList);

        void showResults(RecordMulti result, List<PushResultWrapper> resultList);

        void showChatPair(String content, ChatLog txtChatLog, ChatLog fctChatLog, boolean showBubbles);

        void setEnabled(boolean enabled);

        void showBatchResult(RecordMulti item, List<PushResultWrapper> result);

        void showDotDetail(DotEntity dotEntity);

        /**
         * The mini games' home: the record page's game icon shows while it has games.
         */
        void showGameHome(ChatMiniGameWrapper home);

        /**
         * 显示成功提示
         *
         * @param result 内容
         */
        void showSuccess(String result);

        void updateRecordText(RecordMulti multi, int uid, String s);

        void showPending();

        void hideProgress2();

        void showProgress(String string, ILoadingProgress loadingProgress);

        void showPowerLeft(ChatLog chatLog, ImageView imageView,PowerLeft powerLeft);

        void updateNameText(String message);

        /**
         * Re-declared from DataMangerContract.IView with the same empty signature.
         */
        @Override
        void showRestoreSuccess();

        void showPower(PowerLeft result);

        void showImage(RecordImage image);

        void showImageUrl(String url);

        void showPushResult(RecordMulti item, List<PushResultWrapper> resultList);
    }
}
