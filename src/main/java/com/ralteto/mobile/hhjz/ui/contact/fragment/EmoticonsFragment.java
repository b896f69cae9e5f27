/*
 * Shows one category of emoticons as swipeable pages in a ViewPager with a circle indicator. The
 * pages are loaded through the presenter when data is first initialised and redrawn with the
 * contact's intimacy level. The fragment listens on the event bus for three things: a refresh
 * request, a sticky unlock event for one emoticon, and a sticky category event that plays unlock
 * animations on the page tagged 0. These events can arrive before the arguments are read, before
 * the views exist or before the target page is built. Each path then reposts itself through one
 * main-looper handler every 200 ms and gives up after three reattempts.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.ui.contact.event.EmoticonUnlockEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.CategorySelectEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.PendingInteractions;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.adapter.EmoticonsTypePagerAdapter;
import com.ralteto.mobile.hhjz.ui.contact.adapter.PanelEmoticonAdapter;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.contract.EmoticonsInputContract;
import com.ralteto.mobile.hhjz.ui.contact.presenter.EmoticonsInputPresenter;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.widget.indicator.CircleIndicator;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmoticonsFragment extends MvpBaseFragment<EmoticonsInputContract.IPresenter> implements EmoticonsInputContract.EmoticonsInputView {
    private static final String TAG = EmoticonsFragment.class.getSimpleName();
    public static final String EXTRA_CONTACT = "extra_contact";
    public static final String EXTRA_CATEGORY_ID = "extra_category_id";
    /**
     * Number of reattempts for each retry path. A task bumps its counter on each of three runs,
     * with counts going 1, 2, 3. The fourth run sees the cap, resets the counter to 0 and stops.
     */
    private static final int MAX_RETRY_COUNT = 3;
    private ViewPager viewPager;
    private EmoticonsTypePagerAdapter pagerAdapter;
    /**
     * The outer list holds the pages and each inner list holds the emoticons shown on that page.
     * setPages refills it in place rather than replacing it.
     */
    private List<List<Emoticons>> emoticonPages = new ArrayList<>();
    /**
     * Stays -1 until readArguments runs, and the unlock handlers read -1 as not ready yet. When
     * arguments exist but lack the key, it becomes 1 instead.
     */
    private int categoryId = -1;
    private OnEmoticonClickListener clickListener;
    private UStar star;
    /**
     * Emoticon whose page view was not built yet. cancelEmoticonRetry clears it once the view is
     * found.
     */
    private Emoticons pendingEmoticon;
    private int emoticonRetryCount = 0;
    private int unlockEventRetryCount = 0;
    private EmoticonUnlockEvent pendingUnlockEvent;
    private int listRetryCount = 0;
    private CategorySelectEvent pendingListUnlockEvent;
    private int listUnlockRetryCount = 0;
    private int refreshRetryCount = 0;
    /**
     * One-shot flag: refreshPanel passes it to the adapter as the unlock animation switch and then
     * resets it to false.
     */
    private boolean refreshOnLoad = false;

    /**
     * Reattempts scrollToEmoticon. A null pendingEmoticon means a cancel already ran, so the task
     * stops.
     */
    private Runnable emoticonRetryTask = new Runnable() {
        @Override
        public void run() {
            if (emoticonRetryCount >= MAX_RETRY_COUNT || pendingEmoticon == null) {
                handler.removeCallbacks(this);
                emoticonRetryCount = 0;
                return;
            }
            emoticonRetryCount++;
            scrollToEmoticon(pendingEmoticon);
            LogUtils.logInfo(TAG, "pending unlock task,loop times: " + emoticonRetryCount);
        }
    };
    private Runnable unlockEventRetryTask = new Runnable() {
        @Override
        public void run() {
            if (unlockEventRetryCount >= MAX_RETRY_COUNT || pendingUnlockEvent == null) {
                handler.removeCallbacks(this);
                unlockEventRetryCount = 0;
                return;
            }
            unlockEventRetryCount++;
            unlockEmoticons(pendingUnlockEvent);
            LogUtils.logInfo(TAG, "pending handle event,loop times: " + unlockEventRetryCount);
        }
    };
    private Runnable listRetryTask = new Runnable() {
        @Override
        public void run() {
            // Unlike the other tasks, this one has no pending value to check, because
            // retryUnlockList always targets page 0.
            if (listRetryCount >= MAX_RETRY_COUNT) {
                handler.removeCallbacks(this);
                listRetryCount = 0;
                return;
            }
            listRetryCount++;
            retryUnlockList();
            LogUtils.logInfo(TAG, "pending unlock list task,loop times: " + listRetryCount);
        }
    };

    private Runnable listUnlockRetryTask = new Runnable() {
        @Override
        public void run() {
            if (listUnlockRetryCount >= MAX_RETRY_COUNT || pendingListUnlockEvent == null) {
                handler.removeCallbacks(this);
                listUnlockRetryCount = 0;
                return;
            }
            listUnlockRetryCount++;
            unlockEmoticonsList(pendingListUnlockEvent);
            LogUtils.logInfo(TAG, "pending wait unlock list event,loop times: " + listUnlockRetryCount);
        }
    };
    private Runnable refreshRetryTask = new Runnable() {
        @Override
        public void run() {
            if (refreshRetryCount >= MAX_RETRY_COUNT) {
                handler.removeCallbacks(this);
                refreshRetryCount = 0;
                return;
            }
            refreshRetryCount++;
            // pendingRefreshPages does not read its event argument, so null is passed.
            pendingRefreshPages(null);
        }
    };
    /**
     * Each schedule method creates this lazily on the main looper, and onDestroyView drops it. A
     * later schedule builds a new one.
     */
    private Handler handler;

    /**
     * Linear scan for the first page whose list contains the emoticon by equals; for example,
     * pages [[a, b], [c]] searched for c give 1. As a side effect it switches the ViewPager to
     * that page, and it returns -1 without moving when no page holds the emoticon.
     */
    private int findPageIndex(Emoticons emoticons) {
        int index = 0;
        for (; index < emoticonPages.size(); index++) {
            List<Emoticons> pages = emoticonPages.get(index);
            if (pages.size() > 0) {
                int find = pages.indexOf(emoticons);
                if (find >= 0) {
                    break;
                }
            }
        }
        // The loop ran to the end without a match.
        if (index >= emoticonPages.size()) {
            index = -1;
        }
        if (index < 0) {
            return index;
        }
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        return index;
    }

    /**
     * The emoticon is stored as pending only after its page is found, so an emoticon that is on no
     * page is dropped without any retry.
     */
    private void scrollToEmoticon(Emoticons emoticons) {
        if (emoticonPages == null || emoticonPages.isEmpty()) {
            return;
        }
        int index = findPageIndex(emoticons);
        if (index == -1) {
            return;
        }
        pendingEmoticon = emoticons;
        // Page views are looked up by a tag equal to their position. With an offscreen limit of 1,
        // the page just selected may not be built yet, which is the case the retry covers.
        View view = viewPager.findViewWithTag(index);
        if (!(view instanceof RecyclerView)) {
            //如果没有找到view，重新设置延迟
            scheduleEmoticonRetry();
            return;
        }
        cancelEmoticonRetry();
        RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
        if (!(adapter instanceof PanelEmoticonAdapter)) {
            return;
        }
        // The unlock runs 50 ms later on the view's queue and uses the intimacy of the contact
        // read from the arguments.
        view.postDelayed(() -> bindEmoticon(adapter, emoticons), 50);
    }

    /**
     * Plays the unlock animations only on the page tagged 0, retrying through listRetryTask while
     * that page view is absent.
     */
    private void retryUnlockList() {
        if (emoticonPages == null || emoticonPages.isEmpty()) {
            return;
        }
        View view = viewPager.findViewWithTag(0);
        if (!(view instanceof RecyclerView)) {
            scheduleListRetry();
            return;
        }
        cancelListRetry();
        RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
        if (!(adapter instanceof PanelEmoticonAdapter)) {
            return;
        }
        view.postDelayed(((PanelEmoticonAdapter) adapter)::playUnlockAnimations, 50);
    }

    /**
     * Returns true and shows a toast when there is no network, so callers can simply return.
     */
    private boolean isNetworkUnavailable() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("请检查网络环境");
            return true;
        }
        return false;
    }

    @SuppressLint("CheckResult")
    private void setupListeners() {
        // Taps are ignored when offline. Otherwise a statistics event is recorded before the
        // listener, if one is set, receives the emoticon.
        pagerAdapter.setListener(emoticons -> {
            if (isNetworkUnavailable()) {
                return;
            }
            StatisticsHelper.trackEvent(348);
            if (clickListener != null) {
                clickListener.onEmoticonSelected(emoticons);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    StatisticsHelper.trackEvent(116);
                }
            }
        });
    }

    private void bindEmoticon(RecyclerView.Adapter adapter, Emoticons emoticons) {
        ((PanelEmoticonAdapter) adapter).unlockEmoticon(emoticons, star.getIntimacy());
    }

    /**
     * Puts the contact and category into the arguments, which readArguments reads back in
     * initData. The contact must be non-null because initData and refreshPanel call getIntimacy on
     * it.
     */
    public static EmoticonsFragment newInstance(UStar star, int categoryId) {
        EmoticonsFragment fragment = new EmoticonsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EmoticonsFragment.EXTRA_CONTACT, star);
        bundle.putInt(EmoticonsFragment.EXTRA_CATEGORY_ID, categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable(EXTRA_CONTACT);
            if (serializable instanceof UStar) {
                star = (UStar) serializable;
            }
            categoryId = bundle.getInt(EXTRA_CATEGORY_ID, 1);
        }
    }

    /**
     * Each schedule method posts its task once with a 200 ms delay. The task then calls back into
     * its handler method, which may schedule again.
     */
    private void scheduleUnlockEventRetry() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(unlockEventRetryTask, 200);
    }

    private void scheduleEmoticonRetry() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(emoticonRetryTask, 200);
    }

    private void scheduleListUnlockRetry() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(listUnlockRetryTask, 200);
    }

    private void scheduleListRetry() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(listRetryTask, 200);
    }

    private void scheduleRefreshRetry() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(refreshRetryTask, 200);
    }

    /**
     * Each cancel method removes queued runs of its task, and most also clear the pending value.
     * The list and refresh paths reset only a counter.
     */
    private void cancelUnlockEventRetry() {
        if (handler != null) {
            handler.removeCallbacks(unlockEventRetryTask);
        }
        pendingUnlockEvent = null;
        unlockEventRetryCount = 0;
    }

    private void cancelEmoticonRetry() {
        if (handler != null) {
            handler.removeCallbacks(emoticonRetryTask);
        }
        pendingEmoticon = null;
        emoticonRetryCount = 0;
    }

    private void cancelListUnlockRetry() {
        if (handler != null) {
            handler.removeCallbacks(listUnlockRetryTask);
        }
        pendingListUnlockEvent = null;
        listUnlockRetryCount = 0;
    }

    private void cancelListRetry() {
        if (handler != null) {
            handler.removeCallbacks(listRetryTask);
        }
        listRetryCount = 0;
    }

    private void cancelRefreshRetry() {
        if (handler != null) {
            handler.removeCallbacks(refreshRetryTask);
        }
        refreshRetryCount = 0;
    }


    public void setRefreshOnLoad(boolean refreshOnLoad) {
        this.refreshOnLoad = refreshOnLoad;
    }

    /**
     * Presenter callback that stores the loaded pages and then redraws the pager.
     */
    @Override
    public void showEmoticons(List<List<Emoticons>> pages) {
        setPages(pages);
        refreshPanel();
    }

    @Override
    public EmoticonsInputContract.IPresenter createPresenter() {
        return new EmoticonsInputPresenter();
    }

    @Override
    protected void setupViews(View root) {
        EventBusHelper.register(this);
        viewPager = root.findViewById(R.id.vp_panel);
        viewPager.setOffscreenPageLimit(1);
        // The adapter is given emoticonPages, and later changes made by setPages reach the screen
        // through refreshPanel's notifyDataSetChanged.
        pagerAdapter = new EmoticonsTypePagerAdapter(activity, emoticonPages);
        viewPager.setAdapter(pagerAdapter);
        CircleIndicator indicator = root.findViewById(R.id.ci_indicator);
        indicator.setViewPager(viewPager);
        // Lets the indicator redraw its dots when the adapter's data changes.
        pagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());
        setupListeners();
    }

    /**
     * Does nothing before setupViews has built the adapter; pendingRefreshPages covers that case
     * by retrying.
     */
    public void refreshPanel() {
        if (pagerAdapter != null) {
            pagerAdapter.setPlayUnlockAnimation(refreshOnLoad);
            pagerAdapter.setIntimacyLevel(star.getIntimacy());
            pagerAdapter.notifyDataSetChanged();
            refreshOnLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
        // The cancels run only when a handler exists. The handler is then nulled, so no retry task
        // stays queued after the view is gone.
        if (handler != null) {
            cancelUnlockEventRetry();
            cancelEmoticonRetry();
            cancelListRetry();
            cancelListUnlockRetry();
            cancelRefreshRetry();
            handler = null;
        }
        super.onDestroyView();
    }

    /**
     * Refresh request from the bus. If it arrives before the adapter exists, refreshRetryTask
     * calls back here up to three times.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pendingRefreshPages(PendingInteractions event) {
        if (pagerAdapter == null) {
            scheduleRefreshRetry();
            return;
        }
        refreshPanel();
    }

    /**
     * Sticky, so an unlock event posted before registration is still delivered. Until the
     * arguments are read, the event is parked in pendingUnlockEvent and retried. Events for
     * another category are left sticky, while a matching event is removed so it is not handled
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void unlockEmoticons(EmoticonUnlockEvent event) {
        if (categoryId == -1 || star == null) {
            pendingUnlockEvent = event;
            scheduleUnlockEventRetry();
            return;
        }
        cancelUnlockEventRetry();
        Emoticons emoticons = event.getEmoticons();
        if (emoticons.getEmojiCategoryId() != categoryId) {
            return;
        }
        EventBusHelper.removeStickyEvent(event);
        scrollToEmoticon(emoticons);
    }

    /**
     * Follows the same flow as unlockEmoticons, except the event is always stored first.
     * cancelListUnlockRetry clears it once the fragment is ready.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void unlockEmoticonsList(CategorySelectEvent event) {
        pendingListUnlockEvent = event;
        if (categoryId == -1 || star == null) {
            scheduleListUnlockRetry();
            return;
        }
        cancelListUnlockRetry();
        if (event.getCategoryId() != categoryId) {
            return;
        }
        EventBusHelper.removeStickyEvent(event);
        retryUnlockList();
    }

    /**
     * readArguments must come first because the presenter call needs the category and the
     * contact's intimacy. When pages are already held, they are only redrawn instead of reloaded.
     */
    @Override
    protected void initData() {
        readArguments();
        if (emoticonPages.size() == 0) {
            presenter.loadEmoticonPage(categoryId, star.getIntimacy());
        } else {
            refreshPanel();
        }
    }

    public void setOnEmoticonClickListener(OnEmoticonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Null or empty input keeps the current pages. Otherwise the list is replaced in place, and
     * the caller must still call refreshPanel to redraw.
     */
    public void setPages(List<List<Emoticons>> pages) {
        if (pages != null && pages.size() > 0) {
            emoticonPages.clear();
            emoticonPages.addAll(pages);
        }
    }

    @Override
    protected MvpView<EmoticonsInputContract.IPresenter> getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_emoticons_sub_panel;
    }

    public interface OnEmoticonClickListener {
        void onEmoticonSelected(Emoticons item);
    }

}
