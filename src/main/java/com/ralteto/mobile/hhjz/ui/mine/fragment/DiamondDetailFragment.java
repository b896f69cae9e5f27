/*
 * Shows the user's diamond income and expense records as a list. setupViews sets the title, hides
 * the save button, makes back pop the fragment and attaches an adapter over the records list with
 * an empty-record view. initData then requests the diamond list once. A successful response
 * replaces the records in place and notifies the adapter; a null list in the response leaves the
 * list empty so the empty view shows, and a failure only shows a toast.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.mine.adapter.DiamondDetailAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.DiamondDetail;
import com.ralteto.mobile.hhjz.ui.mine.bean.DiamondRecordWrapper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 钻石收支记录
 */
public class DiamondDetailFragment extends BaseFragment {

    /**
     * This is the same list instance the adapter holds, so onSuccess changes it in place.
     */
    private List<DiamondDetail> records = new ArrayList<>();
    private DiamondDetailAdapter recordAdapter;

    /**
     * Fetches the diamond records; on failure the toast is the only effect and the current records
     * stay.
     */
    private void loadDiamondRecords() {
        RetrofitManager.getInstance()
                .getAuthApi()
                .getDiamondList()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DiamondRecordWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(DiamondRecordWrapper res) {
                        // A response that arrives after detach, or has no body, is ignored.
                        if (isDetached() || res == null) {
                            return;
                        }
                        records.clear();
                        // A null list clears the records, which leaves the adapter's empty view
                        // visible.
                        if (res.list != null) {
                            records.addAll(res.list);
                        }
                        recordAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Hands the subscription to the base fragment's addDisposable.
                        addDisposable(d);
                    }
                });
    }

    public static DiamondDetailFragment newInstance() {
        // The arguments bundle is empty because the fragment takes no parameters.
        Bundle bundle = new Bundle();
        DiamondDetailFragment fragment = new DiamondDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onBackClick(View v) {
        popFragment();
    }

    @Override
    protected void setupViews(View rootView) {
        setTitle("钻石收支记录");
        setSaveVisible(false);
        // The back button pops this fragment off the stack.
        setBackClickListener(v -> onBackClick(v));

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recordAdapter = new DiamondDetailAdapter(records);
        // This layout shows whenever records is empty, both before the first response and after an
        // empty one.
        View emptyView = View.inflate(activity, R.layout.empty_diamond_record, null);
        recordAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(recordAdapter);
    }

    @Override
    protected void initData() {
        // Records load once per initData call; nothing here reloads them later.
        loadDiamondRecords();
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_diamond_detail;
    }
}
