/*
 * Declares the presenter and view pair for adding training corpus. The view calls IPresenter to
 * load data, submit or save text, images, additions and whole contents, search words and remove
 * entries, and the presenter answers through View2. IPresenter is bound to View2 through
 * MvpPresenter's type argument. Results come back as loaded or updated lists, delete and save
 * notices, error, failure and loading messages, and a record count handed to checkAllowTrain.
 */
package com.ralteto.mobile.hhjz.ui.train.contract;

import android.content.Context;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.emoticon.bean.OfficialChat;
import com.ralteto.mobile.hhjz.ui.train.bean.AddCorpus;
import com.ralteto.mobile.hhjz.ui.train.bean.EditContentWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRecordCountEntity;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRule;

public class AddCorpusContract {

    public interface IPresenter extends MvpPresenter<View2> {
        void loadDaoDaoWrapper();

        void submitContent(TrainContentWrapper trainRule);

        void saveText(String text);

        void saveImage(String path);

        /**
         * Takes a string key alongside the wrapper, unlike submitContent, which takes only the
         * wrapper.
         */
        void saveTrainContent(String key, TrainContentWrapper trainContent);

        void onItemChecked(boolean isGif, TrainListWrapper.TrainListItem item, int orientation, ChatLog chatLog);

        void removeContent(String emoji_id);

        void searchWord(String word);

        /**
         * Pairs a TrainContent with an AddCorpus, whereas TrainNewContract's saveAddition pairs it
         * with a TrainRule.
         */
        void saveAddition(TrainRule.TrainContent trainContent, AddCorpus addCorpus);

        void updateEditContent(EditContentWrapper editContent);

        void loadRecordCount();
    }

    public interface View2 extends MvpView {
        void showOfficialChatTip(OfficialChat officialChat, TrainContentWrapper contentWrapper);

        void onListLoaded(TrainListWrapper trainListWrapper);

        void onUpdateSuccess(TrainListWrapper trainListWrapper);

        void showError(String result);

        void onFailed(String result);

        void onTheaterDataLoaded(TrainDaoDaoWrapper daoDaoWrapper);

        /**
         * Declared on the view so that a presenter can get a Context from it.
         */
        Context getContext();

        void onLoadingMessage(String result);

        void onDeleteSuccess();

        /**
         * data is the TrainRule nested in TrainContentWrapper, a different type from the TrainRule
         * bean, and it arrives with the selected UStar and the who string.
         */
        void onDataLoaded(TrainContentWrapper.TrainRule data, UStar selStar, String who);

        void checkAllowTrain(TrainRecordCountEntity count);

        void onSaveSuccess();
    }
}
