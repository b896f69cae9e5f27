/*
 * Pairs a presenter and a view for a gift list, each typed against the other. The presenter takes
 * refresh, search and save requests, and the view receives one gift, a wrapped list, errors or
 * messages.
 */
package com.ralteto.mobile.hhjz.ui.record.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.record.bean.GiftBean;
import com.ralteto.mobile.hhjz.ui.record.bean.GiftListWrapper;

public class GiftListContract {
    public interface IPresenter extends MvpPresenter<GiftListView> {

        void refreshGifts();

        void searchGifts(String tag, String params);

        void saveGift(GiftBean file);
    }

    public interface GiftListView extends MvpView<IPresenter> {

        void showGiftDetail(GiftBean giftBean);

        void showGiftList(GiftListWrapper wrapper);

        void showError(String errorMsg);

        void showMessage(String msg);
    }
}
