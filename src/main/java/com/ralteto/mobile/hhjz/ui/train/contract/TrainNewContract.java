/*
 * Declares the presenter and view for creating new training content. IPresenter saves contents,
 * keyed contents, additions and rules, removes content by emoji id, searches words, loads data,
 * defaults and categories, and declares release. View2 receives a rule with the selected star,
 * default entries, emoticon groups, a DaoDao wrapper, success notices, errors, tips, an
 * official-chat tip and a record count.
 */
package com.ralteto.mobile.hhjz.ui.train.contract;

import android.content.Context;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.emoticon.bean.OfficialChat;
import com.ralteto.mobile.hhjz.ui.train.bean.RuleWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDefaultWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRecordCountEntity;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRule;

import java.util.List;

public class TrainNewContract {

    public interface IPresenter extends MvpPresenter<View2> {
        void saveContent(TrainContentWrapper trainContentWrapper);

        void saveTrainContent(String key, TrainContentWrapper trainContentWrapper);

        void searchWord(String word);

        /**
         * Takes the TrainRule bean here, where AddCorpusContract's version takes an AddCorpus.
         */
        void saveAddition(TrainRule.TrainContent train, TrainRule rule);

        void removeContent(String emoji_id);

        void loadData();

        /**
         * Two boolean arguments sit among the others, so isMan and isHead can be swapped without a
         * compile error.
         */
        void saveRule(boolean isMan, int cateId, String who, String word, boolean isHead);

        void loadDefaults();

        void loadCategories();

        void release();
    }

    /**
     * onSubmitSuccess follows a submitted content, onSaveSuccess a submitted rule.
     */
    public interface View2 extends MvpView {

        void applyRule(RuleWrapper ruleWrapper, UStar selStar);

        void onDefaultsLoaded(List<TrainDefaultWrapper.TrainDefaultEntity> listBeans);

        /**
         * Groups come as a list of lists, each inner list being one group of Emoticons.
         */
        void setEmoticonGroups(List<List<Emoticons>> lists);

        void onWrapperLoaded(TrainDaoDaoWrapper daoDaoWrapper);

        void onSaveSuccess();

        void showError(String result);

        void showTip(String result);

        /**
         * Declared here so that a presenter can get a Context from the view.
         */
        Context getContext();

        void onSubmitSuccess();

        /**
         * Passes the content wrapper along with the tip.
         */
        void showOfficialChatTip(OfficialChat officialChat, TrainContentWrapper contentWrapper);

        void onRecordCount(TrainRecordCountEntity data);
    }
}
