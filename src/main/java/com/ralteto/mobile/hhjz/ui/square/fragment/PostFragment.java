/*
 * Shows post search results for one search text: a list of matching tags that can be followed or
 * unfollowed, above a pager of three sorted result tabs. initData reads the text from the
 * arguments and builds one SquareSearchTabFragment per PostType. It then asks SearchVM for
 * matching tags; SearchVM's observers fill tagList and react to follow toggles. A NameEvent
 * replaces the text and searches tags again. A FollowChangedEvent, posted by this screen or
 * another, updates the follow flag of matching rows. EventBus registration starts in setupViews
 * and ends in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.FollowChangedEvent;
import com.ralteto.mobile.hhjz.event.NameEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter;
import com.ralteto.mobile.hhjz.ui.square.activity.TopicActivity;
import com.ralteto.mobile.hhjz.ui.square.adapter.FollowTopicInterestAdapter;
import com.ralteto.mobile.hhjz.ui.square.bean.FollowTagWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.PostType;
import com.ralteto.mobile.hhjz.ui.square.bean.SearchTAgWrapper;
import com.ralteto.mobile.hhjz.ui.square.vm.SearchVM;
import com.ralteto.mobile.hhjz.ui.square.widget.FollowStatusButtonView;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.scaletitle.ScaleTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.Subscribe;

public class PostFragment extends BaseFragment {
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private SearchVM searchVM;
    private FollowTopicInterestAdapter interestAdapter;
    private String searchInput;
    private RecyclerView interestRecyclerView;
    /**
     * Shared with interestAdapter. The tag observer refills it in place, and follow events edit
     * its rows in place.
     */
    private List<SearchTAgWrapper.TagListBean> tagList = new ArrayList<>();
    private int currentIndex = 0;

    /**
     * List order is tab order: entries 0, 1 and 2 are the pager positions that onPageSelected
     * receives. Each type carries a title and a number that is passed on to its tab fragment.
     */
    private List<PostType> createPostTypes() {
        return Arrays.asList(new PostType("默认", 0),
                new PostType("最新", 20),
                new PostType("最热", 10)
        );
    }

    private void setupTabs(List<PostType> postTypes) {
        final CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setScrollPivotX(0.8F);
        commonNavigator.setLeftPadding(DensityUtils.dpToPx(10.0F));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return postTypes.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTitleView clipPagerTitleView = new ScaleTitleView(context);
                clipPagerTitleView.setNormalColor(Color.parseColor("#9196a1"));
                clipPagerTitleView.setSelectedColor(Color.parseColor("#262a33"));
                clipPagerTitleView.setMinScale(0.85F);
                // Titles come from PostType.title, so changing a tab label only needs
                // createPostTypes.
                clipPagerTitleView.setText(postTypes.get(index).title);
                clipPagerTitleView.setTextSize(14.0F);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is supplied, so the selected tab shows only through the title
                // colours and scaling.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards every pager callback to the indicator by hand instead of using
        // ViewPagerHelper.bind, so that page selections can also be tracked.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // Only the second and third tabs are tracked here; selecting the first tab sends
                // nothing.
                if (position == 1) {
                    StatisticsHelper.trackEvent(447);
                } else if (position == 2) {
                    StatisticsHelper.trackEvent(445);
                } else if (position == 3) {
                    StatisticsHelper.trackEvent(446);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        List<BaseFragment> fragmentList = new ArrayList<>();
        for (PostType postType : postTypes) {
            // Each tab receives searchInput as it stands at this moment. A later NameEvent updates
            // the field but does not rebuild these fragments here.
            fragmentList.add(SquareSearchTabFragment.newInstance(postType, searchInput));
        }
        RecommendFragmentAdapter adapter = new RecommendFragmentAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // With three tabs the limit is 2, so every tab page stays alive beside the visible one and
        // switching tabs never recreates a page.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
    }

    public static PostFragment newInstance(String searchInput) {
        Bundle args = new Bundle();
        args.putString("search_input", searchInput);
        PostFragment fragment = new PostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews(View view) {
        EventBusHelper.registerIfNotRegistered(this);
        viewPager = (ViewPager) view.findViewById(R.id.pagerView);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        interestRecyclerView = view.findViewById(R.id.interestRecyclerView);
        interestRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        interestAdapter = new FollowTopicInterestAdapter(tagList);
        interestRecyclerView.setAdapter(interestAdapter);
        // Hidden while no tags are loaded. The tag observer recomputes visibility after every
        // result.
        interestRecyclerView.setVisibility(tagList.size() == 0 ? View.GONE : View.VISIBLE);

        interestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchTAgWrapper.TagListBean bean = (SearchTAgWrapper.TagListBean) adapter.getData().get(position);
                // Opens the topic named by the tag's content, the same field used to match
                // FollowChangedEvent.
                TopicActivity.Companion.routeActivity(activity, bean.content);
                StatisticsHelper.trackEvent(428);
            }
        });
        interestAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SearchTAgWrapper.TagListBean bean = (SearchTAgWrapper.TagListBean) adapter.getData().get(position);
                // The cast assumes the follow button is the only child view with a click listener
                // in each row.
                FollowStatusButtonView buttonView = (FollowStatusButtonView) view;
                // Unfollowing asks for confirmation first and passes 0. Following happens at once,
                // passes 1 and is tracked.
                if (bean.is_follow) {
                    TipDialog tipDialog = new TipDialog();
                    tipDialog.setTitle("提示");
                    tipDialog.setMessage("确认退出小组吗？");
                    tipDialog.setPositiveText("确认", true);
                    tipDialog.setNegativeText("取消", true);
                    tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                        @Override
                        public void onConfirmed(String id) {
                            searchVM.toggleFollowTag(buttonView, bean, 0);
                        }
                    });
                    tipDialog.show(getChildFragmentManager(), "tipDialog");
                } else {
                    searchVM.toggleFollowTag(buttonView, bean, 1);
                    StatisticsHelper.trackEvent(439);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe
    public void searchKeyChangedEvent(NameEvent nameEvent) {
        // Stores the new text and refreshes only the tag list; the observer registered in initData
        // receives the result.
        searchInput = nameEvent.name;
        searchVM.searchTag(nameEvent.name);
    }

    @Subscribe
    public void subscribeTagEvent(FollowChangedEvent subscribeTagEvent) {
        // Every row whose content equals the event's tag is updated, not just the first, each with
        // its own notifyItemChanged.
        if (tagList.size() == 0) {
            return;
        }
        for (int i = 0; i < tagList.size(); i++) {
            if (Objects.equals(tagList.get(i).content, subscribeTagEvent.getTag())) {
                tagList.get(i).is_follow = subscribeTagEvent.isSubscribe();
                interestAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    protected void initData() {
        // Arguments may be absent. searchInput then stays null and is passed as-is to the tabs and
        // to searchTag.
        if (getArguments() != null) {
            searchInput = getArguments().getString("search_input");
        }
        // Tabs are built before the ViewModel exists, since they only need searchInput.
        setupTabs(createPostTypes());
        searchVM = new ViewModelProvider(this).get(SearchVM.class);
        searchVM.searchTag(searchInput);
        searchVM.getSearchTag().observe(this, new Observer<SearchTAgWrapper>() {
            @Override
            public void onChanged(SearchTAgWrapper searchTagWrapper) {
                // A null wrapper or a null tag_list keeps the previous tags, but visibility is
                // still recomputed below.
                if (searchTagWrapper != null && searchTagWrapper.tag_list != null) {
                    tagList.clear();
                    tagList.addAll(searchTagWrapper.tag_list);
                    interestAdapter.notifyDataSetChanged();
                }
                interestRecyclerView.setVisibility(tagList.size() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        searchVM.getFollowTag().observe(this, new Observer<FollowTagWrapper>() {
            @Override
            public void onChanged(FollowTagWrapper followTagWrapper) {
                // isFollowed still holds the state from before the toggle, because the button is
                // flipped only at the end. Worked case: a followed tag reads true, so it shows the
                // first toast, posts FollowChangedEvent with false, then sets the button to not
                // followed.
                if (followTagWrapper.getTvFollow().isFollowed()) {
                    ToastUtils.showTip("已退出小组");
                } else {
                    ToastUtils.showTip("加入成功");
                }
                // This fragment receives its own event too, so subscribeTagEvent updates the
                // matching row's is_follow.
                EventBusHelper.postEvent(new FollowChangedEvent(followTagWrapper.getTag(), !followTagWrapper.getTvFollow().isFollowed()));

                followTagWrapper.getTvFollow().setFollowStatus(!followTagWrapper.getTvFollow().isFollowed(), "已加入", "加入");
            }
        });
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_post;
    }
}
