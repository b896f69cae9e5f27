/*
 * Drives a goods detail screen: it runs two requests itself and passes sharing to an inner
 * TaoBaoPresenter. The inner presenter is attached and detached together with this one and gets
 * the same view, so its results reach this screen only while this presenter is attached. Each
 * request runs on an IO thread, reports on the main thread and hands its subscription to
 * addDisposable.
 */
package com.ralteto.mobile.hhjz.ui.flower.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.flower.bean.GoodsDetailsBean;
import com.ralteto.mobile.hhjz.ui.flower.contract.GoodsDetailContract;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class GoodsDetailPresenter extends MvpBasePresenter<GoodsDetailContract.GoodsDetailView> implements GoodsDetailContract.IPresenter {
    /**
     * Created in the constructor, so it exists before attachView forwards to it.
     */
    private TaoBaoPresenter taoBaoPresenter;

    public GoodsDetailPresenter() {
        this.taoBaoPresenter = new TaoBaoPresenter();
    }

    @Override
    public void attachView(GoodsDetailContract.GoodsDetailView view) {
        // The base attach runs first, then the same view goes to the inner presenter.
        super.attachView(view);
        taoBaoPresenter.attachView(view);
    }

    @Override
    public void loadGoodsDetail(String goodsId) {
        RetrofitManager.getInstance().getAuthApi().getOrderList(goodsId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<List<String>>() {
                    @Override
                    protected void onFailure(String error) {

                    }

                    @Override
                    protected void onSuccess(List<String> data) {
                        if (isViewAttached() && data != null) {
                            getView().showImages(data);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void shareGoods(String goodsJson) {
        // Hands the goods JSON to the inner presenter's loadAuthUrl; the results come through that
        // presenter on the shared view.
        taoBaoPresenter.loadAuthUrl(goodsJson);
    }

    @Override
    public void detachView() {
        // Detaches both presenters, so neither passes later results to the view.
        super.detachView();
        taoBaoPresenter.detachView();
    }

    @Override
    public void loadShopCoupon(String goodsJson) {
        RetrofitManager.getInstance().getAuthApi().getOrderInfo(goodsJson)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<GoodsDetailsBean>() {
                    @Override
                    protected void onFailure(String error) {
                        if (isViewAttached()) {
                            getView().showToast(error);
                        }
                    }

                    @Override
                    protected void onSuccess(GoodsDetailsBean data) {
                        if (isViewAttached()) {
                            getView().showGoodsDetail(data);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }
}
