/*
 * Lists the current user's record types in a vertical list whose rows are dragged by their iv_drag
 * handle, and stores the new order once a drag ends. initView builds the list and adapter around
 * the recordTypes list, and initListener2 later fills that same list from the repository, so it
 * needs initView to have run first. After a drag, each type gets its new index and a fresh mtime,
 * and the list goes to the repository's Rx call. Each type is then logged as an update, and on
 * success an IndexEvent carrying groupId is posted.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.IndexEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.record.adapter.CollectRecordTypeSortAdapter;
import com.ralteto.mobile.hhjz.utils.DateUtils2;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CollectRecordTypeSortActivity extends BaseActivity {

    private TextView addButton;
    private RecyclerView recyclerView;
    private CollectRecordTypeSortAdapter adapter;
    private List<RecordType> recordTypes;
    /**
     * Stays -1 unless the launching intent carries Constants.CATEGORY_POSITION; it is only
     * forwarded in the IndexEvent after a save.
     */
    private int groupId = -1;

    private void initSortList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps this exact list instance, so initListener2 refreshes rows by clearing
        // and refilling it rather than replacing the field.
        recordTypes = new ArrayList<>();
        adapter = new CollectRecordTypeSortAdapter(recordTypes);
        // The touch helper built from the adapter's callback is attached to the list and passed to
        // enableDragItem, which ties drag starts to the iv_drag view.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.enableDragItem(itemTouchHelper, R.id.iv_drag, true);

        recyclerView.setAdapter(adapter);
        View view = LayoutInflater.from(this).inflate(R.layout.empty_record, (ViewGroup) recyclerView.getParent(), false);
        // The empty view fills the list area.
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView tvEmpty = view.findViewById(2131301048);
        tvEmpty.setText("没有收藏的分类");
        adapter.setEmptyView(view);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Store the new order and mark every entry as modified
                List<RecordType> records = adapter.getData();
                // Positions are rewritten from the adapter's current order: dragging C to the top
                // of [A, B, C] gives C=0, A=1, B=2, and all three get the current time in seconds.
                for (int i = 0; i < records.size(); i++) {
                    records.get(i).setCommon_sort(i);
                    records.get(i).setMtime(DateUtils2.getCurrentSeconds());
                }
                saveSortOrder(records);
            }
        });
    }

    private void saveSortOrder(List<RecordType> records) {
        // The doOnNext logs each type as an "update" in the bin log before the result reaches the
        // observer; only a successful result posts the IndexEvent, and failures are ignored.
        HelperRegistry.getRecordTypeRepository().deleteRecordTypesRx(records).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                for (RecordType recordType : records) {
                    HelperRegistry.getBinLogController().recordRecordTypeChange(recordType, "update");
                }
            }
        }).compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        EventBusHelper.postEvent(new IndexEvent(groupId));
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_collect_record_type_sort;
    }

    @Override
    protected void initListener2() {
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra(Constants.CATEGORY_POSITION, -1);
        }
        // Loads the current user's types into the list the adapter already holds, so this depends
        // on initView having created both.
        List<RecordType> newData = HelperRegistry.getRecordTypeRepository().getRecordTypes(CurrentUser.getUserId());
        recordTypes.clear();
        recordTypes.addAll(newData);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void initView() {
        addButton = (TextView) findViewById(R.id.tv_add_btn);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        initSortList();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the collect screen and finishes this one, so it is not left on the back
                // stack.
                Intent intent = new Intent(CollectRecordTypeSortActivity.this, CollectRecordTypeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
