/*
 * Bottom sheet for picking an emoticon from pages grouped by category, or for picking "unlimited",
 * which is reported as a null emoticon. setCategories builds one page fragment per category, and
 * all of them share fragmentListener. setSelectedId passes the caller's current choice to those
 * pages and to the unlimited button's state. initView finds the views and builds the tab strip;
 * onViewCreated pushes the selected id into the pages again, attaches the pager adapter and
 * mirrors page changes into the tab strip. Picks from either path go straight to the
 * EmoticonSelectListener, which is also told when the sheet is dismissed.
 */
package com.ralteto.mobile.hhjz.ui.contact.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.bean.EmoticonsCategory;
import com.ralteto.mobile.hhjz.ui.contact.adapter.CCHPagerAdapter;
import com.ralteto.mobile.hhjz.ui.train.fragment.EmoticonsWithoutLockLogicFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class EmotionSelectorDialog extends CommonDialogFragment {
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TextView unlimitedButton;
    /**
     * One page per category, in the same order as categories; rebuilt by setCategories and handed
     * to the pager adapter in onViewCreated.
     */
    private List<EmoticonsWithoutLockLogicFragment> fragments = new ArrayList<>();

    private CCHPagerAdapter pagerAdapter;
    private EmoticonSelectListener listener;
    // 无限制按钮是否选中
    private boolean unlimitedSelected = false;
    private List<EmoticonsCategory> categories = new ArrayList<>();
    private int categoryIndex = 0;
    // 记录外面传入的已选中的表情id
    private String selectedId;
    private Emoticons selectedEmoticon;

    @Override
    public int setWindowGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int setWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int setWindowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getResId() {
        return R.layout.dialog_emotion_selector;
    }

    @Override
    public boolean setCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Reports a null emoticon to mean no restriction. The button is highlighted whether or not a
     * listener is set, but the callback and the id reset run only inside the listener check.
     */
    private void onUnlimitedClick(View view) {
        unlimitedButton.setSelected(true);
        if (listener != null) {
            listener.onEmoticonSelected(null);
            // 点击无限制的时候 也重置一下selectedId
            setSelectedId("-1");
        }
    }

    /**
     * Shared by every page fragment, so a pick in any category arrives at onEmoticonPicked.
     */
    private EmoticonsWithoutLockLogicFragment.OnEmoticonSelectListener fragmentListener = this::onEmoticonPicked;

    /**
     * Remembers the pick, clears the unlimited highlight so only one kind of choice looks active,
     * and forwards the pick to the listener.
     */
    private void onEmoticonPicked(Emoticons emoticons) {
        selectedEmoticon = emoticons;
        unlimitedButton.setSelected(false);
        listener.onEmoticonSelected(emoticons);
    }

    /**
     * Copies the given list instead of keeping the caller's, marks only the first category as
     * selected, and creates a fresh fragment per category that carries the current selectedId. An
     * empty list leaves no pages and no tabs.
     */
    public void setCategories(List<EmoticonsCategory> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        fragments.clear();
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            this.categories.get(i).setSelected(i == 0);
            EmoticonsWithoutLockLogicFragment fragment = EmoticonsWithoutLockLogicFragment.newInstance(categories.get(i).getId());
            fragment.setOnEmoticonSelectListener(fragmentListener);
            fragment.setSelectedEmojiId(selectedId);
            fragments.add(fragment);
        }
    }

    public void setListener(EmoticonSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Reports every dismissal, including a tap outside, since setCanceledOnTouchOutside returns
     * true.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != listener)
            listener.onDismissed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reapplies selectedId because setSelectedId may have been called after setCategories
        // built the fragments.
        for (int i = 0, size = fragments.size(); i < size; i++) {
            fragments.get(i).setSelectedEmojiId(selectedId);
        }
        // The pages are child fragments of this dialog, so their lifecycle follows the dialog's.
        // viewPager must already have been found by initView.
        pagerAdapter = new CCHPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(1);
        // Forwards every pager event to the indicator so the highlighted tab follows swipes;
        // nothing else binds the indicator to the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }

    @Override
    public void initView(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        unlimitedButton = view.findViewById(R.id.tv_unlimited_emotion);
        unlimitedButton.setOnClickListener(this::onUnlimitedClick);
        // Mirrors the flag from setSelectedId: selected when the incoming id was null, empty or
        // "-1".
        if (unlimitedSelected) {
            unlimitedButton.setSelected(true);
        } else {
            unlimitedButton.setSelected(false);
        }
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn; the selected tab is shown only by the text colour
                // and background set in the title change listener.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                titleView.setContentView(R.layout.item_emoticon_unlock_category);
                FrameLayout rootView = (FrameLayout) titleView.findViewById(io.rong.imkit.R.id.rootView);
                TextView categoryNameText = (TextView) titleView.findViewById(R.id.categoryNameText);
                // A tab's index matches the fragment at the same position, because both come from
                // categories in order.
                categoryNameText.setText(categories.get(index).getName());

                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onLeave(int titleIndex, int totalCount, float percent, boolean leftToRight) {

                    }

                    @Override
                    public void onDeselected(int titleIndex, int totalCount) {
                        categoryNameText.setTextColor(ContextCompat.getColor(context, R.color.subTextColor));
                        rootView.setBackgroundColor(Color.WHITE);
                    }

                    @Override
                    public void onSelected(int titleIndex, int totalCount) {

                        categoryNameText.setTextColor(ContextCompat.getColor(context, R.color.mainTextColor));
                        rootView.setBackgroundColor(Color.parseColor("#f7f8fa"));
                    }

                    @Override
                    public void onEnter(int titleIndex, int totalCount, float percent, boolean leftToRight) {

                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a tab moves the pager, and the page listener in onViewCreated
                        // then updates the tab highlight.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Stores the id for the pages and derives unlimitedSelected: null, empty or "-1" means no
     * emoticon is chosen. Only the flag changes here; the button reads it when initView runs.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        if (TextUtils.isEmpty(selectedId) || selectedId.equals("-1")) {
            unlimitedSelected = true;
        } else {
            unlimitedSelected = false;
        }
    }

    /**
     * 表情选中的回调接口
     */
    public interface EmoticonSelectListener {
        void onEmoticonSelected(@Nullable Emoticons emoticons);

        void onDismissed();
    }


}
