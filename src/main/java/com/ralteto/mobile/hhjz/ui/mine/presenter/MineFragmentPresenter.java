/*
 * Every request goes through one helper, load. It applies the app's schedulers, adds the
 * subscription to the base presenter's disposables and, on success, passes the body to a Shown
 * lambda while the view is attached. Each public method pairs an endpoint with the view method
 * that receives its body. loadUserInfo fires two requests, for the user and the visitor count. The
 * reportError flag decides whether a failure reaches showError, and only the user request sets it.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.bean.BannerWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.CharacterCompanionBean;
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.MedalsWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageNum;
import com.ralteto.mobile.hhjz.ui.mine.bean.MineDynamic;
import com.ralteto.mobile.hhjz.ui.mine.bean.VisitorNum;
import com.ralteto.mobile.hhjz.ui.mine.contract.MineFragmentContract;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The mine tab's loads: each answer goes to its show* method while the tab is attached; a failed
 * user load goes to showError, the others stay silent.
 */
public class MineFragmentPresenter extends MvpBasePresenter<MineFragmentContract.IView> implements MineFragmentContract.IPresenter {

    /**
     * Generic over the body type T, so each caller's lambda gets a typed body. data may be null on
     * success, and each Shown decides how to handle that.
     */
    private <T> void load(Observable<HttpResult<T>> call, Shown<T> shown, boolean reportError) {
        call.compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<T>() {
            @Override
            protected void onSuccess(T data) {
                if (isViewAttached()) {
                    shown.show(getView(), data);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (reportError && isViewAttached()) {
                    getView().showError(message);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    /**
     * The lambda target that pairs a view method with one response body type.
     */
    private interface Shown<T> {
        void show(MineFragmentContract.IView view, T data);
    }

    @Override
    public void loadUserInfo() {
        load(RetrofitManager.getInstance().getAuthApi().getUserInfo(),
                (MineFragmentContract.IView view, UserResultWrapper data) -> view.showUserInfo(data), true);
        // The visitor count rides on loadUserInfo and fails silently, unlike the user request
        // above.
        load(RetrofitManager.getInstance().getAuthApi().getHomeVisitNum(),
                (MineFragmentContract.IView view, VisitorNum data) -> view.showVisitorNum(data), false);
    }

    @Override
    public void loadMedals() {
        load(RetrofitManager.getInstance().getAuthApi().getMedals(),
                (MineFragmentContract.IView view, MedalsWrapper data) -> view.showMedals(data == null ? null : data.getMedals()), false);
    }

    @Override
    public void loadDynamics() {
        load(RetrofitManager.getInstance().getAuthApi().getMineDynamics(),
                (MineFragmentContract.IView view, List<MineDynamic> data) -> view.showDynamics(data), false);
    }

    @Override
    public void loadUnread() {
        load(RetrofitManager.getInstance().getAuthApi().getMessageNum(),
                (MineFragmentContract.IView view, MessageNum data) -> view.showMessageNum(data), false);
    }

    @Override
    public void loadAssistant() {
        load(RetrofitManager.getInstance().getAuthApi().getAdAssistantPriceConf(""),
                (MineFragmentContract.IView view, AdAssistantPayWrapper data) -> view.showAssistant(data), false);
    }

    /**
     * Reports a tapped dot (its position and type) and shows the server's answer with the count.
     */
    @Override
    public void loadDots(int type, int num) {
        // num is sent to the server and also passed to showDotWithCount, while the server's
        // DotEntity decides which row is marked.
        load(RetrofitManager.getInstance().getAuthApi().clickUserTips(type, num),
                (MineFragmentContract.IView view, DotEntity data) -> view.showDotWithCount(data, num), false);
    }

    /**
     * The first banner's picture; none when the slot is empty.
     */
    @Override
    public void loadBanner() {
        load(RetrofitManager.getInstance().getAuthApi().getBanner("mine", ""),
                (MineFragmentContract.IView view, BannerWrapper data) -> {
                    // For example, two banners give the first one's image_url, and an empty list
                    // shows nothing.
                    if (data != null && !data.getList().isEmpty()) {
                        view.showBanner(data.getList().get(0).getImage_url());
                    }
                }, false);
    }

    @Override
    public void loadCompanion(String uid) {
        load(RetrofitManager.getInstance().getAuthApi().getCompanionDays(),
                (MineFragmentContract.IView view, CharacterCompanionBean data) -> view.showCompanion(data), false);
    }
}
