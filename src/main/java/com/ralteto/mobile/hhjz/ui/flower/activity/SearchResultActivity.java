/*
 * Shows search results for one keyword in a two-tab pager, with one SearchResultFragment per tab,
 * above a row of sort buttons. Setup runs in three steps: bind the views and build the tab strip,
 * then read the keyword and start tab from the Intent and build the pager, then attach the
 * listeners. Each sort button updates the shared sortField, sortOrder and sortType and posts a
 * NamePairEvent on the default EventBus. Price sorting can be picked only on tab 0, and
 * updatePriceSortIcon redraws the price button whenever the tab changes. Editing the keyword
 * reopens SearchActivity once typing has paused for 600 ms.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.ConfirmEvent;
import com.ralteto.mobile.hhjz.event.NamePairEvent;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.flower.fragment.SearchResultFragment;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultActivity extends BaseActivity {

    @BindView(R.id.et_keys)
    EditText etKeys;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tv_sort_composite)
    TextView tvSortComposite;
    @BindView(R.id.tv_sort_orders)
    TextView tvSortOrders;

    @BindView(R.id.tv_sort_price)
    TextView tvSortPrice;
    @BindView(R.id.tv_sort_commission)
    TextView tvSortCommission;

    private Unbinder unbinder;

    private String platform = "tb";
    /**
     * Read from the Intent in initData before the pager adapter copies it into both fragments'
     * arguments; overwritten with the trimmed field text just before SearchActivity is opened.
     */
    private String keyword = "";
    /**
     * term of sort,set field name
     */
    private String sortField = "";
    /**
     *  term of sort,set order
     */
    private  String sortOrder = "";
    /**
     * Price sort direction: 1 is ascending and 2 is descending. Every non-price button resets it
     * to 0, so the next price tap always starts ascending.
     */
    private  int sortType = 0;

    /**
     * initView has to run first, because ButterKnife.bind fills the view fields that initData and
     * initListener read.
     */
    @Override
    protected void initListener2() {
        initView();
        initData();
        initListener();
    }

    /**
     * Runs on the main thread when a ConfirmEvent is posted. It waits on a 300 ms timer, observed
     * on the main thread, and then shows the soft keyboard for the keyword field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerRetrySearchGoodsKeywordEvent(ConfirmEvent event) {
        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        KeyboardUtils.showSoftInput(etKeys);
                    }
                });
    }

    @Override
    protected void initView() {
        // Every bound field is null until this bind, so nothing can touch a view before it.
        // Composite is marked selected as the default because the empty sortField and sortOrder
        // stand for that sort.
        unbinder = ButterKnife.bind(this);
        tvSortComposite.setSelected(true);
        initIndicator();
    }

    /**
     * Builds the tab strip with one title per entry in tabTitles. Adjust mode spreads the titles
     * across the width. Tapping a title moves the pager, and ViewPagerHelper.bind makes the strip
     * follow the pager's scrolling and selection.
     */
    private void initIndicator() {
        final String[] tabTitles = new String[]{"淘宝", "京东"};
        MagicIndicator indicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count must match the adapter's fixed count of 2. Otherwise titles and
                // pages fall out of step.
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dp2px(2.0F));
                indicator.setLineWidth(DensityUtils.dp2px(35.0F));
                indicator.setRoundRadius(DensityUtils.dp2px(2.0F));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                indicator.setColors(Color.parseColor("#ffc44c"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#454545"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffc44c"));
                simplePagerTitleView.setText(tabTitles[position]);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is final, so each title's click handler keeps its own page
                        // index.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        keyword = getIntent().getStringExtra("keyword");
        etKeys.setText(keyword);
        // Puts the cursor after the prefilled text. The clear icon is shown only when the keyword
        // has a character other than whitespace.
        etKeys.setSelection(keyword.length());
        if (!TextUtils.isEmpty(keyword.trim())) {
            ivClear.setVisibility(View.VISIBLE);
        }
        // The start tab defaults to 0. The page-change listener is not attached until
        // initListener, so setCurrentItem does not reach updatePriceSortIcon, and it is called
        // here directly.
        int selectTabPosition = getIntent().getIntExtra("selectTabPosition", 0);
        SearchResultPagerAdapter adapter = new SearchResultPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(selectTabPosition);
        updatePriceSortIcon(selectTabPosition);
    }


    private void initListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text counts as a text change, so after the debounce it opens
                // SearchActivity with an empty keyword.
                etKeys.setText("");
            }
        });

        this.tvSortComposite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isSelected guard makes a repeat tap on the active button do nothing and post
                // no second event. The same holds for the orders and commission buttons.
                if (!tvSortComposite.isSelected()){
                    tvSortComposite.setSelected(true);
                    tvSortOrders.setSelected(false);
                    tvSortCommission.setSelected(false);
                    tvSortPrice.setSelected(false);

                    sortField = "";
                    sortOrder = "";
                    sortType = 0;
                    applySortState();
                }
            }
        });

        tvSortOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvSortOrders.isSelected()){
                    tvSortComposite.setSelected(false);
                    tvSortOrders.setSelected(true);
                    tvSortCommission.setSelected(false);
                    tvSortPrice.setSelected(false);

                    // Sorts by total sales, descending.
                    sortField = "total_sales";
                    sortOrder = "des";
                    sortType = 0;
                    applySortState();
                }
            }
        });

        tvSortCommission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvSortCommission.isSelected()){
                    tvSortComposite.setSelected(false);
                    tvSortOrders.setSelected(false);
                    tvSortCommission.setSelected(true);
                    tvSortPrice.setSelected(false);

                    // Sorts by commission rate, descending.
                    sortField = "tk_rate";
                    sortOrder = "des";
                    sortType = 0;
                    applySortState();
                }
            }
        });

        tvSortPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on tab 0, and it has no isSelected guard, so repeat taps flip the
                // direction. Example: from composite, sortType 0 becomes 1 and gives price/asc.
                // The next tap gives 2 and price/des, and the tap after that gives 1 and price/asc
                // again. It posts the event directly instead of calling applySortState, because
                // that method would replace the arrow with the default icon.
                if (viewPager.getCurrentItem() == 0) {
                    tvSortComposite.setSelected(false);
                    tvSortOrders.setSelected(false);
                    tvSortCommission.setSelected(false);
                    tvSortPrice.setSelected(true);
                    Drawable drawable = null;
                    if (sortType == 0 || sortType == 2) {
                        sortType = 1;
                        sortField = "price";
                        sortOrder = "asc";
                        drawable = getResources().getDrawable(R.drawable.price_asc);
                    } else if (sortType == 1) {
                        sortType = 2;
                        sortField = "price";
                        sortOrder = "des";
                        drawable = getResources().getDrawable(R.drawable.price_desc);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvSortPrice.setCompoundDrawables(null, null, drawable, null);
                    tvSortPrice.setTextColor(Color.parseColor("#ffffff"));
                    EventBus.getDefault().post(new NamePairEvent(sortField,sortOrder));
                }
            }
        });

        // skipInitialValue ignores the text already set in initData. debounce emits only once 600
        // ms pass with no further change, so one typing burst opens SearchActivity once, passing
        // the trimmed keyword and the current tab. The error consumer ignores stream errors, so
        // the subscription ends without a crash.
        addDisposable(RxTextView.afterTextChangeEvents(etKeys).skipInitialValue()
                .debounce(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) throws Exception {
                keyword = etKeys.getText().toString().trim();
                Intent intent = new Intent(SearchResultActivity.this, SearchActivity.class);
                intent.putExtra("keyword", keyword);
                intent.putExtra("selectTabPosition", viewPager.getCurrentItem());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_apha_out, R.anim.slide_apha_in);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the price button every time a tab is selected, whether by swipe or by
                // tapping a title.
                updatePriceSortIcon(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Two cases, decided by whether price sorting is active. If it is not, the button gets the
     * default icon and dark text on tab 0, and the invalid icon and grey text on tab 1. If it is,
     * tab 1 highlights composite and greys price but leaves the sort fields unchanged and posts
     * nothing. Tab 0 then restores the arrow from sortType. Example: ascending price (sortType 1),
     * switch to tab 1, then back to tab 0. Price is selected again with the ascending arrow,
     * because sortField is still "price".
     */
    private void updatePriceSortIcon(int position) {
        if (!TextUtils.equals("price",sortField)){
            tvSortPrice.setSelected(false);
            if (position == 0) {
                Drawable drawable = getResources().getDrawable(R.drawable.price_default);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSortPrice.setCompoundDrawables(null, null, drawable, null);
                tvSortPrice.setTextColor(Color.parseColor("#454545"));
            }else{
                Drawable drawable = getResources().getDrawable(R.drawable.price_invalid);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSortPrice.setCompoundDrawables(null, null, drawable, null);
                tvSortPrice.setTextColor(Color.parseColor("#bfbfbf"));
            }
        }else {
            if (position == 1) {
                tvSortComposite.setSelected(true);
                tvSortOrders.setSelected(false);
                tvSortCommission.setSelected(false);
                tvSortPrice.setSelected(false);
                Drawable drawable = getResources().getDrawable(R.drawable.price_invalid);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSortPrice.setCompoundDrawables(null, null, drawable, null);
                tvSortPrice.setTextColor(Color.parseColor("#bfbfbf"));
            } else {
                tvSortComposite.setSelected(false);
                tvSortOrders.setSelected(false);
                tvSortCommission.setSelected(false);
                tvSortPrice.setSelected(true);
                Drawable drawable = null;
                if (sortType == 0 || sortType == 1) {
                    drawable = getResources().getDrawable(R.drawable.price_asc);
                } else {
                    drawable = getResources().getDrawable(R.drawable.price_desc);
                }
                tvSortPrice.setTextColor(Color.parseColor("#ffffff"));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSortPrice.setCompoundDrawables(null, null, drawable, null);
            }
        }

    }

    /**
     * Called after a non-price sort is picked. It resets the price icon to match the current tab,
     * then posts the new sortField and sortOrder. The callers change those fields first, so the
     * event carries the new sort.
     */
    private void applySortState(){
        Drawable drawable;
        if (viewPager.getCurrentItem() == 0){
            //重置金额排序状态
            tvSortPrice.setTextColor(Color.parseColor("#454545"));
            drawable = getResources().getDrawable(R.drawable.price_default);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSortPrice.setCompoundDrawables(null, null, drawable, null);
        }else{
            tvSortPrice.setTextColor(Color.parseColor("#bfbfbf"));
            drawable = getResources().getDrawable(R.drawable.price_invalid);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSortPrice.setCompoundDrawables(null, null, drawable, null);
        }
        EventBus.getDefault().post(new NamePairEvent(sortField,sortOrder));
    }

    @Override
    protected void onDestroy() {
        // unbind clears every bound view field, and a second unbind throws. The EventBus
        // unregister matches the register done in initData.
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_search_result;
    }

    /**
     * Builds both fragments up front, so keyword must already be read, as initData does before
     * building this adapter. Position 0 gets platform "tb" and position 1 gets "jd". getItem hands
     * back these same instances, and the count is fixed at 2 to match the tab titles.
     */
    private class SearchResultPagerAdapter extends FragmentPagerAdapter {
        private List<SearchResultFragment> fragments = new ArrayList<>();

        public SearchResultPagerAdapter(FragmentManager fm) {
            super(fm);
            SearchResultFragment tbFragment = new SearchResultFragment();
            Bundle tbBundle = new Bundle();
            tbBundle.putString("platform", "tb");
            tbBundle.putString("keyword", keyword);
            tbFragment.setArguments(tbBundle);

            Bundle jdBundle = new Bundle();
            jdBundle.putString("platform", "jd");
            jdBundle.putString("keyword", keyword);
            SearchResultFragment jdFragment = new SearchResultFragment();
            jdFragment.setArguments(jdBundle);
            fragments.add(tbFragment);
            fragments.add(jdFragment);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
