/*
 * Lists the user's publish drafts and lets them be reopened in the matching editor or deleted
 * after a confirmation. A FavoriteVM loads the drafts into one LiveData and reports a finished
 * deletion through a second one; both observers update the shared `drafts` list in place and then
 * notify the adapter built over it in setupViews. Row taps and child taps go to openDraft or to
 * the confirm dialog, whose listener calls deleteDraft. EventBus events either drop a draft that
 * has been posted, matched by id, or ask the view model to reload the whole list.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.DraftPostEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.square.draft.event.RefreshDraftListEvent;
import com.ralteto.mobile.hhjz.ui.contact.widget.ContactSessionDividerItemDecoration;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.PublishYcOcArticleActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.PublishYcOcImageActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishArticleActivity;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishImageActivity;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishVideoActivity;
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishDraftEntity;
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareDraftAdapter;
import com.ralteto.mobile.hhjz.ui.square.vm.FavoriteVM;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SquareDraftFragment extends BaseFragment {

    private FavoriteVM viewModel;

    private SquareDraftAdapter draftAdapter;
    /**
     * Handed to the adapter in setupViews and only ever cleared, refilled or trimmed, never
     * reassigned, so the adapter's notify calls see every change.
     */
    private List<PublishDraftEntity> drafts = new ArrayList<>();

    /**
     * One dialog is created lazily and reused for every delete request.
     */
    private TipDialog confirmDialog;

    /**
     * Title, message and buttons are set only on first creation; each call swaps in the listener
     * for the row just tapped, so confirming deletes only the most recently requested draft.
     */
    private TipDialog showConfirmDialog(TipDialog.ConfirmListener confirmListener) {
        if (confirmDialog == null) {
            confirmDialog = new TipDialog();
            confirmDialog.setTitle("提示");
            confirmDialog.setMessage("确定要删除吗？");
            confirmDialog.setPositiveText("确定", true);
            confirmDialog.setNegativeText("取消", true);
        }
        confirmDialog.setConfirmListener(confirmListener);
        return confirmDialog;
    }

    private View createEmptyView() {
        // Reuses a shared empty-state layout and only overrides its sub text.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_empty, null);
        TextView textView = view.findViewById(R.id.tvEmptySub);
        textView.setText("暂无草稿");
        return view;
    }

    public static SquareDraftFragment newInstance() {
        Bundle args = new Bundle();

        SquareDraftFragment fragment = new SquareDraftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews(View mView) {
        EventBusHelper.registerIfNotRegistered(this);
        RecyclerView recyclerView = mView.findViewById(R.id.rvDrafts);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        draftAdapter = new SquareDraftAdapter(drafts);
        ContactSessionDividerItemDecoration itemDecoration = new ContactSessionDividerItemDecoration(activity, 0, 0);
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.shape_line_contact_divider)));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(draftAdapter);
        draftAdapter.setEmptyView(createEmptyView());

        draftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data, which is the same `drafts` list.
                PublishDraftEntity draft = (PublishDraftEntity) adapter.getData().get(position);
                // The edit button and the row content both open the editor, as the row itself does.
                if (view.getId() == R.id.tvTheaterEdit || view.getId() == R.id.content) {
                    openDraft(draft);
                } else if (view.getId() == R.id.right) {
                    showConfirmDialog(new TipDialog.ConfirmListener() {
                        @Override
                        public void onConfirmed(String result) {
                            // The removal from the list is not done here; it happens when the view
                            // model emits the deleted draft through getDraft.
                            viewModel.deleteDraft(draft);
                        }
                    }).show(getChildFragmentManager(), SquareDraftFragment.class.getSimpleName());
                }
            }
        });
        draftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openDraft((PublishDraftEntity) adapter.getData().get(position));
            }
        });

    }

    /**
     * The draft type picks the screen, and cosplay drafts also pass their yc_oc fields. A draft
     * that is none of image, video or article opens nothing.
     */
    private void openDraft(PublishDraftEntity draft) {
        if (draft.isImage()) {
            // The cosplay flag is checked only for image and article drafts; a video draft always
            // opens the plain video screen.
            if (draft.isYOCosplay()) {
                PublishYcOcImageActivity.Companion.startFromDraft(activity, draft.getDraft_id(), draft.yc_oc_id, draft.yc_oc_id_type, draft.yc_oc_avatar);
            } else {
                PublishImageActivity.Companion.startFromDraft(activity, draft.getDraft_id());
            }
        } else if (draft.isVideo()) {
            PublishVideoActivity.Companion.publishDraftVideo(activity, draft.getDraft_id());
        } else if (draft.isArticle()) {
            if (draft.isYOCosplay()) {
                PublishYcOcArticleActivity.Companion.startFromDraft(activity, draft.getDraft_id(), draft.yc_oc_id,draft.yc_oc_id_type, draft.yc_oc_avatar);
            } else {
                PublishArticleActivity.Companion.publishDraftArticle(activity, draft.getDraft_id());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePostDraftEvent(DraftPostEvent event) {
        // An explicit iterator is used so the entry can be removed during the walk without a
        // ConcurrentModificationException; only the first draft with a matching id is removed.
        Iterator<PublishDraftEntity> iterator = drafts.iterator();
        while (iterator.hasNext()) {
            PublishDraftEntity draftEntity = iterator.next();
            if (draftEntity.draft_id.equals(event.getDraftId())) {
                iterator.remove();
                break;
            }
        }
        // Refreshes the whole list even when no draft matched the id.
        draftAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshDraftListEvent(RefreshDraftListEvent event) {
        // viewModel is null until initData runs, so a refresh event arriving earlier is dropped;
        // the reloaded list comes back through the getDraftList observer.
        if (viewModel != null){
            viewModel.loadDrafts();
        }
    }

    @Override
    public void onDestroy() {
        //注销
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(FavoriteVM.class);
        // Loading starts before the observer is attached; LiveData hands the latest value to an
        // observer when it becomes active, so a result set in between is not lost.
        viewModel.loadDrafts();
        viewModel.getDraftList().observe(this, new Observer<List<PublishDraftEntity>>() {
            @Override
            public void onChanged(List<PublishDraftEntity> draftEntities) {
                // A null emission is ignored and the current list is kept.
                if (draftEntities != null) {
                    drafts.clear();
                    drafts.addAll(draftEntities);
                    draftAdapter.notifyDataSetChanged();

                }
            }
        });

        viewModel.getDraft().observe(this, new Observer<PublishDraftEntity>() {
            @Override
            public void onChanged(PublishDraftEntity publishDraftEntity) {
                // indexOf relies on PublishDraftEntity equality; a draft already removed, for
                // example by a DraftPostEvent, gives -1, so nothing is removed and no toast is
                // shown.
                int position = drafts.indexOf(publishDraftEntity);
                if (position >= 0 && position < drafts.size()) {
                    drafts.remove(position);
                    // Only the one row is notified, so the adapter can animate its removal instead
                    // of redrawing the whole list.
                    draftAdapter.notifyItemRemoved(position);
                    ToastUtils.show("删除成功");
                }
            }
        });
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_sqaure_draft;
    }

}
