/*
 * Drives the search screens. It runs user, post, tag and follow/fan searches, fetches prompt
 * words, hot searches and hint texts, toggles tag follows and keeps a per-user search history.
 * Network methods share one path: an authenticated API call, the RxSchedulers transform, and an
 * HttpResultCallback that posts to a lazily created LiveData and registers its Disposable.
 * Failures go different ways: error LiveData for user, post and follow/fan searches, a tip for tag
 * toggles, a log for tag search, a null post for hints, and nothing for prompts and hot searches.
 * History is a JSON string list kept oldest-first in the "star" SpUtils store.
 */
package com.ralteto.mobile.hhjz.ui.square.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.ralteto.mobile.hhjz.push.cache.CacheManager;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.AssociationalWord;
import com.ralteto.mobile.hhjz.ui.square.bean.FollowFansWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.FollowTagWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SearchHint;
import com.ralteto.mobile.hhjz.ui.square.bean.SearchTAgWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareHotSearch;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareHotSearchWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareSearchWrapper;
import com.ralteto.mobile.hhjz.ui.square.widget.FollowStatusButtonView;
import com.zchu.rxcache.data.CacheResult;
import com.zchu.rxcache.stategy.CacheStrategy;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchVM extends BaseViewModel {

    private MutableLiveData<List<String>> searchHistory;
    private MutableLiveData<List<String>> searchHints;
    private MutableLiveData<List<SquareHotSearch>> hotSearchList;

    private MutableLiveData<List<AssociationalWord>> associationalWords;

    private MutableLiveData<SquareSearchWrapper> squareSearchResult;

    /**
     * Receives the failure message from searchSquare.
     */
    public MutableLiveData<String> getSquareSearchError() {
        if (squareSearchError == null) squareSearchError = new MutableLiveData<>();
        return squareSearchError;
    }

    private MutableLiveData<String> squareSearchError;

    /**
     * Posted after a successful toggleFollowTag, carrying the button view and the tag content so
     * the observer can update that exact button.
     */
    public MutableLiveData<FollowTagWrapper> getFollowTag() {
        if (followTag == null) followTag = new MutableLiveData<>();
        return followTag;
    }

    private MutableLiveData<FollowTagWrapper> followTag;

    /**
     * Receives the failure message from searchUsers.
     */
    public MutableLiveData<String> getSearchError() {
        if (searchError == null) searchError = new MutableLiveData<>();
        return searchError;
    }

    private MutableLiveData<String> searchError;

    public MutableLiveData<SearchWrapper> getSearchResult() {
        if (searchResult == null) searchResult = new MutableLiveData<>();
        return searchResult;
    }

    private MutableLiveData<SearchWrapper> searchResult;

    /**
     * A null or empty name returns before any request, so observers get neither a result nor an
     * error; university, page and pageSize are forwarded as given.
     */
    public void searchUsers(String name, String university, int page, int pageSize) {
        if (TextUtils.isEmpty(name)) return;
        RetrofitManager.getInstance().getAuthApi().searchWordV2(name, university, page, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<SearchWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        getSearchError().postValue(msg);
                    }

                    @Override
                    protected void onSuccess(SearchWrapper wrapper) {
                        getSearchResult().postValue(wrapper);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Ignores null or empty keywords. A keyword already stored leaves the list and its order
     * untouched and skips the write. With 14 stored entries, a new keyword makes 15, so index 0
     * goes and the new keyword sits last among 14. getSearchHistory is not refreshed; call
     * loadSearchHistory to see the change.
     */
    public void saveSearchHistory(String keyword) {
        if (keyword == null || keyword.isEmpty()) return;
        // The key appends the current user id so each user has a separate history; save, clear and
        // load must build it the same way.
        String str = SpUtils.getByName("star").getString("star_history" + CurrentUser.getUserId());
        List<String> history = JsonUtils.parseArrayList(str, String.class);
        // A null parse result, such as when nothing has been stored yet, starts an empty list.
        if (history == null) history = new ArrayList<>();
        // indexOf compares with String.equals, so matching is exact and case-sensitive.
        int index = history.indexOf(keyword);
        if (index == -1) {
            history.add(keyword);
            // Keep at most 14 entries, dropping the oldest
            if (history.size() > 14) {
                history.remove(0);
            }
            SpUtils.getByName("star").putString("star_history" + CurrentUser.getUserId(), JsonUtils.toJson(history));
        }
    }

    public MutableLiveData<List<AssociationalWord>> getAssociationalWords() {
        if (associationalWords == null) associationalWords = new MutableLiveData<>();
        return associationalWords;
    }

    private MutableLiveData<FollowFansWrapper> followFans;

    public MutableLiveData<FollowFansWrapper> getFollowFans() {
        if (followFans == null) followFans = new MutableLiveData<>();
        return followFans;
    }

    public MutableLiveData<SearchTAgWrapper> getSearchTag() {
        if (searchTag == null) searchTag = new MutableLiveData<>();
        return searchTag;
    }

    private MutableLiveData<SearchTAgWrapper> searchTag;

    /**
     * Failures are swallowed, so observers receive nothing and keep showing the previous prompts;
     * types is forwarded as given.
     */
    public void loadAssociationalWords(String keyword, int types) {
        RetrofitManager.getInstance().getAuthApi().getSearchPrompts(keyword, types)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<List<AssociationalWord>>() {
                    @Override
                    protected void onFailure(String msg) {

                    }

                    @Override
                    protected void onSuccess(List<AssociationalWord> list) {
                        getAssociationalWords().postValue(list);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Parses the stored list only to clear it, then writes the JSON of an empty list instead of
     * removing the key; getSearchHistory is not posted to.
     */
    public void clearSearchHistory() {
        String str = SpUtils.getByName("star").getString("star_history" + CurrentUser.getUserId());
        List<String> history = JsonUtils.parseArrayList(str, String.class);
        if (history == null) history = new ArrayList<>();
        history.clear();
        SpUtils.getByName("star").putString("star_history" + CurrentUser.getUserId(), JsonUtils.toJson(history));
    }

    /**
     * Requires a non-empty topic, while keyword may be empty; sort and paging values go to the
     * server unchanged.
     */
    public void searchSquare(String topic, String keyword, int sort_type, int sort_order, int page, int pageSize) {
        if (TextUtils.isEmpty(topic)) return;
        RetrofitManager.getInstance().getAuthApi().searchPosts(topic, keyword, sort_type, sort_order, page, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<SquareSearchWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        getSquareSearchError().postValue(msg);
                    }

                    @Override
                    protected void onSuccess(SquareSearchWrapper o) {
                        getSquareSearchResult().postValue(o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * followStatus is sent as given. On success is_follow is inverted regardless of the value
     * sent, and the view travels inside FollowTagWrapper to the observer.
     */
    public void toggleFollowTag(FollowStatusButtonView view, SearchTAgWrapper.TagListBean model, int followStatus) {
        RetrofitManager.getInstance().getAuthApi().followTag(model.content, followStatus)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showTip(msg);
                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        model.is_follow = !model.is_follow;
                        getFollowTag().postValue(new FollowTagWrapper(view, model.content));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * An empty userId returns early with no request and no post to either LiveData.
     */
    public void searchFollowFans(String userId, int page, int pageSize) {
        if (TextUtils.isEmpty(userId)) return;
        RetrofitManager.getInstance().getAuthApi().searchFollowFans(userId, page, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<FollowFansWrapper>() {

                    @Override
                    protected void onFailure(String msg) {
                        getFollowFansError().postValue(msg);
                    }

                    @Override
                    protected void onSuccess(FollowFansWrapper wrapper) {
                        getFollowFans().postValue(wrapper);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public MutableLiveData<String> getFollowFansError() {
        if (followFansError == null) followFansError = new MutableLiveData<>();
        return followFansError;
    }

    private MutableLiveData<String> followFansError;

    /**
     * The query is not checked for emptiness, and failures are only logged, so getSearchTag keeps
     * its last value.
     */
    public void searchTag(String query) {
        RetrofitManager.getInstance().getAuthApi().searchTags(query)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<SearchTAgWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("getSearchTag", msg);
                    }

                    @Override
                    protected void onSuccess(SearchTAgWrapper wrapper) {
                        getSearchTag().postValue(wrapper);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public MutableLiveData<List<String>> getSearchHistory() {
        if (searchHistory == null) {
            searchHistory = new MutableLiveData<>();
        }
        return searchHistory;
    }

    public MutableLiveData<SquareSearchWrapper> getSquareSearchResult() {
        if (squareSearchResult == null) squareSearchResult = new MutableLiveData<>();
        return squareSearchResult;
    }

    /**
     * Reversal acts only on the parsed copy, so storage stays oldest-first; stored [a, b, c] is
     * posted as [c, b, a].
     */
    public void loadSearchHistory() {
        String str = SpUtils.getByName("star").getString("star_history" + CurrentUser.getUserId());
        List<String> history = JsonUtils.parseArrayList(str, String.class);
        if (history == null) history = new ArrayList<>();
        // Newest entries first
        Collections.reverse(history);
        getSearchHistory().postValue(history);
    }


    /**
     * The TypeToken keeps the full generic HttpResult type so RxCache can deserialize cached
     * entries. firstRemote tries the network first and falls back to the entry stored under the
     * key getMethodKey builds. MapFunc unwraps the CacheResult before scheduling, handing the
     * callback its HttpResult.
     */
    public void loadHotSearch() {
        Type type = new TypeToken<HttpResult<SquareHotSearchWrapper>>() {
        }.getType();
        RetrofitManager.getInstance().getAuthApi().getHotSearch()
                .compose(CacheManager.getInstance().getRxCache()
                        .transformObservable(getMethodKey("getHotSearchList"),
                                type,
                                CacheStrategy.firstRemote()))
                .map(new CacheResult.MapFunc<>())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<SquareHotSearchWrapper>() {
                    @Override
                    protected void onFailure(String msg) {

                    }

                    @Override
                    protected void onSuccess(SquareHotSearchWrapper wrapper) {
                        // A null wrapper posts an empty list, so observers of hot searches never
                        // see null from this branch.
                        getHotSearchList().postValue(wrapper == null ? new ArrayList<>() : wrapper.list);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public MutableLiveData<List<SquareHotSearch>> getHotSearchList() {
        if (hotSearchList == null) {
            hotSearchList = new MutableLiveData<>();
        }
        return hotSearchList;
    }

    /**
     * Uses the same cache path as loadHotSearch. Here both a failure and a null hint post null, so
     * observers must treat a null list as no hints.
     */
    public void loadSearchHints() {
        Type type = new TypeToken<HttpResult<SearchHint>>() {
        }.getType();
        RetrofitManager.getInstance().getAuthApi().getSearchHint()
                .compose(CacheManager.getInstance().getRxCache()
                        .transformObservable(getMethodKey("getSearchHints"),
                                type,
                                CacheStrategy.firstRemote()))
                .map(new CacheResult.MapFunc<>())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<SearchHint>() {
                    @Override
                    protected void onFailure(String msg) {
                        getSearchHints().postValue(null);
                    }

                    @Override
                    protected void onSuccess(SearchHint hint) {
                        getSearchHints().postValue(hint == null ? null : hint.getList());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    public MutableLiveData<List<String>> getSearchHints() {
        if (searchHints == null) {
            searchHints = new MutableLiveData<>();
        }
        return searchHints;
    }
}
