/*
 * Has two paths. The load helper fetches medals, staff settings and staff identity, passes a
 * non-null body to the matching view method while the view is attached, and drops failures. save
 * sends a field map to the user-info endpoint and, on success, applies the same change to the
 * cached CurrentUser and stores it. Saves never call the view; a failed save shows a toast
 * directly. loadUserInfo fetches the medal list.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.common.bean.IsStaff;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.bean.MedalsWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.StaffSettingInfo;
import com.ralteto.mobile.hhjz.ui.mine.contract.MyInfoContract;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * My info: my medals, whether I am cafe staff and my staff settings; saves my introduction and the
 * star shown on my page into my info and, once the server took them, into the stored user.
 */
public class MyInfoPresenter extends MvpBasePresenter<MyInfoContract.IView> implements MyInfoContract.IPresenter {

    private interface Shown<T> {
        void show(MyInfoContract.IView view, T data);
    }

    /**
     * Unlike MineFragmentPresenter's helper, this one drops a null body, so the view methods get
     * non-null data.
     */
    private <T> void load(Observable<HttpResult<T>> call, Shown<T> shown) {
        call.compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<T>() {
            @Override
            protected void onSuccess(T data) {
                if (isViewAttached() && data != null) {
                    shown.show(getView(), data);
                }
            }

            @Override
            protected void onFailure(String message) {
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    @Override
    public void loadUserInfo() {
        load(RetrofitManager.getInstance().getAuthApi().getMedals(),
                (MyInfoContract.IView view, MedalsWrapper data) -> view.showMedals(data.getMedals()));
    }

    @Override
    public void loadSettings() {
        load(RetrofitManager.getInstance().getAuthApi().getStaffSettingInfo(),
                (MyInfoContract.IView view, StaffSettingInfo data) -> view.showStaffSettings(data));
    }

    @Override
    public void loadStaffInfo() {
        load(RetrofitManager.getInstance().getAuthApi().getClerkIdentity(),
                (MyInfoContract.IView view, IsStaff data) -> view.showStaff(data));
    }

    public void updateDesc(String desc) {
        // For example, updateDesc("hi") sends {desc=hi} and, after the server accepts it, sets
        // desc on the stored user.
        Map<String, String> params = new HashMap<>();
        params.put("desc", desc);
        save(params, user -> user.setDesc(desc));
    }

    public void updateShowStarAutokid(String autokid) {
        Map<String, String> params = new HashMap<>();
        params.put("show_star_autokid", autokid);
        // The autokid string is sent and cached unchanged.
        save(params, user -> user.setShow_star_autokid(autokid));
    }

    /**
     * The change is applied to the cached user only in onSuccess, so the local copy is updated
     * only after the server accepts.
     */
    private interface Change {
        void apply(User user);
    }

    private void save(Map<String, String> params, Change change) {
        RetrofitManager.getInstance().getAuthApi().updateUserInfoMap(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onSuccess(DataResult data) {
                        User user = CurrentUser.getCurrentUser();
                        // With no stored user, the server change stands but nothing is cached
                        // locally.
                        if (user != null) {
                            change.apply(user);
                            CurrentUser.saveUser(user);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // The toast comes from the presenter itself, with no attachment check, so
                        // it shows even when no view is attached.
                        ToastUtils.showToast(message);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }
}
