/*
 * Lets the user pick a search keyword and hands it back to the caller. Tapping a hot keyword or a
 * search row puts it under EXTRA_KEYWORD, sets RESULT_OK and finishes, while cancel finishes with
 * no result. The presenter loads hot keywords for the category id and answers typed queries,
 * calling back showKeywords to fill the header list and showKeywordResult to fill the main list.
 * The hot-keyword header is attached while the input is empty and removed once results arrive, so
 * the input text decides which list the user sees.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.train.adapter.SearchKeywordAdapter;
import com.ralteto.mobile.hhjz.ui.train.contract.TrainKeywordContract;
import com.ralteto.mobile.hhjz.ui.train.presenter.TrainKeywordPresenter;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 关键字搜索
 */
public class KeywordSearchActivity extends MvpBaseActivity<TrainKeywordPresenter> implements TrainKeywordContract.View2 {


    /**
     * EXTRA_KEYWORD both pre-fills the input on launch and carries the chosen keyword back in the
     * result intent.
     */
    public static final String EXTRA_KEYWORD = "keyword";
    public static final String EXTRA_CATE_ID = "cate_id";

    private EditText keywordInput;
    private RecyclerView searchRecycler;
    private SearchKeywordAdapter searchAdapter;
    private SearchKeywordAdapter hotAdapter;
    /**
     * Backing lists handed to the two adapters; they are changed in place with clear and addAll
     * and then notified, so replacing these objects would leave the adapters showing stale data.
     */
    private List<String> hotKeywords = new ArrayList<>();
    private List<String> searchResults = new ArrayList<>();
    private View headerView;
    private String keyword;
    /**
     * Category id sent to loadKeywords; stays 0 when the extra or the whole extras bundle is
     * absent.
     */
    private int cateId;

    @Override
    protected void initListener2() {
        // Runs first so hotAdapter exists before loadKeywords can call showKeywords, and so
        // headerView is ready for the text watcher; keywordInput must already be bound by
        // initSearchList, since setText and showKeyboard use it.
        initHeaderView();
        if (getIntent().getExtras() != null) {
            keyword = getIntent().getExtras().getString(EXTRA_KEYWORD);
            cateId = getIntent().getExtras().getInt(EXTRA_CATE_ID, 0);
        }
        if (!TextUtils.isEmpty(keyword)) {
            // Setting the text fires the debounced watcher, so a passed-in keyword is searched
            // without the user typing.
            keywordInput.setText(keyword);
        }

        presenter.loadKeywords(cateId);

        postDelayed(300, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(keywordInput);
            }
        });
    }

    @Override
    protected void initView() {
        initSearchList();
        initListener();
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_keyword, null);
        RecyclerView hotRecycler = headerView.findViewById(R.id.hot_recycler);
        hotAdapter = new SearchKeywordAdapter(hotKeywords);
        hotRecycler.setAdapter(hotAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotRecycler.setLayoutManager(linearLayoutManager);
        hotRecycler.addItemDecoration(new SpacesItemDecoration(0, 1, Color.parseColor("#f0f1f5")));
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A hot keyword is returned as is, the same way a search row is returned below.
                String key = (String) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_KEYWORD, key);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    private void initSearchList() {
        keywordInput = findViewById(R.id.et_keys);
        searchRecycler = findViewById(R.id.search_recycler);
        searchAdapter = new SearchKeywordAdapter(searchResults);
        searchRecycler.setAdapter(searchAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchRecycler.setLayoutManager(linearLayoutManager);
    }

    private void initListener() {
        searchRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the dragging state hides the keyboard; settling and idle states are
                // ignored.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(keywordInput);
                }
            }
        });
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyboardUtils.hideKeyboard(keywordInput);
                String key = (String) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_KEYWORD, key);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // RxTextView emits the current text on subscribe and then on each edit, and debounce keeps
        // only the last value after 100 ms of quiet, so typing abc quickly sends one search for
        // abc rather than three. The text is re-read from the field rather than taken from
        // charSequence, and an empty field clears the results and re-attaches the hot-keyword
        // header.
        addDisposable(RxTextView.textChanges(keywordInput)
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        LogUtils.logDebug("SearchRecordActivity", "key: " + charSequence);
                        String key = keywordInput.getText().toString();
                        if (TextUtils.isEmpty(key)) {
                            searchResults.clear();
                            searchAdapter.notifyDataSetChanged();
                            searchAdapter.setHeaderView(headerView);
                        } else {
                            presenter.searchKeyword(key);
                        }
                    }
                }));
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a query; an empty field returns early and leaves the
                // keyboard open, while every other case hides it, and the event is consumed by
                // returning true either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = keywordInput.getText().toString();
                    if (TextUtils.isEmpty(key)) {
                        return true;
                    }
                    presenter.searchKeyword(key);
                }
                KeyboardUtils.hideKeyboard(keywordInput);
                return true;
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(keywordInput);
                finish();
            }
        });
    }

    @Override
    public void showKeywords(List<String> keywords) {
        // A null list keeps the previous hot keywords.
        if (keywords != null) {
            hotKeywords.clear();
            hotKeywords.addAll(keywords);
            hotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showKeywordResult(String key, List<String> results) {
        // Drops results that arrive after the user has cleared the field, so a late reply can't
        // remove the hot-keyword header the watcher just restored.
        if (isKeywordEmpty()) {
            return;
        }
        // The typed key is always the first row: key abc with results [abc1, abc2] gives rows abc,
        // abc1, abc2, and a null or empty result gives the single row abc. Both branches remove
        // the header.
        if (results == null || results.size() == 0) {
            searchResults.clear();
            searchResults.add(key);
            searchAdapter.setKeyword(key);
            searchAdapter.notifyDataSetChanged();
            searchAdapter.removeAllHeaderView();

        } else {
            searchResults.clear();
            searchResults.add(key);
            searchResults.addAll(results);
            searchAdapter.setKeyword(key);
            searchAdapter.notifyDataSetChanged();
            searchAdapter.removeAllHeaderView();
        }
    }

    @Override
    public TrainKeywordPresenter createPresenter() {
        return new TrainKeywordPresenter();
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_keyword_search;
    }

    /**
     * Reads the live field, not the key a response was made for; keywordInput must be bound before
     * this is called.
     */
    public boolean isKeywordEmpty() {
        return TextUtils.isEmpty(keywordInput.getText().toString());
    }
}
