package com.ralteto.mobile.hhjz.ui.train.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.train.bean.CheckDiffRecord;
import com.ralteto.mobile.hhjz.ui.train.bean.CheckDiffRecordDetail;

import java.util.List;

public class ReviewedContentsListContract {
    public interface IPresenter extends MvpPresenter<View2> {
        /**
         * clear is passed with every list load.
         */
        void loadList(boolean clear);

        /**
         * A detail lookup takes a type string as well as the numeric id.
         */
        void loadDetail(int id, String type);
    }

    /**
     * Failed loads of the list and of a detail have their own calls, separate from showRecords.
     */
    public interface View2 extends MvpView {
        void onListLoadFailed();

        void onDetailLoadFailed();

        void showRecords(List<CheckDiffRecord> list);

        void showDetail(CheckDiffRecordDetail record);
    }
}
