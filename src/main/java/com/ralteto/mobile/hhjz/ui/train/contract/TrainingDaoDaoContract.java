/*
 * Loads a TrainDaoDaoWrapper for display and saves a list of TrainContent items under one
 * TrainRule; the view shows the wrapper, a message string, or a save success.
 */
package com.ralteto.mobile.hhjz.ui.train.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRule;

import java.util.List;

public class TrainingDaoDaoContract {

    public interface IPresenter extends MvpPresenter<View2> {
        void loadData();

        /**
         * Every content in the list is saved together with the single rule that is passed in.
         */
        void saveContents(List<TrainRule.TrainContent> contents, TrainRule trainRule);
    }

    public interface View2 extends MvpView {
        void showDaoDao(TrainDaoDaoWrapper daoDaoWrapper);

        void showMessage(String result);

        void onSaveSuccess();
    }
}
