/*
 * Pairs a presenter that saves and deletes record types with a view that reports the detail, edit,
 * saved, deleted and empty states. The view builds on PushContract.IView rather than on MvpView
 * directly, so it also inherits every method declared there.
 */
package com.ralteto.mobile.hhjz.ui.record.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.mine.contract.PushContract;

public class RecordTypeContract {
    public interface IPresenter extends MvpPresenter<RecordTypeView> {
        void saveRecordType(RecordType recordType);

        void deleteRecordType(RecordType recordType);
    }

    public interface RecordTypeView extends PushContract.IView {

        /**
         * 无记录类型
         */
        void onTypesEmpty();

        void showTypeDetail(RecordType recordType);

        void showTypeEdit(RecordType recordType);

        void showTypeSaved(RecordType recordType);

        void showTypeDeleted(RecordType currentType);
    }
}
