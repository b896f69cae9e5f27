/*
 * Shows the user's fund accounts with a header of totals and a footer for adding an account, and
 * lets the user reorder accounts by dragging. The presenter from createPresenter does the loading:
 * loadWallet leads to showIncome, showExpense and showBalance filling the three header amounts,
 * and refreshAccounts leads to showAccounts refilling the list. setupViews must run first. It
 * registers with EventBus, binds views and inflates the header and footer. It calls initListeners
 * before initAdapter because the drag listener is created in the first and attached in the second.
 * Nearly every subscribed event, and each time the fragment becomes visible, repeats loadWallet
 * and refreshAccounts.
 */
package com.ralteto.mobile.hhjz.ui.record.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.AccountEvent2;
import com.ralteto.mobile.hhjz.event.AccountEvent;
import com.ralteto.mobile.hhjz.event.AccountHolder;
import com.ralteto.mobile.hhjz.event.AccountSwitchEvent;
import com.ralteto.mobile.hhjz.event.RecordDiffEvent;
import com.ralteto.mobile.hhjz.event.RecordHolder;
import com.ralteto.mobile.hhjz.event.RecordPairEvent;
import com.ralteto.mobile.hhjz.event.RecordSwapEvent;
import com.ralteto.mobile.hhjz.event.RecordUpdateEvent;
import com.ralteto.mobile.hhjz.event.ToastEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.ui.mine.activity.AccountDetailActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.SelectAccountTypeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.TransferAccountActivity;
import com.ralteto.mobile.hhjz.ui.mine.adapter.WalletAdapter;
import com.ralteto.mobile.hhjz.ui.mine.contract.WalletContract;
import com.ralteto.mobile.hhjz.ui.mine.presenter.WalletPresenter;
import com.ralteto.mobile.hhjz.ui.record.helper.RecordAmountUtils;
import com.ralteto.mobile.hhjz.ui.record.widget.RecordNavigationView;
import com.ralteto.mobile.hhjz.ui.role.activity.GroupChatActivity;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletFragment extends MvpBaseFragment<WalletContract.IPresenter> implements WalletContract.WalletView {
    private static final String TAG = "WalletActivity";
    @BindView(R.id.rv_wallet)
    RecyclerView rvWallet;
    @BindView(R.id.tvBack)
    TextView tvBack;
    private View headerView;
    private WalletAdapter adapter;
    private TextView totalAssetText;
    private TextView netAssetText;
    private TextView liabilitiesText;
    private View footerView;
    private OnItemDragListener dragListener;
    private RecordNavigationView navigationView;
    private TextView transferText;
    /**
     * The account list shown on screen, given to WalletAdapter when it is built; showAccounts and
     * addAccountEvent change this same instance rather than replacing it.
     */
    private List<Account> accounts = new ArrayList<>();

    /**
     * The header and footer must already be inflated, and dragListener set, when this runs.
     * Dragging is enabled through an ItemTouchHelper attached to rvWallet. Tapping an account
     * opens AccountDetailActivity with the Account put in the intent extra "account".
     */
    private void initAdapter() {
        adapter = new WalletAdapter(accounts);
        adapter.setHasStableIds(false);
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvWallet);
        adapter.enableDragItem(itemTouchHelper);
        rvWallet.setAdapter(adapter);
        adapter.setOnItemDragListener(dragListener);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // A failure while reading the tapped item or starting the activity is printed, and
                // the tap is ignored.
                try {
                    StatisticsHelper.trackEvent(83);
                    Account account = ((Account) adapter.getData().get(i));
                    Intent intent = new Intent(activity, AccountDetailActivity.class);
                    intent.putExtra("account", account);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListeners() {
        tvBack.setOnClickListener(this::onBackClick);
        // Keeps the start position between drag callbacks. Both positions are used directly as
        // indexes into accounts, which must already be in the post-move order when the drag ends.
        dragListener = new OnItemDragListener() {
            int fromPosition, toPosition;

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                fromPosition = pos;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                toPosition = pos;
                // Dropping an item where it started changes nothing and saves nothing.
                if (pos == fromPosition) {
                    return;
                }

                // Rewrites the sort values of every account between the two positions so they rise
                // by one per index. Example: sorts 10,11,12,13,14 with index 1 dragged to 3 give
                // A10,C12,D13,B11,E14. currentMaxSort is 13, from index 2, so indexes 3,2,1 get
                // 13,12,11 and the sorts read 10,11,12,13,14 again. toPosition - 1 is a valid
                // index here because toPosition is above fromPosition.
                if (pos > fromPosition) {
                    int currentMaxSort = accounts.get(toPosition - 1).getSort();
                    for (int m = toPosition; m >= fromPosition; m--) {
                        //将当前的最高值设置在拖动操作之后的最后的位置处
                        accounts.get(m).setSort(currentMaxSort);
                        accounts.get(m).setMtime(DateUtils2.getCurrentSeconds());
                        currentMaxSort -= 1;
                    }
                } else {
                    // Moving up is the mirror case: the sort at toPosition + 1 becomes the lowest
                    // value and counts upward to fromPosition. Dragging index 3 to 1 in the same
                    // list gives A10,D13,B11,C12,E14, and indexes 1,2,3 get 11,12,13.
                    int currentMin = accounts.get(toPosition + 1).getSort();
                    for (int m = toPosition; m <= fromPosition; m++) {
                        accounts.get(m).setSort(currentMin);
                        accounts.get(m).setMtime(DateUtils2.getCurrentSeconds());
                        currentMin += 1;
                    }
                }

                // All moved accounts then get one shared mtime, which overwrites the per-item
                // times set in the loops above.
                final long time = DateUtils2.getCurrentSeconds();
                List<Account> list = accounts.subList(Math.min(fromPosition, toPosition), Math.max(fromPosition, toPosition) + 1);
                // Copied out of the subList view, so the save and the change records work on their
                // own list rather than a view of accounts.
                List<Account> movedAccounts = new ArrayList<>(list);
                for (Account entity : movedAccounts) {
                    entity.mtime = time;
                }
                // The save runs asynchronously with no result handling. The change records are
                // written right away, one "update" per moved account, without waiting for the
                // save.
                HelperRegistry.getAccountRepository().saveAccountsAsync(movedAccounts).compose(RxSchedulers.ioToMain()).subscribe();
                for (Account account : movedAccounts) {
                    HelperRegistry.getBinLogController().recordAccountChange(account, "update");
                }
            }
        };

        navigationView.setOnNavigationClickListener(new RecordNavigationView.OnNavigationClickListener() {
            @Override
            public void onSettingClick() {
                StatisticsHelper.trackEvent(205);
                // The settings button opens the group chat only for a logged-in user; otherwise it
                // opens login.
                if (CurrentUser.isLoggedIn()) {
                    startActivity(new Intent(activity, GroupChatActivity.class));
                } else {
                    AuthNavigator.getInstance().openLogin(getActivity());
                }
            }

            @Override
            public void onClose() {
                activity.finish();
            }
        });

        transferText.setOnClickListener(this::onTransferClick);

        footerView.setOnClickListener(this::onAddAccountClick);
    }

    private void onBackClick(View view) {
        activity.finish();
    }

    //转账
    private void onTransferClick(View v) {
        StatisticsHelper.trackEvent(81);
        TransferAccountActivity.start(activity);
    }

    //添加资金账户
    private void onAddAccountClick(View v) {
        StatisticsHelper.trackEvent(82);
        SelectAccountTypeActivity.start(activity);
    }

    public static WalletFragment newInstance() {
        Bundle args = new Bundle();
        WalletFragment fragment = new WalletFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showIncome(double income) {
        // Posted to the main thread, this shows the income total in the total-asset text with the
        // current user's currency symbol.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getCurrentUser().getCurrent_currency());
                totalAssetText.setText(RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.format(Double.valueOf(income)), symbol));
            }
        });

    }

    @Override
    public WalletContract.IPresenter createPresenter() {
        return new WalletPresenter();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        presenter.loadWallet();
        presenter.refreshAccounts();
    }

    public void setupStatusBar() {
        StatusBarUtils.setColor(activity, 0, null);
        StatusBarUtils.setLightMode(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addAccountEvent(AccountHolder holder) {
        // The new account is appended locally and the insert is notified at an index shifted by
        // the header count. With one header and three accounts, for example, the new row is
        // adapter position 3. refreshAccounts then reloads the full list.
        accounts.add(holder.account);
        adapter.notifyItemInserted(adapter.getHeaderLayoutCount() + accounts.size() - 1);
        presenter.refreshAccounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addTransferRecordEvent(RecordDiffEvent event) {
        presenter.loadWallet();
        presenter.refreshAccounts();
    }

    @Override
    public void showExpense(double expense) {
        // Posted to the main thread like showIncome; the expense total goes into the liabilities
        // text.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getCurrentUser().getCurrent_currency());
                liabilitiesText.setText(RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.format(Double.valueOf(expense)), symbol));
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteAccountEvent(AccountEvent2 event) {
        presenter.loadWallet();
        presenter.refreshAccounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRecordEvent(RecordHolder holder) {
        presenter.loadWallet();
        presenter.refreshAccounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteTransferRecordEvent(RecordSwapEvent event) {
        presenter.loadWallet();
        presenter.refreshAccounts();
    }

    @Override
    protected void setupViews(View mRootView) {
        // Registration happens here and is undone in onDestroy, so events arrive for the whole
        // life of the fragment, whether it is visible or not.
        EventBusHelper.registerIfNotRegistered(this);
        ButterKnife.bind(this, mRootView);
        rvWallet.setLayoutManager(new LinearLayoutManager(activity));
        // The header and footer are inflated against the list's parent without being attached, so
        // their layout params resolve while the adapter alone places them in the list.
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_account_wallet, (ViewGroup) rvWallet.getParent(), false);
        footerView = LayoutInflater.from(activity).inflate(R.layout.footer_wallet_add_account, (ViewGroup) rvWallet.getParent(), false);
        navigationView = (RecordNavigationView) mRootView.findViewById(R.id.navigation);
        // The transfer button and the three amount views are looked up inside headerView, not the
        // root, since they belong to the inflated header.
        transferText = headerView.findViewById(R.id.tv_transfer_accounts);
        totalAssetText = headerView.findViewById(R.id.tv_total_asset);
        netAssetText = headerView.findViewById(R.id.tv_net_asset);
        liabilitiesText = headerView.findViewById(R.id.tv_liabilities);
        setupStatusBar();
        initListeners();
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAccountEvent(AccountEvent event) {
        presenter.loadWallet();
        presenter.refreshAccounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAccountMoneyEvent(AccountSwitchEvent event) {
        presenter.loadWallet();
        presenter.refreshAccounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordEvent(RecordUpdateEvent event) {
        presenter.loadWallet();
        presenter.refreshAccounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTransferRecordEvent(RecordPairEvent event) {
        presenter.loadWallet();
        presenter.refreshAccounts();
    }


    @Override
    public void showBalance(double balance) {
        // Unlike showIncome and showExpense, this writes the net-asset text directly, so it must
        // be called on the main thread.
        String symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getCurrentUser().getCurrent_currency());
        netAssetText.setText(RecordAmountUtils.formatMoneyWithSymbol(NumberUtils.format(Double.valueOf(balance)), symbol));
    }

    @Override
    public void showAccounts(List<Account> list) {
        // Refills the existing list in place, then redraws every row.
        accounts.clear();
        accounts.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_wallet;
    }

    @Override
    protected void initData() {
        presenter.loadWallet();
        presenter.refreshAccounts();
    }

    /**
     * A ToastEvent also triggers a full reload, like the account and record events above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAccountEvent(ToastEvent event) {
        presenter.loadWallet();
        presenter.refreshAccounts();
    }

    @Override
    public WalletContract.WalletView getMvpView() {
        return this;
    }

}
