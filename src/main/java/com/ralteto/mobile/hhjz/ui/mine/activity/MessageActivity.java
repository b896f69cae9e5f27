/*
 * Lists private messages in ascending send-time order and lets a pull-to-refresh load the next
 * page, while a title-bar action leads to group join requests. Message pages come from
 * MessagePresenter, which calls back into showMessages or showError. Both callbacks hide the
 * spinner and the loading dialog and set the empty-view text. The page counter is shared: the
 * refresh listener raises it before each request, and showError lowers it so a failed page is
 * requested again. A FamilyApplyViewModel separately supplies the pending request count, which is
 * shown only to leaders or managers.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.ui.family.FamilyApplyActivity;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyApplyResult;
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyApplyViewModel;
import com.ralteto.mobile.hhjz.ui.mine.adapter.MessageAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageWrapper;
import com.ralteto.mobile.hhjz.ui.mine.contract.MessageContract;
import com.ralteto.mobile.hhjz.ui.mine.dialog.LoadingDialog2;
import com.ralteto.mobile.hhjz.ui.mine.presenter.MessagePresenter;
import com.ralteto.mobile.hhjz.widget.RedDotView;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageActivity extends MvpBaseActivity<MessagePresenter> implements MessageContract.IView {

    /**
     * Page number of the last request, starting at 1; pageSize fixes each request at 10 entries.
     */
    private int page = 1;
    private int pageSize = 10;
    private LoadingDialog2 loadingDialog;
    /**
     * Backing list handed to the adapter; each page is appended here and the whole list is
     * resorted, with no check for entries already present.
     */
    private List<MessageWrapper.ListEntity> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private View emptyView;
    private TextView emptyText;
    /**
     * Set once the first page has been shown and scrolled to its newest entry, so later pages
     * leave the scroll position alone.
     */
    private boolean initialScrollDone;
    private TextView manageView;
    private RedDotView redDotView;
    private FamilyApplyViewModel familyApplyViewModel;

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    public MessagePresenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected void initListener2() {
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.show();
        // The first page request goes out together with the loading dialog; both response paths
        // dismiss the dialog.
        presenter.loadMessages(page, pageSize);
        familyApplyViewModel = new ViewModelProvider(this).get(FamilyApplyViewModel.class);
        // The count request is made before the observer is attached; LiveData hands its latest
        // value to an observer once the owner is active, so an early result is not lost.
        familyApplyViewModel.getFamilyApplyCount();
        observeFamilyApply();
    }

    private void observeFamilyApply() {
        familyApplyViewModel.getApplyCount().observe(this, new Observer<FamilyApplyResult>() {
            @Override
            public void onChanged(FamilyApplyResult familyApplyResult) {
                // Users who are neither leader nor manager see neither the manage entry nor the
                // red dot, whatever the count says.
                if (familyApplyResult.isLeader() || familyApplyResult.isManager()) {
                    manageView.setVisibility(View.VISIBLE);
                    if (familyApplyResult.hasMsg()) {
                        redDotView.setVisibility(View.VISIBLE);
                        redDotView.setTexts(familyApplyResult.getNums());
                    } else {
                        redDotView.setVisibility(View.GONE);
                        redDotView.setTexts("");
                    }
                } else {
                    manageView.setVisibility(View.GONE);
                    redDotView.setVisibility(View.GONE);
                    redDotView.setTexts("");
                }
            }
        });
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        initTitleBar();
        initRecycler();
        initListener();
    }

    private void initRecycler() {
        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.normal_yellow);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_notice);
        adapter = new MessageAdapter(messages);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, DensityUtils.dp2px(25.0F), getResources().getColor(com.nex3z.flowlayout2.R.color.transparent)));
        emptyView = View.inflate(this, R.layout.empty_comment, null);
        TextView tvBtnAdd = (TextView)emptyView.findViewById(R.id.tv_btn_add);
        emptyText = emptyView.findViewById(com.nex3z.flowlayout2.R.id.tv2);
        tvBtnAdd.setVisibility(View.GONE);
    }

    private void initTitleBar() {
        TextView tvTitle = findViewById(io.rong.imkit.R.id.tv_title);
        redDotView = findViewById(com.nex3z.flowlayout2.R.id.tv_msg_num);
        manageView = findViewById(com.nex3z.flowlayout2.R.id.manage);
        tvTitle.setText("私信");
        TextViewUtils2.setBold(tvTitle);
        setSaveText("梦女群申请");
        setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dot is cleared before the requests screen opens; it shows again only when a
                // new count with messages reaches the observer.
                redDotView.setVisibility(View.GONE);
                redDotView.setTexts("");
                startActivity(new Intent(MessageActivity.this, FamilyApplyActivity.class));
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showNoMessages(){
        emptyText.setText("还没有收到过通知呢");
        adapter.setEmptyView(emptyView);
    }

    private void showLoadError(){
        emptyText.setText("数据加载出错了");
        adapter.setEmptyView(emptyView);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MessageActivity.class);
        context.startActivity(starter);
    }

    private void initListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull asks for the next page rather than reloading the first; for example,
                // after the first load the page goes from 1 to 2.
                page++;
                swipeRefresh.setRefreshing(true);
                presenter.loadMessages(page, pageSize);
            }
        });
    }

    @Override
    public void showMessages(MessageWrapper messageWrapper) {
        swipeRefresh.setRefreshing(false);
        // The empty view gets its no-notices text on every response, before the result is checked,
        // so a null or empty page leaves that text in place.
        showNoMessages();
        loadingDialog.dismiss();

        if (messageWrapper == null) {
            return;
        }

        List<MessageWrapper.ListEntity> list = messageWrapper.list;
        if (list == null || list.size() == 0) {
            return;
        }

        messages.addAll(list);

        // Sorts ascending by send_time so the newest message is last; for times 30, 10, 20 the
        // order becomes 10, 20, 30. Equal times compare as 0 and keep their relative order,
        // because Collections.sort is stable.
        Collections.sort(messages, new Comparator<MessageWrapper.ListEntity>() {
            @Override
            public int compare(MessageWrapper.ListEntity o1, MessageWrapper.ListEntity o2) {
                if (o1.send_time > o2.send_time) {
                    return 1;
                }
                if (o1.send_time == o2.send_time) {
                    return 0;
                }
                return -1;
            }
        });

        adapter.notifyDataSetChanged();

        // Only the page-1 response scrolls to the bottom, and only once; an empty first page
        // returns early above, so the flag stays false.
        if (!initialScrollDone) {
            if (page == 1) {
                if (messages.size() > 0) {
                    recyclerView.scrollToPosition(messages.size() - 1);
                }
                initialScrollDone = true;
            }
        }
    }

    @Override
    public void showError(String msg) {
        // Undoing the increment means the next pull retries the same page; a failed first load
        // takes the page from 1 to 0, and the next pull asks for page 1 again.
        page -= 1;
        adapter.loadMoreFail();
        swipeRefresh.setRefreshing(false);
        showLoadError();
        loadingDialog.dismiss();
    }
}
