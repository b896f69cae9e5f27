/*
 * Runs a search screen that shows one of three things: a suggestion list while the user types, a
 * hot searches and history panel when the field is empty, or a results fragment in a container.
 * Typed text, debounced by 200 ms, asks SearchVM for associated words. Pressing search or tapping
 * a history tag calls searchTag, whose result either opens a topic page or shows results. The
 * keyword and skipNextSearch pair lets code write into the edit text without the text watcher
 * treating it as new typing and hiding the results. Four LiveData observers copy data into the
 * lists the adapters hold and toggle visibility.
 */
package com.ralteto.mobile.hhjz.ui.square.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager;
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareHotSearchAdapter;
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareSearchAdapter;
import com.ralteto.mobile.hhjz.ui.square.bean.AssociationalWord;
import com.ralteto.mobile.hhjz.ui.square.bean.SearchTAgWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareHotSearch;
import com.ralteto.mobile.hhjz.ui.square.fragment.SquareSearchResultFragment;
import com.ralteto.mobile.hhjz.ui.square.vm.SearchVM;
import com.ralteto.mobile.hhjz.ui.square.widget.SquareSearchEmptyView;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.ClearEditText;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.decoration.QNGridEntrust;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SquareSearchActivity extends BaseActivity {
    /**
     * Maximum count passed with each associated-word request.
     */
    public static final int ASSOCIATION_LIMIT = 30;

    private ClearEditText searchEdit;
    private List<String> historyWords = new ArrayList<String>();
    private SquareSearchAdapter searchAdapter;
    private RecyclerView resultRecyclerView;
    private RecyclerView hotRecyclerView;
    /**
     * Shared with searchAdapter and refilled in place. While it is empty, the adapter shows the
     * hot/history panel set as its empty view.
     */
    private List<AssociationalWord> associationalWords = new ArrayList<>();
    private TextView hotTitleView;
    private View historyView;
    private View spaceView;
    private List<SquareHotSearch> hotSearches = new ArrayList<SquareHotSearch>();
    private SquareHotSearchAdapter hotSearchAdapter;
    private TagAdapter<String> tagAdapter;
    private SearchVM searchVm;
    private FrameLayout resultContainer;
    private SquareSearchResultFragment resultFragment;
    /**
     * Last text the screen acted on. The text watcher compares against it to spot echoes of
     * programmatic text, and the searchTag observer searches, saves and routes with this value
     * rather than the current field text.
     */
    private String keyword;
    // set when the edit text was filled programmatically, so the text watcher does not search again
    private boolean skipNextSearch;

    /**
     * Reads the field itself, trimmed, rather than the emitted sequence. Example:
     * setKeyword("cat") sets the flag and keyword to "cat"; the echo arrives 200 ms later with
     * keys "cat", matches, and returns, so the results stay visible. Typing on to "cats" no longer
     * matches, so suggestions load and the results container is hidden.
     */
    private void onSearchTextChanged(CharSequence charSequence) throws Exception {
        String keys = searchEdit.getText().toString().trim();
        // The flag is cleared only here, when the field becomes empty; otherwise it stays set
        // through later typing.
        if (TextUtils.isEmpty(keys)) {
            skipNextSearch = false;
        }

        if (Objects.equals(keys, keyword) && skipNextSearch) {
            return;
        }

        if (!TextUtils.isEmpty(keys)) {
            searchVm.loadAssociationalWords(keys, ASSOCIATION_LIMIT);
        } else {
            // Clearing the suggestions lets the adapter fall back to the hot/history panel, and
            // history is reloaded to refresh that panel.
            associationalWords.clear();
            searchVm.loadSearchHistory();
        }
        keyword = keys;
        searchAdapter.notifyDataSetChanged();
        resultContainer.setVisibility(View.GONE);
        resultRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Consumes every editor action by returning true, but only the search action does any work.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            StatisticsHelper.trackEvent(425);
            resultRecyclerView.setVisibility(View.VISIBLE);
            String input = searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                // empty input searches the hint text instead
                String keys = searchEdit.getHint().toString();
                // With a non-empty hint, the search goes straight to the results fragment and
                // skips searchTag, so a hint never opens a topic page. The hint is also written
                // into the field with the echo flag set. With an empty hint, only the suggestion
                // list is made visible.
                if (!TextUtils.isEmpty(keys)) {
                    KeyboardUtils.hideSoftInput(searchEdit);
                    resultFragment.search(keys);
                    searchVm.saveSearchHistory(keys);
                    resultRecyclerView.setVisibility(View.GONE);
                    resultContainer.setVisibility(View.VISIBLE);
                    skipNextSearch = true;
                    keyword = keys;
                    searchEdit.setText(keys);
                    searchEdit.setSelection(searchEdit.getText().toString().length());
                }
                return true;
            }
            // Typed input goes through searchTag; the getSearchTag observer in initListener2
            // finishes the job using keyword.
            skipNextSearch = true;
            keyword = input;
            searchVm.searchTag(keyword);
        }
        return true;
    }

    /**
     * Suggestions flagged skipToTagPage open the topic page and leave the suggestion list visible;
     * all others run an in-place search. History is saved in both cases.
     */
    private void onAssociationalClick(BaseQuickAdapter adapter, View view, int position) {
        KeyboardUtils.hideSoftInput(searchEdit);
        AssociationalWord associationalWord = (AssociationalWord) adapter.getData().get(position);
        if (associationalWord.skipToTagPage()) {
            resultRecyclerView.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.GONE);
            TopicActivity.Companion.routeActivity(this, associationalWord.content);
        } else {
            search(associationalWord.content);
        }
        searchVm.saveSearchHistory(associationalWord.content);
    }

    /**
     * A hot entry either runs an in-place search or fills the field and opens the topic page;
     * neither branch saves history. Filling the field through setKeyword stops the echo from
     * reloading suggestions.
     */
    private void onHotSearchClick(BaseQuickAdapter adapter, View view, int position) {
        SquareHotSearch hotSearch = (SquareHotSearch) adapter.getData().get(position);
        if (hotSearch.isSearch()) {
            search(hotSearch.content);
            StatisticsHelper.trackEvent(426);
            KeyboardUtils.hideActivitySoftInput(this);
        } else {
            KeyboardUtils.hideActivitySoftInput(this);
            setKeyword(hotSearch.content);
            TopicActivity.Companion.routeActivity(this, hotSearch.content);
        }
    }

    private void onBackClick(View view) {
        KeyboardUtils.hideActivitySoftInput(this);
        finish();
    }

    private void hideKeyboard() {
        KeyboardUtils.hideActivitySoftInput(this);
    }

    private void updateHotVisibility() {
        if (hotSearches.size() == 0) {
            hotTitleView.setVisibility(View.GONE);
            hotRecyclerView.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        } else {
            hotTitleView.setVisibility(View.VISIBLE);
            hotRecyclerView.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the flag and keyword before setText, so the debounced echo of this text is ignored.
     * Moving the cursor to the end lets further typing append.
     */
    private void setKeyword(String keys) {
        skipNextSearch = true;
        keyword = keys;
        searchEdit.setText(keys);
        searchEdit.setSelection(searchEdit.getText().toString().length());
    }

    private void updateHistoryVisibility() {
        historyView.setVisibility(historyWords.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows results for input and fills the field without triggering suggestions; callers save
     * history themselves where they need it.
     */
    private void search(String input) {
        KeyboardUtils.hideSoftInput(searchEdit);
        resultFragment.search(input);
        setKeyword(input);
        resultRecyclerView.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The hint becomes the field's hint in initListener2 and is what an empty search submits.
     */
    public static void start(Context context, String hint) {
        Intent intent = new Intent(context, SquareSearchActivity.class);
        intent.putExtra("search_input", hint);
        context.startActivity(intent);
    }

    @Override
    protected void initListener2() {
        searchVm = new ViewModelProvider(this).get(SearchVM.class);

        postDelayed(300L, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(searchEdit);
            }
        });
        String hintText = getIntent().getStringExtra("search_input");
        if (!TextUtils.isEmpty(hintText)) {
            searchEdit.setHint(hintText);
        }

        searchVm.loadHotSearch();
        searchVm.loadSearchHistory();

        // A null history list empties the tags and hides the history block.
        searchVm.getSearchHistory().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                historyWords.clear();
                if (strings != null) {
                    historyWords.addAll(strings);
                }
                tagAdapter.notifyDataChanged();
                updateHistoryVisibility();
            }
        });

        searchVm.getHotSearchList().observe(this, new Observer<List<SquareHotSearch>>() {
            @Override
            public void onChanged(List<SquareHotSearch> searches) {
                hotSearches.clear();
                if (searches != null) {
                    hotSearches.addAll(searches);
                }
                hotSearchAdapter.notifyDataSetChanged();
                updateHotVisibility();
            }
        });

        searchVm.getAssociationalWords().observe(this, new Observer<List<AssociationalWord>>() {
            @Override
            public void onChanged(List<AssociationalWord> associationalWords) {
                SquareSearchActivity.this.associationalWords.clear();
                if (associationalWords != null) {
                    SquareSearchActivity.this.associationalWords.addAll(associationalWords);
                }
                searchAdapter.notifyDataSetChanged();
            }
        });
        // Saves and searches with keyword as it stands when the result arrives, not as it was when
        // the request was made. A null wrapper, or one where enterTopic is false, shows results in
        // place.
        searchVm.getSearchTag().observe(this, new Observer<SearchTAgWrapper>() {
            @Override
            public void onChanged(SearchTAgWrapper searchTAgWrapper) {
                KeyboardUtils.hideSoftInput(searchEdit);
                searchVm.saveSearchHistory(keyword);
                if (searchTAgWrapper != null && searchTAgWrapper.enterTopic()) {
                    TopicActivity.Companion.routeActivity(SquareSearchActivity.this, keyword);
                } else {
                    resultFragment.search(keyword);
                    resultRecyclerView.setVisibility(View.GONE);
                    resultContainer.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void initView() {
        searchEdit = findViewById(R.id.et_keys);
        searchEdit.setSearchDrawable(ContextCompat.getDrawable(this, R.drawable.flower_search));
        // textChanges also emits the current text on subscribe, so the first call sees the empty
        // field and loads history. Debounce collapses quick typing into one request after each 200
        // ms pause, and observeOn returns handling to the main thread, since debounce emits on a
        // background scheduler.
        addDisposable(RxTextView.textChanges(searchEdit).debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((CharSequence charSequence) ->
                        onSearchTextChanged(charSequence))
        );

        searchEdit.setOnEditorActionListener((v, actionId, event) ->
                onEditorAction(v, actionId, event)
        );

        resultFragment = SquareSearchResultFragment.newInstance("");
        loadRootFragment(R.id.container, resultFragment);
        resultContainer = findViewById(R.id.container);
        resultRecyclerView = findViewById(R.id.resultRecyclerview);
        resultRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        searchAdapter = new SquareSearchAdapter(associationalWords);
        resultRecyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener((adapter, view, position) ->
                onAssociationalClick(adapter, view, position)
        );
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_square_search, null);
        spaceView = emptyView.findViewById(R.id.space);
        hotTitleView = emptyView.findViewById(R.id.tv_hot_title);
        hotRecyclerView = emptyView.findViewById(R.id.hotRecyclerView);
        // Hot searches are laid out in two columns.
        hotRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        hotRecyclerView.addItemDecoration(new QNGridEntrust(2, DensityUtil.dpToPxApp(28.0F), DensityUtil.dpToPxApp(16.0F), false));
        hotSearchAdapter = new SquareHotSearchAdapter(hotSearches);
        hotRecyclerView.setAdapter(hotSearchAdapter);
        hotSearchAdapter.setOnItemClickListener((adapter, view, position) ->
                onHotSearchClick(adapter, view, position)
        );
        TagFlowLayout tagLayout = emptyView.findViewById(R.id.tf_layout);
        historyView = emptyView.findViewById(R.id.historySearchView);
        // The tag adapter reads historyWords directly, so every change to that list must be
        // followed by notifyDataChanged.
        tagAdapter = new TagAdapter<String>(historyWords) {


            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(SquareSearchActivity.this).inflate(R.layout.tag_star, tagLayout, false);

                TextView tvTag = view.findViewById(R.id.tv_tag);
                // A null or empty word is shown as empty text.
                tvTag.setText(TextUtils.isEmpty(s) ? "" : s);

                return view;
            }

        };
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String s = historyWords.get(position);
                // A history tag takes the same route as a keyboard search: fill the field, then
                // ask searchTag.
                setKeyword(s);
                searchVm.searchTag(keyword);
                StatisticsHelper.trackEvent(427);
                return false;
            }
        });

        ImageView imgDeleteHistory = emptyView.findViewById(R.id.img_history_delete);
        // throttleFirst keeps only the first tap in each 500 ms window. The local list is cleared
        // directly instead of waiting for the history observer. The isDestroyed check stops view
        // updates once the activity is gone.
        RxView.clicks(imgDeleteHistory).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                searchVm.clearSearchHistory();
                if (isDestroyed()) {
                    return;
                }
                historyWords.clear();
                tagAdapter.notifyDataChanged();
                updateHistoryVisibility();
            }
        });

        // The hot/history panel appears only while the suggestion list is empty.
        searchAdapter.setEmptyView(emptyView);

        findViewById(R.id.tv_cancel).setOnClickListener(v ->
                onBackClick(v)
        );

        SquareSearchEmptyView rootView = emptyView.findViewById(io.rong.imkit.R.id.rootView);
        // Hides the keyboard whenever the panel reports a move.
        rootView.setOnMoveListener(() -> hideKeyboard());
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_square_search;
    }
}
