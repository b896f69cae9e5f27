/*
 * Shows one emoticon category as swipeable pages in a ViewPager, with a circle indicator, and
 * marks the emoticon whose id matches selectedEmojiId. setupViews builds the adapter around the
 * fragment's emoticonPages list, and initData asks the presenter for the category only while that
 * list is empty. The presenter replies through showEmoticonGroups, which refills the same list in
 * place and notifies the adapter. setSelectedEmojiId has to be called before views are set up or
 * groups arrive, since both parse it as a long. Taps reach the registered listener only while the
 * network is connected.
 */
package com.ralteto.mobile.hhjz.ui.train.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.adapter.EmoticonsTypePagerAdapter;
import com.ralteto.mobile.hhjz.ui.train.adapter.EmoticonsTypeUnlockPagerAdapter;
import com.ralteto.mobile.hhjz.ui.train.contract.EmoticonsWithoutLockLogicContract;
import com.ralteto.mobile.hhjz.ui.train.presenter.EmoticonsWithoutLockLogicPresenter;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.widget.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsWithoutLockLogicFragment extends MvpBaseFragment<EmoticonsWithoutLockLogicContract.IPresenter>
        implements EmoticonsWithoutLockLogicContract.View2 {
    /**
     * Bundle key used by newInstance and readCategoryArgument for the category id.
     */
    public static final String EXTRA_CATEGORY_ID = "extra_category_id";

    private ViewPager viewPager;
    private CircleIndicator indicator;
    private EmoticonsTypeUnlockPagerAdapter pagerAdapter;
    private OnEmoticonSelectListener selectListener;
    private String selectedEmojiId;
    /**
     * Shared with the pager adapter. It is mutated in place rather than reassigned, so the adapter
     * keeps seeing the current pages.
     */
    private List<List<Emoticons>> emoticonPages = new ArrayList<>();
    /**
     * Stays -1 when no arguments were set. Otherwise it is read from the bundle in initData.
     */
    private int categoryId = -1;

    public static EmoticonsWithoutLockLogicFragment newInstance(int categoryId) {
        EmoticonsWithoutLockLogicFragment fragment = new EmoticonsWithoutLockLogicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_CATEGORY_ID, categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readCategoryArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to category 1 if the bundle lacks the key.
            categoryId = bundle.getInt(EXTRA_CATEGORY_ID, 1);
        }
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_emoticons_sub_panel_unlock;
    }

    @Override
    protected MvpView<EmoticonsWithoutLockLogicContract.IPresenter> getMvpView() {
        return this;
    }

    @Override
    protected void setupViews(View rootView) {
        viewPager = rootView.findViewById(R.id.vp_panel);
        indicator = rootView.findViewById(R.id.ci_indicator);
        // Keeps one page on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(1);

        // Reapplies the selection flag to any pages already held, for example when views are
        // recreated while the list is still filled.
        int pagesSize = emoticonPages.size();
        for (int i = 0; i < pagesSize; i++) {
            List<Emoticons> beans = emoticonPages.get(i);
            for (Emoticons emoticons : beans) {
                if (emoticons.emojiID == Long.parseLong(selectedEmojiId)) {
                    emoticons.setSelected(true);
                } else {
                    emoticons.setSelected(false);
                }
            }
        }
        pagerAdapter = new EmoticonsTypeUnlockPagerAdapter(activity, emoticonPages);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // The indicator observes the adapter so its dot count follows later notifyDataSetChanged
        // calls.
        pagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());
        bindListeners();
    }

    private void bindListeners() {
        pagerAdapter.setOnEmoticonClickListener(new EmoticonsTypePagerAdapter.OnEmoticonSelectedListener() {
            @Override
            public void onEmoticonSelected(Emoticons emoticon) {
                notifySelected(emoticon);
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
            }
        });
    }

    private void notifySelected(Emoticons emoticon) {
        // When offline, the tap is dropped after an error toast and the listener is not called.
        if (isNetworkUnavailable()) {
            return;
        }
        if (selectListener != null) {
            selectListener.onEmoticonSelected(emoticon);
        }
    }

    private boolean isNetworkUnavailable() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showError("请检查网络环境");
            return true;
        }
        return false;
    }

    @Override
    protected void initData() {
        readCategoryArgument();
        // Loads only when nothing is held yet, so view recreation does not refetch the category.
        if (emoticonPages.isEmpty()) {
            presenter.loadCategory(categoryId);
        }
    }

    @Override
    public EmoticonsWithoutLockLogicContract.IPresenter createPresenter() {
        return new EmoticonsWithoutLockLogicPresenter();
    }

    public void setOnEmoticonSelectListener(OnEmoticonSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelectedEmojiId(String selectedEmojiId) {
        this.selectedEmojiId = selectedEmojiId;
    }

    @Override
    public void showEmoticonGroups(List<List<Emoticons>> emoticonPages) {
        // A null or empty reply leaves the current pages untouched.
        if (emoticonPages == null || emoticonPages.size() <= 0) {
            return;
        }
        this.emoticonPages.clear();
        int emoticonPagesSize = emoticonPages.size();
        for (int i = 0; i < emoticonPagesSize; i++) {
            List<Emoticons> beans = emoticonPages.get(i);
            for (Emoticons emoticon : beans) {
                // Exactly the emoticon whose emojiID equals the parsed selected id is flagged;
                // every other one is cleared.
                if (emoticon.emojiID == Long.parseLong(selectedEmojiId)) {
                    emoticon.setSelected(true);
                } else {
                    emoticon.setSelected(false);
                }
            }
        }
        this.emoticonPages.addAll(emoticonPages);
        // Relies on setupViews having created pagerAdapter before the presenter replies.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Callback for the fragment's host, receiving the emoticon tapped while online.
     */
    public interface OnEmoticonSelectListener {
        void onEmoticonSelected(Emoticons emoticon);
    }
}
