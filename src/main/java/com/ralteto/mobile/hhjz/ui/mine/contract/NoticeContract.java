/*
 * Pairs a view that shows a list of NoticeWrapper.Notice and toasts with a presenter that loads,
 * deletes and marks notices read.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.mine.bean.NoticeWrapper;

import java.util.List;

public class NoticeContract {

    public interface IView extends MvpView {
        void showNotices(List<NoticeWrapper.Notice> notices);

        void showToast(String message);
    }

    public interface IPresenter extends MvpPresenter<IView> {
        /**
         * Takes both a lastId and a page number.
         */
        void loadNotices(int lastId, int page);

        /**
         * The id is passed as a String here, while Notice.autokid is an int.
         */
        void deleteNotice(String autokid);

        void markRead(String autoids);

        void markAllRead();
    }
}
