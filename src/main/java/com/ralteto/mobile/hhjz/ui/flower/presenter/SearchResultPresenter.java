/*
 * Drives the search-result screen. It loads a page of goods from the auth API, and it checks
 * Taobao authorization when the user toggles a favorite. Both calls run through
 * RxSchedulers.applySchedulers, register their subscription through addDisposable, and reach the
 * view only while one is attached. An authorization result also switches TaobaoTradeUtils
 * recording on or off.
 */
package com.ralteto.mobile.hhjz.ui.flower.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.flower.bean.Goods;
import com.ralteto.mobile.hhjz.ui.flower.bean.GoodsWrapper;
import com.ralteto.mobile.hhjz.ui.flower.bean.TbAuth;
import com.ralteto.mobile.hhjz.ui.flower.contract.SearchResultContract;
import com.ralteto.mobile.hhjz.ui.flower.utils.TaobaoTradeUtils;

import io.reactivex.disposables.Disposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultPresenter extends MvpBasePresenter<SearchResultContract.SearchResultView> implements SearchResultContract.IPresenter {

    /**
     * Applies the same rule as in SearchPresenter: ASCII and full-width punctuation is removed and
     * the ends are trimmed, so "a,b! " becomes "ab". Null or an exception yields "".
     */
    private String removePunctuation(String s) {
        try {
            if (s == null) {
                return "";
            }
            Pattern compile = Pattern
                    .compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_]");
            Matcher matcher = compile.matcher(s);
            return matcher.replaceAll("").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only goodId is stripped of punctuation. Type, title, categories and the offset/limit paging
     * values go to the server unchanged, and errors reach the view as the server's message.
     */
    @Override
    public void searchGoods(String goodType, String goodId, String goodTitle, String categories, int offset, int limit) {
        String s = removePunctuation(goodId);
        RetrofitManager.getInstance()
                .getAuthApi()
                .searchGoods(goodType, s, goodTitle, categories, offset, limit)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<GoodsWrapper>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        if (isViewAttached()) {
                            getView().showError(errorMsg);
                        }
                    }

                    @Override
                    protected void onSuccess(GoodsWrapper goodMore) {
                        if (isViewAttached()) {
                            getView().showGoods(goodMore);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void toggleFavorite(boolean upload, Goods goods) {
        RetrofitManager.getInstance()
                .getAuthApi()
                .getTbAuthorization(upload ? 1 : 0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<TbAuth>() {
                    // A failure is only logged, under the "TaoBaoPresenter" tag, so the view gets
                    // no feedback.
                    @Override
                    protected void onFailure(String errorMsg) {
                        LogUtils.logDebug("TaoBaoPresenter", "tbAuth error:" + errorMsg);
                    }

                    @Override
                    protected void onSuccess(TbAuth tbAuth) {
                        // The view is called before the null check, so it may receive a null
                        // TbAuth together with the goods being toggled.
                        if (isViewAttached()) {
                            getView().showAuth(tbAuth, goods);
                        }
                        // Recording is set from the server's answer only when one arrived;
                        // otherwise the previous setting is kept.
                        if (tbAuth != null) {
                            TaobaoTradeUtils.setRecordEnabled(tbAuth.isAuth());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }
}
