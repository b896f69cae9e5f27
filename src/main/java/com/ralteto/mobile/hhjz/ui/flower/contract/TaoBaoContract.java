/*
 * Defines the shared view and presenter for authorization and uploads. GoodsDetailContract's view
 * builds on TaoBaoView. The view is handed an OrdersUpload status, an auth URL, a TbAuth result
 * with its item id, or an error text. The presenter's authorize takes a need-auth flag with an
 * order id, and loadAuthUrl takes an auth id.
 */
package com.ralteto.mobile.hhjz.ui.flower.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.flower.bean.OrdersUpload;
import com.ralteto.mobile.hhjz.ui.flower.bean.TbAuth;

public class TaoBaoContract {
    public interface TaoBaoView extends MvpView {

        void showUploadStatus(OrdersUpload ordersUpload);

        void showAuthUrl(String next);

        void showAuth(TbAuth tbAuth, String taoke_goods_detail_id);

        void showError(String s);
    }

    public interface IPresenter extends MvpPresenter<TaoBaoView> {

        void authorize(boolean isNeedAuth, String order_id);

        void loadAuthUrl(String auth_id);

    }

}
