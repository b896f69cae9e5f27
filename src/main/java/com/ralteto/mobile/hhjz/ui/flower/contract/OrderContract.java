/*
 * Pairs an order list view with its presenter. loadOrders takes a tab, a page, a page size and a
 * state. The view gets back either a list of OrderWrapper.Order or an error message.
 */
package com.ralteto.mobile.hhjz.ui.flower.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.flower.bean.OrderWrapper;

import java.util.List;

public class OrderContract {
    public interface OrderView extends MvpView {
        void showOrders(List<OrderWrapper.Order> ordersComm);
        void showError(String msg);
    }

    public interface IPresenter extends MvpPresenter<OrderView> {
        void loadOrders(int currentTab, int page, int pageSize, int state);
    }
}
