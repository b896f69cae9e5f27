/*
 * Pairs a presenter that pages through and submits emoticon records with a view that shows
 * EmoticonBean lists and receives deletions by list position.
 */
package com.ralteto.mobile.hhjz.ui.train.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;

import java.util.List;

public class EmoticonRecordContract {
    public interface IPresenter extends MvpPresenter<View2> {
        void loadPage(int page, int pageSize);

        void submitRecord(String userId, String emoticonId, String copyrightId, String reviewResult);

        /**
         * Unlike loadPage, this pages with a page number plus a lastId string instead of a page
         * size.
         */
        void loadEmoticons(int page, String lastId);
    }

    public interface View2 extends MvpView {
        void showEmoticons(List<EmoticonBean> list);
        void onDeleteSuccess(int position);
    }
}
