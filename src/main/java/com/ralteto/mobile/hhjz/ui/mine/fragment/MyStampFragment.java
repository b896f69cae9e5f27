/*
 * Shows the user's stamps in a three-column grid. They are loaded from the authenticated stamps
 * endpoint when data is initialised, and loaded again whenever a MailEvent arrives on the event
 * bus. The adapter wraps the shared stamps list, so each load clears and refills that list in
 * place and then notifies the adapter. Both the empty view's button and the header open
 * BuyStampFragment.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.MailEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.mine.adapter.MyStampAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.Mail;
import com.ralteto.mobile.hhjz.ui.mine.bean.MailWrapper;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.widget.decoration.MediaGridInset;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的邮票
 */
public class MyStampFragment extends BaseFragment {

    /**
     * Created in setupViews. onSuccess calls notifyDataSetChanged on it, so a load relies on
     * setupViews having already run.
     */
    private MyStampAdapter adapter;
    /**
     * Handed to the adapter by reference and never reassigned, so clearing and refilling it here
     * is what the grid displays.
     */
    private List<Mail> stamps = new ArrayList<>();

    /**
     * Fetches the stamp list from the auth API through RxSchedulers.ioToMain. A failure only shows
     * the server message and leaves the current list as it is.
     */
    private void loadMailList() {
        RetrofitManager.getInstance().getAuthApi().getStamps()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<MailWrapper>() {
                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.show(message);
                    }

                    @Override
                    protected void onSuccess(MailWrapper mailWrapper) {
                        // A null body or a detached fragment leaves the list untouched. A body
                        // whose list is null clears the grid, so the adapter's empty view applies.
                        if (mailWrapper == null || isDetached()) return;
                        stamps.clear();
                        if (mailWrapper.list != null)
                            stamps.addAll(mailWrapper.list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Hands the subscription to the base fragment's disposable tracking so it
                        // is tied to the fragment's lifetime.
                        addDisposable(d);
                    }
                });
    }

    /**
     * The arguments bundle is attached but empty, because this screen takes no parameters.
     */
    public static MyStampFragment newInstance() {
        Bundle args = new Bundle();
        MyStampFragment fragment = new MyStampFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every MailEvent posted on the bus triggers a full reload. The event's contents are never
     * read.
     */
    @Subscribe
    public void buyStampEvent(MailEvent event) {
        if (isDetached()) return;
        loadMailList();
    }

    @Override
    protected void setupViews(View view) {
        // Paired with unregister in onDestroy. An event can arrive after detachment, which is why
        // the handler checks isDetached first.
        EventBusHelper.registerIfNotRegistered(this);
        setTitle("我的邮票");
        setSaveVisible(false);
        setBackClickListener(v -> onBackClick(v));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // The span count of 3 must match the first argument of MediaGridInset below, which spaces
        // the cells 25dp apart.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(adapter = new MyStampAdapter(stamps));
        recyclerView.addItemDecoration(new MediaGridInset(3, DensityUtil.dpToPxApp(25.0F), false));
        // The empty view's "more" button and the header below both lead to the same
        // BuyStampFragment.
        View emptyView = View.inflate(activity, R.layout.empty_my_stamp, null);
        emptyView.findViewById(R.id.tv_more).setOnClickListener(v -> onBuyStampClick(v));
        adapter.setEmptyView(emptyView);
        View header = View.inflate(activity, R.layout.header_my_stamp, null);
        header.setOnClickListener(v -> onHeaderClick(v));
        adapter.addHeaderView(header);
        adapter.setHeaderViewAsFlow(true);
    }

    private void onBackClick(View view) {
        this.popFragment();
    }

    private void onBuyStampClick(View view) {
        startFragment(BuyStampFragment.newInstance());
    }


    private void onHeaderClick(View view) {
        startFragment(BuyStampFragment.newInstance());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void initData() {
        loadMailList();
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_my_stamp;
    }
}
