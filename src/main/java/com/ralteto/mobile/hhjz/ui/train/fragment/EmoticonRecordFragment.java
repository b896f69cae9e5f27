/*
 * Shows a three-column, paged grid of the emoticons recorded for one character, with an upload
 * tile placed ahead of the first page of results. Arguments from newInstance are read in
 * setupViews, then initData and the refresh handlers ask the presenter for page one via
 * submitRecord. The presenter answers through showEmoticons, and scrolling to the end fetches the
 * next page. Event bus subscriptions either reload from page one or patch single entries in place.
 * The fragment registers on the bus in setupViews and unregisters in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.train.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.DeleteEmoticonEvent;
import com.ralteto.mobile.hhjz.event.HideEvent;
import com.ralteto.mobile.hhjz.event.NoteEvent;
import com.ralteto.mobile.hhjz.event.RefreshAllEvent;
import com.ralteto.mobile.hhjz.event.ResumeEvent;
import com.ralteto.mobile.hhjz.event.TokenEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonBeanPreviewDialog;
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonMainActivity;
import com.ralteto.mobile.hhjz.ui.emoticon.bean.FlashLibClass;
import com.ralteto.mobile.hhjz.ui.mine.activity.SelectPhotoActivity;
import com.ralteto.mobile.hhjz.ui.train.adapter.EmoticonRecordAdapter;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.ui.train.bean.HotCharactersWrapper;
import com.ralteto.mobile.hhjz.ui.train.contract.EmoticonRecordContract;
import com.ralteto.mobile.hhjz.ui.train.presenter.EmoticonRecordPresenter;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.transform.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmoticonRecordFragment extends MvpBaseFragment<EmoticonRecordPresenter> implements EmoticonRecordContract.View2 {

    private RecyclerView recyclerView;
    private EmoticonRecordAdapter adapter;
    private List<EmoticonBean> emoticons;
    /**
     * Pages are counted from 1. Each request asks for 20 entries, and both values are sent to the
     * presenter as strings.
     */
    private Integer firstPage = 1, pageSize = 20;
    /**
     * Tracks the last requested page. showEmoticons compares it with firstPage to tell a fresh
     * load from an appended page, so every reload must reset it first.
     */
    private int currentPage = firstPage;
    private String starId = "";
    private String autoKeyId = "";
    private String starName = "";
    /**
     * Chooses where the upload tile leads: false opens photo selection for the character, true
     * opens the emoticon main screen.
     */
    private Boolean isOpen = false;
    final int photoRequestCode = 10001;

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_emoticon_record;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void initData() {
        currentPage = firstPage;
        // currentPage is reset before the request so the reply is treated as page one and rebuilds
        // the list.
        presenter.submitRecord(starId,autoKeyId, firstPage.toString(), pageSize.toString());
    }

    @Override
    protected void setupViews(View rootView) {
        EventBusHelper.registerIfNotRegistered(this);
        // Assumes arguments were set by newInstance, because getArguments is dereferenced without
        // a null check.
        autoKeyId = getArguments().getString("AUTOKID");
        starId = getArguments().getString("STARID");
        isOpen = getArguments().getBoolean("ISOPEN");
        starName = getArguments().getString("STARNAME");
        View root = rootView.findViewById(R.id.root);
        root.setBackground(activity.getBaseContext().getResources().getDrawable(R.color.white_bg));
        setupView();
    }

    private void setupView() {
        emoticons = new ArrayList<>();
        recyclerView = (RecyclerView) findView(R.id.rv_train_list);
        //设置RecyclerView不获取焦点
        recyclerView.setFocusableInTouchMode(false);
        // Three columns, so a first page of 20 results plus the upload tile fills seven rows.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is built on the fragment's own emoticons list, so later setNewData and
        // replaceData calls pass the same list back.
        adapter = new EmoticonRecordAdapter(emoticons);
        recyclerView.setAdapter(adapter);
        // Inflated against the RecyclerView's parent for layout params but not attached; the
        // adapter shows it only while its data is empty.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_emoticon_record, (ViewGroup) recyclerView.getParent(), false);
        TextView emptyTextView = (TextView) emptyView.findViewById(R.id.tv_empty);
        emptyTextView.setText("其他用户使用你上传的表情包进行语料创作上线后,你就能获得用户对你表情包的心动值哦，同时,你的角色也会用你给的表情包回复你啦(๑•̀ㅂ•́)و✧");
        final ImageView emptyImageView = (ImageView) emptyView.findViewById(R.id.iv_empty);
        ImageLoaderManager.withFragment(this)
                .loadResource(R.drawable.icon_upload_emoticon)
                .setTransformation(new RoundedCornersTransform(15))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        emptyImageView.setImageDrawable(resource);
                    }
                });
        adapter.setEmptyView(emptyView);
        // Same routing as the upload tile in the grid, so an empty record still offers a way to
        // upload. starId must parse as an integer when isOpen is false.
        emptyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(170);
                if(!isOpen) {
                    HotCharactersWrapper.Character character = new HotCharactersWrapper.Character();
                    character.star_id = Integer.parseInt(starId);
                    character.star_name = starName;
                    character.headImage = "";
                    SelectPhotoActivity.startForCharacter(activity, 5, character,Integer.parseInt(starId),autoKeyId);
                }else {
                    EmoticonMainActivity.Companion.start(getContext(),starId);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging only continues once something is loaded. Example: after page 1 arrives,
                // the next request asks for page 2.
                if (emoticons.size() > 0) {
                    currentPage += 1;
                    presenter.submitRecord(starId,autoKeyId, Integer.toString(currentPage), pageSize.toString());
                }
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                if (position < 0 || position >= emoticons.size()) {
                    return;
                }
                // itemType 1 entries are emoticons and open the preview. Anything else, such as
                // the upload tile, goes to the upload flow.
                if (emoticons.get(position).itemType ==1) {
                    List<EmoticonBean> list = new ArrayList<>();
                    list.addAll(emoticons);
                    // The preview gets a copy without the leading tile. The index passed is
                    // shifted down by one to match that shorter list.
                    if(!emoticons.isEmpty() && emoticons.get(0).image_id == 0) {
                        list.remove(0);
                    }

                    new EmoticonBeanPreviewDialog(list,starId,position - 1,autoKeyId)
                            .show(activity.getSupportFragmentManager(), "EmoticonPreviewDialog");
                }else {
                    StatisticsHelper.trackEvent(170);
                    if(!isOpen) {
                        HotCharactersWrapper.Character character = new HotCharactersWrapper.Character();
                        character.star_id = Integer.parseInt(starId);
                        character.star_name = starName;
                        character.headImage = "";
                        SelectPhotoActivity.startForCharacter(activity, 5, character,Integer.parseInt(starId),autoKeyId);
                    }else {
                        EmoticonMainActivity.Companion.start(getContext(),starId);
                    }
                }

            }
        });
    }

    public static EmoticonRecordFragment newInstance(boolean isOpen,String starId, String autoKeyId, String starName) {
        Bundle args = new Bundle();
        args.putBoolean("ISOPEN", isOpen);
        args.putString("STARID", starId);
        args.putString("AUTOKID", autoKeyId);
        args.putString("STARNAME", starName);
        EmoticonRecordFragment fragment = new EmoticonRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showEmoticons(List<EmoticonBean> data) {
        // An empty page on a fresh load clears the grid so the empty view appears. Either way,
        // loadMoreEnd tells the adapter there is nothing further to fetch.
        if (data.size() == 0) {
            if (currentPage == firstPage) {
                this.emoticons.clear();
                if (this.adapter.getData().size() == 0) {
                    this.adapter.setNewData(emoticons);
                } else {
                    this.adapter.replaceData(emoticons);
                }
            }

            adapter.loadMoreEnd();
            return;
        }
        // A fresh load with results starts with a blank itemType 2 tile. Example: 20 results give
        // 21 entries, and a second page of 20 makes 41.
        if(currentPage == firstPage) {
            this.emoticons.clear();
            EmoticonBean emoticonBean = new EmoticonBean();
            emoticonBean.itemType =2;
            emoticonBean.url = "";
            this.emoticons.add(emoticonBean);
        }
        this.emoticons.addAll(data);
        // setNewData is used only while the adapter holds nothing. Otherwise replaceData swaps in
        // the rebuilt list.
        if (this.adapter.getData().size() == 0) {
            this.adapter.setNewData(this.emoticons);
        } else {
            this.adapter.replaceData(this.emoticons);
        }
        this.adapter.loadMoreComplete();
    }

    @Override
    public EmoticonRecordPresenter createPresenter() {
        return new EmoticonRecordPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDeleteSuccess(int position) {
        ToastUtils.showSuccess("删除成功");
        // The position indexes the fragment's list, which includes the upload tile at 0 when it is
        // present.
        this.emoticons.remove(position);
        adapter.notifyItemRangeRemoved(position,1);
        // If only the non-emoticon tile remains, it is removed too, which lets the empty view show
        // instead of a lone tile.
        if (emoticons.size() == 1 && emoticons.get(0).itemType != 1) {
            emoticons.remove(0);
            adapter.notifyItemRangeRemoved(0,1);
        }
        EventBusHelper.postEvent(new HideEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteEmoticonEvent(DeleteEmoticonEvent event) {
        // Walks backwards so that removing an entry does not shift the indices still to be
        // visited. image_id is compared as text with the event's id.
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            if (String.valueOf(adapter.getData().get(i).image_id).equals(event.getImageId())) {
                adapter.getData().remove(adapter.getData().get(i));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown again, the grid scrolls back to the top.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handUploadEmoticonEvent(ResumeEvent event) {
        Log.i("EmoticonRecordFragment", "刷新数据");
        currentPage = firstPage;
        presenter.submitRecord(starId,autoKeyId, firstPage.toString(), pageSize.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handUploadEmoticonEvent(FlashLibClass flc) {
        Log.i("EmoticonRecordFragment", "刷新数据");
        currentPage = firstPage;
        presenter.submitRecord(starId,autoKeyId, firstPage.toString(), pageSize.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerRefreshEvent(RefreshAllEvent event) {
        // Only a visible fragment reloads on a global refresh. Hidden ones keep their current
        // pages.
        if (isVisible()) {
            currentPage = firstPage;
            presenter.submitRecord(starId,autoKeyId, firstPage.toString(), pageSize.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handSignatureSuccessEvent(NoteEvent event) {
        // The event's note carries an image url. The first entry with that url is marked original
        // and redrawn.
        String url = event.note;
        for (int i = 0; i < emoticons.size(); i++) {
            if (TextUtils.equals(url, emoticons.get(i).url)) {
                emoticons.get(i).is_original = 1;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handCancelSingnatureEvent(TokenEvent event) {
        // Mirror of the note handler: the token field holds the url, and the first match has its
        // original flag cleared.
        String url = event.token;
        for (int i = 0; i < emoticons.size(); i++) {
            if (TextUtils.equals(url, emoticons.get(i).url)) {
                emoticons.get(i).is_original = 0;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }
}
