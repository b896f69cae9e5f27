/*
 * Shows one tab of the user's letters, filtered by a status code from the fragment arguments, with
 * pull-to-refresh and paged load-more through a SubLetterAdapter. initData reads the arguments,
 * sets the empty view and the bottom hint, then requests the first page. loadMails fetches pages
 * by offset and either replaces or extends the shared mails list, forwarding counts to an optional
 * CountListener. Clicks go to a MailActionHandler, and a MailHolder event reloads both counts and
 * the first page. initData needs setupViews to have run first, because setEmptyView uses the
 * adapter created there.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.MailHolder;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.MailActionHandler;
import com.ralteto.mobile.hhjz.ui.mine.adapter.SubLetterAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.DDPostMail;
import com.ralteto.mobile.hhjz.ui.mine.bean.DDPostMailWrapper;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SubLetterFragment extends BaseFragment {

    /**
     * The adapter holds this same list by reference; loadMails mutates it and then notifies the
     * adapter, so the list must never be replaced.
     */
    private final List<DDPostMail> mails = new ArrayList<>();
    /**
     * Sent as the server filter and tested by the status checks: 0 all, 1 pickable, 2 received, 3
     * pending, 5 expired; other codes get the generic empty hint.
     */
    private int mailStatus;
    private SwipeRefreshLayout refreshLayout;
    private SubLetterAdapter adapter;
    public CountListener countListener;
    private MailActionHandler mailOperator;
    /**
     * When true, initData schedules a second first-page load 2000 ms later.
     */
    private boolean delay = false;

    /**
     * Stores the status and delay flag under the keys initData reads back.
     */
    public static SubLetterFragment newInstance(int postMailStatus, boolean delay) {
        Bundle bundle = new Bundle();
        bundle.putInt("post_mail_status", postMailStatus);
        bundle.putBoolean("delay", delay);
        SubLetterFragment fragment = new SubLetterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_sub_letter;
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    protected void setupViews(View view) {
        // Registered here and unregistered in onDestroy; the helper skips registration if views
        // are set up again while still registered.
        EventBusHelper.registerIfNotRegistered(this);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.letter_refresh);
        refreshLayout.setColorSchemeResources(R.color.normal_yellow);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_letters);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SubLetterAdapter(mails);
        recyclerView.setAdapter(adapter);

        mailOperator = new MailActionHandler(this, true);
        // Whole-row clicks and child-view clicks both go to the same handler with the clicked view
        // and mail.
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // A pull refresh restarts from offset 0, which clears the list before the new page
                // is added.
                loadMails(0);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page starts at the number of mails already held; for example, with 20
                // loaded the request uses offset 20 and the result is appended.
                loadMails(mails.size());
            }
        }, recyclerView);
        // Custom load-more footer, whose three view ids are shown for the loading, failed and
        // ended states.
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

    @Subscribe
    public void mailSignSuccess(MailHolder mailHolder) {
        // Skips the reload once the fragment is detached from its activity.
        if (isDetached()) return;
        loadCounts();
        loadMails(0);
        LogUtils.logDebug("SubLetterFragment", "mailSignSuccess");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void initData() {
        // Missing arguments give status 0, the all-letters list, and no delay.
        mailStatus = getArguments() == null ? 0 : getArguments().getInt("post_mail_status");
        delay = getArguments() != null && getArguments().getBoolean("delay");
        setEmptyView();
        updateBottomVisibility();
        // The first page is loaded now and, when delay is set, again after 2000 ms. Both responses
        // replace the list.
        loadMails(0);
        // Reload the first page once more after a short delay
        if (delay) {
            runDelayed(2000, new Runnable() {
                @Override
                public void run() {
                    loadMails(0);
                }
            });
        }
    }

    /**
     * Requests the first page only to read its counts; the list in the response is ignored and
     * failures are silently dropped.
     */
    private void loadCounts() {
        RetrofitManager.getInstance().getAuthApi()
                .getLetters(mailStatus, 0)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<DDPostMailWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Passes the subscription to addDisposable so the base fragment can track
                        // it.
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(DDPostMailWrapper data) {
                        if (isDetached()) return;
                        if (data == null) return;
                        if (countListener != null) {
                            countListener.onCountsChanged(data.counts);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                    }
                });
    }

    private void loadMails(final int offset) {
        RetrofitManager.getInstance().getAuthApi()
                .getLetters(mailStatus, offset)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<DDPostMailWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    @SuppressLint("NotifyDataSetChanged")
                    protected void onSuccess(DDPostMailWrapper data) {
                        if (isDetached()) return;
                        // Stops the refresh spinner before the null and empty checks, so those
                        // responses still end it.
                        refreshLayout.setRefreshing(false);
                        if (data == null) return;
                        // An empty page leaves the list and counts untouched; the footer switches
                        // to its end state only when the server reports over.
                        if (data.list == null || data.list.size() == 0) {
                            if (data.over) {
                                adapter.loadMoreEnd(true);
                            }
                            return;
                        }

                        LogUtils.logDebug("SubLetterFragment", "getPostMailList:" + data.list.size());
                        if (countListener != null) {
                            countListener.onCountsChanged(data.counts);
                        }
                        // Offset 0 means a refresh: the old items are dropped so the first page
                        // replaces them instead of being duplicated.
                        if (offset == 0) {
                            mails.clear();
                        }
                        if (data.list != null) {
                            mails.addAll(data.list);
                        }
                        adapter.notifyDataSetChanged();
                        // over marks the last page and ends load-more; otherwise the footer is
                        // reset so the next scroll can request another page.
                        if (data.over) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure the footer shows its failed state, the server message is
                        // toasted and the spinner stops.
                        adapter.loadMoreFail();
                        ToastUtils.show(message);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private boolean isAllStatus() {
        return this.mailStatus == 0;
    }

    private boolean isExpiredStatus() {
        return this.mailStatus == 5;
    }

    private boolean isPickableStatus() {
        return this.mailStatus == 1;
    }

    private boolean isReceivedStatus() {
        return this.mailStatus == 2;
    }

    private boolean isPendingStatus() {
        return this.mailStatus == 3;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's data is the same mails list, so the clicked position maps directly to the
        // mail.
        mailOperator.onMailClick(view, (DDPostMail) adapter.getData().get(position));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        mailOperator.onMailClick(view, (DDPostMail) adapter.getData().get(position));
    }

    private void updateBottomVisibility() {
        // The bottom view is visible only on the expired tab, status 5.
        rootView.findViewById(R.id.tv_bottom).setVisibility(isExpiredStatus() ? View.VISIBLE : View.GONE);
    }

    private void setEmptyView() {
        View emptyView = View.inflate(activity, R.layout.empty_my_letter, null);
        TextView tvHint = (TextView) emptyView.findViewById(R.id.tv_hint);

        // Picks the hint for the current status; status 0 and any code not listed fall through to
        // the generic hint.
        if (isPendingStatus()) {
            tvHint.setText("你没有待收取的信件呢~");
        } else if (isReceivedStatus()) {
            tvHint.setText("你没有已收取的信件呢~");
        } else if (isExpiredStatus()) {
            tvHint.setText("你没有已过期的信件呢~");
        } else if (isPickableStatus()) {
            tvHint.setText("你没有可收取的信件呢~");
        } else {
            tvHint.setText("你还没有信件呢~");
        }

        adapter.setEmptyView(emptyView);
    }

    private void showDelayTip(DDPostMail mail) {
        String msg = "还未到寄件人预约寄出的时间哦，" + TimeUtils.formatDate(mail.available_time * 1000l, "MM月dd日") + "后再来收取吧";
        TipDialog dialog = new TipDialog();
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        dialog.setNegativeText("", false);
        dialog.setPositiveText("好的", true);
        dialog.show(getChildFragmentManager(), "TipDialog");
    }

    /**
     * Receives the counts carried by each successful non-empty page and by each loadCounts
     * response.
     */
    public interface CountListener {
        void onCountsChanged(DDPostMailWrapper.Count counts);
    }
}
