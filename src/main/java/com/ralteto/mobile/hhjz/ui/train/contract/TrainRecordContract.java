package com.ralteto.mobile.hhjz.ui.train.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper;

public class TrainRecordContract {

    public interface IPresenter extends MvpPresenter<View2> {
        /**
         * Takes a lastId cursor, a page size and a search string in one call.
         */
        void loadRecords(int i, String lastId, int pageSize, String search);
    }

    public interface View2 extends MvpView {
        void onRecordsLoaded(TrainListWrapper trainRecordListWrapper);

        void onLoadFailed(String errInfo);
    }
}
