/*
 * Pairs a search result view with its presenter. searchGoods takes a query, sort, filter and chose
 * strings plus a page number and page size. toggleFavorite takes the current favorite flag and the
 * Goods item. The view receives a GoodsWrapper, an auth result tied to one Goods, or an error
 * text.
 */
package com.ralteto.mobile.hhjz.ui.flower.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.flower.bean.Goods;
import com.ralteto.mobile.hhjz.ui.flower.bean.GoodsWrapper;
import com.ralteto.mobile.hhjz.ui.flower.bean.TbAuth;

public class SearchResultContract {
    public interface SearchResultView extends MvpView {

        void showGoods(GoodsWrapper goodsComm);

        void showAuth(TbAuth tbAuth, Goods goods);

        void showError(String msg);
    }

    public interface IPresenter extends MvpPresenter<SearchResultView> {
        void searchGoods(String goods_shopname, String sort, String filter, String chose, int currentPage, int PageSize);
        void toggleFavorite(boolean isFavorite, Goods goods);
    }
}
