/*
 * Pairs a view with a presenter in the model-view-presenter style. The view has one show method
 * for each result: a GrailBean, an AdActivityWrapper and a ShoppingAppWrapper. The presenter
 * declares three load methods and is bound to this view type through MvpPresenter's type
 * parameter.
 */
package com.ralteto.mobile.hhjz.ui.flower.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.flower.bean.AdActivityWrapper;
import com.ralteto.mobile.hhjz.ui.flower.bean.GrailBean;
import com.ralteto.mobile.hhjz.ui.flower.bean.ShoppingAppWrapper;

public class FlowerMoneyContract {
    public interface FlowerMoneyView extends MvpView {

        void showGrail(GrailBean body);

        void showAdActivities(AdActivityWrapper adMultiObtain);

        void showShoppingApps(ShoppingAppWrapper shoppingIndexObtain);
    }

    public interface IPresenter extends MvpPresenter<FlowerMoneyView> {
        void loadGrail();

        void loadAds();

        void loadData();

    }
}
