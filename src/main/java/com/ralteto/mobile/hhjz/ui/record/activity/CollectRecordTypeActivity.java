/*
 * Lets the user mark or unmark record types as common, category by category. Categories are loaded
 * once into the left list, with the first one preselected. Selecting a category reloads its record
 * types synchronously into a list shared with RecordTypeEditAdapter. A row's child click toggles
 * is_common: marking gives the type the next common sort value, and unmarking asks for
 * confirmation first. In both cases the row updates at once, then a repository Rx call runs, whose
 * success writes an "update" bin-log entry and posts RecordTypeChangeEvent with ledgerId. The
 * footer opens the add page for the selected category, and RecordTypeEvent2 appends new types that
 * belong to it.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.RecordTypeEvent2;
import com.ralteto.mobile.hhjz.event.RecordTypeChangeEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RecordTypeRepository;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.table.Category;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.adapter.CollectCategoryAdapter;
import com.ralteto.mobile.hhjz.ui.record.adapter.RecordTypeEditAdapter;
import com.ralteto.mobile.hhjz.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CollectRecordTypeActivity extends BaseActivity {
    /**
     * Set by ButterKnife.bind in initView and released in onDestroy.
     */
    private Unbinder unbinder;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;

    @BindView(R.id.rv_record_type)
    RecyclerView rvRecordType;

    @BindView(R.id.id_top_back)
    TextView tvBack;
    @BindView(R.id.tv_edit)
    TextView tvEdit;

    /**
     * Loaded once in initCategoryList; its indexes match the category adapter positions used in
     * the click handler.
     */
    private List<Category> categories;
    private CollectCategoryAdapter categoryAdapter;

    /**
     * The same list instance is given to recordTypeAdapter, so loadRecordTypes refills it in place
     * instead of replacing it.
     */
    private List<RecordType> recordTypes;
    private RecordTypeEditAdapter recordTypeAdapter;
    /**
     * Assigned only in loadRecordTypes; both toggle methods call through this field.
     */
    private RecordTypeRepository recordTypeRepository;
    /**
     * Null until a category is chosen; the footer click and addRecordTypeEvent do nothing while it
     * is null.
     */
    private Category selectedCategory;
    /**
     * Created lazily on the first unmark and reused; only its confirm listener is replaced on each
     * use.
     */
    private TipDialog tipDialog;
    /**
     * Read from the CATEGORY_POSITION extra, -1 when absent, and forwarded to the sort page and to
     * every RecordTypeChangeEvent.
     */
    private int ledgerId = -1;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_collect_record_type;
    }


    private void onBackClick(View view) {
        finish();
    }
    private void openSortPage(View view) {
        Intent intent = new Intent(this, CollectRecordTypeSortActivity.class);
        intent.putExtra(Constants.CATEGORY_POSITION, ledgerId);
        startActivity(intent);
    }


    @Override
    protected void initView() {
        // Binding must happen before initCategoryList and initRecordTypeList, which use the bound
        // RecyclerViews.
        unbinder = ButterKnife.bind(this);
        EventBusHelper.register(this);
        initCategoryList();
        initRecordTypeList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void mainLogic() {
        initListener();

        if (getIntent() != null) {
            ledgerId = getIntent().getIntExtra(Constants.CATEGORY_POSITION, -1);
        }
        // The first category is preselected; with no categories nothing loads and selectedCategory
        // stays null.
        if (categories.size() > 0) {
            selectedCategory = categories.get(0);
            loadRecordTypes((int) categories.get(0).getCate_id());
        }
    }

    private void initListener() {
        tvBack.setOnClickListener(this::onBackClick);
        tvEdit.setOnClickListener(this::openSortPage);
    }

    private void initCategoryList() {
        categories = HelperRegistry.getCategoryController().getAllCategories();
        rvCategory.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new CollectCategoryAdapter(categories);
        rvCategory.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the choice, highlights the row, then reloads that category's types into
                // the shared list.
                selectedCategory = categories.get(position);
                categoryAdapter.setSelectedPos(position);
                loadRecordTypes((int) categories.get(position).getCate_id());
            }
        });
    }

    private void initRecordTypeList() {
        recordTypes = new ArrayList<>();
        rvRecordType.setLayoutManager(new LinearLayoutManager(this));
        recordTypeAdapter = new RecordTypeEditAdapter(recordTypes);
        rvRecordType.setAdapter(recordTypeAdapter);

        View footerView = LayoutInflater.from(this)
                .inflate(R.layout.footer_common_type, rvRecordType, false);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCategory == null) {
                    return;
                }
                Intent intent = new Intent(CollectRecordTypeActivity.this, AddOrUpdateRecordTypeActivity.class);
                // Passes the selected category's cate_id under the key "category_id".
                intent.putExtra("category_id", selectedCategory.getCate_id());
                startActivity(intent);
            }
        });
        recordTypeAdapter.addFooterView(footerView);

        View emptyView = LayoutInflater.from(this)
                .inflate(R.layout.empty_record, (ViewGroup) rvRecordType.getParent(), false);
        emptyView.setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        TextView emptyTitle = emptyView.findViewById(R.id.tv_empty_title);
        emptyTitle.setText("没有分类");
        recordTypeAdapter.setEmptyView(emptyView);
        recordTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // An is_common of 0 marks the type at once; any other value asks for confirmation
                // before unmarking.
                if (recordTypes.get(position).getIs_common() == 0) {
                    markAsCommon(position);
                } else {
                    confirmCancelCommon(position);
                }
            }
        });
    }


    private void confirmCancelCommon(int position) {
        if (tipDialog == null) {
            tipDialog = new TipDialog();
            tipDialog.setTitle("提示");
            tipDialog.setMessage("是否取消收藏");
            tipDialog.setPositiveText("确认", true);
            tipDialog.setNegativeText("取消", true);
        }

        tipDialog.show(getSupportFragmentManager(), tipDialog.getClass().getName());
        // The listener is set again on every show, so a confirm acts on the position of the latest
        // click.
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String reason) {
                RecordType record = recordTypes.get(position);
                record.setIs_common(0);
                record.setMtime(DateUtils2.now());
                // The row is redrawn from the changed model before the repository call starts; the
                // bin-log entry and the event follow only on success.
                recordTypeAdapter.notifyItemChanged(position);
                recordTypeRepository.deleteRecordTypeRx(record)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new ResultObserver<RecordType>() {
                            @Override
                            protected void onSuccess(RecordType type) {
                                HelperRegistry.getBinLogController().recordRecordTypeChange(record, "update");
                                EventBusHelper.postEvent(new RecordTypeChangeEvent(ledgerId, record));
                            }

                            @Override
                            protected void onFailure(String message) {

                            }
                        });
            }
        });
    }

    private void markAsCommon(int position) {
        RecordType record = recordTypes.get(position);
        record.setIs_common(1);
        int maxSort = HelperRegistry.getRecordTypeRepository().getMaxCommonSort(CurrentUser.getUserId());
        // New common types go after the existing ones, e.g. a max common sort of 4 gives 5.
        record.setCommon_sort(maxSort + 1);
        record.setMtime(DateUtils2.now());
        recordTypeAdapter.notifyItemChanged(position);
        recordTypeRepository.deleteRecordTypeRx(record)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<RecordType>() {
                    @Override
                    protected void onSuccess(RecordType type) {
                        HelperRegistry.getBinLogController().recordRecordTypeChange(record, "update");
                        EventBusHelper.postEvent(new RecordTypeChangeEvent(ledgerId, record));
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }

    /**
     * With no thread mode given, EventBus runs this on the posting thread. A type is appended only
     * when its category_id equals the selected category's cate_id.
     */
    @Subscribe
    public void addRecordTypeEvent(RecordTypeEvent2 event) {
        if (selectedCategory == null) {
            return;
        }
        if (selectedCategory.getCate_id() == event.type.category_id) {
            recordTypes.add(event.type);
            recordTypeAdapter.notifyItemInserted(recordTypes.size() - 1);
        }
    }

    /**
     * Queries synchronously on the calling thread and also assigns recordTypeRepository, which the
     * toggle methods need. The local list shadows the field, hence this.recordTypes below.
     */
    private void loadRecordTypes(int categoryId) {
        recordTypeRepository = HelperRegistry.getRecordTypeRepository();
        List<RecordType> recordTypes = recordTypeRepository.getRecordTypesByCategory(
                CurrentUser.getUserId(), categoryId);
        this.recordTypes.clear();
        this.recordTypes.addAll(recordTypes);
        recordTypeAdapter.notifyDataSetChanged();

    }
}
