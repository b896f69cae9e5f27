/*
 * Hosts the wallet, record and report pages of one screen, each a tab widget paired with its own
 * fragment. initView binds the tabs, creates the three fragments and attaches them to the tabs, so
 * it has to run before showInitialPage, which reads recordListFragment. showInitialPage loads all
 * three fragments into fl_container and picks the visible one by the page_id extra. Tab clicks and
 * later intents only change which tab is checked or highlighted, through the three select methods,
 * which each set one tab on and the other two off.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.home.widget.RecordTab;
import com.ralteto.mobile.hhjz.ui.record.fragment.RecordListFragment;
import com.ralteto.mobile.hhjz.ui.record.fragment.ReportFragment;
import com.ralteto.mobile.hhjz.ui.record.fragment.WalletFragment;
import com.ralteto.mobile.hhjz.ui.record.widget.ReportTab;
import com.ralteto.mobile.hhjz.ui.record.widget.WalletTab;

public class RecordMainActivity extends BaseActivity {

    /**
     * Set by ButterKnife.bind in initView and cleared to null again by unbind in onDestroy.
     */
    @BindView(R.id.tab_wallet)
    WalletTab tab_wallet;
    @BindView(R.id.tab_record)
    RecordTab tab_record;
    @BindView(R.id.tab_report)
    ReportTab tab_report;

    private WalletFragment walletFragment;
    private RecordListFragment recordListFragment;
    private ReportFragment reportFragment;

    private Unbinder unbinder;

    /**
     * Page ids: record 0, wallet 1, report 2. showInitialPage passes the fragments to
     * loadMultipleRootFragment in that same order (record, wallet, report).
     */
    public static int PAGE_WALLET = 1;
    public static int PAGE_RECORD = 0;
    public static int PAGE_REPORT = 2;
    public static final String KEY_PAGE_ID = "page_id";

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any click that is neither the wallet nor the record tab falls through to the report
            // tab.
            if (v.getId() == tab_wallet.getId()){
                selectWalletTab();
            }else if (v.getId() == tab_record.getId()){
                selectRecordTab();
            }else {
                selectReportTab();
            }
        }
    };

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_record_main;
    }

    @Override
    protected void initListener2() {
       showInitialPage();
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        walletFragment = WalletFragment.newInstance();
        reportFragment = ReportFragment.newInstance();
        recordListFragment = RecordListFragment.newInstance();
        // Each tab holds the fragment it stands for, so the tab and the page stay paired.
        tab_wallet.setFragment(walletFragment);
        tab_record.setFragment(recordListFragment);
        tab_report.setFragment(reportFragment);
        tab_wallet.setOnClickListener(tabClickListener);
        tab_record.setOnClickListener(tabClickListener);
        tab_report.setOnClickListener(tabClickListener);
    }

    /**
     * The is_first_meet flag must be set as arguments before loadMultipleRootFragment attaches the record
     * fragment.
     */
    private void showInitialPage() {
        if (getIntent() != null){
            // Same key that start writes, so a launch without it reads false.
            boolean isFirstMeet = getIntent().getBooleanExtra("is_first_meet", false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_first_meet",isFirstMeet);
            recordListFragment.setArguments(bundle);
        }
        // The page extra is an index into the fragment list that follows, so 0 (PAGE_RECORD, the
        // default) shows recordListFragment.
        loadMultipleRootFragment(R.id.fl_container, getIntent().getIntExtra(KEY_PAGE_ID, PAGE_RECORD),
                recordListFragment, walletFragment, reportFragment);
    }

    /**
     * The record tab is a RecordTab and is switched with setTabChecked, while the other two use
     * selectTab.
     */
    private void selectRecordTab() {
        tab_record.setTabChecked(true);
        tab_wallet.selectTab(false);
        tab_report.selectTab(false);
    }

    private void selectReportTab(){
        tab_report.selectTab(true);
        tab_record.setTabChecked(false);
        tab_wallet.selectTab(false);
    }

    private void selectWalletTab() {
        tab_wallet.selectTab(true);
        tab_record.setTabChecked(false);
        tab_report.selectTab(false);
    }

    /**
     * Unlike selectRecordTab, this marks the record tab with setTabHighlighted; onNewIntent uses
     * it when the record page is asked for.
     */
    private void highlightRecordTab() {
        tab_record.setTabHighlighted(true);
        tab_wallet.selectTab(false);
        tab_report.selectTab(false);
    }

    /**
     * Only the first-meet flag is sent, so a screen started here opens on the record page.
     */
    public static void start(Context context, boolean isFirstMeet) {
        Intent intent = new Intent(context, RecordMainActivity.class);
        intent.putExtra("is_first_meet", isFirstMeet);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null if initView never ran, and unbinding then would fail.
        if (unbinder != null){
            unbinder.unbind();
        }
    }

    /**
     * Only updates tab state; loadMultipleRootFragment is not called again. A missing extra reads as -1,
     * which matches no page, so the tabs stay as they are.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int page = intent.getIntExtra(KEY_PAGE_ID, -1);
        if (page == PAGE_RECORD){
            highlightRecordTab();
        }else if (page == PAGE_REPORT){
            selectReportTab();
        }else if (page == PAGE_WALLET){
            selectWalletTab();
        }
    }
}
