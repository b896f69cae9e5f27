/*
 * Shows one cos id's photos in a three-column grid, loaded page by page through
 * CosPlayYcOcAlbumViewModel's album LiveData. setupViews reads the arguments, creates the view
 * model and builds the adapter. initData then starts observing and requests page 1. The observer
 * merges each page into photoItems, which the scroll, click and delete handlers also read. When
 * isSelf is true, a placeholder item with iconId -1 heads the list; tapping it, or the empty view,
 * opens photo selection. EventBus events trigger a reload of page 1 or remove a deleted photo from
 * the list.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.HideEvent;
import com.ralteto.mobile.hhjz.event.RefreshAllEvent;
import com.ralteto.mobile.hhjz.event.ResumeEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.CosplayPicsPreviewDialog;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.CosplayAlbumAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosplayAlbum;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.DeleteYcOcPhotoEvent;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.PhotoItem;
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.CosPlayYcOcAlbumViewModel;
import com.ralteto.mobile.hhjz.ui.mine.activity.SelectPhotoActivity;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.ui.train.contract.EmoticonRecordContract;
import com.ralteto.mobile.hhjz.ui.train.presenter.EmoticonRecordPresenter;
import com.ralteto.mobile.hhjz.ui.virtual.comment.FragmentDataChangeListener;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CosplayPhotoFragment extends MvpBaseFragment<EmoticonRecordPresenter> implements EmoticonRecordContract.View2, FragmentDataChangeListener {


    private RecyclerView recyclerView;
    /**
     * Backing list for the grid. When isSelf is true, index 0 holds the iconId -1 placeholder and
     * the real photos follow it.
     */
    private List<PhotoItem> photoItems;

    private CosplayAlbumAdapter adapter;
    CosPlayYcOcAlbumViewModel viewModel;

    private Integer firstPage = 1;
    private Integer pageSize = 20;
    /**
     * Page most recently requested. It is reset to firstPage (1) on every refresh and incremented
     * by the load-more listener. The observer compares it with firstPage to choose between
     * replacing the list and appending to it.
     */
    private int currentPage = firstPage;
    private String cosId = "";
    private Boolean isSelf = false;
    private int cosType = 0;
    final int requestCode;

    public CosplayPhotoFragment() {
        requestCode = 10001;
    }


    private void observeAlbums() {
        // The LiveData is bound to the fragment's lifecycle, so pages only arrive while the
        // fragment is at least started.
        viewModel.getCosPlayPhotosData().observe(this, new Observer<CosplayAlbum>() {
            @Override
            public void onChanged(CosplayAlbum cosplayAlbum) {
                List<PhotoItem> item = cosplayAlbum.getItem();
                // An empty page clears the list only when it is page 1, so the empty view appears.
                // An empty later page leaves the list as it is, and either way loadMoreEnd stops
                // further paging.
                if (item.size() == 0) {
                    // 第一页无数据
                    if (currentPage == firstPage) {
                        photoItems.clear();
                        if (adapter.getData().size() == 0) {
                            adapter.setNewData(photoItems);
                        } else {
                            adapter.replaceData(photoItems);
                        }
                    }
                    adapter.loadMoreEnd();
                } else {
                    // 第一次加载有数据
                    if (adapter.getData().size() == 0) {
                        // The placeholder is inserted only on the first fill of an empty adapter
                        // and on page-1 refreshes. Appended pages never add it again.
                        if (isSelf) {
                            PhotoItem photoItem = new PhotoItem(-1, "", 0, 0);
                            photoItems.add(0,photoItem);
                        }
                        photoItems.addAll(item);
                        adapter.setNewData(photoItems);
                    } else {
                        if (currentPage == firstPage) {
                            // 刷新时重置列表
                            PhotoItem photoItem = new PhotoItem(-1, "", 0, 0);
                            // A page-1 result that arrives while data is already shown, from a
                            // refresh event, replaces the whole list. Without clearing it first,
                            // the old rows would stay in front of the new ones.
                            photoItems.clear();
                            if (isSelf) {
                                photoItems.add(0,photoItem);
                            }
                            photoItems.addAll(item);
                            adapter.replaceData(photoItems);
                        } else {
                            // 加载更多
                            photoItems.addAll(item);
                            // Appended pages notify the whole data set and then call
                            // loadMoreComplete so that the next load-more can fire.
                            adapter.notifyDataSetChanged();
                        }
                    }
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    private void initViews() {
        photoItems = new ArrayList<>();
        recyclerView = (RecyclerView) findView(R.id.rv_albumn);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new CosplayAlbumAdapter(photoItems);

        recyclerView.setAdapter(adapter);
        if (isSelf) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.empty_cosplay_album,
                    (ViewGroup) recyclerView.getParent(), false);
            TextView textView = view.findViewById(R.id.tv_empty);
            textView.setText("");
            ImageView imageView = view.findViewById(R.id.iv_empty);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Sizes the add icon as a square one third of the screen width less 52dp. For example,
            // a 1080px screen at density 3 gives (1080 - 156) / 3 = 308px per side.
            layoutParams.width = (ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(52.0F));
            layoutParams.width = layoutParams.width / 3;
            layoutParams.height = layoutParams.width;
            imageView.setLayoutParams(layoutParams);
            ImageLoaderManager.withFragment(this).loadResource(R.drawable.icon_cosplay_album_add).into(imageView);
            adapter.setEmptyView(view);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A cosType of 1 passes 6 to startForCos, and any other cosType passes 7. The
                    // same choice is repeated for the placeholder item in the click listener.
                    if (cosType == 1) {
                        SelectPhotoActivity.startForCos(CosplayPhotoFragment.this.activity, 6, cosId);
                    } else {
                        SelectPhotoActivity.startForCos(CosplayPhotoFragment.this.activity, 7, cosId);
                    }
                }
            });

        } else {
            View view = getActivity().getLayoutInflater().inflate(R.layout.empty_cosplay_album_browser,
                    (ViewGroup) recyclerView.getParent(), false);
            adapter.setEmptyView(view);
        }


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more is only requested once the list has items, so an empty first page does
                // not trigger page 2.
                if (photoItems.size() > 0) {
                    currentPage++;
                    viewModel.getCosplayAlbum(cosId, currentPage, pageSize,cosType);
                }
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against positions that fall outside photoItems, for example a click after
                // the list has shrunk.
                if (position < 0 || position >= photoItems.size()) {
                    return;
                }
                // Items with a non-negative iconId are photos. A negative iconId marks the
                // placeholder, which opens photo selection instead.
                if (photoItems.get(position).getIconId() >=0) {
                    List<PhotoItem> items = new ArrayList<>();
                    items.addAll(photoItems);
                    // 第一个是添加占位项时去掉
                    if (!photoItems.isEmpty() && photoItems.get(0).getIconId() < 0){
                        items.remove(0);
                    }


                    // 自己的相册首位是添加占位项
                    int selfOffset = isSelf?-1:0;
                    // 图片浏览
                    new CosplayPicsPreviewDialog(items, cosId, cosType, position+selfOffset,isSelf).show(CosplayPhotoFragment.this.activity.getSupportFragmentManager(), "cosplayPicsPreviewDialog");
                } else {
                    if (cosType == 1) {
                        SelectPhotoActivity.startForCos(CosplayPhotoFragment.this.activity, 6, cosId);
                    } else {
                        SelectPhotoActivity.startForCos(CosplayPhotoFragment.this.activity, 7, cosId);

                    }
                }

            }
        });
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_albums;
    }

    /**
     * Stores the three values under "COSID", "IS_SELF" and "COS_TYPE", which setupViews reads
     * back.
     */
    public static CosplayPhotoFragment newInstance(String cosId, Boolean isSelf, int cosType) {
        Bundle bundle = new Bundle();
        bundle.putString("COSID", cosId);
        bundle.putBoolean("IS_SELF", isSelf);
        bundle.putInt("COS_TYPE", cosType);
        CosplayPhotoFragment cosplayPhotoFragment = new CosplayPhotoFragment();
        cosplayPhotoFragment.setArguments(bundle);
        return cosplayPhotoFragment;

    }


    @Override
    public EmoticonRecordPresenter createPresenter() {
        return new EmoticonRecordPresenter();
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    public void showEmoticons(List<EmoticonBean> emoticonBeanList) {

    }

    @Override
    public void refreshData() {
        // Resets to page 1 so that the observer replaces the list rather than appending to it.
        currentPage = firstPage;
        viewModel.getCosplayAlbum(cosId, currentPage, pageSize,cosType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePhotoEvent(DeleteYcOcPhotoEvent deleteYcOcPhotoEvent) {
        // Walks backwards so that removing an item does not shift the indexes still to be visited.
        // Every item whose iconId matches is removed.
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            if (adapter.getData().get(i).getIconId() == deleteYcOcPhotoEvent.getIconId()) {
                adapter.getData().remove(adapter.getData().get(i));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDeleteSuccess(int position) {
        ToastUtils.show("删除成功");
        // Removes the deleted row, then checks whether only the placeholder is left.
        photoItems.remove(position);
        adapter.notifyItemRangeRemoved(position,1);
        // If a single item remains and it is the placeholder, it is removed as well, so the empty
        // view with its own add button shows instead.
        if (photoItems.size() == 1) {
            if (photoItems.get(0).getIconId()<0) {//去掉空数据
                photoItems.remove(0);
                adapter.notifyItemRangeRemoved(0,1);
            }
        }
        EventBusHelper.postEvent(new HideEvent());
    }


    @Override
    protected void setupViews(View view) {
        // The view model has to exist before initViews, because the listeners there and initData
        // both call it.
        viewModel = new ViewModelProvider(this).get(CosPlayYcOcAlbumViewModel.class);
        // Registering here pairs with the unregister in onDestroy, so the @Subscribe handlers only
        // run while the fragment exists.
        EventBusHelper.registerIfNotRegistered(this);
        cosId = getArguments().getString("COSID");
        isSelf = getArguments().getBoolean("IS_SELF");
        cosType = getArguments().getInt("COS_TYPE");
        view.findViewById(R.id.rootLayout).setBackground(activity.getBaseContext().getResources().getDrawable(R.color.white_bg));
        initViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handUploadEmoticonEvent(ResumeEvent resumeEvent) {
        Log.i("EmoticonRecordFragment", "刷新数据");
        currentPage = firstPage;
        viewModel.getCosplayAlbum(cosId, currentPage, pageSize,cosType);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerRefreshEvent(RefreshAllEvent refreshAllEvent) {
        // A global refresh reloads page 1 only if this fragment is currently visible. A
        // ResumeEvent reloads it every time.
        if (isSupportVisible()) {
            currentPage = firstPage;
            viewModel.getCosplayAlbum(cosId, currentPage, pageSize,cosType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    // 重新显示时滚动到顶部
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void initData() {
        // The observer is attached before the page-1 request so that the response is delivered to
        // it. This needs viewModel and the arguments that setupViews sets.
        observeAlbums();
        currentPage = firstPage;
        viewModel.getCosplayAlbum(cosId, currentPage, pageSize,cosType);
    }
}
