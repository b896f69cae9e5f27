/*
 * Lets the user search for and pick an interaction from a list. All data comes through an
 * InteractionListener, which reports back by calling onSearchResult or onLoadError. onCreate asks
 * for an initial list with no keyword, and that list is cached in allList and shown whenever the
 * search box is empty. Typing sends a debounced page-1 search, reaching the end of the list
 * requests the next page, and page is the counter those requests and the result handlers share.
 * Picking an entry checks availability and remaining power before passing it to the listener.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.record.adapter.InteractionAdapter;
import com.ralteto.mobile.hhjz.ui.record.bean.InteractionWrapper;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InteractionDialog extends Dialog {

    private EditText etSearch;
    private android.widget.ImageView typeIcon;
    private TextView powerLeftText;
    private TextView emptyDescText;
    private RecyclerView recyclerView;
    /**
     * Remaining power, shown in the header and compared with each entry's consume cost on click.
     */
    private int power;

    private InteractionAdapter adapter;
    /**
     * The 1-based page of the current keyword. It is reset to 1 for each new search, raised by
     * each load-more and lowered again on a failed load.
     */
    private int page = 1;
    private int pageSize = 20;
    private Context context;

    /**
     * A value of 2 selects the record_zhichu icon; any other value selects record_shou.
     */
    private int type = 2;
    /**
     * list is the adapter's backing list, so it is only cleared and refilled in place. allList
     * holds the unfiltered result cached from the initial load.
     */
    private List<InteractionWrapper.ListEntity> list = new ArrayList<>();
    private List<InteractionWrapper.ListEntity> allList = new ArrayList<>();

    public InteractionDialog(@NonNull Context context) {
        super(context, R.style.remark_dialog);
        this.context = context;
    }

    private void initViews() {
        etSearch = findViewById(R.id.et_input);
        typeIcon = findViewById(R.id.img_type);
        powerLeftText = findViewById(R.id.power_left);
        recyclerView = findViewById(R.id.recycle_interaction);
        // The adapter is given list itself, so changing list and then calling notifyDataSetChanged
        // updates the display.
        adapter = new InteractionAdapter(list);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dp2px(10.0F), 1,
                Color.parseColor("#3c425b")));

        // Shown by the adapter while list is empty. Its description is set to the quoted keyword
        // on each keyword result.
        View v = LayoutInflater.from(context).inflate(R.layout.empty_interaction, null);
        emptyDescText = v.findViewById(R.id.tv_empty_desc);
        adapter.setEmptyView(v);
        etSearch.requestFocus();
        etSearch.setFocusableInTouchMode(true);
        // Applies power and type again now that their views exist, since either may have been set
        // before onCreate ran.
        setPower(power);
        setType(type);
        adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.load_more_view;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.loading_tv;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.loading_err;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.loading_end;
            }
        });
    }

    /**
     * Stores the type even before the icon view exists; initViews applies it to the icon later.
     */
    private void setType(int type) {
        this.type = type;
        if (typeIcon == null) {
            return;
        }
        if (type == 2) {
            typeIcon.setImageResource(R.drawable.record_zhichu);
        } else {
            typeIcon.setImageResource(R.drawable.record_shou);
        }
    }

    private void bindListeners() {
        // Paging applies only to keyword searches. With an empty box, load-more is ended at once
        // and no request goes out.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                String keyword = etSearch.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    adapter.loadMoreEnd();
                } else if (listener != null) {
                    page++;
                    listener.loadMore(page, pageSize, keyword);
                }
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InteractionWrapper.ListEntity entity = (InteractionWrapper.ListEntity) adapter.getData().get(position);
                if (entity.isAvailable()) {
                    // Example: an entry costing 5 with power 3 only shows a toast, and the dialog
                    // stays open.
                    if (entity.consume > power) {
                        //体力不足
                        com.ralteto.mobile.hhjz.library.utils.ToastUtils.show("此互动需消耗" + entity.consume + "点体力，你的体力不足哦", false);
                        return;
                    }
                    // Without a listener, the selection is ignored and the dialog stays open.
                    if (listener != null) {
                        listener.onInteractionSelected(entity);
                        dismiss();
                    }
                } else {
                    com.ralteto.mobile.hhjz.library.utils.ToastUtils.show("亲密度不足，暂时无法使用哦~", false);
                }
            }
        });
        // Waits for 100 ms without typing before acting, so a burst of keystrokes produces a
        // single search.
        RxTextView.textChanges(etSearch)
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        LogUtils.logDebug("SearchRecordActivity", "key: " + charSequence);
                        String keyword = etSearch.getText().toString();
                        // An empty box restores the cached full list locally, without any request.
                        if (TextUtils.isEmpty(keyword)) {
                            list.clear();
                            list.addAll(allList);
                            adapter.setKeyword(null);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (listener != null) {
                                page = 1;
                                listener.search(page, pageSize, keyword);
                            }
                        }
                    }
                });

        // Handles the keyboard's search key. Returning true for every action marks all editor
        // actions as handled.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = etSearch.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.show("请输入内容");
                        return true;
                    }
                    // Keywords longer than 100 characters are refused with a toast and are not
                    // searched.
                    if (keyword.length() > 100) {
                        ToastUtils.show("不得超过200字内容");
                        return true;
                    }
                    if (listener != null) {
                        page = 1;
                        listener.search(page, pageSize, keyword);
                    }
                    return true;
                }
                return true;
            }
        });
        // Tapping either this view or the type icon only closes the dialog.
        findViewById(R.id.tv_interaction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        typeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Assigning flags leaves FLAG_DIM_BEHIND as the only window flag. Together with a dimAmount of
     * 0.5, it darkens the screen behind the dialog by half.
     */
    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setWindowAnimations(R.style.dialogAnim);
            window.setGravity(Gravity.BOTTOM);
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
            wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            wl.dimAmount = 0.5f;
            window.setAttributes(wl);
        }
    }

    /**
     * Before the views exist, only the value is stored. Otherwise the header is built from HTML so
     * the number gets its own colour.
     */
    private void setPower(int power) {
        this.power = power;
        if (powerLeftText == null) {
            return;
        }
        String html = "<html><font color='#ffffff'>今日体力剩余</font><font color='#ffc44c'>" + power + "</font></html>";
        powerLeftText.setText(Html.fromHtml(html));
    }

    /**
     * Lowers page so that the next load-more asks for the same page again. Example: a failed
     * request for page 3 leaves page at 2, and the next scroll requests page 3 again. Page 1 is
     * never lowered.
     */
    public void onLoadError(String tag, String msg) {
        if (page > 1) {
            page--;
        }
        ToastUtils.show(msg);
    }

    /**
     * Only a page-1 result with a null keyword replaces allList, and allList then refers to the
     * result list itself.
     */
    public void onSearchResult(String keyword, int power, List<InteractionWrapper.ListEntity> result) {
        if (page == 1 && keyword == null) {
            allList = result;
        }
        setPower(power);
        // The box's current text decides what is shown. While it is empty, the cached list is
        // displayed whatever keyword the result was for.
        String key = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            list.clear();
            list.addAll(allList);
            adapter.setKeyword(null);
            adapter.notifyDataSetChanged();
        } else {
            emptyDescText.setText(String.format("\"%s\"", keyword));
            // A page-1 result replaces the list; later pages are appended to it.
            if (page == 1) {
                list.clear();
            }
            list.addAll(result);
            adapter.setKeyword(keyword);
            adapter.notifyDataSetChanged();
            // This compares only this page, not the accumulated list, against pageSize.
            if (result.size() < pageSize) {
                //滚动到底
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_interaction);
        // Views must exist before listeners are bound, and the initial request goes last so that
        // its result finds the adapter ready.
        initViews();
        bindListeners();
        setupWindow();
        // Uses a page size of 50 instead of pageSize, and a null keyword, which is the form
        // onSearchResult caches as allList.
        if (listener != null) {
            page = 1;
            listener.loadInitial(page, 50, null);
        }
    }

    /**
     * Switches the type icon and drops any search, going back to the cached full list. Before
     * onCreate the adapter is null, so only the type and the list are updated.
     */
    public void reset(int type) {
        setType(type);
        list.clear();
        list.addAll(allList);
        if (adapter != null) {
            adapter.setKeyword(null);
            adapter.notifyDataSetChanged();
            etSearch.setText("");
        }
    }

    /**
     * Receives every data request and the chosen entry. With none set, no requests go out and
     * selections are ignored.
     */
    private InteractionListener listener;

    public void setListener(InteractionListener listener) {
        this.listener = listener;
    }

    public interface InteractionListener {
        void search(int page, int pageSize, String keyword);

        void loadMore(int page, int pageSize, String keyword);

        /**
         * onCreate passes 50 for i and null for content.
         */
        void loadInitial(int page, int i, String content);

        void onInteractionSelected(InteractionWrapper.ListEntity entity);
    }
}
