/*
 * Pairs a presenter that loads one page of emoticons, chosen by page number and page size, with a
 * view that shows the resulting EmoticonBean list.
 */
package com.ralteto.mobile.hhjz.ui.train.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;

import java.util.List;

public class OnlineEmoticonContract {
    public interface IPresenter extends MvpPresenter<OnlineEmoticonContract.View2> {
        void loadPage(int current_page, int per_page);
    }
    public interface View2 extends MvpView {
        void showEmoticons(List<EmoticonBean> list);
    }
}
