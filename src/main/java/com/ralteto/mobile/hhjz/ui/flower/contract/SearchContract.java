/*
 * Pairs a search view with its presenter. The presenter loads suggestions for typed text, runs a
 * search, and loads or clears history. The view shows an Association result and a list of history
 * strings.
 */
package com.ralteto.mobile.hhjz.ui.flower.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.flower.bean.Association;

import java.util.List;

public class SearchContract {
    public interface SearchView extends MvpView {

        void showAssociations(Association associateObtain);

        void showHistory(List<String> search_history);
    }

    public interface IPresenter extends MvpPresenter<SearchView> {
        void loadAssociations(String newText);

        void search(String goodsOrShopName);

        void clearHistory();

        void loadHistory();
    }
}
