/*
 * Declares the MVP contract for the transfer detail screen. The view renders one record, an
 * account for each numeric type and an empty state, and it toggles editing and saving. The
 * presenter loads bills by account and type, and it updates, merges, creates or deletes an in
 * record together with its out record.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Record;

public class TransferBillDetailContract {

    public interface TransferBillDetailView extends MvpView {

        void showRecord(Record record);

        void setEditable(boolean editable);

        void showAccount(Account account, int type);

        void showEmpty();

        void setSaveEnabled(boolean isEnable);
    }

    public interface IPresenter extends MvpPresenter<TransferBillDetailView> {

        void loadAccountBills(String accountId, int type);

        void updateBillCategory(int transferId, String accountId, String accountName);

        void mergeTransferRecords(Record inRecord, Record outRecord);

        void createTransfer(String inAccountId, String outAccountId, Record inRecord, Record outRecord, int type, boolean isCreate);

        void deleteTransferPair(Record inRecord, Record outRecord, boolean valid);
    }
}
