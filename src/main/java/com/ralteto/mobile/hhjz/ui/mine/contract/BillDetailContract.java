/*
 * The view extends RecordNoteContract.RecordNoteView, so a bill detail view must also meet that
 * note contract. The presenter loads a Record, its type and its Account, updates the record and
 * deletes it, and the view receives each of these through a matching show method.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.record.contract.RecordNoteContract;

public class BillDetailContract {

    public interface IView extends RecordNoteContract.RecordNoteView {
        void showRecord(Record record, boolean remindChange);

        void showRecordType(RecordType recordType);

        void showAccount(Account account);

        void showRecordDeleted(Record record);
    }

    public interface IPresenter extends MvpPresenter<IView> {
        /**
         * loadRecordById and loadRecord both take a single String flag.
         */
        void loadRecordById(String flag);

        void loadRecord(String flag);

        void loadAccountRecord(Account account, Record mRecord);

        /**
         * removeRedDot travels with the update, while showRecord reports its own remindChange
         * flag.
         */
        void updateRecord(Record record, boolean removeRedDot);

        void deleteRecord(Record record);
    }
}
