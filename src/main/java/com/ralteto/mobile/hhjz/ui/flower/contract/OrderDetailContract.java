/*
 * Pairs an order detail view with its presenter. loadOrderDetail takes the order id as an int,
 * while authorizeTb and showAuth pass it as a String, so callers convert between the two forms.
 */
package com.ralteto.mobile.hhjz.ui.flower.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.flower.bean.OrderWrapper;
import com.ralteto.mobile.hhjz.ui.flower.bean.TbAuth;

public class OrderDetailContract {
    public interface OrderDetailView extends MvpView {

        void showOrderDetail(OrderWrapper.Order orderDetail);

        void showAuth(TbAuth tbAuth, String order_id);
    }

    public interface IPresenter extends MvpPresenter<OrderDetailView> {

        void loadOrderDetail(int order_id);

        void authorizeTb(boolean isNeedAuth, String order_id);
    }
}
