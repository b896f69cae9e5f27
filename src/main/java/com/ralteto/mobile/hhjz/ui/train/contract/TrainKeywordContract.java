/*
 * Loads keywords of an int word type and searches one keyword; the view gets plain string lists,
 * and search results come back paired with the keyword they answer.
 */
package com.ralteto.mobile.hhjz.ui.train.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;

import java.util.List;

public class TrainKeywordContract {
    public interface IPresenter extends MvpPresenter<View2> {
        void loadKeywords(int wordType);

        void searchKeyword(String keyword);

    }

    public interface View2 extends MvpView {
        void showKeywords(List<String> list);

        void showKeywordResult(String keyword, List<String> keywordBeans);
    }
}
