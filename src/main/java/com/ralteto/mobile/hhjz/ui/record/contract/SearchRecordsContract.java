/*
 * Declares a keyword search of records within one account. The presenter takes an account id and a
 * keyword, and the view receives the matching Record list.
 */
package com.ralteto.mobile.hhjz.ui.record.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.Record;

import java.util.List;

public class SearchRecordsContract {


    public interface IPresenter extends MvpPresenter<SearchRecordsView> {

        void searchRecords(int accountId, String keyword);
    }

    public interface SearchRecordsView extends MvpView {
        void showSearchResults(List<Record> records);
    }
}
