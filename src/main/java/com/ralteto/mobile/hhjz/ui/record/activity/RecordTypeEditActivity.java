/*
 * Shows the record types of one category in a list that switches between a browse mode and an edit
 * mode, and writes every change through RecordTypeRepository. The text of tvEdit ("编辑" or "保存") is
 * the mode flag the click handlers read: in browse mode a tap opens AddOrUpdateRecordTypeActivity
 * and the collect icon toggles is_common, while in edit mode rows can be dragged and deleted.
 * Drags renumber sort values in memory and widen a position range; save persists that range and
 * takes a new snapshot, and back restores the snapshot. Successful writes are logged to the bin
 * log controller and posted on the event bus, and the change events this screen receives reload
 * the list.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.IndexEvent;
import com.ralteto.mobile.hhjz.event.RecordTypeChangeEvent;
import com.ralteto.mobile.hhjz.event.RecordTypeEvent;
import com.ralteto.mobile.hhjz.event.RecordTypeEvent2;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordTypeRepository;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.table.Category;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.adapter.RecordTypeEditAdapter;
import com.ralteto.mobile.hhjz.utils.DateUtils2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RecordTypeEditActivity extends BaseActivity {

    private TextView btnBack;
    private TextView tvTitle;
    private TextView tvEdit;
    private RecyclerView rvRecordTypes;
    private RecordTypeEditAdapter adapter;
    private Category category;
    /**
     * The range of list positions touched by drags since the screen opened or edit mode was last
     * cancelled, which saveSortOrder persists. Both default to 0, and positions are never negative, so minStartPosition stays 0
     * and the saved range always starts at the top of the list.
     */
    private int minStartPosition, maxEndPosition;
    private RecordTypeRepository recordTypeDao;
    private ItemTouchHelper itemTouchHelper;
    private TipDialog tipDialog;
    /**
     * A snapshot of the loaded or last saved order, restored when edit mode is left with back
     * instead of save. It holds the same RecordType objects as recordTypes, not copies.
     */
    private List<RecordType> originalList = new ArrayList<>();
    /**
     * The sort values of originalList, index for index, restored together with the order.
     */
    private List<Integer> originalSorts = new ArrayList<>();
    private Button btnAdd;

    /**
     * Uses the button's current alpha as its state. At exactly 1 it fades to 0 and becomes GONE
     * when the animation ends; at any other alpha it fades in from 0 and becomes VISIBLE only at
     * the end. The enabled flag changes at once, before the 500 ms fade. Each edit-mode toggle
     * calls this once, so the button hides on entering edit mode and returns on leaving it.
     */
    private void animateAddButton() {
        ObjectAnimator disappear;
        if (btnAdd.getAlpha() == 1f) {
            disappear = ObjectAnimator.ofFloat(btnAdd, "alpha", 1f, 0f);
            disappear.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    btnAdd.setVisibility(View.GONE);
                }
            });
            btnAdd.setEnabled(false);
        } else {
            disappear = ObjectAnimator.ofFloat(btnAdd, "alpha", 0f, 1f);
            disappear.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    btnAdd.setVisibility(View.VISIBLE);
                }
            });
            btnAdd.setEnabled(true);
        }

        disappear.setDuration(500);
        disappear.start();
    }

    /**
     * The adapter is built over this same list instance, so code here changes it in place and then
     * calls a notify method instead of handing the adapter a new list. Drag positions and click
     * positions index into it.
     */
    private List<RecordType> recordTypes = new ArrayList<>();

    /**
     * Puts the item at the end of the common list by giving it common_sort one past the user's
     * current maximum (for example, a maximum of 4 gives 5). The row is changed and redrawn before
     * the repository call. On success the change is logged as "update" and a RecordTypeChangeEvent
     * is posted, which this screen also receives and reloads from. A failure is ignored, so the
     * in-memory change stays on screen.
     */
    private void setCommon(int position) {
        RecordType recordType = recordTypes.get(position);
        recordType.setIs_common(1);
        recordType.setCommon_sort(HelperRegistry.getRecordTypeRepository().getMaxCommonSort(CurrentUser.getUserId()) + 1);
        recordType.setMtime(DateUtils2.getCurrentSeconds());
        adapter.notifyItemChanged(position);
        recordTypeDao.deleteRecordTypeRx(recordType)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<RecordType>() {
                    @Override
                    protected void onSuccess(RecordType data) {
                        HelperRegistry.getBinLogController().recordRecordTypeChange(recordType, "update");
                        EventBusHelper.postEvent(new RecordTypeChangeEvent((int)category.getCate_id(), recordType));
                    }

                    @Override
                    protected void onFailure(String error) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Captures the RecordType at tap time and passes it on with the position, so deleteRecordType
     * can find the same object in the snapshot. The confirm listener is attached after show and is
     * created fresh for each dialog.
     */
    private void confirmDelete(int position) {
        RecordType recordType = recordTypes.get(position);
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("删除分类");
        tipDialog.setMessage("确定要删除 " + recordType.getContent() + " 嘛");
        tipDialog.setNegativeText("取消", true);
        tipDialog.setPositiveText("确定", true);
        tipDialog.show(getSupportFragmentManager(), getClass().getName());
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String confirmText) {
                deleteRecordType(position, recordType, confirmText);
            }
        });
    }

    private void setupRecyclerView() {
        rvRecordTypes.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordTypeEditAdapter(recordTypes);
        rvRecordTypes.setAdapter(adapter);
        // Inflates against the parent only to get valid layout params, then replaces them so the
        // empty view fills the list area.
        View view = LayoutInflater.from(this).inflate(R.layout.empty_record, (ViewGroup) rvRecordTypes.getParent(), false);

        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = view.findViewById(R.id.tv_no_record);
        textView.setText("没有分类");
        adapter.setEmptyView(view);
        // Attaches drag support at once, but rows become draggable only after enableDragItem in
        // onEditClick.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvRecordTypes);

        adapter.setEditMode(false);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            // Positions of the drag in progress, kept per listener, so the start is remembered
            // until the end callback.
            private int dragStart, dragEnd;

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {
                this.dragStart = position;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            // Renumbers the sort values of every item between the drag start and end positions
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {

                this.dragEnd = position;
                // Dropping an item where it started changes no sort values and leaves the saved
                // range as it was.
                if (position == dragStart) return;
                if (position > dragStart) {
                    minStartPosition = Math.min(dragStart, minStartPosition);
                    maxEndPosition = Math.max(dragEnd, maxEndPosition);
                    // By the time the drag ends, the adapter has already moved the item inside
                    // recordTypes. Example with A10, B20, C30, D40 and B dragged from 1 to 3: the
                    // list is A, C, D, B; sort starts at D's 40 and counts down from index 3 to 1,
                    // giving B40, D39, C38, so A10, C38, D39, B40.
                    int sort = recordTypes.get(dragEnd - 1).getSort();

                    for (int i = dragEnd; i >= dragStart; i--) {
                        recordTypes.get(i).setSort(sort);
                        recordTypes.get(i).setMtime(DateUtils2.getCurrentSeconds());
                        sort--;
                    }
                } else {
                    minStartPosition = Math.min(position, minStartPosition);
                    maxEndPosition = Math.max(dragStart, maxEndPosition);
                    // Upward case, example: D dragged from 3 to 1 gives A, D, B, C. sort starts at
                    // B's 20 (index 2) and counts up from index 1 to 3, giving D20, B21, C22.
                    int sort = recordTypes.get(dragEnd + 1).getSort();
                    for (int i = dragEnd; i <= dragStart; i++) {
                        recordTypes.get(i).setSort(sort);
                        recordTypes.get(i).setMtime(DateUtils2.getCurrentSeconds());
                        sort++;
                    }
                }
            }
        });

        adapter.setListener(new RecordTypeEditAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                confirmDelete(position);
            }
        });

        // Item taps open the edit screen only in browse mode; see onItemClick.
        adapter.setOnItemClickListener((adapter, view1, position) -> onItemClick(adapter, view1, position));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The collect icon works only in browse mode. It sets is_common when it is 0 and
                // otherwise asks before clearing it.
                if (view.getId() == R.id.iv_collect) {
                    if (TextUtils.equals("编辑", tvEdit.getText().toString())) {
                        if (recordTypes.get(position).getIs_common() == 0) {
                            setCommon(position);
                        } else {
                            cancelCollect(position);
                        }
                    }
                }
            }
        });

    }

    /**
     * Does nothing when the position is no longer inside the list, for example after a reload has
     * shrunk it while the dialog was open. The item is also removed from both snapshot lists at
     * the same index, so they stay aligned and a later back does not bring the deleted item back.
     */
    private void deleteRecordType(int position, RecordType recordType, String confirmText) {
        if (position < recordTypes.size()) {
            recordTypes.remove(position);
            int snapshotIndex = originalList.indexOf(recordType);
            if (snapshotIndex >= 0) {
                originalList.remove(snapshotIndex);
                originalSorts.remove(snapshotIndex);
            }
            adapter.notifyItemRemoved(position);
            // Every remaining row is rebound because each position after the removed one has
            // shifted.
            adapter.notifyItemRangeChanged(0, recordTypes.size());
            // When the last item is removed, the screen leaves edit mode, hides the edit text and
            // fades the add button back in.
            if (recordTypes.size() == 0) {
                tvEdit.setText("编辑");
                tvEdit.setVisibility(View.GONE);
                ObjectAnimator appear = ObjectAnimator.ofFloat(btnAdd, "alpha", 0f, 1f);
                appear.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        btnAdd.setVisibility(View.VISIBLE);
                    }
                });
                btnAdd.setEnabled(false);
                appear.setDuration(500);
                appear.start();
                btnAdd.setEnabled(true);
                adapter.setEditMode(false);
            }
            // dtime takes the same seconds value as mtime before the record is passed to
            // deleteRecordType. On success the change is logged as "update" and a RecordTypeEvent
            // is posted for this category.
            recordType.setMtime(DateUtils2.getCurrentSeconds());
            recordType.setDtime(recordType.getMtime());
            recordTypeDao.deleteRecordType(recordType)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ResultObserver<Boolean>() {

                        @Override
                        protected void onSuccess(Boolean data) {
                            HelperRegistry.getBinLogController().recordRecordTypeChange(recordType, "update");
                            EventBusHelper.postEvent(new RecordTypeEvent((int) category.cate_id, recordType));
                        }

                        @Override
                        protected void onFailure(String error) {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        }
    }

    /**
     * In edit mode, back cancels editing and restores the loaded or last saved order instead of
     * leaving the screen. This duplicates onBackClick.
     */
    @Override
    public void onBack() {
        if (adapter.isEditMode()) {
            adapter.setEditMode(false);
            animateAddButton();
            tvEdit.setText("编辑");
            // The snapshot is restored before the range notify, so every row redraws with the
            // restored order and sort values.
            restoreSnapshot();
            adapter.notifyItemRangeChanged(0, recordTypes.size());
        } else {
            super.onBack();
        }
    }

    /**
     * Takes recordTypes' current order and sort values as the point that back restores to.
     */
    private void takeSnapshot() {
        originalList.clear();
        originalList.addAll(recordTypes);
        originalSorts.clear();
        for (RecordType type : originalList) {
            originalSorts.add(type.getSort());
        }
    }

    /**
     * Puts the snapshot's order and sort values back into recordTypes and clears the dragged range.
     * originalSorts always has one entry per item of originalList.
     */
    private void restoreSnapshot() {
        recordTypes.clear();
        recordTypes.addAll(originalList);
        for (int i = 0; i < originalList.size(); i++) {
            originalList.get(i).setSort(originalSorts.get(i));
        }
        minStartPosition = 0;
        maxEndPosition = 0;
    }

    /**
     * Loads the types for the current user and the category. onSuccess swaps the contents of the
     * adapter's list in place, shows the edit text only when there are items, and retakes the
     * snapshot. Each reload, including those triggered by events, therefore becomes the new point
     * that back restores to.
     */
    protected void loadRecordTypes() {
        recordTypeDao
                .listRecordTypesRx(CurrentUser.getUserId(), (int) category.getCate_id())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<List<RecordType>>() {
                    @Override
                    protected void onSuccess(List<RecordType> data) {
                        recordTypes.clear();
                        recordTypes.addAll(data);

                        adapter.notifyDataSetChanged();
                        if (recordTypes.size() == 0) {
                            tvEdit.setVisibility(View.GONE);
                        } else {
                            tvEdit.setVisibility(View.VISIBLE);
                        }
                        takeSnapshot();
                    }

                    @Override
                    protected void onFailure(String error) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });


    }

    /**
     * Same edit-mode handling as onBack, but outside edit mode it calls finish directly.
     */
    private void onBackClick(View view) {
        if (adapter.isEditMode()) {
            adapter.setEditMode(false);
            animateAddButton();
            tvEdit.setText("编辑");
            restoreSnapshot();
            adapter.notifyItemRangeChanged(0, recordTypes.size());
        } else {
            finish();
        }
    }

    /**
     * Entering edit mode makes rows draggable by their iv_drag handle. Saving disables dragging,
     * persists the dragged range and snapshots the new order. The range is not reset here, so a
     * later save rewrites the earlier dragged positions again.
     */
    private void onEditClick(View view) {
        if (TextUtils.equals("编辑", tvEdit.getText().toString())) {

            adapter.setEditMode(true);
            animateAddButton();
            tvEdit.setText("保存");
            adapter.enableDragItem(itemTouchHelper, R.id.iv_drag, true);

        } else {
            adapter.setEditMode(false);
            animateAddButton();
            tvEdit.setText("编辑");
            adapter.disableDragItem();
            saveSortOrder(minStartPosition, maxEndPosition);
            takeSnapshot();
        }
        // Rebinds every row in both directions so they redraw for the new mode.
        adapter.notifyItemRangeChanged(0, recordTypes.size());
    }

    /**
     * Sends only the category id, with no record_type extra.
     */
    private void onAddClick(View view) {
        Intent intent = new Intent(this, AddOrUpdateRecordTypeActivity.class);
        intent.putExtra("category_id", category.getCate_id());
        startActivity(intent);
    }

    /**
     * Acts only in browse mode. It passes the tapped RecordType and the category id to the edit
     * screen.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (TextUtils.equals("编辑", tvEdit.getText().toString())) {
            Intent intent = new Intent(this, AddOrUpdateRecordTypeActivity.class);
            intent.putExtra("record_type", recordTypes.get(position));
            intent.putExtra("category_id", category.getCate_id());
            startActivity(intent);
        }
    }

    /**
     * The dialog is built once and reused. Its confirm listener is replaced on each call, so
     * confirming acts on the most recent position. The item is read by that position when confirm
     * is pressed; is_common is cleared and common_sort is left as it is.
     */
    private void cancelCollect(final int position) {
        if (tipDialog == null) {
            tipDialog = new TipDialog();
            tipDialog.setTitle("提示");
            tipDialog.setMessage("是否取消收藏");
            tipDialog.setPositiveText("确认", true);
            tipDialog.setNegativeText("取消", true);
        }
        tipDialog.show(getSupportFragmentManager(), tipDialog.getClass().getName());
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String confirmText) {
                RecordType recordType = recordTypes.get(position);
                recordType.setIs_common(0);
                recordType.setMtime(DateUtils2.getCurrentSeconds());
                adapter.notifyItemChanged(position);
                recordTypeDao.deleteRecordTypeRx(recordType)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new ResultObserver<RecordType>() {
                            @Override
                            protected void onSuccess(RecordType data) {
                                HelperRegistry.getBinLogController().recordRecordTypeChange(recordType, "update");
                                EventBusHelper.postEvent(new RecordTypeChangeEvent((int)category.getCate_id(), recordType));
                            }

                            @Override
                            protected void onFailure(String error) {

                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }
                        });
            }
        });
    }

    /**
     * Equal bounds mean no drag has widened the range (both still 0), so nothing is written. end
     * is the inclusive maximum plus one, clamped to the list size because deletions can shrink the
     * list. For example, bounds 0 and 3 with 3 items give end 3 and items 0 to 2. The sublist is
     * copied so the write is not tied to the live list.
     */
    private void saveSortOrder(int minStartPosition, int maxEndPosition) {
        LogUtils.logError("TAG", "minStartPosition = " + minStartPosition + " maxEndPosition=" + maxEndPosition);
        if (minStartPosition == maxEndPosition) {
            return;
        }
        long nowTime = DateUtils2.getCurrentSeconds();
        int end = Math.max(minStartPosition, maxEndPosition) + 1;
        if (end > recordTypes.size()) {
            end = recordTypes.size();
        }
        final List<RecordType> copy = new ArrayList<>(recordTypes.subList(Math.min(minStartPosition, maxEndPosition), end));

        for (RecordType type : copy) {
            type.mtime = nowTime;
        }
        // doOnNext logs each record as "update" before the ioToMain composition, so the log is
        // written before the result reaches the main thread. IndexEvent is posted on success;
        // failures are ignored.
        HelperRegistry.getRecordTypeRepository().deleteRecordTypesRx(copy).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                for(RecordType record : copy) {
                    HelperRegistry.getBinLogController().recordRecordTypeChange(record, "update");
                }
            }
        }).compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean data) {
                        EventBusHelper.postEvent(new IndexEvent((int)category.cate_id));
                    }

                    @Override
                    protected void onFailure(String error) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    protected void initListener2() {
        initData();
        initListener();
    }

    /**
     * Without a category extra, the method returns before recordTypeDao is assigned and before any
     * load, leaving the list empty.
     */
    private void initData() {
        if (getIntent() == null) return;
        category = (Category) getIntent().getSerializableExtra("category");
        if (category == null) {
            category = new Category();
            return;
        }
        tvTitle.setText(category.getContent());
        recordTypeDao = HelperRegistry.getRecordTypeRepository();
        loadRecordTypes();
    }

    private void initListener() {
        btnBack.setOnClickListener((view) -> onBackClick(view));
        tvEdit.setOnClickListener((view) -> onEditClick(view));
        btnAdd.setOnClickListener((view) -> onAddClick(view));
    }

    /**
     * Any RecordTypeEvent2 reloads the whole list from the repository, which also resets the
     * snapshot.
     */
    @Subscribe
    public void addRecordTypeEvent(RecordTypeEvent2 recordTypeEvent2) {
        loadRecordTypes();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the @Subscribe reload methods are
        // active for the activity's lifetime.
        EventBusHelper.registerIfNotRegistered(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        rvRecordTypes = (RecyclerView) findViewById(R.id.rv_record_types);
        btnAdd = (Button) findViewById(R.id.btn_add);
        setupRecyclerView();
    }

    /**
     * Also fires for the RecordTypeChangeEvent this screen posts itself after toggling collect, so
     * the list reloads after its own change.
     */
    @Subscribe
    public void updateRecordTypeEvent(RecordTypeChangeEvent recordTypeEvent) {
        loadRecordTypes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_record_type_edit;
    }
}
