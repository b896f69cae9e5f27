/*
 * Pairs a goods detail view with its presenter. The view extends TaoBaoContract.TaoBaoView, so any
 * class implementing it must also supply the upload-status, auth-URL, auth and error callbacks. It
 * adds callbacks for an image list, a GoodsDetailsBean and a toast message.
 */
package com.ralteto.mobile.hhjz.ui.flower.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.ui.flower.bean.GoodsDetailsBean;

import java.util.List;

public class GoodsDetailContract {
    public interface GoodsDetailView extends TaoBaoContract.TaoBaoView {

        void showImages(List<String> images);

        void showGoodsDetail(GoodsDetailsBean body);

        void showToast(String msg);
    }

    public interface IPresenter extends MvpPresenter<GoodsDetailView> {

        void loadGoodsDetail(String title);

        void loadShopCoupon(String title);

        void shareGoods(String goods_id);
    }
}
