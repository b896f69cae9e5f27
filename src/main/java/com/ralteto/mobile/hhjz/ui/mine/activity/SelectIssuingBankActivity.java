/*
 * Shows a pick list of banks read from an asset JSON file: a search header, a popular-banks header
 * and an alphabetical list with sticky section titles and a side index bar. The card type from the
 * launching intent decides what a pick does. Type 0 opens the deposit-account form, type 1 opens
 * the credit-account form, and any other value returns the bank to the caller and closes.
 * suspensionItems is shared by the sticky decoration, the divider and the index bar. initListener2
 * relies on initView having already set layoutManager and cardType, and it ends by calling
 * initData to load the banks.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.helper.BankImageResolver;
import com.ralteto.mobile.hhjz.ui.mine.adapter.CommonAdapter;
import com.ralteto.mobile.hhjz.ui.mine.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.ralteto.mobile.hhjz.ui.mine.adapter.IssuingBankAdapter;
import com.ralteto.mobile.hhjz.ui.mine.adapter.ViewHolder;
import com.ralteto.mobile.hhjz.ui.mine.bean.BankEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.BankParser;
import com.ralteto.mobile.hhjz.ui.mine.bean.HotIssuingBankBean;
import com.ralteto.mobile.hhjz.ui.mine.listener.OnItemEventListener;
import com.ralteto.mobile.hhjz.utils.AssetTextReader;
import com.ralteto.mobile.hhjz.utils.DividerDecorations;
import com.ralteto.mobile.hhjz.widget.recyclerview.IndexBar.widget.IndexBar;
import com.ralteto.mobile.hhjz.widget.recyclerview.indexbar.indexable.SuspensionEntity;
import com.ralteto.mobile.hhjz.widget.recyclerview.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择发卡行
 */
public class SelectIssuingBankActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.indexBar)
    IndexBar indexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;
    private IssuingBankAdapter issuingBankAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter headerWrapperAdapter;
    private Context context;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.rv)
    RecyclerView mRvBank;
    private List<BankEntity> bankList;
    private List<BankEntity> popularBanks;
    private IndexBar sideIndexBar;
    private TextView sideBarHintView;
    private SuspensionDecoration suspensionDecoration;
    /**
     * Section entries shared by the sticky decoration, the special divider and the side index bar.
     * Element 0 is the popular-banks entry, and every bank follows it once initData has run.
     */
    private List<SuspensionEntity> suspensionItems = new ArrayList<>();
    /**
     * Holds the single popular-banks section created in initListener2. Its bank list starts empty
     * and is replaced in initData.
     */
    private List<HotIssuingBankBean> hotBankBeans = new ArrayList<>();
    /**
     * 0 routes picks to AddDepositAccountActivity and 1 to AddCreditAccountActivity. Any other
     * value makes the screen hand the pick back with setResult.
     */
    private int cardType;
    public static final String EXTRA_CARD_TYPE = "card_type";

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select_issuing_bank;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("选择发卡行");
        tvSave.setText("自定义");
        tvSave.setTextColor(ContextCompat.getColor(this, R.color.first_title));
        context = this;
        layoutManager = new LinearLayoutManager(this);
        mRvBank.setLayoutManager(layoutManager);

        // Defaults to 0, the deposit flow, when the launching intent has no card type.
        cardType = getIntent().getIntExtra(EXTRA_CARD_TYPE, 0);
    }

    /**
     * Passes the card type that the pick handlers and the search header later branch on.
     */
    public static void start(Context context, int cardType) {
        Intent intent = new Intent(context, SelectIssuingBankActivity.class);
        intent.putExtra(EXTRA_CARD_TYPE, cardType);
        context.startActivity(intent);
    }

    @Override
    protected void initListener2() {
        List<BankEntity> list = new ArrayList<>();
        // Placeholder popular section with an empty list. It is added to suspensionItems before
        // any bank so it stays at section index 0.
        hotBankBeans.add(new HotIssuingBankBean(list,"常用","常"));
        suspensionItems.addAll(hotBankBeans);
        // The adapter is created before initData loads the banks; initData later fills it through
        // replaceData.
        issuingBankAdapter = new IssuingBankAdapter(this, R.layout.item_bank, bankList);
        issuingBankAdapter.setItemListener(new OnItemEventListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                // Same three-way routing as the popular-bank rows below. page_type 1 goes with a
                // chosen bank, while the custom button sends 0 and no bank.
                if (cardType == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bank_entity", bankList.get(position));
                    Intent intent = new Intent(SelectIssuingBankActivity.this, AddDepositAccountActivity.class);
                    bundle.putInt("page_type", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (cardType == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bank_entity", bankList.get(position));
                    Intent intent = new Intent(SelectIssuingBankActivity.this, AddCreditAccountActivity.class);
                    bundle.putInt("page_type", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Result mode returns the bank name under BANK_NAME_KEY and the whole entity
                    // under "bank_entity", then closes.
                    Intent intent = new Intent();
                    intent.putExtra(AccountBaseActivity.BANK_NAME_KEY, bankList.get(position).getName());
                    intent.putExtra("bank_entity", bankList.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        // Wraps the bank adapter with header rows, each bound by its layout id in
        // onBindHeaderHolder.
        headerWrapperAdapter = new HeaderRecyclerAndFooterWrapperAdapter(issuingBankAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int position, int layoutId, Object data) {
                switch (layoutId) {
                    case R.layout.header_search_bank:
                        TextView tvSearch = (TextView) holder.getView(R.id.tv_search);
                        tvSearch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Search is opened with the same card type, so its picks follow
                                // the same routing.
                                SearchBankActivity.start(SelectIssuingBankActivity.this, cardType);
                            }
                        });
                        break;
                    case R.layout.header_hot_bank:
                        // data is the HotIssuingBankBean registered for header 1 at setHeaderView
                        // below.
                        List<BankEntity> hotBankList = ((HotIssuingBankBean) data).getHotBankList();
                        RecyclerView view = (RecyclerView) holder.getView(R.id.rv_hot_bank);
                        // A new nested adapter is built on each bind, so rebinding header 1 after
                        // initData shows the filled popular list.
                        view.setAdapter(new CommonAdapter<BankEntity>(context, R.layout.item_issuing_bank, hotBankList) {
                            @Override
                            public void convert(ViewHolder holder, final BankEntity bank) {
                                holder.setText(R.id.tvNum, bank.getName());

                                // The icon resource is looked up from the bank's img_id.
                                ImageLoaderManager.withContext(SelectIssuingBankActivity.this)
                                        .loadResource(BankImageResolver.getBankIconResId(SelectIssuingBankActivity.this, bank.getImg_id()))
                                        .into(((ImageView)holder.getView(R.id.iv_icon)));
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (cardType == 0) {
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("bank_entity", bank);
                                            Intent intent = new Intent(SelectIssuingBankActivity.this, AddDepositAccountActivity.class);
                                            bundle.putInt("page_type", 1);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        } else if (cardType == 1) {
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("bank_entity", bank);
                                            Intent intent = new Intent(SelectIssuingBankActivity.this, AddCreditAccountActivity.class);
                                            bundle.putInt("page_type", 1);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent();
                                            intent.putExtra(AccountBaseActivity.BANK_NAME_KEY, bank.getName());
                                            intent.putExtra("bank_entity", bank);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    }
                                });

                            }
                        });
                        view.setLayoutManager(new LinearLayoutManager(context));
                        DividerDecorations.addCustomDivider(SelectIssuingBankActivity.this, view);
                        break;
                    default:
                        break;
                }
            }
        };
        // Header 0 is the search box and header 1 is the popular-banks block, so the wrapper holds
        // two header rows.
        headerWrapperAdapter.setHeaderView(0, R.layout.header_search_bank, null);
        headerWrapperAdapter.setHeaderView(1, R.layout.header_hot_bank, hotBankBeans.get(0));

        // When the scroll state changes, moves the index bar highlight to the section now pinned
        // at the top.
        mRvBank.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Decoration index 0 is suspensionDecoration because it is added before the
                // special divider. Changing that order would break this cast.
                SuspensionDecoration decoration = (SuspensionDecoration) recyclerView.getItemDecorationAt(0);
                String currentTag = decoration.getCurrentTag();
                int selectPosition;
                // The popular section maps to bar slot 0. Any other tag is looked up in the bar's
                // index data, and indexOf gives -1 for a tag it lacks.
                if ("常用".equals(currentTag)) {
                    selectPosition = 0;
                } else {
                    selectPosition = sideIndexBar.getmIndexDatas().indexOf(currentTag);
                }
                sideIndexBar.setSelectPosition(selectPosition);
                sideIndexBar.invalidate();
            }
        });
        mRvBank.setAdapter(headerWrapperAdapter);
        // Offset = header rows − popular sections = 2 − 1 = 1. Only the search header is skipped,
        // because the popular header is itself the first suspension item.
        suspensionDecoration = new SuspensionDecoration(this, suspensionItems)
                .setPositionOffset(headerWrapperAdapter.getHeaderViewCount() - hotBankBeans.size());
        mRvBank.addItemDecoration(suspensionDecoration);
        DividerDecorations.addSpecialDivider(this, mRvBank, true, suspensionItems);

        sideBarHintView = findViewById(R.id.tvSideBarHint);
        sideIndexBar = findViewById(R.id.indexBar);
        // Uses the same header offset as the decoration, so tapping a letter scrolls to the
        // matching list position.
        sideIndexBar.setHintTextView(sideBarHintView)
                .setUseRealIndex(true)
                .setLayoutManager(layoutManager)
                .setHeaderViewCount(headerWrapperAdapter.getHeaderViewCount() - hotBankBeans.size());
        // Runs last because it uses sideIndexBar, both adapters and suspensionDecoration, which
        // are all created above.
        initData();

    }

    /**
     * Loads the banks, feeds them to the list, the sections and the index bar, then fills the
     * popular header.
     */
    private void initData() {
        String bankJson = AssetTextReader.readAssetText(this, "bank/AccountBank.json");
        // BankParser carries both the full bank list and the popular subset.
        BankParser parser = JsonUtils.fromJson(bankJson, BankParser.class);
        bankList = parser.getData();
        popularBanks = parser.getPopularBanks();

        // The index bar's helper processes the bank list before it reaches the adapter and the
        // section list.
        sideIndexBar.getDataHelper().prepareSourceData(bankList);
        issuingBankAdapter.replaceData(bankList);
        headerWrapperAdapter.notifyDataSetChanged();

        // Banks are appended after the popular entry, so the popular section stays first.
        suspensionItems.addAll(bankList);

        sideIndexBar.setSourceData(suspensionItems)
                .invalidate();
        suspensionDecoration.setItems(suspensionItems);


        // Fills the placeholder's list, then refreshes only wrapper position 1, the popular
        // header, so its nested list is rebuilt.
        hotBankBeans.get(0).setHotBankList(popularBanks);
        headerWrapperAdapter.notifyItemRangeChanged(1, 1);
    }

    /**
     * Back closes the screen. "自定义" lets the user enter a bank by hand.
     */
    @OnClick({R.id.tv_back, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_save:
                // Forms open with page_type 0 and no bank entity. Result mode returns "自定义" as the
                // name with no "bank_entity" extra.
                if (cardType == 0) {
                    Intent intent = new Intent(this, AddDepositAccountActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("page_type", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (cardType == 1) {
                    Intent intent = new Intent(this, AddCreditAccountActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("page_type", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(AccountBaseActivity.BANK_NAME_KEY, "自定义");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
