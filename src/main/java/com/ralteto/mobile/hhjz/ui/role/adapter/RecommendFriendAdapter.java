/*
 * Binds each recommended theme row to a tabbed pager: a bold title, a scrollable strip with one
 * tab per theme type, and a ViewPager of RecommendFriendFragment pages built from each type's star
 * list. convert hands every bind to bindTheme, which rebuilds the navigator and the fragment list
 * from scratch. Because of that, a recycled row never keeps the previous theme's tabs. Fragments
 * are hosted by the activity's support fragment manager and receive the enterType current at bind
 * time.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendFriendWrapper;
import com.ralteto.mobile.hhjz.ui.role.fragment.RecommendFriendFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class RecommendFriendAdapter extends BaseQuickAdapter<RecommendFriendWrapper.RecommendTheme, BaseViewHolder> {

    private FragmentActivity activity;

    /**
     * Read only when a row binds, so it must be set before rows are bound; until then fragments
     * receive null.
     */
    private EnterType enterType;

    public RecommendFriendAdapter(FragmentActivity activity, List<RecommendFriendWrapper.RecommendTheme> list) {
        super(R.layout.item_recommend_two, list);
        this.activity = activity;
    }

    private void bindTheme(BaseViewHolder holder, final RecommendFriendWrapper.RecommendTheme theme) {
        holder.setText(R.id.tv_title, theme.themeName);
        TextViewUtils2.setBold((TextView) holder.getView(R.id.tv_title));
        final MagicIndicator magicIndicator = holder.getView(R.id.magic_indicator);
        final ViewPager viewPager = holder.getView(R.id.type_viewpager);
        // Gives each row's pager its own non-zero id, which the fragment pager uses as the
        // container for its pages; row 0 gets 1, row 3 gets 4.
        viewPager.setId(holder.getLayoutPosition() + 1);
        LogUtils.logInfo("RecommendFriendAdapter", "initTwo:" + viewPager.getTag());
        // Without types, the strip and pager are emptied so a recycled row does not keep pages
        // from another theme.
        if (theme.themeTypes == null || theme.themeTypes.size() == 0) {
            magicIndicator.setNavigator(null);
            viewPager.setAdapter(null);
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setLeftPadding(DensityUtils.dp(24.0F));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the captured theme, so the tab count matches the number of fragments built
                // below.
                return theme.themeTypes.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setBackgroundResource(R.drawable.shape_ustar_bg);
                int pl = UIUtil.dip2px(context, 13);
                simplePagerTitleView.setPadding(pl, 0, pl, 0);
                simplePagerTitleView.setPadding(DensityUtils.dp(12.0F), 0, DensityUtils.dp(12.0F), 0);
                simplePagerTitleView.setNormalColor(Color.parseColor("#9196a1"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#262a33"));
                simplePagerTitleView.setText(theme.themeTypes.get(i).typeName);
                simplePagerTitleView.setTextSize(12);
                TextViewUtils2.setBold(simplePagerTitleView);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager to that page, and the strip follows
                        // through the binding made below.
                        viewPager.setCurrentItem(i);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn; the selected tab shows only through its title colour.
                return null;
            }


        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A transparent ColorDrawable whose intrinsic width is 12dp sits only between titles,
        // acting as a 12dp gap between tabs.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(activity, 12);
            }
        });
        // Links the pager's scroll and page-selection events to the strip so the highlighted tab
        // and the page stay in step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        List<BaseFragment> fragments = new ArrayList<>();
        // One fragment per theme type, in tab order, each given that type's star list and the
        // current enterType.
        for (int i = 0; i < theme.themeTypes.size(); i++) {
            List<RecommendFriendWrapper.ThemeStar> datas = theme.themeTypes.get(i).themeStars;
            RecommendFriendFragment fragment = RecommendFriendFragment.newInstanceWithType(enterType,datas);
            fragments.add(fragment);
        }
        // A new adapter is set on every bind, replacing the old pages with this theme's fragments.
        viewPager.setAdapter(new RecommendFragmentAdapter(activity.getSupportFragmentManager(), fragments));
    }

    @Override
    protected void convert(BaseViewHolder helper, final RecommendFriendWrapper.RecommendTheme item) {
        bindTheme(helper, item);
    }

    /**
     * Affects only rows bound after the call; rows already bound keep fragments made with the old
     * value.
     */
    public void setEnterType(EnterType enterType) {
        this.enterType = enterType;
    }
}
