/*
 * Shows a feed of posts from followed users in one RecyclerView. Above the feed the adapter can
 * carry two header views: a horizontal strip of followed topics and a list of suggested creators.
 * setupViews builds the views and helpers and registers on the event bus. The first resume calls
 * observeViewModel once, which adds the LiveData observers and requests the tab data, while the
 * feed rows come in through the base class's observeSquareData. The adapter, the post menus and
 * the event handlers all share contentList, and each removal or change turns a list index into an
 * adapter position by adding the adapter's header count. Event-bus subscribers keep the list in
 * step with follow, favorite, shield and publish actions made elsewhere.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.event.RefreshEvent2;
import com.ralteto.mobile.hhjz.event.FollowUserEvent;
import com.ralteto.mobile.hhjz.event.SquareShieldPostOrUserEvent;
import com.ralteto.mobile.hhjz.event.SquareItemHolder;
import com.ralteto.mobile.hhjz.event.SquareSelectionHolder;
import com.ralteto.mobile.hhjz.event.NoticeEvent;
import com.ralteto.mobile.hhjz.event.FavoriteEvent;
import com.ralteto.mobile.hhjz.event.FavoriteUpdateEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.ui.publish.event.PublishModifySuccessEvent;
import com.ralteto.mobile.hhjz.post.navigation.SquareCollectHelper;
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper;
import com.ralteto.mobile.hhjz.post.navigation.ClickDispatcher;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.common.link.ScrollExposureHelper;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishArticleActivity;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishImageActivity;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishVideoActivity;
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.TopicActivity;
import com.ralteto.mobile.hhjz.ui.square.adapter.FollowContentAdapter;
import com.ralteto.mobile.hhjz.ui.square.adapter.FollowStarInterestAdapter;
import com.ralteto.mobile.hhjz.ui.square.adapter.FollowTopAdapter;
import com.ralteto.mobile.hhjz.ui.square.bean.ComplainPost;
import com.ralteto.mobile.hhjz.ui.square.bean.Follow;
import com.ralteto.mobile.hhjz.ui.square.bean.ShieldSquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareTabWrapper;
import com.ralteto.mobile.hhjz.ui.square.dialog.OptionListDialog;
import com.ralteto.mobile.hhjz.ui.square.dialog.ShareSquareDialog;
import com.ralteto.mobile.hhjz.ui.square.widget.FollowStatusButtonView;
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * activity, rootView, viewModel and tabOne are not declared here and are inherited from
 * BaseSquareFragment.
 */
public class FollowFragment extends BaseSquareFragment {


    /**
     * Backs FollowTopAdapter. Whether it is empty decides whether the topic header is attached to
     * the feed, in updateTopHeaderVisibility.
     */
    private List<Follow> topList = new ArrayList<>();

    /**
     * Backs the suggested-creator adapter. The getCreateInfos observer clears and refills it.
     */
    private List<SquareItemWrapper.SquareCreateInfo> interestList = new ArrayList<>();
    /**
     * The feed adapter is handed this same list, so a change here shows on screen only after a
     * notify call. Its indexes exclude headers: with two headers, list index 3 is adapter position
     * 5.
     */
    protected List<SquareItemWrapper.SquareItem> contentList = new ArrayList<>();

    FollowContentAdapter contentAdapter;
    private FollowStarInterestAdapter interestAdapter;
    private FollowTopAdapter topAdapter;
    private View interestHeaderView;
    private View interestSpaceView;
    private View followHeaderView;
    private View emptyErrorView;
    private RecyclerView contentRecyclerView;
    private RecyclerView topRecyclerView;
    private ShareSquareDialog shareDialog;
    private View loadingView;

    /**
     * Created in setupViews, so handlers that run before that must not touch it; onDestroy
     * releases it.
     */
    SquareHelper squareRequester;
    SquareCollectHelper postActionHelper;

    /**
     * Set after the first onFirstResume so observeViewModel, which adds LiveData observers, never
     * runs twice.
     */
    private boolean hasLoaded = false;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Created lazily only once, but attached again to the feed on every initExposure call,
     * including each refresh.
     */
    private ScrollExposureHelper exposureTracker;

    /**
     * The tab is passed as a Serializable in the arguments bundle rather than through a
     * constructor, so it survives the fragment being recreated by the system.
     */
    public static FollowFragment newInstance(SquareTabWrapper.TabOne tabOne) {
        Bundle args = new Bundle();
        args.putSerializable("tab_one", tabOne);
        FollowFragment fragment = new FollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews(View view) {
        // Registers the @Subscribe handlers below; onDestroy unregisters them.
        EventBusHelper.registerIfNotRegistered(this);
        initViews();
        // Must follow initViews, because refreshLayout is only looked up there.
        initRefresh();
        squareRequester = new SquareHelper();
        postActionHelper = new SquareCollectHelper(activity,  "post");
    }

    @Override
    protected void initData() {
        // Hands the base class the feed adapter, refresh layout and the shared list it should
        // fill.
        observeSquareData(contentAdapter,refreshLayout,contentList);
    }

    /**
     * With no followed topics, the topic header is detached and the interest header gets 55dp of
     * top padding in its place, with its spacer hidden. Otherwise the topic header is removed and
     * added back at index 0, so it is never present twice and always sits above the interest
     * header, and the padding returns to 0 with the spacer shown.
     */
    private void updateTopHeaderVisibility() {
        if (topList.size() == 0) {
            interestHeaderView.setPadding(0, DensityUtil.dpToPxApp(55.0F), 0, 0);
            interestSpaceView.setVisibility(View.GONE);
            contentAdapter.removeHeaderView(followHeaderView);
            contentAdapter.notifyDataSetChanged();
        } else {
            contentAdapter.removeHeaderView(followHeaderView);
            contentAdapter.addHeaderView(followHeaderView,0);
            contentAdapter.notifyDataSetChanged();
            interestSpaceView.setVisibility(View.VISIBLE);
            interestHeaderView.setPadding(0, DensityUtil.dpToPxApp(0.0F), 0, 0);
        }
    }

    /**
     * Puts the error view alone in its FrameLayout parent and shows it only while offline. It
     * returns early if initViews has not yet created the view.
     */
    private void updateEmptyState() {
        if (emptyErrorView == null) {
            return;
        }
        if (NetworkUtils.isConnected()) {
            // When online the empty-view container is cleared except for the hidden error view,
            // so nothing shows in place of the list.
            if (emptyErrorView.getParent() instanceof FrameLayout) {
                FrameLayout container = (FrameLayout) emptyErrorView.getParent();
                container.removeAllViews();
                container.addView(emptyErrorView);
            }
        } else {
            if (emptyErrorView.getParent() instanceof FrameLayout) {
                FrameLayout container = (FrameLayout) emptyErrorView.getParent();
                container.removeAllViews();
                container.addView(emptyErrorView);
            }
        }
        // Connectivity is read again here, so a change between the two checks decides visibility
        // by the later answer.
        emptyErrorView.setVisibility(NetworkUtils.isConnected() ? View.GONE : View.VISIBLE);
    }

    /**
     * Handles both shield kinds. When a whole user is shielded, every post with that user's id is
     * removed, iterating from the end so that removals never shift indexes not yet visited. For a
     * single post, the item is found by indexOf and removed if present. Each removal notifies the
     * adapter at the list index plus the header count.
     */
    private void removeShieldedItems(ShieldSquareItemWrapper wrapper) {
        if (wrapper.isShieldTA) {
            for (int i = contentList.size() - 1; i >= 0; i--) {
                if (contentList.get(i).getSUid().equals(wrapper.squareItem.getSUid())) {
                    contentList.remove(i);
                    contentAdapter.notifyItemRemoved(i + contentAdapter.getHeaderLayoutCount());
                }
            }
        } else {
            // A single-post shield with no item has nothing to look up.
            if (wrapper.squareItem == null) {
                return;
            }
            int index = contentList.indexOf(wrapper.squareItem);
            if (index >= 0 && index < contentList.size()) {
                contentList.remove(index);
                contentAdapter.notifyItemRemoved(index + contentAdapter.getHeaderLayoutCount());
            }
        }
    }

    /**
     * Builds the options menu for the user's own post. Edit and delete are offered only for
     * non-diversion posts; favorite is always offered.
     */
    private void showOwnPostMenu(SquareItemWrapper.SquareItem item, int pos) {
        OptionListDialog optionListDialog = new OptionListDialog(activity);
        if (!item.isDiversion()) {
            optionListDialog.addOption("编辑", R.drawable.icon_post_edit, new OptionListDialog.OnOptionClickListener() {
                @Override
                public void onClick(int position) {
                    optionListDialog.dismiss();
                    // The post type picks the editor; a post that is none of the three types only
                    // closes the menu.
                    if (item.isPic()) {
                        PublishImageActivity.Companion.startFromSquareItem(activity, item);
                    } else if (item.isVideo()) {
                        PublishVideoActivity.Companion.publishEditVideo(activity, item);
                    } else if (item.isArticle()) {
                        PublishArticleActivity.Companion.publishEditArticle(activity, item);
                    }
                }
            });
        }


        // The label and icon show the favorite state at the moment the menu was built, not after
        // later toggles.
        optionListDialog.addOption(item.is_favorite ? "已收藏" : "收藏",
                item.is_favorite ? R.drawable.icon_post_collected : R.drawable.icon_post_uncollected, new OptionListDialog.OnOptionClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The callback receives the new favorite state. The count moves by one in
                        // that direction, the flag is stored, the row is redrawn, and a
                        // SquareItemHolder event is posted so other subscribers, including
                        // postCollectSuccessEvent here, see the change.
                        postActionHelper.onCollectOrUnBook(item.is_favorite, item.post_id,
                                new Function1<Boolean, Unit>() {
                                    @Override
                                    public Unit invoke(Boolean isCollect) {
                                        optionListDialog.dismiss();
                                        if (!isCollect) {
                                            --item.favorite_num;
                                        } else {
                                            ++item.favorite_num;
                                        }
                                        item.is_favorite = isCollect;
                                        // The item may have been removed from the feed while the
                                        // request was running; an index of -1 then skips the
                                        // redraw.
                                        int index = contentList.indexOf(item);
                                        if (index >= 0 && index < contentList.size()) {
                                            contentAdapter.notifyItemChanged(index + contentAdapter.getHeaderLayoutCount());
                                        }
                                        EventBusHelper.postEvent(new SquareItemHolder(item));
                                        return null;
                                    }
                                });
                    }
                });

        if (!item.isDiversion()) {
            optionListDialog.addOption("删除", R.drawable.icon_post_delete, new OptionListDialog.OnOptionClickListener() {
                @Override
                public void onClick(int position) {
                    // Confirming only asks the view model to delete. The row is removed later,
                    // when the getRemovedItem observer in observeViewModel fires.
                    TipDialog builder = new TipDialog();
                    builder.setTitle("提示");
                    builder.setMessage("确定要删除吗？");
                    builder.setPositiveText("确定", true);
                    builder.setNegativeText("取消", true);
                    builder.setConfirmListener(new TipDialog.ConfirmListener() {
                        @Override
                        public void onConfirmed(String remark) {
                            optionListDialog.dismiss();
                            viewModel.removeSquareItem(item);
                        }
                    });
                    builder.show(getChildFragmentManager(), "deletePost");
                }
            });
        }
        optionListDialog.show();

    }

    /**
     * Builds the menu for someone else's post: unfollow, favorite, shield post, shield user and
     * complain.
     */
    private void showOtherPostMenu(SquareItemWrapper.SquareItem item) {
        OptionListDialog optionListDialog = new OptionListDialog(activity);
        // Only the icon follows is_follow_poster; the label is fixed.
        optionListDialog.addOption("取消关注", item.is_follow_poster ? R.drawable.icon_follow_cancel : R.drawable.icon_follow_user, new OptionListDialog.OnOptionClickListener() {
            @Override
            public void onClick(int position) {

                TipDialog builder = new TipDialog();
                builder.setTitle("提示");
                builder.setMessage("确认取消关注吗？");
                builder.setPositiveText("确认", true);
                builder.setNegativeText("取消", true);
                builder.setConfirmListener(new TipDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed(String remark) {
                        // Sends the current follow flag. When the callback runs, every post by
                        // that author is dropped from the feed whatever Boolean it receives.
                        squareRequester.onFollowOrUnFollowUser(item.getSUid(), item.is_follow_poster,
                                new Function1<Boolean, Unit>() {
                                    @Override
                                    public Unit  invoke(Boolean aBoolean) {
                                        optionListDialog.dismiss();
                                        removeItemsOfUser(item.getSUid());
                                        return null;
                                    }
                                });
                    }
                });
                builder.show(getChildFragmentManager(), "tipDialog");
            }
        });

        optionListDialog.addOption(item.is_favorite ? "已收藏" : "收藏",
                item.is_favorite ? R.drawable.icon_post_collected : R.drawable.icon_post_uncollected, new OptionListDialog.OnOptionClickListener() {
                    @Override
                    public void onClick(int position) {
                        postActionHelper.onCollectOrUnBook(item.is_favorite, item.post_id,
                                new Function1<Boolean, Unit>() {
                                    @Override
                                    public Unit invoke(Boolean isCollect) {
                                        optionListDialog.dismiss();
                                        if (!isCollect) {
                                            --item.favorite_num;
                                        } else {
                                            ++item.favorite_num;
                                        }
                                        item.is_favorite = isCollect;
                                        int index = contentList.indexOf(item);
                                        if (index >= 0 && index < contentList.size()) {
                                            contentAdapter.notifyItemChanged(index + contentAdapter.getHeaderLayoutCount());
                                        }
                                        EventBusHelper.postEvent(new SquareItemHolder(item));
                                        return null;
                                    }
                                });
                    }
                });

        optionListDialog.addOption("屏蔽此条内容", R.drawable.icon_follow_shield, new OptionListDialog.OnOptionClickListener() {
            @Override
            public void onClick(int position) {
                optionListDialog.dismiss();
                // Shielding one post passes only the post id, and shielding a user at the next
                // option passes only the user id. Either result arrives through the
                // getShieldResult observer.
                viewModel.shieldSquareItem(item, null, item.post_id);
            }
        });

        optionListDialog.addOption("屏蔽TA", R.drawable.icon_follow_shield_ta, new OptionListDialog.OnOptionClickListener() {
            @Override
            public void onClick(int position) {
                optionListDialog.dismiss();
                viewModel.shieldSquareItem(item, item.getSUid(), null);
            }
        });
        optionListDialog.addOption("投诉", R.drawable.icon_follow_complaint, new OptionListDialog.OnOptionClickListener() {
            @Override
            public void onClick(int position) {
                optionListDialog.dismiss();
                // The fragment may have been detached by the time the option is tapped.
                if (getActivity() == null) return;
                ComplainCommentOrPostActivity.Companion.start(getActivity(),
                        new ComplainPost(item.post_id, ""));
            }
        });
        optionListDialog.show();
    }

    /**
     * Iterates backwards so that removing one match does not skip the element that slides into its
     * index. It is used by the unfollow menu and by FollowUserEvent.
     */
    final void removeItemsOfUser(String snuid) {
        for (int i = contentList.size() - 1; i >= 0; i--) {
            if (contentList.get(i).getSUid().equals(snuid)) {
                contentList.remove(i);
                contentAdapter.notifyItemRemoved(i + contentAdapter.getHeaderLayoutCount());
            }
        }
    }

    /**
     * The list is hidden behind the loading view until the first result; onLoadFailed and
     * refreshFollowIfEmpty swap them back.
     */
    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        contentRecyclerView = rootView.findViewById(R.id.verticalRecyclerView);
        loadingView = rootView.findViewById(R.id.loading_view);
        refreshLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        contentRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        // Leaves an 8dp gap between feed rows.
        contentRecyclerView.addItemDecoration(new SpacesItemDecoration(0, DensityUtil.dpToPxApp(8.0F), Color.parseColor("#f8f8f8")));

        contentAdapter = new FollowContentAdapter(contentList);
        contentRecyclerView.setAdapter(contentAdapter);

        // Inflated without a parent. Once the adapter takes it as the empty view it gains the
        // container that updateEmptyState looks for.
        emptyErrorView = LayoutInflater.from(activity).inflate(R.layout.empty_error_network, null);
        emptyErrorView.setVisibility(View.GONE);
        contentAdapter.setEmptyView(emptyErrorView);
        interestHeaderView = LayoutInflater.from(activity).inflate(R.layout.interest_follow, null);
        interestSpaceView = interestHeaderView.findViewById(R.id.interest_space);
        RecyclerView interestRecyclerView = interestHeaderView.findViewById(R.id.interestRecyclerView);
        interestRecyclerView.addItemDecoration(new SpacesItemDecoration(0, DensityUtil.dpToPxApp(31.0F)));
        interestRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        interestAdapter = new FollowStarInterestAdapter(interestList);
        interestRecyclerView.setAdapter(interestAdapter);

        // Lets the header views stay visible while the empty view shows, so topics and suggestions
        // remain reachable in an empty feed.
        contentAdapter.setHeaderAndEmpty(true);
        contentAdapter.disableLoadMoreIfNotFullPage(contentRecyclerView);
        contentAdapter.setOnLoadMoreListener(() -> loadMore(), contentRecyclerView);

        interestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's own data list is read, so the position matches interestList.
                SquareItemWrapper.SquareCreateInfo interest = (SquareItemWrapper.SquareCreateInfo) adapter.getData().get(position);
                SquareMainPageActivity.Companion.start(activity, interest.user_id, interest.snuid);
            }

        });

        interestAdapter.setOnItemChildClickListener((adapter, view, position) -> onInterestChildClick(adapter,view,position));

        contentAdapter.setOnItemChildClickListener((adapter, view, position) -> onContentChildClick(adapter,view,position));

        contentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // contentList is indexed directly with the click position, which relies on the
                // adapter reporting positions without its headers.
                SquareItemWrapper.SquareItem squareItem = contentList.get(position);
                // Diversion posts open their content_link scheme; all other posts go through
                // ClickDispatcher.
                if (squareItem.isDiversion()) {
                    IntentHelper.handleScheme(getActivity(), squareItem.content_link);
                } else {
                    ClickDispatcher.handleItemClick(activity, squareItem, false);
                }
            }
        });

        // Both calls need the adapter and RecyclerView that were created above.
        initTopHeader();
        initExposure();

    }

    /**
     * Attaches the feed to the shared exposure helper under the type "sns_follow". The callback
     * turns the visible range into post ids.
     */
    private void initExposure() {
        if(exposureTracker == null){
            exposureTracker = ScrollExposureHelper.getInstance().setType("sns_follow");
        }
        exposureTracker.attach(contentRecyclerView,(first,last)->getPostIdsInRange(first,last));
    }

    /**
     * Returns post ids for indexes from start up to, but not including, end. It returns null when
     * the list is empty or either bound lies outside 0 to size. With 10 items, start 2 and end 5
     * yield the ids of items 2, 3 and 4, and start greater than end yields an empty list.
     */
    private List getPostIdsInRange(int start, int end) {

        if (contentList.size() == 0) return null;
        if (start < 0 || start > contentList.size()) return null;
        if (end < 0 || end > contentList.size()) return null;

        List<String> exposureIds = new ArrayList<>();
        for (int i = start; i < end; i++) {
            String postId = contentList.get(i).post_id;
            exposureIds.add(postId);
        }
        return exposureIds;
    }

    /**
     * A pull to refresh reloads the current theme.
     */
    private void initRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setColorSchemeResources(R.color.normal_yellow);
        refreshLayout.setOnRefreshListener(() -> reloadCurrentTheme());
    }

    /**
     * The topic header is added here, but topList is still empty at this point, so
     * updateTopHeaderVisibility detaches it again. It comes back only when the follow-list
     * observer delivers topics.
     */
    private void initTopHeader() {
        followHeaderView = LayoutInflater.from(activity).inflate(R.layout.header_follow, null);
        contentAdapter.addHeaderView(followHeaderView);

        topRecyclerView = followHeaderView.findViewById(R.id.horizontalRecyclerView);
        topRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        topRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dpToPxApp(12.0F), 0));
        topAdapter = new FollowTopAdapter(topList);
        topRecyclerView.setAdapter(topAdapter);
        updateTopHeaderVisibility();

        // A fixed entry is placed as the topic strip's own header at index 0. The orientation
        // argument 0 matches LinearLayout.HORIZONTAL for the horizontal strip.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.item_follow_top, null);
        ImageView imageView = headerView.findViewById(R.id.img_cover);
        TextView textView = headerView.findViewById(io.rong.imkit.R.id.tv_title);
        imageView.setImageResource(R.drawable.icon_my_follow);
        textView.setText("我的关注");
        headerView.setOnClickListener(v -> {});
        topAdapter.addHeaderView(headerView, -1, 0);

        // A topic tap opens the topic screen by its title.
        topAdapter.setOnItemClickListener((adapter, view, position) -> onTopItemClick(adapter,view,position));

    }

    private void loadMore() {
        LogUtils.logDebug("FollowFragment", "onLoadMoreRequested");
        // An empty theme id is sent when no tab was supplied.
        loadNextPage(tabOne == null ? "" : tabOne.theme_id, null);
    }

    private void onTopItemClick(BaseQuickAdapter adapter, View view, int position) {
        Follow follow = (Follow) adapter.getData().get(position);
        TopicActivity.Companion.routeActivity(activity, follow.title);
    }

    /**
     * Reacts only to the follow button. Unfollowing needs confirmation, while following is sent at
     * once after a statistics event. Either callback flips both the button and interest.is_follow,
     * whatever Boolean it receives, so the two stay in step.
     */
    private void onInterestChildClick(BaseQuickAdapter adapter, View view,int position) {
        SquareItemWrapper.SquareCreateInfo interest = (SquareItemWrapper.SquareCreateInfo) adapter.getData().get(position);
        if (view.getId() == R.id.follow_button) {
            FollowStatusButtonView followButton = (FollowStatusButtonView) view;

            if (interest.is_follow) {
                TipDialog builder = new TipDialog();
                builder.setTitle("提示");
                builder.setMessage("确认取消关注吗？");
                builder.setPositiveText("确认", true);
                builder.setNegativeText("取消", true);
                builder.setConfirmListener(new TipDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed(String remark) {
                        squareRequester.onFollowOrUnFollowUser(interest.snuid, interest.is_follow, new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean aBoolean) {
                                followButton.setFollowStatus(!followButton.isFollowed());
                                interest.is_follow = !interest.is_follow;
                                return null;
                            }
                        });

                    }
                });
                builder.show(getChildFragmentManager(),"tipDialog");
            } else {
                StatisticsHelper.trackEvent(423);
                squareRequester.onFollowOrUnFollowUser(interest.snuid, interest.is_follow, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit  invoke(Boolean aBoolean) {
                        followButton.setFollowStatus(!followButton.isFollowed());
                        interest.is_follow = !interest.is_follow;
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Called by the share dialog once a share succeeds, passing the shared post's id to the view
     * model.
     */
    private void recordShare(SquareItemWrapper.SquareItem squareItem) {
        viewModel.subscribeTag(squareItem.post_id);
    }

    /**
     * The position is used as a contentList index, like the row click above.
     */
    private void onContentChildClick(BaseQuickAdapter adapter, View view,int position) {
        SquareItemWrapper.SquareItem squareItem = contentList.get(position);
        switch (view.getId()) {

            case R.id.avatar:
            case R.id.tv_author_name:

                SquareMainPageActivity.Companion.start(activity, squareItem.creator_info.user_id, squareItem.creator_info.snuid);
                break;

            case R.id.tv_belong_theater:

                IntentHelper.handleScheme(getActivity(), squareItem.getTheaterLink());
                break;

            case R.id.img_more:
                // Own posts get the edit and delete menu, and other posts get the follow and
                // shield menu.
                if (squareItem.isMySelf()) {
                    showOwnPostMenu(squareItem, position);
                } else {
                    showOtherPostMenu(squareItem);
                }
                break;
            case R.id.tv_share_num:

                // The dialog is built once and reused. Its result listener is replaced on every
                // tap so it records the post just tapped.
                if (shareDialog == null){
                    ShareSquareDialog.ShareSquareBuilder builder = new ShareSquareDialog.ShareSquareBuilder();
                    shareDialog = (ShareSquareDialog) builder.build();
                }
                shareDialog.setOnSquareShareResultListener(() -> recordShare(squareItem));
                shareDialog.show(getChildFragmentManager(),"follow");
                break;

            // This is an optimistic like. By the time this runs the CheckBox has already toggled,
            // so isChecked is the new state. The action string is taken before zan flips. Example:
            // zan false and zan_num 4 gives a checked box, a count of 5, zan true and the action
            // "zan". Unliking never takes the count below 0, and the request is sent without a
            // result callback.
            case R.id.cb_zan:
                CheckBox checkBox = (CheckBox) view;
                String actionStr = ((squareItem.zan) ? "cancel" : "zan");

                if (checkBox.isChecked()) {
                    ++squareItem.zan_num;
                } else {
                    if (squareItem.zan_num > 0) {
                        --squareItem.zan_num;
                    }
                }
                checkBox.setChecked(squareItem.zan = !squareItem.zan);
                checkBox.setText(CountFormatter.formatCountOrDefault(squareItem.zan_num, ""));
                squareRequester.onCancelOrClickZan(squareItem.post_id, null, actionStr, position, null);

                break;
            // Diversion posts open their comment_link, and other posts open through
            // ClickDispatcher.
            case R.id.comment_container:
            case R.id.tv_comment_num:
                if (squareItem.isDiversion()) {
                    IntentHelper.handleScheme(getActivity(), squareItem.comment_link);
                } else {
                    ClickDispatcher.handleItemClick(getActivity(), squareItem, false);
                }
            default:
                break;

        }
    }

    /**
     * Shows the list again after a failed load so the user can pull to retry.
     */
    @Override
    protected void onLoadFailed(String errorMessage) {
        super.onLoadFailed(errorMessage);

        refreshLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Every favorite-related event reloads the helper's favorite list. The null check covers
     * events that arrive before setupViews creates the helper.
     */
    @Subscribe
    public void DeleteFavoriteEvent(FavoriteUpdateEvent event) {
        if (postActionHelper == null) return;
        postActionHelper.getFavoriteList();
    }

    /**
     * Runs once, from onFirstResume. It starts the follow-list load, adds the observers, then
     * clears the feed and requests the tab's data, so responses find their observers already in
     * place.
     */
    protected void observeViewModel() {
        LogUtils.logDebug("FollowFragment", "mainLogic");
        viewModel.loadFollowList(false);
        viewModel.getFollowList().observe(this, new Observer<List<Follow>>() {
            @Override
            public void onChanged(List<Follow> follows) {
                // A null list keeps the old topics, but header visibility is still recomputed.
                if (follows != null) {
                    topList.clear();
                    topList.addAll(follows);
                    topAdapter.notifyDataSetChanged();
                }
                updateTopHeaderVisibility();
            }
        });

        viewModel.getRemovedItem().observe(this, new Observer<SquareItemWrapper.SquareItem>() {
            @Override
            public void onChanged(SquareItemWrapper.SquareItem item) {
                ToastUtils.show("删除成功");
                // The removed item is found by indexOf; an item no longer in the feed shows the
                // toast but changes no row.
                int index = contentList.indexOf(item);
                if (index >= 0 && index < contentList.size()) {
                    contentList.remove(index);
                    contentAdapter.notifyItemRemoved(index + contentAdapter.getHeaderLayoutCount());
                }
            }
        });

        viewModel.getShieldResult().observe(this, new Observer<ShieldSquareItemWrapper>() {
            @Override
            public void onChanged(ShieldSquareItemWrapper wrapper) {
                ToastUtils.show("已屏蔽");
                removeShieldedItems(wrapper);
            }
        });

        viewModel.getCreateInfos().observe(this, new Observer<List<SquareItemWrapper.SquareCreateInfo>>() {
            @Override
            public void onChanged(List<SquareItemWrapper.SquareCreateInfo> squareCreateInfoList) {
                if (squareCreateInfoList != null) {
                    interestList.clear();
                    interestList.addAll(squareCreateInfoList);
                    interestAdapter.notifyDataSetChanged();
                }
                // The interest header is removed and then added after the existing headers. With
                // the topic header present, the count is 1, so suggestions land at index 1 below
                // the topics.
                contentAdapter.removeHeaderView(interestHeaderView);
                contentAdapter.addHeaderView(interestHeaderView, contentAdapter.getHeaderLayoutCount());
                contentAdapter.notifyDataSetChanged();
            }
        });
        contentList.clear();
        requestTabData();
    }

    /**
     * Exposure tracking is attached again after every refresh, so the range callback keeps reading
     * the current list.
     */
    @Override
    protected void refresh(String tagId, String subLabel) {
        super.refresh(tagId, subLabel);

        initExposure();
    }

    @Subscribe
    public void UpdateFavoriteEvent(FavoriteEvent event) {
        if (postActionHelper == null) return;
        postActionHelper.getFavoriteList();
    }

    /**
     * The parameter hides the field, although followTopicSuccess passes the field itself. With
     * posts present, the suggestion header is removed; with none, the offline error state is
     * updated.
     */
    @Override
    protected void refreshFollowIfEmpty(List<SquareItemWrapper.SquareItem> contentList) {
        super.refreshFollowIfEmpty(contentList);

        refreshLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        if(contentList.size()>0){

            contentAdapter.removeHeaderView(interestHeaderView);
            contentAdapter.notifyDataSetChanged();
        }

        if(contentList.size()==0){
            updateEmptyState();
        }
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_follow;
    }

    /**
     * Data loading waits for the first time the fragment is shown rather than its creation.
     */
    @Override
    public void onFirstResume() {
        super.onFirstResume();
        if (!hasLoaded) {
            observeViewModel();
        }
        hasLoaded = true;
    }

    /**
     * Only unfollow events change the feed; follows are ignored.
     */
    @Subscribe
    public void cancelFollowEvent(FollowUserEvent event) {
        if (!event.isFollow()) {
            removeItemsOfUser(event.getSnuid());
        }
    }

    @Subscribe
    public void createFavoriteSuccess(NoticeEvent event) {

        if (postActionHelper == null) return;
        postActionHelper.getFavoriteList();
    }

    @Subscribe
    public void followTopicSuccess(RefreshEvent2 event) {
        refreshFollowIfEmpty(contentList);
    }

    @Subscribe
    public void handlerShieldUserOrPostEvent(SquareShieldPostOrUserEvent event) {
        removeShieldedItems(event.getResult());
    }

    /**
     * The share dialog is dismissed before the base class tears down. The helpers are released and
     * the bus registration is removed after that.
     */
    @Override
    public void onDestroy() {
        if(shareDialog != null){
            shareDialog.dismiss();
        }
        super.onDestroy();
        squareRequester.onDestroy();
        postActionHelper.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Another screen changed a post, or a favorite toggle here posted this event. The matching row
     * is found by equality, the event's instance replaces it, and that row is redrawn.
     */
    @Subscribe
    public void postCollectSuccessEvent(SquareItemHolder event) {
        int index = contentList.indexOf(event.item);
        if (index == -1) return;
        if (index > contentList.size() - 1) return;
        contentList.set(index, event.item);
        contentAdapter.notifyItemChanged(index + contentAdapter.getHeaderLayoutCount());
    }

    /**
     * An edited post reloads the whole theme rather than patching one row.
     */
    @Subscribe
    public void publishModifySuccessEvent(PublishModifySuccessEvent event) {
        reloadCurrentTheme();
    }

    /**
     * After a new post, the suggestion header is dropped and the view scrolls to the first feed
     * row, at position header count, before the feed is reloaded.
     */
    @Subscribe
    public void publishSuccessEvent(SquareSelectionHolder event) {
        contentAdapter.removeHeaderView(interestHeaderView);
        contentAdapter.notifyDataSetChanged();
        contentRecyclerView.scrollToPosition(contentAdapter.getHeaderLayoutCount());
        reloadCurrentTheme();
    }

    /**
     * Used by pull-to-refresh, edits and publishes; an empty theme id is sent when no tab was
     * supplied.
     */
    private void reloadCurrentTheme() {
        refresh(tabOne == null ? "" : tabOne.theme_id, null);
    }

}
