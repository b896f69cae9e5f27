/*
 * Searches the current user's records by keyword and lists the matches under a header with income
 * and expense totals. initView builds the list, header and empty view, then wires typing, the
 * keyboard search key, scrolling, item taps and cancel. Every path that changes the query, or that
 * learns of a record change, calls presenter.searchRecords with the user id and the box's text.
 * The presenter answers through showSearchResults, which refills the shared records list, notifies
 * the adapter and recomputes the totals. EventBus registration happens in initView and is undone
 * in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.RecordHolder;
import com.ralteto.mobile.hhjz.event.RecordPairEvent;
import com.ralteto.mobile.hhjz.event.RecordTypeChangeEvent;
import com.ralteto.mobile.hhjz.event.RecordUpdateEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.ui.mine.activity.BillDetailActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.TransferBillDetailActivity;
import com.ralteto.mobile.hhjz.ui.record.adapter.SearchAdapter;
import com.ralteto.mobile.hhjz.ui.record.contract.SearchRecordsContract;
import com.ralteto.mobile.hhjz.ui.record.presenter.SearchRecordsPresenter;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchRecordActivity extends MvpBaseActivity<SearchRecordsContract.IPresenter> implements SearchRecordsContract.SearchRecordsView {
    private ClearEditText searchInput;
    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    /**
     * Backing list handed to the adapter. Results are shown by clearing and refilling it in place,
     * not by replacing it.
     */
    private List<Record> records = new ArrayList<>();
    private TextView payTextView;
    private TextView incomeTextView;
    private TextView emptyDescView;
    private View emptyView;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_search;
    }

    @Override
    protected void initListener2() {

    }

    /**
     * Totals rate_money by direction: income == 1 adds to income and any other value adds to
     * expense. For example, rows (income 1, "12.5") and (income 2, "3") give income 12.50 and
     * expense 3.00. Each rate_money must parse as a number, or Double.valueOf throws. Needs
     * addHeaderView to have run, since it writes the header's labels.
     */
    private void updateSummary(List<Record> records) {
        // Null or empty input resets both labels to zero but leaves their visibility as the last
        // call set it.
        if (records == null || records.size() == 0) {
            incomeTextView.setText("收入:0.00");
            payTextView.setText("支出:0.00");
            return;
        }


        double shouru = 0.00;
        double zhichu = 0.00;

        for (Record temp : records) {
            if (temp.income == 1) {
                shouru += Double.valueOf(temp.rate_money);
            } else {
                zhichu += Double.valueOf(temp.rate_money);
            }
        }

        // A total of exactly zero hides its label, so a result set with only expenses shows just
        // the expense line.
        if (shouru == 0.00) {
            incomeTextView.setVisibility(View.GONE);
        } else {
            incomeTextView.setVisibility(View.VISIBLE);
        }

        if (zhichu == 0.00) {
            payTextView.setVisibility(View.GONE);
        } else {
            payTextView.setVisibility(View.VISIBLE);
        }

        // The symbol comes from the user's current currency, not from each record's own currency.
        String symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getCurrentUser().getCurrent_currency());

        incomeTextView.setText("收入:" + symbol + NumberUtils.formatMoney(shouru));
        payTextView.setText("支出:" + symbol + NumberUtils.formatMoney(zhichu));

    }

    /**
     * Creates the empty view and keeps references to it. showSearchResults reuses emptyView and
     * emptyDescView, so this must run before any result arrives.
     */
    private void showEmptyView(String text) {
        emptyView = LayoutInflater.from(this).inflate(R.layout.search_empty, null);
        emptyDescView = emptyView.findViewById(R.id.tv_empty_desc);

        if (!TextUtils.isEmpty(text)) {
            // Queries longer than six characters are cut to their first six plus an ellipsis; for
            // example, "breakfast" shows as breakf... inside quotes.
            if (text.length() > 6) {
                String desc = text.substring(0, 6);
                emptyDescView.setText(String.format(" \" %s... \" ", desc));
            } else {
                emptyDescView.setText(String.format(" \" %s \" ", text));
            }
        }

        adapter.setEmptyView(emptyView);
    }

    /**
     * Inflates the totals header and keeps its two labels for updateSummary.
     */
    private void addHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.search_header, null);
        payTextView = header.findViewById(R.id.tv_pay);
        incomeTextView = header.findViewById(R.id.tv_income);
        adapter.setHeaderView(header);
    }

    @Override
    public SearchRecordsContract.IPresenter createPresenter() {
        return new SearchRecordsPresenter();
    }

    @Override
    public void showSearchResults(List<Record> records) {
        // With no results, the old list is cleared. The empty view then shows the quoted query
        // when the box has text, and is hidden when the box is blank.
        if (records == null || records.size() == 0) {
            this.records.clear();
            String text = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                emptyView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(text)) {
                    if (text.length() > 6) {
                        String desc = text.substring(0, 6);
                        emptyDescView.setText(String.format(" \" %s... \" ", desc));
                    } else {
                        emptyDescView.setText(String.format(" \" %s \" ", text));
                    }
                }
            } else {
                emptyView.setVisibility(View.GONE);
                emptyDescView.setText("");
            }

        } else {
            this.records.clear();
            this.records.addAll(records);
        }

        // Totals are computed from the presenter's list, which may be null; updateSummary handles
        // that case.
        adapter.notifyDataSetChanged();
        updateSummary(records);
    }


    /**
     * This and the event handlers below re-run the search with whatever is in the box, so the list
     * and totals follow record changes made on other screens.
     */
    @Subscribe
    public void deleteRecordEvent(RecordHolder recordHolder) {
        String content = searchInput.getText().toString();
        presenter.searchRecords(CurrentUser.getUserId(), content);
    }

    @Override
    protected void initView() {
        EventBusHelper.registerIfNotRegistered(this);
        searchInput = findViewById(R.id.et_keys);
        searchInput.setSearchDrawable(getResources().getDrawable(R.drawable.search_two));
        recyclerView = findViewById(R.id.search_recycler);
        records = new ArrayList<>();
        adapter = new SearchAdapter(records);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Empty view first, then header, both before any search result can be delivered.
        showEmptyView("");
        addHeaderView();

        postDelayed(300, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(searchInput);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideSoftInput(searchInput);
                }
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Normal records (flow 1) open BillDetailActivity and transfers (flow 2) open
                // TransferBillDetailActivity, each with the record under the "record" extra. Any
                // other flow opens nothing but still hides the keyboard.
                Record record = (Record) adapter.getData().get(position);

                if (record.flow == 1) {
                    Intent intent = new Intent(SearchRecordActivity.this, BillDetailActivity.class);
                    intent.putExtra("record", record);
                    startActivity(intent);
                } else if (record.flow == 2) {
                    Intent intent = new Intent(SearchRecordActivity.this, TransferBillDetailActivity.class);
                    intent.putExtra("record", record);
                    startActivity(intent);
                }

                KeyboardUtils.hideSoftInput(searchInput);
            }
        });

        // RxTextView emits the current text on subscription and on each change. debounce waits for
        // 500 ms of quiet, so a burst of typing yields one search. The handler rereads the box
        // rather than using the emitted value.
        addDisposable(RxTextView.textChanges(searchInput)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        LogUtils.logDebug("SearchRecordActivity", "key: " + charSequence);
                        String content = searchInput.getText().toString();
                        presenter.searchRecords(CurrentUser.getUserId(), content);
                    }
                }));

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For the search key, an empty box clears the results and returns with the
                // keyboard still up. A non-empty box searches and then falls through to hide the
                // keyboard. Any other action only hides it, and every action is reported as
                // handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = searchInput.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        showSearchResults(null);
                        return true;
                    } else {
                        presenter.searchRecords(CurrentUser.getUserId(), content);
                    }
                }

                KeyboardUtils.hideSoftInput(searchInput);
                return true;
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(searchInput);
                finish();
            }
        });

        KeyboardUtils.setupSoftInput(this);

    }

    /**
     * Unregisters from EventBus after the base cleanup, pairing with the registration in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Without a thread mode, this handler and the ones before it run on the posting thread, unlike
     * uploadRecordTypeEvent, which EventBus moves to the main thread.
     */
    @Subscribe
    public void updateRecordEvent(RecordUpdateEvent recordUpdateEvent) {
        String content = searchInput.getText().toString();
        presenter.searchRecords(CurrentUser.getUserId(), content);
    }

    @Subscribe
    public void updateTransferRecordEvent(RecordPairEvent recordUpdateEvent) {
        String content = searchInput.getText().toString();
        presenter.searchRecords(CurrentUser.getUserId(), content);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadRecordTypeEvent(RecordTypeChangeEvent event) {
        String content = searchInput.getText().toString();
        presenter.searchRecords(CurrentUser.getUserId(), content);
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }
}
