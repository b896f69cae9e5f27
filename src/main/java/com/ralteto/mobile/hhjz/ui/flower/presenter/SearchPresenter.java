/*
 * Keeps a search-history list in the "flower" shared-preference store and fetches keyword
 * suggestions from the auth API. History is stored as a JSON string under "history_search":
 * loadHistory writes an empty list, clearHistory reads it back to the view, and loadAssociations
 * puts a new keyword at the front. search strips punctuation from the keyword before the "tb"
 * suggestion request, and hands its subscription to addDisposable. View callbacks run only while a
 * view is attached.
 */
package com.ralteto.mobile.hhjz.ui.flower.presenter;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.flower.bean.Association;
import com.ralteto.mobile.hhjz.ui.flower.contract.SearchContract;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchPresenter extends MvpBasePresenter<SearchContract.SearchView> implements SearchContract.IPresenter {

    /**
     * Removes each character in the ASCII and full-width punctuation class, then trims outer
     * whitespace. Inner spaces stay, so "  red rose! " becomes "red rose". Null input or any
     * exception gives "".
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

    // Resets the stored search history to an empty list.
    @Override
    public void loadHistory() {
        try {
            ArrayList<String> histories = new ArrayList<>();
            SpUtils.getByName("flower").putString("history_search", JsonUtils.toJson(histories));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads the stored search history and shows it.
    @Override
    public void clearHistory() {
        try {
            List<String> list = JsonUtils.parseArrayList(SpUtils.getByName("flower").getString("history_search"), String.class);
            if (isViewAttached()) {
                getView().showHistory(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request is ignored, so the view keeps whatever suggestions it last showed.
     */
    @Override
    public void search(String keyword) {
        String key = removePunctuation(keyword);
        RetrofitManager.getInstance()
                .getAuthApi()
                .searchEle("tb", key)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Association>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                    }

                    @Override
                    protected void onSuccess(Association s) {
                        if (isViewAttached()) {
                            getView().showAssociations(s);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    // Puts the keyword at the front of the stored history, keeping at most 6 entries.
    @Override
    public void loadAssociations(String keyword) {
        try {
            // Null or empty keywords are never recorded.
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            List<String> list = JsonUtils.parseArrayList(SpUtils.getByName("flower").getString("history_search"), String.class);
            if (list == null) {
                list = new ArrayList<>();
            }
            // A keyword already in the list is neither moved to the front nor written again, so
            // the store is only touched for new entries.
            if (!list.contains(keyword)) {
                list.add(0, keyword);
                // One entry is added per call, so removing the last one once is enough: six
                // entries a to f plus g gives [g,a,b,c,d,e,f], and f is dropped.
                if (list.size() > 6) {
                    list.remove(list.size() - 1);
                }
                SpUtils.getByName("flower").putString("history_search", JsonUtils.toJson(list));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
