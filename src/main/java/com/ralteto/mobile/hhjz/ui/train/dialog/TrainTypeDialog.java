/*
 * Shows a bottom-anchored, full-width dialog with a one-tab indicator above a ViewPager holding
 * one TypesFragment. That fragment receives the categories and selected index passed in through
 * setData. setData must run before the view is created, because initIndicator hands those values
 * to TypesFragment.newInstance while building the pager. ViewPagerHelper links the indicator and
 * the pager, so tab selection and page scrolling follow each other. Both show overloads remove
 * this instance before showing it and swallow any exception.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.train.TypesFragment;
import com.ralteto.mobile.hhjz.ui.train.adapter.TrainTypesPagerAdapter;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TrainTypeDialog extends DialogFragment {

    private List<TypesFragment> fragments = new ArrayList<>();
    private TrainTypesPagerAdapter pagerAdapter;
    private List<TrainDaoDaoWrapper.CateEntity> cateEntries;
    private List<TrainDaoDaoWrapper.CateEntity> subCateEntries;
    private ViewPager viewPager;
    /**
     * Stays -1 until setData is called, and is passed unchanged to the page fragment.
     */
    private int selectedIndex = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the translucent, title-less style is in place when the dialog is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.dialog_translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_train_type, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pager reference once the fragment is destroyed.
        if (viewPager != null) {
            viewPager = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            // Bottom gravity, with full width and wrapped height, places the dialog along the
            // bottom edge of the screen.
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        setCancelable(true);
    }

    /**
     * Only stores the values. A call made after the view is built does not change the page already
     * shown.
     */
    public void setData(List<TrainDaoDaoWrapper.CateEntity> cates, int selectedIndex) {
        this.cateEntries = cates;
        this.selectedIndex = selectedIndex;
    }

    private void initViews(View view) {
        // The pager must be found before initIndicator runs, because the indicator binds to it and
        // the title click handlers use it.
        viewPager = (ViewPager) view.findViewById(R.id.type_viewpager);
        initIndicator(view);
    }

    private void initIndicator(View view) {
        final MagicIndicator magicIndicator = view.findViewById(R.id.magic_indicator);
        // A single title gives the navigator one tab, matching the single page added below.
        final String[] titles = new String[]{"选择记账分类"};
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.65f);
        // Adjust mode spreads the tabs across the available width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dpToPx(0));
                indicator.setLineWidth(DensityUtils.dpToPx(35));
                indicator.setRoundRadius(DensityUtils.dpToPx(0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                indicator.setColors(Color.parseColor("#fac864"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#9195a1"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#272b33"));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // The page list is rebuilt on every view creation from the current cateEntries and
        // selectedIndex. The child fragment manager keeps the page nested inside this dialog.
        fragments = new ArrayList<>();
        fragments.add(TypesFragment.newInstance(cateEntries, selectedIndex,1));
        pagerAdapter = new TrainTypesPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            // Returns -1 only when removal or showing threw.
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
