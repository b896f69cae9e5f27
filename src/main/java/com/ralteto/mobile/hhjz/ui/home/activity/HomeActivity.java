/*
 * Main tabbed screen. initView builds five root fragments and attaches each to its bottom tab, and
 * their order is the page index that the PAGE_* constants, selectTab, the click listener and the
 * event handlers all use. initListener2 binds SyncService, whose connection starts a sync, asks
 * the presenter for mini program data and loads every fragment, showing the page named by the
 * launch intent. EventBus events and new intents switch tabs or open native and web pages after a
 * delay. Pressing back twice within two seconds releases services and helpers and restarts the
 * app.
 */
package com.ralteto.mobile.hhjz.ui.home.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.nex3z.flowlayout2.QnApplication;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.BundleEvent;
import com.ralteto.mobile.hhjz.event.CountEvent2;
import com.ralteto.mobile.hhjz.event.DeleteEvent2;
import com.ralteto.mobile.hhjz.event.DismissEvent;
import com.ralteto.mobile.hhjz.event.MessageEvent;
import com.ralteto.mobile.hhjz.event.MineTabClickEvent;
import com.ralteto.mobile.hhjz.event.OrderMoreClickEvent;
import com.ralteto.mobile.hhjz.event.ResetEvent;
import com.ralteto.mobile.hhjz.event.ShowSpecifiedFragmentEvent;
import com.ralteto.mobile.hhjz.event.SkipToGuestPageEvent;
import com.ralteto.mobile.hhjz.event.SquareSelectionHolder;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.contact.event.MemberStatusEvent;
import com.ralteto.mobile.hhjz.ui.common.SyncService;
import com.ralteto.mobile.hhjz.ui.common.link.ScrollExposureHelper;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.contact.fragment.ContactListFragment;
import com.ralteto.mobile.hhjz.ui.contact.utils.ContactUnReadMessageHelper;
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper;
import com.ralteto.mobile.hhjz.ui.home.contract.HomeContract;
import com.ralteto.mobile.hhjz.ui.home.fragment.FindMainFragment;
import com.ralteto.mobile.hhjz.ui.home.helper.HomeDataHelper;
import com.ralteto.mobile.hhjz.ui.home.model.MiniProgramBean;
import com.ralteto.mobile.hhjz.ui.home.presenter.HomePresenter;
import com.ralteto.mobile.hhjz.ui.home.widget.CafeGuestTab;
import com.ralteto.mobile.hhjz.ui.home.widget.ContactTab;
import com.ralteto.mobile.hhjz.ui.home.widget.HomeTab;
import com.ralteto.mobile.hhjz.ui.home.widget.MineTab;
import com.ralteto.mobile.hhjz.ui.home.widget.RecordTab;
import com.ralteto.mobile.hhjz.ui.home.widget.SquareTab;
import com.ralteto.mobile.hhjz.ui.login.dialog.FindAccountDialog;
import com.ralteto.mobile.hhjz.ui.mine.fragment.MineFragment;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.record.fragment.RecordListFragment;
import com.ralteto.mobile.hhjz.ui.record.service.CheckServerOnlineService;
import com.ralteto.mobile.hhjz.ui.virtual.cafe.ImCompanyFragment;
import com.ralteto.mobile.hhjz.ui.virtual.im.OrderHelper;
import com.ralteto.mobile.hhjz.ui.virtual.im.VoiceCallHelper;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.WindowUtils;
import com.ralteto.mobile.hhjz.utils.WxUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.umeng.socialize.UMShareAPI;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@AndroidEntryPoint
public class HomeActivity extends HiltActivityBase<HomePresenter> implements HomeContract.IView {

    /**
     * Tab indexes. They must match both the order in which initView adds tabs and the fragment
     * order passed to loadMultipleRootFragment, so changing one means changing all three.
     */
    public static int PAGE_CONTACT = 0;
    public static int PAGE_CAFE_GUEST = 1;
    public static int PAGE_RECORD = 2;
    public static int PAGE_SQUARE = 3;
    public static int PAGE_MINE = 4;

    /**
     * Intent extra holding a tab index. initPage falls back to PAGE_RECORD and onNewIntent to -1,
     * which leaves the tab unchanged.
     */
    public static final String PAGE_ID_EXTRA = "page_id";

    private MineFragment mineFragment;
    private ImCompanyFragment imCompanyFragment;
    private FindMainFragment findMainFragment;
    private RecordListFragment recordListFragment;
    private ContactListFragment contactListFragment;
    /**
     * Tabs in page-index order, filled in initView and read by selectTab, showSpecifiedFragment
     * and the click listener.
     */
    private final ArrayList<HomeTab> tabs = new ArrayList<>();



    /**
     * True only after bindService succeeded, so the exit path or onDestroy unbinds once and never
     * unbinds a connection that was not bound.
     */
    private boolean serviceBound = false;

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows it.
     */
    private long lastBackPressTime = 0;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_home;
    }

    @Override
    protected MvpView<HomeContract.IPresenter> getMvpView() {
        return this;
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated from saved state: restart through a fresh task
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, BlankActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }


    @Override
    protected boolean needsNetReceiver() {
        return true;
    }


    @Override
    protected void initListener2() {
        Log.d("app time", "HomeActivity onCreate:" + (System.currentTimeMillis() - QnApplication.startTime));

        presenter.loadMiniProgram();
        Intent serviceIntent = new Intent(HomeActivity.this, SyncService.class);
        // BIND_AUTO_CREATE creates SyncService if it is not running, and the connection below
        // starts a sync once bound.
        serviceBound = bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        HomeDataHelper.getInstance().initHome(this);
        initPage();
    }

    private void initPage() {
        // Without the extra, the record tab (index 2) is the starting page.
        int activePage = getIntent().getIntExtra(PAGE_ID_EXTRA, PAGE_RECORD);
        selectTab(activePage);
        // Adds all five fragments into fl_container and shows the one at activePage. The argument
        // order must follow the PAGE_* indexes: the default 2 shows recordListFragment. It needs
        // the fragments initView created.
        loadMultipleRootFragment(R.id.fl_container, activePage,
                contactListFragment, imCompanyFragment, recordListFragment, findMainFragment, mineFragment);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void backToFrontEvent(DismissEvent bundleEvent) {
        presenter.reportStatistics();
        presenter.saveSharedValue("");
        presenter.loadTheaterChapters();
        LogUtils.logDebug("HomeActivity", "getRedPackets1");
    }

    @Subscribe
    public void closeYouthEvent(ResetEvent message) {
        refreshYouthMode();
    }

    @Subscribe
    public void openedYouthEvent(DeleteEvent2 message) {
        refreshYouthMode();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderMoreClickEvent(OrderMoreClickEvent event) {
        // A page of -1 keeps the current tab. The guest-page event is posted 200 ms later in
        // either case.
        int page = event.getPage();
        if (page != -1) {
            selectTab(page);
        }
        postDelayed(200, () -> EventBusHelper.postEvent(new SkipToGuestPageEvent()));
    }

    @Subscribe
    public void publishSuccessEvent(SquareSelectionHolder event) {
        // A selected holder switches to index 3, PAGE_SQUARE.
        if (event.isSelected()) {
            selectTab(3);
        }
    }

    private void refreshYouthMode() {
        ContactUnReadMessageHelper.INSTANCE.refresh();
    }


    /**
     * Called by a tab when it is selected: shows its fragment and hides the other loaded ones.
     */
    public void switchTabFragment(SupportFragment fragment) {
        showHideFragment(fragment);
    }

    private void selectTab(int selectedIndex) {
        // Marks a tab selected only when its index equals selectedIndex, so an index outside 0 to
        // 4 leaves every tab unselected.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).selectTab(selectedIndex == i);
        }
    }

    @Override
    protected void initView() {
        LogUtils.logDebug("HomeActivity1", "initView");
        // The five tabs come from the layout and each is paired with a new fragment. The add order
        // below fixes every tab's page index.
        ContactTab contactTab = (ContactTab) findViewById(R.id.tab_contact);
        CafeGuestTab imTab = (CafeGuestTab) findViewById(R.id.tab_friend_circle);
        RecordTab recordTab = (RecordTab) findViewById(R.id.tab_record);
        SquareTab htTab = (SquareTab) findViewById(R.id.tab_square);
        MineTab mineTab = (MineTab) findViewById(R.id.tab_mine);


        imCompanyFragment = ImCompanyFragment.Companion.newInstance();
        contactListFragment = ContactListFragment.factory.newInstance();
        recordListFragment = RecordListFragment.newInstance();
        findMainFragment = FindMainFragment.Companion.newInstance();
        mineFragment = MineFragment.newInstance();

        contactTab.setFragment(contactListFragment);
        imTab.setFragment(imCompanyFragment);
        recordTab.setFragment(recordListFragment);
        htTab.setFragment(findMainFragment);
        mineTab.setFragment(mineFragment);
        // Adding contact, cafe guest, record, square, mine gives indexes 0 to 4, matching the
        // PAGE_* constants.
        tabs.add(contactTab);
        tabs.add(imTab);
        tabs.add(recordTab);
        tabs.add(htTab);
        tabs.add(mineTab);
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setOnClickListener(tabClickListener);
        }
        // Passes the launch extra intent_from to the record fragment as an argument. A missing
        // extra is passed on as null.
        String strIntentFrom = getIntent().getStringExtra("intent_from");
        Bundle bundle = new Bundle();
        bundle.putString("intent_from", strIntentFrom);
        recordListFragment.setArguments(bundle);

        // registerIfNotRegistered avoids a second registration. Sticky subscribers receive any
        // pending sticky events at this point.
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    public void showToast(MiniProgramBean miniProgramBean) {
        // The dialog appears only when skip_mini_show is 1. Choice 1 launches the mini program
        // with the bean's username and path, and any other choice submits code 0 to the presenter.
        if (miniProgramBean != null && miniProgramBean.getSkip_mini_show() == 1) {
            FindAccountDialog findAccountDialog = new FindAccountDialog();
            findAccountDialog.show(getSupportFragmentManager(), FindAccountDialog.class.getName());
            findAccountDialog.setListener(pos -> {
                if (1 == pos) {
                    WxUtil.getInstance(getApplication()).launchMiniProgram(miniProgramBean.getUsername(), miniProgramBean.getPath());
                } else {
                    presenter.submitCode(0);
                }
            });
        }
    }

    @Override
    public void onNetChange(int num) {
        super.onNetChange(num);
        // Rebroadcasts the new network value as a CountEvent2 for other subscribers.
        EventBusHelper.postEvent(new CountEvent2(num));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK so flows it started from this activity receive
        // them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The serviceBound check makes unbinding a no-op if the exit path already unbound.
        EventBusHelper.unregister(this);
        ScrollExposureHelper.getInstance().stopReporting();
        unbindCheckService();
    }

    private void unbindCheckService() {
        if (serviceBound) {
            unbindService(connection);
            serviceBound = false;
        }
    }

    @Override
    public void onBackPressedSupport() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. A press at 10,000 ms shows the toast and stores 10,000.
        // A press at 11,500 ms gives 1,500, not above 2,000, so the exit branch runs. A press at
        // 12,500 ms instead would show the toast again.
        if (currentTime - lastBackPressTime > 2000) {
            lastBackPressTime = currentTime;
            ToastUtils.show("再按一次退出");
        } else {
            // 退出应用
            // 清理资源并退出应用
            WindowUtils.INSTANCE.removeAllView();
            VoiceCallHelper.INSTANCE.stop();
            OrderHelper.INSTANCE.stop();
            Intent checkService = new Intent(this, CheckServerOnlineService.class);
            stopService(checkService);
            // Unbind comes before stopService because a started service that still has a bound
            // client keeps running after stopService.
            unbindCheckService();
            Intent intent = new Intent(this, SyncService.class);
            stopService(intent);
            // Online config and sticky events are reset so the restarted app does not see them.
            OnlineConfig.reset();
            EventBusHelper.clearStickyEvents();
            com.alibaba.baichuan.android.trade.AlibcTradeSDK.destory();
            Glide.get(this).clearMemory();
            ContactUnReadMessageHelper.INSTANCE.clear();
            RongIMHelper.INSTANCE.disconnect();
            RongIMHelper.INSTANCE.release();
            ActivityStack.getInstance().restartApp(QnApplication.getInstance());
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A default of -1 means the intent names no page and the tab stays. The bridge extras are
        // handled either way.
        int page = intent.getIntExtra(PAGE_ID_EXTRA, -1);
        if (page != -1) {
            selectTab(page);
        }
        handleIntentExtras(intent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openWebPageEvent(MessageEvent event) {
        // Waits 1000 ms, then opens the event's message as a URL through the native router. It
        // then removes the sticky event so a later registration does not reopen it.
        postDelayed(1000, new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(BrowserActivity.URL_KEY, event.message);
                NativePageRouter.openPage(HomeActivity.this, "openWebPage", bundle);
                EventBusHelper.removeStickyEvent(event);

            }
        });
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void schemeEvent(BundleEvent event) {
        // The event's timestamp field is the delay in milliseconds before the page named by its
        // tag opens with its bundle. Removing the sticky event afterwards makes it run once.
        postDelayed(event.timestamp, new Runnable() {
            @Override
            public void run() {
                NativePageRouter.openPage(HomeActivity.this, event.tag, event.bundle);
                EventBusHelper.removeStickyEvent(event);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSpecifiedFragment(ShowSpecifiedFragmentEvent event) {
        int index = event.getIndex();
        // Indexes outside the tab list are ignored instead of deselecting every tab.
        if (index >= 0 && index < tabs.size()) {
            selectTab(index);
        }
    }

    @Subscribe
    public void vIPServiceStatusEvent(MemberStatusEvent event) {
        // A membership status change triggers a refetch of the online parameters.
        presenter.fetchOnlineParams();
    }

    private void handleIntentExtras(Intent intent) {
        try {
            // Expects a JSON string such as {"type":"resetAudit"}. An empty value returns early,
            // and invalid JSON or a missing type key throws JSONException, which is caught and
            // printed.
            if (intent.hasExtra(Constants.BRIDGE2_PARAM)) {
                String extras = intent.getStringExtra(Constants.BRIDGE2_PARAM);
                if (TextUtils.isEmpty(extras)) {
                    return;
                }
                JSONObject object = new JSONObject(extras);
                String type = object.getString("type");
                if ("resetAudit".equals(type)) {
                    // Resets the audit type to 0 only for a logged-in user; other types do
                    // nothing.
                    if (CurrentUser.isLoggedIn()) {
                        CurrentUser.getCurrentUser().setAudit_type(0);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Falls back to tab 0 when no tab's view id matches the clicked view.
            int tabPosition = 0;
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).getViewId() == v.getId()) {
                    tabPosition = i;
                    break;
                }
            }
            selectTab(tabPosition);
            // Positions 0, 1 and 3 record a statistics event and 4 posts MineTabClickEvent.
            // Position 2, the record tab, does neither.
            switch (tabPosition) {
                case 0:
                    StatisticsHelper.trackEvent(204);
                    break;
                case 1:
                    StatisticsHelper.trackEvent(562);
                    break;
                case 3:
                    StatisticsHelper.trackEvent(631);
                    break;
                case 4:
                    EventBusHelper.postEvent(new MineTabClickEvent());
                    break;
            }
        }
    };


    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(SyncService.class.getSimpleName(), "onServiceConnected home");
            // The cast relies on SyncService running in this process and returning its
            // LocalBinder.
            SyncService.LocalBinder binder = (SyncService.LocalBinder) service;
            SyncService syncService = binder.getService();
            // Syncs on every connect, including reconnects after onServiceDisconnected: pulls the
            // server's rows, then pushes the local changes.
            syncService.startSync(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs. serviceBound stays true, so a later unbind still runs.
            Log.d(SyncService.class.getSimpleName(), "onServiceDisconnected home");
        }
    };
}
