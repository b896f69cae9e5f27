/*
 * Searches a currency list held in memory and returns the picked currency to the calling screen.
 * initListener2 loads every currency once into allCurrencies. Each edit of etContent, after a 300
 * ms pause, is trimmed and upper-cased and then matched on an IO thread against each currency's
 * name and key. The matches are copied into searchResults, the list the adapter displays, and
 * tapping a row puts that currency in the result intent under "intent_currency" with RESULT_OK and
 * closes the screen. initView must bind views and build the adapter and empty view before the
 * listeners that use them are attached.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.ui.mine.adapter.SettingCurrencyAdapter;
import com.ralteto.mobile.hhjz.utils.DividerDecorations;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.textview.DrawableEditText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchCurrencyActivity extends BaseActivity {

    @BindView(R.id.et_content)
    DrawableEditText etContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_bank)
    RecyclerView recyclerView;

    /**
     * Holds only the subscription that loads all currencies; the search stream is registered
     * through addDisposable instead.
     */
    private Disposable disposable;
    /**
     * Backing list handed to the adapter, so it is cleared and refilled in place and the adapter
     * notified; it is never reassigned.
     */
    private List<Currency> searchResults = new ArrayList<>();
    /**
     * Full currency set that every search filters; filled by initListener2.
     */
    private List<Currency> allCurrencies = new ArrayList<>();
    private SettingCurrencyAdapter adapter;
    /**
     * Inflated once against the list's parent without attaching, then attached through the adapter
     * only when a non-blank search finds no matches.
     */
    private View emptyView;
    private TextView emptyTextView;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_search_bank;
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerDecorations.addCustomDivider(this, recyclerView);

        // 初始化empty
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_search_bank, (ViewGroup) recyclerView.getParent(), false);
        emptyTextView = emptyView.findViewById(R.id.tv_empty_hint);
        adapter = new SettingCurrencyAdapter(searchResults, true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                // Position indexes searchResults because that list is the adapter's data.
                Currency currency = searchResults.get(position);
                Intent intent = new Intent();
                intent.putExtra("intent_currency", currency);
                setResult(RESULT_OK, intent);
                finish();

            }
        });

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the soft keyboard as soon as the user starts dragging the results.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    KeyboardUtils.hideSoftInput(etContent);
            }
        });

    }

    private void initListener() {

        tvCancel.setOnClickListener((e) ->
        {
            finish();
        });

        etContent.setDrawableRightClickListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick(View view) {
                // Clearing the text also emits a change, which after the debounce yields a blank
                // keyword and no matches; the list and empty view are cleared here at once so the
                // old results vanish without waiting.
                etContent.setText("");
                searchResults.clear();
                ViewGroup parent = (ViewGroup) emptyView.getParent();
                if (parent != null)
                    parent.removeView(emptyView);
                adapter.notifyDataSetChanged();
            }
        });

        // skip(1) drops the initial text emitted on subscription
        RxTextView.textChanges(etContent)
                .skip(1L)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<CharSequence, String>() {
                    @Override
                    public String apply(CharSequence charSequence) throws Exception {
                        // Example: typing " usd " becomes "USD", so the case-sensitive contains
                        // checks below match names or keys that hold the upper-case text.
                        return charSequence.toString().trim().toUpperCase();
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<String, List<Currency>>() {
                    @Override
                    public List<Currency> apply(String keyword) throws Exception {

                        // Each search starts from an empty list.
                        List<Currency> matches = new ArrayList<>();

                        // A blank keyword skips the scan and returns the empty list.
                        if (!TextUtils.isEmpty(keyword)) {

                            // This map runs on an IO thread, so drawable changes are posted to the
                            // UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Drawable delete = getResources().getDrawable(R.drawable.delete);
                                    // setCompoundDrawables draws with the drawable's own bounds,
                                    // so they are set from its minimum size first; the existing
                                    // left drawable is kept and the icon goes on the right.
                                    delete.setBounds(0, 0, delete.getMinimumWidth(), delete.getMinimumHeight());
                                    etContent.setCompoundDrawables(etContent.getCompoundDrawables()[0], null, delete, null);
                                }
                            });

                            int size = allCurrencies.size();
                            for (int i = 0; i < size; i++) {
                                // A currency matches when its name or its key contains the
                                // keyword; each one is added at most once, in list order.
                                if (allCurrencies.get(i).getName().contains(keyword) || allCurrencies.get(i).getKey().contains(keyword)) {
                                    matches.add(allCurrencies.get(i));
                                }
                            }

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Drawable search = getResources().getDrawable(R.drawable.delete);
                                    search.setBounds(0, 0, search.getMinimumWidth(), search.getMinimumHeight());
                                    // Removes the right-hand icon while keeping the left drawable
                                    // when the keyword is blank.
                                    etContent.setCompoundDrawables(etContent.getCompoundDrawables()[0], null, null, null);
                                }
                            });
                        }


                        return matches;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Currency>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the text-change subscription to addDisposable rather than to the
                        // disposable field.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<Currency> currencies) {

                        // Copies into the adapter's list instead of swapping it, so the adapter
                        // keeps seeing the same list object.
                        searchResults.clear();
                        searchResults.addAll(currencies);

                        if (currencies.isEmpty()) {
                            String key = etContent.getText().toString().trim();

                            // The empty view is detached from any earlier parent first, because
                            // Android refuses to add a view that already has one; with a blank key
                            // it stays detached and nothing is shown.
                            ViewGroup parent = (ViewGroup) emptyView.getParent();
                            if (parent != null)
                                parent.removeView(emptyView);

                            if (!TextUtils.isEmpty(key)) {
                                // The hint ends with the text read back from etContent, not the
                                // upper-cased keyword.
                                emptyTextView.setText("Oh!~目前还么有收录" + key);
                                adapter.setEmptyView(emptyView);
                            }

                        }

                        // Notify in every case, because searchResults was refilled in place above.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Errors are only logged; an error ends the stream, so later edits no
                        // longer trigger a search.
                        LogUtils.logError("TAG", "E = " + e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected void initView() {
        // Binding must come first because setupRecyclerView and initListener use the bound views.
        ButterKnife.bind(this);

        setupRecyclerView();

        initListener();

    }

    @Override
    protected void initListener2() {

        // load all currencies once; searching filters this list locally
        disposable = HelperRegistry.getCurrencyRepository().observeAllCurrencies()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<List<Currency>>() {
                    @Override
                    public void accept(List<Currency> currencies) throws Exception {
                        // Appends each emitted list to allCurrencies, which the search map reads.
                        allCurrencies.addAll(currencies);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposes only the load subscription held in the field.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();

    }
}
