/*
 * Shows the posts inside one favorite folder that the current user created, lets the user rename
 * or delete that folder, and handles every tap inside a post card. start packs a FavoriteEntity
 * into the intent. initView creates the helpers, the view models and the RecyclerView adapter.
 * initListener2 then reads the folder back, asks FavoriteVM for its posts and registers the
 * LiveData observers that react to load, rename, delete, shield and theater-share results. The
 * items list is shared by reference with FollowContentAdapter, so each add or remove on it is
 * followed by a notify call. Follow changes made elsewhere arrive through the EventBus subscriber,
 * which is registered in initView and unregistered in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.square.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.CancelEvent2;
import com.ralteto.mobile.hhjz.event.FavoriteEvent;
import com.ralteto.mobile.hhjz.event.FavoriteUpdateEvent;
import com.ralteto.mobile.hhjz.event.FollowUserEvent;
import com.ralteto.mobile.hhjz.event.SquareItemHolder;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.post.navigation.ClickDispatcher;
import com.ralteto.mobile.hhjz.post.navigation.SquareCollectHelper;
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.PublishYcOcImageActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.helper.PostDetailNavigator;
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcOcFollowViewModel;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishArticleActivity;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishImageActivity;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishVideoActivity;
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager;
import com.ralteto.mobile.hhjz.ui.square.adapter.FollowContentAdapter;
import com.ralteto.mobile.hhjz.ui.square.bean.ComplainPost;
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity;
import com.ralteto.mobile.hhjz.ui.square.bean.ShieldSquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.TheaterShareWrapper;
import com.ralteto.mobile.hhjz.ui.square.dialog.FavoriteActionDialog;
import com.ralteto.mobile.hhjz.ui.square.dialog.OptionListDialog;
import com.ralteto.mobile.hhjz.ui.square.dialog.RenameFavoriteDialog;
import com.ralteto.mobile.hhjz.ui.square.dialog.ShareSquareDialog;
import com.ralteto.mobile.hhjz.ui.square.vm.FavoriteVM;
import com.ralteto.mobile.hhjz.ui.square.vm.SquareMainVm;
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity;
import com.ralteto.mobile.hhjz.ui.theater.dialog.ShareTheaterDialog;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我创建的收藏夹详情
 */
public class MyPostCollectionActivity extends BaseActivity {

    /**
     * Intent extra key under which start stores the folder and initListener2 reads it back, so
     * both sides must use this same key.
     */
    private static final String FAVORITE = "favorite";
    /**
     * Folder being shown. It stays null until initListener2 reads it from the intent, and
     * showMoreMenu does nothing while it is null.
     */
    private FavoriteEntity favoriteEntity;

    /**
     * Built in initView over the same items list, so the adapter sees every change made to items
     * once it is notified. Some callers add getHeaderLayoutCount to the list index before
     * notifying it.
     */
    FollowContentAdapter contentAdapter;
    /**
     * Posts of the folder in display order. The whole list is replaced when FavoriteVM publishes a
     * new wrapper, and it loses entries when a post is deleted or is unfavorited from another
     * user's menu.
     */
    List<SquareItemWrapper.SquareItem> items = new ArrayList<>();
    /**
     * Created on the first tap of the title bar button and reused afterwards. Its folder and its
     * listener are set again each time it opens.
     */
    private FavoriteActionDialog moreMenuDialog;
    /**
     * Confirmation for deleting the folder, created lazily. Its title and message are set once,
     * and its confirm listener is set on every delete request.
     */
    private TipDialog deleteConfirmDialog;
    private FavoriteVM favoriteVm;
    protected YcOcFollowViewModel followViewModel;
    protected SquareMainVm squareVm;
    /**
     * Created with the tag "post" in initView. Both post menus use its onCollectOrUnBook to toggle
     * the favorite flag.
     */
    SquareCollectHelper favoriteRepository;
    /**
     * Unfollow confirmation shared by the card's follow button and the other-user menu. It is
     * created on first use, and its listener is replaced each time so that it acts on the post
     * just tapped.
     */
    TipDialog followConfirmDialog;
    /**
     * Sends likes, and sends the follow toggle for posts whose poster has no identity of type 1 or
     * 2.
     */
    SquareHelper interactionRepository;
    /**
     * Holds the most recent share dialog so that onDestroy can dismiss it.
     */
    private ShareSquareDialog shareDialog;

    /**
     * Opened by the title bar save button. Deleting goes through a confirmation and then
     * FavoriteVM.removeFavorite; renaming goes through RenameFavoriteDialog and then
     * FavoriteVM.updateRemark. Both results come back through observers in initListener2, and both
     * of those observers finish the screen.
     */
    private void showMoreMenu(View view) {
        // Without a folder from the intent there is nothing to rename or delete.
        if (favoriteEntity == null) {
            return;
        }
        if (moreMenuDialog == null) {
            moreMenuDialog = new FavoriteActionDialog(this);
        }
        // Set on every opening so the dialog always reflects the folder object this screen holds.
        moreMenuDialog.setFavorite(favoriteEntity);
        moreMenuDialog.setListener(new FavoriteActionDialog.OnFavoriteActionListener() {
            @Override
            public void onDelete(FavoriteEntity favorite) {
                if (deleteConfirmDialog == null) {
                    deleteConfirmDialog = new TipDialog();
                    deleteConfirmDialog.setTitle("提示");
                    deleteConfirmDialog.setMessage("确定要删除吗？");
                }
                // Replaced on every delete request so the callback removes the folder passed to
                // this onDelete call, not one captured earlier.
                deleteConfirmDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                    @Override
                    public void onConfirmed(String info) {
                        favoriteVm.removeFavorite(favorite);
                    }
                });
                deleteConfirmDialog.show(getSupportFragmentManager(), "deleteFavoriteDialog");
            }

            @Override
            public void onUpdate(FavoriteEntity favorite) {
                // A new rename dialog is created for each request, so no state carries over
                // between renames.
                RenameFavoriteDialog dialog = new RenameFavoriteDialog(MyPostCollectionActivity.this);
                dialog.setFavorite(favorite);
                dialog.setListener(new RenameFavoriteDialog.OnRenameListener() {
                    @Override
                    public void onRename(FavoriteEntity favoriteEntity, String newName) {
                        favoriteVm.updateRemark(favoriteEntity, newName);
                    }
                });
                dialog.show();
            }
        });
        moreMenuDialog.show();
    }



    /**
     * Runs from the share dialog's result callback and passes the shared post's id to
     * squareVm.subscribeTag. Nothing here changes the list afterwards.
     */
    private void sharePostAction(SquareItemWrapper.SquareItem bean) {
        squareVm.subscribeTag(bean.post_id);
    }

    /**
     * 子view的点击事件
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position comes from the adapter and indexes adapter.getData(), which is the items
        // list. The switch then acts on the id of the child view that was tapped.
        SquareItemWrapper.SquareItem item = (SquareItemWrapper.SquareItem) adapter.getData().get(position);
        switch (view.getId()) {
            // Avatar and nickname open a profile. Identity types 1 and 2 open their own main
            // pages, keyed by the string identity id. Any other type, or a missing identity, falls
            // back to the user main page keyed by creator_info's user_id and snuid.
            case R.id.avatar:
            case R.id.nick_name:
                if (item.user_identity != null) {

                    switch (item.user_identity.getIdentityType()) {
                        case 1:
                            OCosplayMainPageActivity.OCosplayMainPageRouter.routeActivity(this, item.user_identity.getStrIdentityId());
                            break;
                        case 2:
                            YCosplayMainPageActivity.Companion.routeActivity(this, item.user_identity.getStrIdentityId());
                            break;
                        default:
                            SquareMainPageActivity.Companion.start(this, item.creator_info.user_id, item.creator_info.snuid);
                    }
                } else {
                    SquareMainPageActivity.Companion.start(this, item.creator_info.user_id, item.creator_info.snuid);
                }
                break;
            case R.id.cb_zan:
                CheckBox cb = (CheckBox) view;
                // The request type is read from item.zan before it is flipped: an unliked post
                // sends "zan" and a liked post sends "cancel". The count follows the checkbox's
                // new checked state and never drops below zero.
                String type = item.zan ? "cancel" : "zan";
                if (cb.isChecked()) {
                    item.zan_num = item.zan_num + 1;
                } else {
                    if (item.zan_num > 0) {
                        item.zan_num = item.zan_num - 1;

                    }
                }
                // Flips item.zan and writes the new value back to the checkbox. Example: with zan
                // false and zan_num 5, the box is now checked, so the type is "zan", the count
                // becomes 6, zan becomes true and the text is formatted from 6. Unchecking a post
                // whose count is 0 leaves the count at 0.
                cb.setChecked(item.zan = !item.zan);
                cb.setText(CountFormatter.formatCountOrDefault(item.zan_num, ""));
                // The screen has already changed before this request is sent, and nothing here
                // rolls it back if the request fails.
                interactionRepository.onCancelOrClickZan(item.post_id, null, type, position, null);
                break;
            // Diversion posts open their comment_link scheme. Other posts open post detail, with
            // identity data when the poster has an identity; without one they go through
            // ClickDispatcher with true as the last argument, while the content tap passes false.
            case R.id.comment_container:
            case R.id.rl_comment:
                if (item.isDiversion()) {
                    IntentHelper.handleScheme(this, item.comment_link);
                } else {
                    if (item.user_identity != null) {
                        PostDetailNavigator.openSquareItem(this, item, false, String.valueOf(item.user_identity.getIdentityId()), item.user_identity.getStrIdentityType(), item.user_identity.getIdentityIcon());
                    } else {
                        ClickDispatcher.handleItemClick(this, item, true);
                    }
                }
                break;
            // Following happens at once, while unfollowing asks for confirmation first. Identity
            // types 1 and 2 go through YcOcFollowViewModel and take the new state from the
            // LiveData value. Other identity types invert is_follow_poster locally inside the
            // SquareHelper callback. A post without user_identity toggles through SquareHelper
            // with no confirmation in either direction.
            case R.id.follow_view:
                if (followConfirmDialog == null) {
                    followConfirmDialog = new TipDialog();
                }

                if (item.user_identity != null) {
                    switch (item.user_identity.getIdentityType()) {
                        case 2:
                            if (!item.is_follow_poster) {
                                // observe is attached to the LiveData returned for this request
                                // and is tied to the activity's lifecycle. Each callback sets the
                                // flag from the returned value, refreshes the row at the raw
                                // adapter position and posts CancelEvent2.
                                followViewModel.postCosFollow(item.user_identity.getIdentityType(), item.user_identity.getStrIdentityId())
                                        .observe(this, new Observer<Boolean>() {
                                            @Override
                                            public void onChanged(Boolean isFollow) {
                                                item.is_follow_poster = isFollow;
                                                if (isFollow) {
                                                    ToastUtils.showShort("已关注");
                                                } else {
                                                    ToastUtils.showShort("已取消关注");
                                                }
                                                contentAdapter.notifyItemChanged(position);
                                                EventBusHelper.post(new CancelEvent2());
                                            }
                                        });
                            } else {
                                //取消关注
                                followConfirmDialog.setTitle("提示");
                                followConfirmDialog.setMessage("确定取消关注吗？");
                                followConfirmDialog.setPositiveText("确定", true);
                                followConfirmDialog.setNegativeText("取消", true);
                                // The listener is set on each unfollow so it targets this item,
                                // while the dialog itself is reused across taps.
                                followConfirmDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirmed(String info) {
                                        followViewModel.postCosUnfollow(item.user_identity.getIdentityType(), item.user_identity.getStrIdentityId())
                                                .observe(MyPostCollectionActivity.this, new Observer<Boolean>() {
                                                    @Override
                                                    public void onChanged(Boolean isFollow) {
                                                        item.is_follow_poster = isFollow;
                                                        if (isFollow) {
                                                            ToastUtils.showShort("已关注");
                                                        } else {
                                                            ToastUtils.showShort("已取消关注");
                                                        }
                                                        contentAdapter.notifyItemChanged(position);
                                                        EventBusHelper.post(new CancelEvent2());
                                                    }
                                                });
                                    }
                                });
                                followConfirmDialog.show(getSupportFragmentManager(), "tipDialog");
                            }
                            break;
                        // Same flow as identity type 2. Both types call the same view-model
                        // methods and pass the identity's own type.
                        case 1:
                            if (!item.is_follow_poster) {
                                followViewModel.postCosFollow(item.user_identity.getIdentityType(), item.user_identity.getStrIdentityId())
                                        .observe(this, new Observer<Boolean>() {
                                            @Override
                                            public void onChanged(Boolean isFollow) {
                                                item.is_follow_poster = isFollow;
                                                if (isFollow) {
                                                    ToastUtils.showShort("已关注");
                                                } else {
                                                    ToastUtils.showShort("已取消关注");
                                                }
                                                contentAdapter.notifyItemChanged(position);
                                                EventBusHelper.post(new CancelEvent2());
                                            }
                                        });
                            } else {
                                //取消关注
                                followConfirmDialog.setTitle("提示");
                                followConfirmDialog.setMessage("确定取消关注吗？");
                                followConfirmDialog.setPositiveText("确定", true);
                                followConfirmDialog.setNegativeText("取消", true);
                                followConfirmDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirmed(String info) {
                                        followViewModel.postCosUnfollow(item.user_identity.getIdentityType(), item.user_identity.getStrIdentityId())
                                                .observe(MyPostCollectionActivity.this, new Observer<Boolean>() {
                                                    @Override
                                                    public void onChanged(Boolean isFollow) {
                                                        item.is_follow_poster = isFollow;
                                                        if (isFollow) {
                                                            ToastUtils.showShort("已关注");
                                                        } else {
                                                            ToastUtils.showShort("已取消关注");
                                                        }
                                                        contentAdapter.notifyItemChanged(position);
                                                        EventBusHelper.post(new CancelEvent2());
                                                    }
                                                });
                                    }
                                });
                                followConfirmDialog.show(getSupportFragmentManager(), "tipDialog");
                            }
                            break;
                        default:
                            if (!item.is_follow_poster) {
                                // Passes the current follow flag so that SquareHelper can choose
                                // the direction. The callback ignores its Boolean argument and
                                // simply inverts is_follow_poster.
                                interactionRepository.onFollowOrUnFollowUser(item.getSUid(), item.is_follow_poster,
                                        new Function1<Boolean, Unit>() {
                                            @Override
                                            public Unit invoke(Boolean isFollow) {
                                                item.is_follow_poster = !item.is_follow_poster;
                                                contentAdapter.notifyItemChanged(position);
                                                EventBusHelper.post(new CancelEvent2());
                                                return null;
                                            }
                                        });
                            } else {
                                //取消关注
                                followConfirmDialog.setTitle("提示");
                                followConfirmDialog.setMessage("确定取消关注吗？");
                                followConfirmDialog.setPositiveText("确定", true);
                                followConfirmDialog.setNegativeText("取消", true);
                                followConfirmDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirmed(String info) {
                                        interactionRepository.onFollowOrUnFollowUser(item.getSUid(), item.is_follow_poster,
                                                new Function1<Boolean, Unit>() {
                                                    @Override
                                                    public Unit invoke(Boolean o) {
                                                        item.is_follow_poster = !item.is_follow_poster;
                                                        contentAdapter.notifyItemChanged(position);
                                                        EventBusHelper.post(new CancelEvent2());
                                                        return null;
                                                    }
                                                });
                                    }
                                });
                                followConfirmDialog.show(getSupportFragmentManager(), "tipDialog");
                            }
                    }
                } else {
                    // Reached when the poster has no user_identity. The request goes in whichever
                    // direction the current flag implies, without asking first.
                    interactionRepository.onFollowOrUnFollowUser(item.getSUid(), item.is_follow_poster,
                            new Function1<Boolean, Unit>() {
                                @Override
                                public Unit invoke(Boolean o) {
                                    item.is_follow_poster = !item.is_follow_poster;
                                    contentAdapter.notifyItemChanged(position);
                                    EventBusHelper.post(new CancelEvent2());
                                    return null;
                                }
                            });
                }
                break;
            case R.id.tv_share: {
                // Diversion posts share the theater instead of the post. When the theater is found
                // in the local store for the current user, its dialog opens at once. Otherwise
                // FavoriteVM loads it, and the getTheaterShare observer in initListener2 opens the
                // same dialog. The return skips the post share below.
                if (item.isDiversion()) {
                    // 分流链接
                    TheaterEntity theater = HelperRegistry.getTheaterStore().findTheater(item.theater_id, CurrentUser.getUserId());
                    boolean isYOwner = item.user_identity == null || !item.user_identity.isCos();
                    if (theater != null) {
                        ShareTheaterDialog dialog = (ShareTheaterDialog) new ShareTheaterDialog.ShareTheaterBuild()
                                .setCurrentChapterIdJava(item.getChapterId())
                                .setCurrentChapterNameJava(item.getArticleTitle())
                                .withData(theater)
                                .build();
                        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
                    } else {
                        favoriteVm.loadTheaterShare(item.getChapterId(), item.getArticleTitle(), item.theater_id);
                    }
                    return;
                }


                boolean isYOwner = item.user_identity == null || !item.user_identity.isCos();
                // The dialog is built again on every share with the tapped item's data. The
                // callback is set on every share so it refers to the tapped item.
                shareDialog = (ShareSquareDialog) new ShareSquareDialog.ShareSquareBuilder().withData(item).build();
                shareDialog.setOnSquareShareResultListener(
                        () -> {
                            sharePostAction(item);
                        }
                );
                shareDialog.show(getSupportFragmentManager(), "follow");
                break;
            }
            case R.id.img_more:
                Log.e("######", "img_more " + item.isMySelf());
                // Own posts get edit, favorite and delete options. Other users' posts get follow,
                // favorite, two kinds of shield, and complaint.
                if (item.isMySelf()) {
                    showOwnPostMenu(item, position);
                } else {
                    showOtherPostMenu(item);
                }
                break;
            case R.id.content_text:
                // Mirrors the row click set up in initView: diversion posts open content_link, and
                // other posts open detail.
                if (item.isDiversion()) {
                    IntentHelper.handleScheme(this, item.content_link);
                } else {

                    if (item.user_identity != null) {
                        PostDetailNavigator.openSquareItem(this, item, false, String.valueOf(item.user_identity.getIdentityId()), item.user_identity.getStrIdentityType(), item.user_identity.getIdentityIcon());
                    } else {
                        ClickDispatcher.handleItemClick(this, item, false);
                    }
                }
                break;
            // Compared with the tapped view's id as a literal rather than an R constant. A tap on
            // that view hands the item's theater link to IntentHelper.handleScheme.
            case 2131299467:
                IntentHelper.handleScheme(this, item.getTheaterLink());
                break;
        }
    }

    /**
     * Installs the empty-state view only when the list is empty, inflating a new one with its tip
     * text on each call. A non-empty list leaves any earlier empty view as it was. Only the load
     * observer in initListener2 calls this method.
     */
    private void updateEmptyView() {
        if(items.size() == 0){
            View empty = LayoutInflater.from(this).inflate(R.layout.empty_fan_contribution, null);
            TextView tvTip = empty.findViewById(R.id.tv_empty);
            tvTip.setText("还没有内容呢");
            contentAdapter.setEmptyView(empty);
        }
    }


    /**
     * Builds the option list for the user's own post. Edit and delete are added only for
     * non-diversion posts, so a diversion post shows the favorite option alone.
     */
    private void showOwnPostMenu(SquareItemWrapper.SquareItem post, int position) {
        OptionListDialog dialog = new OptionListDialog(this);


        //分流链接不显示
        if (!post.isDiversion()) {
            dialog.addOption(
                    "编辑",
                    R.drawable.icon_post_edit,
                    new OptionListDialog.OnOptionClickListener() {
                        @Override
                        public void onClick(int optionIndex) {
                            dialog.dismiss();
                            // Edit depends on the post kind. Images with an identity open the
                            // identity image editor with its id, type and icon. Plain images open
                            // PublishImageActivity, and videos and articles open their own
                            // editors. A post of none of these kinds only closes the menu.
                            if (post.isPic()) {
                                if (post.user_identity != null) {
                                    PublishYcOcImageActivity.Companion.startEdit(
                                            MyPostCollectionActivity.this,
                                            post,
                                            post.user_identity.getStrIdentityId(),
                                            post.user_identity.getStrIdentityType(),
                                            post.user_identity.getIdentityIcon()
                                    );
                                } else {
                                    PublishImageActivity.Companion.startFromSquareItem(MyPostCollectionActivity.this, post);
                                }
                            } else if (post.isVideo()) {
                                PublishVideoActivity.Companion.publishEditVideo(MyPostCollectionActivity.this, post);
                            } else if (post.isArticle()) {
                                PublishArticleActivity.Companion.publishEditArticle(MyPostCollectionActivity.this, post);
                            }
                        }
                    }
            );
        }

        dialog.addOption(
                post.is_favorite ? "已收藏" : "收藏",
                post.is_favorite ? R.drawable.icon_post_collected : R.drawable.icon_post_uncollected,
                new OptionListDialog.OnOptionClickListener() {
                    @Override
                    public void onClick(int optionIndex) {
                        // Passes the current favorite flag so the helper knows which direction to
                        // take. The menu stays open until the callback runs.
                        favoriteRepository.onCollectOrUnBook(
                                post.is_favorite,
                                post.post_id,
                                new Function1<Boolean, Unit>() {
                                    @Override
                                    public Unit invoke(Boolean aBoolean) {
                                        // The Boolean is the new favorite state. The count moves
                                        // one step toward it, and then the flag is set. Example:
                                        // favorite_num 3 becomes 4 when the post is newly
                                        // favorited. The row is found with indexOf and shifted by
                                        // the header count, and a SquareItemHolder event carrying
                                        // the post is posted.
                                        dialog.dismiss();
                                        if (!aBoolean) {
                                            post.favorite_num -= 1;
                                        } else {
                                            post.favorite_num += 1;
                                        }
                                        post.is_favorite = aBoolean;
                                        int pos = items.indexOf(post);
                                        if (pos >= 0 && pos < items.size()) {
                                            contentAdapter.notifyItemChanged(pos + contentAdapter.getHeaderLayoutCount());
                                        }
                                        EventBusHelper.post(new SquareItemHolder(post));
                                        return null;
                                    }
                                }
                        );
                    }
                }
        );

        if (!post.isDiversion()) {
            dialog.addOption(
                "删除",
                R.drawable.icon_post_delete,
                new OptionListDialog.OnOptionClickListener() {
                    @Override
                    public void onClick(int optionIndex) {
                        // A new confirmation is created for each delete. Confirming closes the
                        // menu and asks SquareMainVm to remove the post. The result reaches the
                        // getRemovedItem observer in initListener2, which drops the row.
                        TipDialog confirmDialog = new TipDialog();
                        confirmDialog.setTitle("提示");
                        confirmDialog.setMessage("确定要删除吗？");
                        confirmDialog.setPositiveText("确定", true);
                        confirmDialog.setNegativeText("取消", true);
                        confirmDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                            @Override
                            public void onConfirmed(String info) {
                                dialog.dismiss();
                                squareVm.removeSquareItem(post);
                            }
                        });
                        confirmDialog.show(getSupportFragmentManager(), "deletePost");
                    }
                }
            );
        }
        dialog.show();
    }

    /**
     * Option list for another user's post. The follow option repeats the card button's flow, but
     * because this method gets no adapter position, each callback finds the row again with indexOf
     * and notifies it with the header offset.
     */
    private void showOtherPostMenu(SquareItemWrapper.SquareItem post) {
        OptionListDialog dialog = new OptionListDialog(this);


        dialog.addOption(
                post.is_follow_poster ? "取消关注" : "关注",
                post.is_follow_poster ? R.drawable.icon_follow_cancel : R.drawable.icon_follow_user,
                new OptionListDialog.OnOptionClickListener() {
                    @Override
                    public void onClick(int optionIndex) {
                        dialog.dismiss();
                        if (followConfirmDialog == null) {
                            followConfirmDialog = new TipDialog();
                        }
                        if (post.user_identity != null) {
                            switch (post.user_identity.getIdentityType()) {
                                case 2:
                                    if (!post.is_follow_poster) {
                                        followViewModel.postCosFollow(post.user_identity.getIdentityType(), post.user_identity.getStrIdentityId())
                                                .observe(MyPostCollectionActivity.this, new Observer<Boolean>() {
                                                    @Override
                                                    public void onChanged(Boolean isFollow) {
                                                        post.is_follow_poster = isFollow;
                                                        if (isFollow) {
                                                            ToastUtils.showShort("已关注");
                                                        } else {
                                                            ToastUtils.showShort("已取消关注");
                                                        }
                                                        EventBusHelper.post(new CancelEvent2());
                                                        int pos = items.indexOf(post);
                                                        if (pos >= 0 && pos < items.size()) {
                                                            contentAdapter.notifyItemChanged(pos + contentAdapter.getHeaderLayoutCount());
                                                        }
                                                    }
                                                });
                                    } else {
                                        //取消关注
                                        followConfirmDialog.setTitle("提示");
                                        followConfirmDialog.setMessage("确定取消关注吗？");
                                        followConfirmDialog.setPositiveText("确定", true);
                                        followConfirmDialog.setNegativeText("取消", true);
                                        followConfirmDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirmed(String info) {
                                                followViewModel.postCosUnfollow(post.user_identity.getIdentityType(), post.user_identity.getStrIdentityId())
                                                        .observe(MyPostCollectionActivity.this, new Observer<Boolean>() {
                                                            @Override
                                                            public void onChanged(Boolean isFollow) {
                                                                post.is_follow_poster = isFollow;
                                                                if (isFollow) {
                                                                    ToastUtils.showShort("已关注");
                                                                } else {
                                                                    ToastUtils.showShort("已取消关注");
                                                                }
                                                                EventBusHelper.post(new CancelEvent2());

                                                                int pos = items.indexOf(post);
                                                                if (pos >= 0 && pos < items.size()) {
                                                                    contentAdapter.notifyItemChanged(pos + contentAdapter.getHeaderLayoutCount());
                                                                }
                                                            }
                                                        });
                                            }
                                        });
                                        followConfirmDialog.show(getSupportFragmentManager(), "tipDialog");
                                    }
                                    break;
                                case 1:
                                    if (!post.is_follow_poster) {
                                        followViewModel.postCosFollow(post.user_identity.getIdentityType(), post.user_identity.getStrIdentityId())
                                                .observe(MyPostCollectionActivity.this, new Observer<Boolean>() {
                                                    @Override
                                                    public void onChanged(Boolean isFollow) {
                                                        post.is_follow_poster = isFollow;
                                                        if (isFollow) {
                                                            ToastUtils.showShort("已关注");
                                                        } else {
                                                            ToastUtils.showShort("已取消关注");
                                                        }
                                                        EventBusHelper.post(new CancelEvent2());
                                                        int pos = items.indexOf(post);
                                                        if (pos >= 0 && pos < items.size()) {
                                                            contentAdapter.notifyItemChanged(pos + contentAdapter.getHeaderLayoutCount());
                                                        }
                                                    }
                                                });
                                    } else {
                                        //取消关注
                                        followConfirmDialog.setTitle("提示");
                                        followConfirmDialog.setMessage("确定取消关注吗？");
                                        followConfirmDialog.setPositiveText("确定", true);
                                        followConfirmDialog.setNegativeText("取消", true);
                                        followConfirmDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirmed(String info) {
                                                followViewModel.postCosUnfollow(post.user_identity.getIdentityType(), post.user_identity.getStrIdentityId())
                                                        .observe(MyPostCollectionActivity.this, new Observer<Boolean>() {
                                                            @Override
                                                            public void onChanged(Boolean isFollow) {
                                                                post.is_follow_poster = isFollow;
                                                                if (isFollow) {
                                                                    ToastUtils.showShort("已关注");
                                                                } else {
                                                                    ToastUtils.showShort("已取消关注");
                                                                }
                                                                EventBusHelper.post(new CancelEvent2());
                                                                int pos = items.indexOf(post);
                                                                if (pos >= 0 && pos < items.size()) {
                                                                    contentAdapter.notifyItemChanged(pos + contentAdapter.getHeaderLayoutCount());
                                                                }
                                                            }
                                                        });
                                            }
                                        });
                                        followConfirmDialog.show(getSupportFragmentManager(), "tipDialog");
                                    }
                                    break;
                                default:
                                    // As in the card's default branch, the callback ignores its
                                    // Boolean and inverts the flag.
                                    if (!post.is_follow_poster) {
                                        interactionRepository.onFollowOrUnFollowUser(post.getSUid(), post.is_follow_poster,
                                                new Function1<Boolean, Unit>() {
                                                    @Override
                                                    public Unit invoke(Boolean o) {
                                                        post.is_follow_poster = !post.is_follow_poster;
                                                        EventBusHelper.post(new CancelEvent2());
                                                        int pos = items.indexOf(post);
                                                        if (pos >= 0 && pos < items.size()) {
                                                            contentAdapter.notifyItemChanged(pos + contentAdapter.getHeaderLayoutCount());
                                                        }
                                                        return null;
                                                    }
                                                });
                                    } else {
                                        //取消关注
                                        followConfirmDialog.setTitle("提示");
                                        followConfirmDialog.setMessage("确定取消关注吗？");
                                        followConfirmDialog.setPositiveText("确定", true);
                                        followConfirmDialog.setNegativeText("取消", true);
                                        followConfirmDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirmed(String info) {
                                                interactionRepository.onFollowOrUnFollowUser(post.getSUid(), post.is_follow_poster,
                                                        new Function1<Boolean, Unit>() {
                                                            @Override
                                                            public Unit invoke(Boolean o) {
                                                                post.is_follow_poster = !post.is_follow_poster;
                                                                EventBusHelper.post(new CancelEvent2());

                                                                int pos = items.indexOf(post);
                                                                if (pos >= 0 && pos < items.size()) {
                                                                    contentAdapter.notifyItemChanged(pos + contentAdapter.getHeaderLayoutCount());
                                                                }
                                                                return null;
                                                            }
                                                        });
                                            }
                                        });
                                        followConfirmDialog.show(getSupportFragmentManager(), "tipDialog");
                                    }
                            }
                        } else {
                            // Posts without user_identity toggle directly, with no confirmation in
                            // either direction.
                            interactionRepository.onFollowOrUnFollowUser(post.getSUid(), post.is_follow_poster,
                                    new Function1<Boolean, Unit>() {
                                        @Override
                                        public Unit invoke(Boolean aBoolean) {
                                            post.is_follow_poster = !post.is_follow_poster;
                                            EventBusHelper.post(new CancelEvent2());
                                            int pos = items.indexOf(post);
                                            if (pos >= 0 && pos < items.size()) {
                                                contentAdapter.notifyItemChanged(pos + contentAdapter.getHeaderLayoutCount());
                                            }
                                            return null;
                                        }
                                    });
                        }
                    }
                }
        );

        dialog.addOption(
                post.is_favorite ? "已收藏" : "收藏",
                post.is_favorite ? R.drawable.icon_post_collected : R.drawable.icon_post_uncollected,
                new OptionListDialog.OnOptionClickListener() {
                    @Override
                    public void onClick(int optionIndex) {
                        // Same favorite request as in the own-post menu. Here the callback also
                        // removes the post from this folder's list when it was favorited before
                        // the toggle.
                        favoriteRepository.onCollectOrUnBook(
                                post.is_favorite,
                                post.post_id,
                                new Function1<Boolean, Unit>() {
                                    @Override
                                    public Unit invoke(Boolean aBoolean) {
                                        dialog.dismiss();
                                        if (!aBoolean) {
                                            post.favorite_num -= 1;
                                        } else {
                                            post.favorite_num += 1;
                                        }
                                        // is_favorite still holds the state from before this
                                        // toggle, so a post that was favorited is dropped from the
                                        // list. After the removal indexOf returns -1, and the
                                        // bounds check skips notifyItemChanged. Example: a
                                        // favorited post at index 2 is removed, the later posts
                                        // shift up by one, and notifyDataSetChanged redraws the
                                        // list.
                                        if (post.is_favorite) {
                                            items.remove(post);
                                            contentAdapter.notifyDataSetChanged();
                                        }
                                        post.is_favorite = aBoolean;
                                        int pos = items.indexOf(post);
                                        if (pos >= 0 && pos < items.size()) {
                                            contentAdapter.notifyItemChanged(pos + contentAdapter.getHeaderLayoutCount());
                                        }
                                        EventBusHelper.post(new SquareItemHolder(post));
                                        return null;
                                    }
                                }
                        );
                    }
                }
        );

        dialog.addOption(
                "屏蔽此条内容",
                R.drawable.icon_follow_shield,
                new OptionListDialog.OnOptionClickListener() {
                    @Override
                    public void onClick(int optionIndex) {
                        dialog.dismiss();
                        // Shields this post by passing its post id and leaving the user argument
                        // null. The result only shows a toast and posts CancelEvent2, so the row
                        // stays in this list.
                        squareVm.shieldSquareItem(post, null, post.post_id);
                    }
                }
        );

        dialog.addOption(
                "屏蔽TA",
                R.drawable.icon_follow_shield_ta,
                new OptionListDialog.OnOptionClickListener() {
                    @Override
                    public void onClick(int optionIndex) {
                        dialog.dismiss();
                        // Shields the poster by passing the poster's SUid instead of a post id.
                        squareVm.shieldSquareItem(post, post.getSUid(), null);
                    }
                }
        );

        dialog.addOption(
                "投诉",
                R.drawable.icon_follow_complaint,
                new OptionListDialog.OnOptionClickListener() {
                    @Override
                    public void onClick(int optionIndex) {
                        dialog.dismiss();
                        // Opens the complaint screen for this post, with an empty second argument.
                        ComplainCommentOrPostActivity.Companion.start(MyPostCollectionActivity.this, new ComplainPost(post.post_id, ""));
                    }
                }
        );

        dialog.show();
    }

    /**
     * FavoriteEntity travels as a Parcelable extra under FAVORITE. initListener2 reads it back and
     * ends setup early when it is missing.
     */
    public static void start(Context context, FavoriteEntity favoriteEntity) {
        Intent starter = new Intent(context, MyPostCollectionActivity.class);
        starter.putExtra(FAVORITE, favoriteEntity);
        context.startActivity(starter);
    }

    @Override
    protected void initListener2() {
        // Uses squareVm and contentAdapter, which initView creates, so this method has to run
        // after initView. Without a folder in the intent it returns before loading or observing
        // anything, and the title stays empty.
        favoriteEntity = getIntent().getParcelableExtra(FAVORITE);
        if (favoriteEntity == null) {
            return;
        }
        setTitleText(favoriteEntity.getFavoriteName());
        favoriteVm = new ViewModelProvider(this).get(FavoriteVM.class);
        // The load is requested before the observer is attached. LiveData hands its current value
        // to an observer once that observer becomes active, so a result that is already set is not
        // lost.
        favoriteVm.loadSquareItem(favoriteEntity.getFavoriteId());
        favoriteVm.getSquareItem().observe(this, new Observer<SquareItemWrapper>() {
            @Override
            public void onChanged(SquareItemWrapper squareItemWrapper) {
                // A valid result replaces the whole list. A null wrapper or null list keeps the
                // old items and only refreshes the empty state.
                if (squareItemWrapper != null && squareItemWrapper.list != null) {
                    items.clear();
                    items.addAll(squareItemWrapper.list);
                    contentAdapter.notifyDataSetChanged();
                    updateEmptyView();
                }else{
                    updateEmptyView();
                }
            }
        });
        favoriteVm.getRemark().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Rename result: updates the title, posts FavoriteEvent with the folder object
                // held here, and closes the screen.
                ToastUtils.showToast("修改成功");
                setTitleText(s);
                EventBusHelper.post(new FavoriteEvent(favoriteEntity));
                finish();
            }
        });
        favoriteVm.getRemovedFavorite().observe(this, new Observer<FavoriteEntity>() {
            @Override
            public void onChanged(FavoriteEntity favoriteEntity) {
                // Delete result: posts FavoriteUpdateEvent with the removed folder and closes the
                // screen.
                ToastUtils.showToast("已删除");
                EventBusHelper.post(new FavoriteUpdateEvent(favoriteEntity));
                finish();
            }
        });
        squareVm.getRemovedItem().observe(this, new Observer<SquareItemWrapper.SquareItem>() {
            @Override
            public void onChanged(SquareItemWrapper.SquareItem squareItem) {
                ToastUtils.showToast("删除成功");
                // The bounds check also covers indexOf returning -1 for a post that is not in this
                // list. The removal is notified with the header offset. Example: index 4 with one
                // header notifies position 5.
                int pos = items.indexOf(squareItem);
                if (pos >= 0 && pos < items.size()) {
                    items.remove(pos);
                    contentAdapter.notifyItemRemoved(pos + contentAdapter.getHeaderLayoutCount());
                }
                EventBusHelper.post(new CancelEvent2());
            }
        });

        squareVm.getShieldResult().observe(this, new Observer<ShieldSquareItemWrapper>() {
            @Override
            public void onChanged(ShieldSquareItemWrapper shieldSquareItemWrapper) {
                // Shielded posts stay in this list; only a toast and a CancelEvent2 follow.
                ToastUtils.showToast("已屏蔽");
                EventBusHelper.post(new CancelEvent2());
            }
        });

        favoriteVm.getTheaterShare().observe(this, new Observer<TheaterShareWrapper>() {
            @Override
            public void onChanged(TheaterShareWrapper wrapper) {
                // Second half of the diversion share path: the loaded wrapper supplies the chapter
                // id, the chapter name and the theater for the dialog.
                ShareTheaterDialog dialog = (ShareTheaterDialog) new ShareTheaterDialog.ShareTheaterBuild()
                        .setCurrentChapterIdJava(wrapper.chapterId)
                        .setCurrentChapterNameJava(wrapper.chapterName)
                        .withData(wrapper.getTheaterEntity())
                        .build();
                dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers this event on the main thread, where the list and the adapter are
     * updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followUserEvent(FollowUserEvent event) {
        if (items.size() == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            SquareItemWrapper.SquareItem item = items.get(i);
            // An event whose isCos() is true matches items whose identity also has isCos() true
            // and whose string identity id equals the event's snuid. A false event matches items
            // whose identity has isCos() false, comparing the creator's user_id as a string. Items
            // without user_identity never match. Example: isCos true with snuid "7" updates only
            // matching items whose identity id is "7".
            Boolean isMatchedYUser = event.isCos() && item.user_identity != null && item.user_identity.isCos() == event.isCos() && item.user_identity.getStrIdentityId().equals(event.getSnuid());
            Boolean isMatchedUser = !event.isCos() && item.user_identity != null && item.user_identity.isCos() == event.isCos() && String.valueOf(item.creator_info.user_id).equals(event.getSnuid());
            if (isMatchedYUser || isMatchedUser) {
                item.is_follow_poster = event.isFollow();
                // Notifies at the list index i, without adding the header count.
                contentAdapter.notifyItemChanged(i);
            }
        }
    }


    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy. followUserEvent is the subscriber method.
        EventBusHelper.register(this);
        setTitleText("");
        setSaveText("管理");
        // The helpers and view models are created here because initListener2 and the click
        // handlers read them.
        interactionRepository = new SquareHelper();
        squareVm = new ViewModelProvider(this).get(SquareMainVm.class);
        followViewModel = new ViewModelProvider(MyPostCollectionActivity.this).get(YcOcFollowViewModel.class);
        favoriteRepository = new SquareCollectHelper(this, "post");
        // The title bar's save button, labelled above, opens the folder menu.
        setSaveClickListener(this::showMoreMenu);

        RecyclerView rvContentFollow = findViewById(R.id.rv_list);
        rvContentFollow.setLayoutManager(new WrapContentLinearLayoutManager(this));

        // Gives each row 8dp of spacing drawn in #f8f8f8.
        rvContentFollow.addItemDecoration(new SpacesItemDecoration(0, DensityUtil.dpToPxApp(8.0F), Color.parseColor("#f8f8f8")));
        // The adapter wraps items itself, so list changes made elsewhere in this class show on
        // screen once they are notified.
        contentAdapter = new FollowContentAdapter(items);
        rvContentFollow.setAdapter(contentAdapter);

        // Child taps go through onItemChildClick, and a tap on the rest of the row is handled by
        // the listener below.
        contentAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        contentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Reads items directly by position. Diversion posts open content_link, and other
                // posts open detail the same way as a content text tap.
                SquareItemWrapper.SquareItem item = items.get(position);
                if (item.isDiversion()) {
                    IntentHelper.handleScheme(MyPostCollectionActivity.this, item.content_link);
                } else {

                    if (item.user_identity != null) {
                        PostDetailNavigator.openSquareItem(MyPostCollectionActivity.this, item, false, String.valueOf(item.user_identity.getIdentityId()), item.user_identity.getStrIdentityType(), item.user_identity.getIdentityIcon());
                    } else {
                        ClickDispatcher.handleItemClick(MyPostCollectionActivity.this, item, false);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the destroyed activity stops receiving
        // FollowUserEvent.
        EventBusHelper.unregister(this);
        // Dismisses the last share dialog when the screen is destroyed.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId2() {
        // This layout must contain the rv_list RecyclerView that initView looks up.
        return R.layout.activity_default_collection;
    }
}
