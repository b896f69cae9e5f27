/*
 * Issues three authenticated requests and routes each reply to the attached view. Each chain
 * applies RxSchedulers.applySchedulers, hands its Disposable to addDisposable, and checks
 * isViewAttached before touching the view, so a reply that arrives after the view detaches is
 * dropped. loadEmoticons sends deleteSticker with the keyword string and hands the caller's
 * position back to the view. submitRecord and loadPage both end in showEmoticons: submitRecord
 * first converts the server's wrapper through toBeans, while loadPage passes the list as received.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmoticonWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.ui.train.contract.EmoticonRecordContract;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class EmoticonRecordPresenter extends MvpBasePresenter<EmoticonRecordContract.View2> implements EmoticonRecordContract.IPresenter {
    @Override
    public void loadEmoticons(int position, String keyword) {
        // The keyword argument is what deleteSticker receives. Position never reaches the server;
        // it only identifies the item in the view's onDeleteSuccess callback.
        RetrofitManager.getInstance().getAuthApi().deleteSticker(keyword)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String msg) {
                        // The toast is shown even when the view is detached, because it does not
                        // go through getView.
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        if(isViewAttached())
                            getView().onDeleteSuccess(position);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void submitRecord(String ruleId, String trainId, String leftId, String rightId) {
        // The four ids are forwarded in this order. The reply's list goes through toBeans, so the
        // view receives the same EmoticonBean type that loadPage delivers.
        RetrofitManager.getInstance().getAuthApi().getEmoticonRecords(ruleId,trainId,leftId,rightId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<EmoticonWrapper>() {
                    @Override
                    protected void onSuccess(EmoticonWrapper emoticonWrapper) {
                        if(isViewAttached())
                            getView().showEmoticons(toBeans(emoticonWrapper.getList()));
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void loadPage(int pageNo, int pageSize) {
        // pageNo and pageSize pass straight to getMyStickers. The presenter keeps no paging state,
        // so the caller tracks which page comes next.
        RetrofitManager.getInstance().getAuthApi().getMyStickers(pageNo,pageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<EmoticonBean>>() {
                    @Override
                    protected void onSuccess(List<EmoticonBean> emoticonWrapper) {
                        if(isViewAttached())
                            getView().showEmoticons(emoticonWrapper);
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /** the record list's stickers as the training screens show them: image id and url */
    private static List<EmoticonBean> toBeans(List<com.ralteto.mobile.hhjz.ui.emoticon.Emoticon> list) {
        // Each call builds a new list. A null input yields an empty list rather than null, so the
        // view never receives null from toBeans.
        List<EmoticonBean> beans = new java.util.ArrayList<>();
        if (list == null) return beans;
        for (com.ralteto.mobile.hhjz.ui.emoticon.Emoticon emoticon : list) {
            EmoticonBean bean = new EmoticonBean();
            // The value from getImageId is narrowed by an int cast to fit the bean's image_id
            // field.
            bean.image_id = (int) emoticon.getImageId();
            bean.url = emoticon.getUrl();
            beans.add(bean);
        }
        return beans;
    }
}
