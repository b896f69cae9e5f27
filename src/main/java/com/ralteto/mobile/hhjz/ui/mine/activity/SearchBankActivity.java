/*
 * Searches a bank list loaded from the asset file bank/AccountBank.json and opens an
 * account-creation page for the chosen bank. Typing in etContent drives an Rx pipeline: it waits
 * for a pause, filters allBanks by substring on a background thread, and publishes the matches
 * into searchResults on the main thread. searchResults is the same list the adapter was built
 * with, so both the pipeline and the clear button change it in place and then call
 * notifyDataSetChanged. The card type passed to start decides whether a tap leads to the credit or
 * the deposit account page.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.ui.mine.adapter.SearchBankAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.BankEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.BankParser;
import com.ralteto.mobile.hhjz.utils.AssetTextReader;
import com.ralteto.mobile.hhjz.utils.DividerDecorations;
import com.ralteto.mobile.hhjz.widget.textview.DrawableEditText;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 搜索银行页面
 */
public class SearchBankActivity extends BaseActivity {
    public static final String EXTRA_CARD_TYPE = "extra_card_type";
    @BindView(R.id.et_content)
    DrawableEditText etContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_bank)
    RecyclerView rvBank;
    /**
     * Read from EXTRA_CARD_TYPE with a default of 0, so a missing extra behaves like a debit card.
     */
    private int cardType;//1 credit card, other values debit card
    private SearchBankAdapter adapter;
    /**
     * Shared with SearchBankAdapter, so its contents are replaced in place and the reference is
     * never swapped.
     */
    private List<BankEntity> searchResults = new ArrayList<>();
    /**
     * Full list, filled once by initData before the text pipeline starts and only read afterwards,
     * including from the io thread.
     */
    private List<BankEntity> allBanks = new ArrayList<>();
    private TextView tvEmptyHint;
    /**
     * Inflated once in initView and attached to the adapter only when a non-empty keyword finds
     * nothing.
     */
    private View emptyView;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_search_bank;
    }

    public static void start(Context context, int cardType) {
        Intent intent = new Intent(context, SearchBankActivity.class);
        intent.putExtra(EXTRA_CARD_TYPE, cardType);
        context.startActivity(intent);
    }

    private void initData() {
        // Reads and parses the whole asset on the calling thread before any search can run.
        String allBankJson = AssetTextReader.readAssetText(this, "bank/AccountBank.json");
        BankParser bankParser = JsonUtils.fromJson(allBankJson, BankParser.class);
        allBanks.addAll(bankParser.getData());
    }

    @Override
    protected void initListener2() {
        // Must run before the pipeline is built so the first search sees the loaded banks.
        initData();
        // skip(1) drops the text value emitted when the subscription starts, and debounce waits
        // until typing has paused for 300 ms. Typing "工商" quickly therefore yields one search for
        // "工商", not two.
        RxTextView.textChanges(etContent)
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<CharSequence, String>() {
                    @Override
                    public String apply(CharSequence s) throws Exception {
                        return s.toString().trim();
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<String, List<BankEntity>>() {
                    @Override
                    public List<BankEntity> apply(String keyword) throws Exception {
                        // A blank or whitespace-only keyword produces an empty list instead of
                        // matching every bank; names are matched with case-sensitive
                        // String.contains.
                        List<BankEntity> matchedBanks = new ArrayList<>();
                        if (!TextUtils.isEmpty(keyword)) {
                            int size = allBanks.size();
                            for (int i = 0; i < size; i++) {
                                if (allBanks.get(i).getName().contains(keyword)) {
                                    matchedBanks.add(allBanks.get(i));
                                }
                            }
                        }
                        return matchedBanks;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BankEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to BaseActivity through addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<BankEntity> banks) {
                        searchResults.clear();
                        searchResults.addAll(banks);
                        // The empty view is detached from any parent before reuse, because an
                        // Android view can have only one parent. It is attached again only when
                        // the box holds text, so clearing the search shows a blank list rather
                        // than the hint. For example, "火星" with no match shows "Oh!~目前还么有收录火星".
                        if (searchResults.isEmpty()) {
                            String searchHint = etContent.getText().toString().trim();
                            ViewGroup parent = (ViewGroup) emptyView.getParent();
                            if (parent != null) {
                                parent.removeView(emptyView);
                            }
                            if (!TextUtils.isEmpty(searchHint)) {
                                tvEmptyHint.setText("Oh!~目前还么有收录" + searchHint );
                                adapter.setEmptyView(emptyView);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        rvBank.setLayoutManager(new LinearLayoutManager(this));
        DividerDecorations.addCustomDivider(this, rvBank);
        cardType = getIntent().getIntExtra(EXTRA_CARD_TYPE, 0);
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_search_bank, (ViewGroup) rvBank.getParent(), false);
        tvEmptyHint = emptyView.findViewById(R.id.tv_empty_hint);
        adapter = new SearchBankAdapter(searchResults);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both branches send the tapped BankEntity as a Parcelable under "bank_entity"
                // with page_type 1; only the target activity differs, and cardType 1 selects the
                // credit page. position indexes searchResults, the list the adapter displays.
                if (cardType == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bank_entity", (Parcelable) searchResults.get(position));
                    Intent intent = new Intent(SearchBankActivity.this, AddCreditAccountActivity.class);
                    bundle.putInt("page_type", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bank_entity", (Parcelable) searchResults.get(position));
                    Intent intent = new Intent(SearchBankActivity.this, AddDepositAccountActivity.class);
                    bundle.putInt("page_type", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        rvBank.setAdapter(adapter);
        etContent.setDrawableRightClickListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick(View view) {
                // Clearing the text also feeds the pipeline, which delivers another empty list
                // after the debounce. The direct clear here empties the list and removes the empty
                // view at once.
                etContent.setText("");
                searchResults.clear();
                ViewGroup viewGroup = (ViewGroup) emptyView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(emptyView);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
