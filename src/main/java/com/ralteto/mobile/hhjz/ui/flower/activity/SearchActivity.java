/*
 * Drives a search entry screen in an MVP setup: SearchPresenter pushes saved history through
 * showHistory and suggestions through showAssociations. Typing is debounced by 500 ms. Non-empty
 * text is passed to presenter.search, while empty text clears the suggestions and shows the
 * history panel again. Tapping a history tag, tapping a suggestion or pressing the keyboard's
 * search action each start SearchResultActivity with the keyword and selectedTabPosition.
 * historyList and associationList are the live backing lists of the two adapters and are only
 * mutated in place. rlHistory and recyclerView are shown or hidden against each other. Views are
 * bound by ButterKnife in initView, and every later step reads the bound fields.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.flower.adapter.SearchAssociationAdapter;
import com.ralteto.mobile.hhjz.ui.flower.bean.Association;
import com.ralteto.mobile.hhjz.ui.flower.contract.SearchContract;
import com.ralteto.mobile.hhjz.ui.flower.presenter.SearchPresenter;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends MvpBaseActivity<SearchContract.IPresenter> implements SearchContract.SearchView {

    /**
     * Key of the incoming keyword extra, reused as the key when launching SearchResultActivity.
     */
    public static final String EXTRA_KEYWORD = "keyword";
    private Unbinder unbinder;
    @BindView(R.id.et_keys)
    EditText etKeys;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    /**
     * Created in initHistoryTags and afterwards only cleared and refilled, because historyAdapter
     * was built over this same list.
     */
    private List<String> historyList;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.global_loading_container)
    RelativeLayout rlNetworkError;
    @BindView(R.id.btnReload)
    Button btnReload;

    private TagAdapter historyAdapter;

    /**
     * Backing list of associationAdapter, mutated in place for the same reason.
     */
    private List<String> associationList;
    private SearchAssociationAdapter associationAdapter;
    /**
     * Stays 0 unless an intent carries "selectTabPosition", and is forwarded unchanged on every
     * launch of the result screen.
     */
    private int selectedTabPosition;

    @Override
    public SearchContract.IPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_flower_search;
    }


    @Override
    public void showHistory(List<String> list) {
        // Null or empty input only hides the panel and leaves historyList and the adapter as they
        // were.
        if (null != list && list.size() > 0) {
            historyList.clear();
            historyList.addAll(list);
            historyAdapter.notifyDataChanged();
            rlHistory.setVisibility(View.VISIBLE);
        } else {
            rlHistory.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener2() {
        // Order matters: handleIntent fills etKeys, initHistoryTags creates historyList, and
        // initListener subscribes last. Its subscriber reads historyList, and RxTextView emits the
        // current text on subscribe, so a preset keyword is searched about 500 ms later.
        handleIntent(getIntent());
        initHistoryTags();
        initAssociationList();
        initListener();
    }

    private void handleIntent(Intent intent) {
        if (null != intent && intent.hasExtra(EXTRA_KEYWORD)) {
            String keyword = intent.getStringExtra(EXTRA_KEYWORD);
            etKeys.setText(keyword);
            // Places the cursor after the prefilled text; for example, "rose" puts the selection
            // at 4.
            if (keyword.length() > 0) {
                etKeys.setSelection(keyword.length());
            }
        }
        if (null != intent && intent.hasExtra("selectTabPosition")) {
            selectedTabPosition = intent.getIntExtra("selectTabPosition", 0);
        }
        // Connectivity is checked again here, so an activity reused through onNewIntent also
        // refreshes the error overlay.
        if (NetworkUtils.isConnected()) {
            KeyboardUtils.hideSoftInput(etKeys);
            rlNetworkError.setVisibility(View.GONE);
        } else {
            rlNetworkError.setVisibility(View.VISIBLE);
        }
    }

    private void initHistoryTags() {
        historyList = new ArrayList<>();
        historyAdapter = new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is inflated with flowLayout as parent for its layout params but not
                // attached; TagFlowLayout adds it itself.
                View tagView = LayoutInflater.from(SearchActivity.this).inflate(R.layout
                        .item_search_history, flowLayout, false);
                ((TextView) tagView.findViewById(R.id.tv_tag)).setText(s);
                return tagView;
            }


        };
        flowLayout.setAdapter(historyAdapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String keywords = historyList.get(position);
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                intent.putExtra(EXTRA_KEYWORD, keywords);
                intent.putExtra("selectTabPosition", selectedTabPosition);
                startActivity(intent);
                KeyboardUtils.hideSoftInput(etKeys);
                // Returning true marks the tag click as handled.
                return true;
            }
        });
        // Called only after the adapter and the click listener are in place, so any showHistory
        // callback finds historyList and historyAdapter ready.
        presenter.clearHistory();
    }

    private void initAssociationList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        associationList = new ArrayList<>();
        associationAdapter = new SearchAssociationAdapter(associationList);
        recyclerView.setAdapter(associationAdapter);
        associationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes associationList directly, which holds because the adapter
                // was built over this same list.
                String keyword = associationList.get(position);
                presenter.loadAssociations(keyword);
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                intent.putExtra(EXTRA_KEYWORD, keyword);
                intent.putExtra("selectTabPosition", selectedTabPosition);
                startActivity(intent);
                KeyboardUtils.hideSoftInput(etKeys);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The keyboard is hidden as soon as the user starts dragging the suggestion list,
                // not on every scroll event.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideSoftInput(etKeys);
                }
            }
        });
    }

    private void initListener() {
        addDisposable(RxTextView.textChanges(etKeys)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // The text is re-read and trimmed, so input made only of spaces takes the
                        // empty branch and is not searched.
                        String keyword = etKeys.getText().toString().trim();
                        if (TextUtils.isEmpty(keyword)) {
                            associationList.clear();
                            associationAdapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.GONE);
                            presenter.clearHistory();
                            if (historyList.size() > 0) {
                                rlHistory.setVisibility(View.VISIBLE);
                            } else {
                                rlHistory.setVisibility(View.GONE);
                            }
                        } else {
                            presenter.search(keyword);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error ends the subscription, so after one error typing no longer triggers
                    // searches.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // errors from the text watcher are ignored
                    }
                }));
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text goes through the debounced stream above, which then empties
                // the suggestions and restores history.
                etKeys.setText("");
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeyboardUtils.isSoftInputShown(SearchActivity.this)) {
                    KeyboardUtils.hideActivitySoftInput(SearchActivity.this);
                }
                finish();
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel and empties the local list immediately, without waiting for the
                // presenter.
                rlHistory.setVisibility(View.GONE);
                presenter.loadHistory();
                historyList.clear();
            }
        });
        etKeys.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH with a non-blank keyword launches a search, but true is
                // returned for every action, so other editor actions are consumed as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = etKeys.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        presenter.loadAssociations(keyword);
                        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                        intent.putExtra(EXTRA_KEYWORD, keyword);
                        intent.putExtra("selectTabPosition", selectedTabPosition);
                        startActivity(intent);
                        KeyboardUtils.hideSoftInput(etKeys);
                    }
                }
                return true;
            }
        });
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload only re-checks connectivity and toggles the overlay; it does not repeat
                // any search.
                if (NetworkUtils.isConnected()) {
                    rlNetworkError.setVisibility(View.GONE);
                } else {
                    rlNetworkError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        // Binding must come before any use of the annotated fields; the Unbinder is kept so that
        // onDestroy can clear them.
        unbinder = ButterKnife.bind(this);
        rlNetworkError.setBackgroundColor(Color.WHITE);
        if (NetworkUtils.isConnected()) {
            // The 300 ms timer delays opening the keyboard until the screen is laid out, and
            // because the timer fires on a background scheduler the result is moved to the main
            // thread.
            addDisposable(Observable.timer(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            KeyboardUtils.showSoftInput(etKeys);
                        }
                    }));
            rlNetworkError.setVisibility(View.GONE);
        } else {
            rlNetworkError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind every @BindView field is null, so no callback may touch views after this
        // point.
        unbinder.unbind();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance applies the new keyword and tab; the text change then flows through
        // the debounced stream into a new search.
        handleIntent(intent);
    }

    @Override
    public void showAssociations(Association association) {
        // A non-empty suggestion list replaces the history panel. Otherwise the suggestions are
        // cleared and the history panel comes back only if historyList has entries.
        if (null != association && null != association.data && association.data.size() != 0) {
            associationList.clear();
            associationList.addAll(association.data);
            associationAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            rlHistory.setVisibility(View.GONE);
        } else {
            associationList.clear();
            associationAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.GONE);
            if (historyList.size() > 0) {
                rlHistory.setVisibility(View.VISIBLE);
            } else {
                rlHistory.setVisibility(View.GONE);
            }
        }
    }
}
