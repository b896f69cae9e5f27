/*
 * Lists the application records returned by getCopyrightApplyList in a paged RecyclerView,
 * requesting 20 at a time. initView sets up the status bar and the back and help buttons, then
 * builds the list, adapter and empty view. initListener2 shows a loading dialog and requests the
 * first page, and the adapter's load-more callback requests every later page. The records list is
 * shared: loadRecords reads its tail to build the cursor, the success callback appends to it, and
 * the item click handler indexes into it.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.flower.activity.PreviewActivity;
import com.ralteto.mobile.hhjz.ui.mine.adapter.EmoticonSubmitRecordsAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.EmotIconEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.EmotionIconWrapper;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class EmoticonSubmitRecordsActivity extends BaseActivity {


    private List<EmotIconEntity> records;
    private EmoticonSubmitRecordsAdapter adapter;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_emoticon_submits_records;
    }

    /**
     * The request id is 0 for the first page and otherwise the autokid of the last record held.
     * For example, with 20 records whose last autokid is 57, the next call asks for 20 items keyed
     * by 57. Both callbacks dismiss loadingDialog, so it must exist before any call; initListener2
     * creates it before the first one.
     */
    private void loadRecords() {
        final int requestId;
        if (records.size() == 0) {
            requestId = 0;
        } else {
            requestId = records.get(records.size() - 1).autokid;
        }
        RetrofitManager.getInstance().getAuthApi().getCopyrightApplyList(requestId, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<EmotionIconWrapper>() {
                    @Override
                    protected void onFailure(String message) {
                        loadingDialog.dismiss();
                        adapter.loadMoreFail();
                    }

                    @Override
                    protected void onSuccess(EmotionIconWrapper emotionIconWrapper) {
                        loadingDialog.dismiss();
                        // An empty page marks the end so the adapter stops requesting more. Any
                        // non-empty page, even one shorter than 20, keeps load-more active.
                        if (emotionIconWrapper.list.size() == 0) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        // With request id 0 the list is cleared before appending, so a first-page
                        // response replaces the held records instead of adding to them.
                        if (requestId == 0) {
                            records.clear();
                        }
                        records.addAll(emotionIconWrapper.list);
                        // setNewData is used while the adapter shows nothing and replaceData once
                        // it has items. Both hand it the whole accumulated list, not just the new
                        // page.
                        if (adapter.getData().size() == 0) {
                            adapter.setNewData(records);
                        } else {
                            adapter.replaceData(records);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    private void initRecyclerView() {
        // records must exist before initListener2 triggers loadRecords, which reads its size.
        records = new ArrayList<>();
        RecyclerView emoticonView = findViewById(R.id.rv_emoticon_records);
        emoticonView.setLayoutManager(new LinearLayoutManager(this));
        // The empty view is inflated against the RecyclerView's parent for layout params but not
        // attached; the adapter shows it while there is no data.
        View view = getLayoutInflater().inflate(R.layout.empty_fan_contribution, (ViewGroup) emoticonView.getParent(), false);
        ImageView emptyView = view.findViewById(R.id.iv_empty);
        TextView emptyTitle = view.findViewById(R.id.tv_empty);
        emptyView.setImageResource(R.drawable.empty_train_records);
        emptyTitle.setText("你还没有提交过署名申请");
        // The cast requires the empty image to sit in a ConstraintLayout in the inflated layout.
        // It is stretched to full width and pushed down 200dp.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) emptyView.getLayoutParams();
        lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        lp.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        lp.setMargins(0, DensityUtils.dp2px(200f), 0, 0);
        emptyView.setLayoutParams(lp);
        adapter = new EmoticonSubmitRecordsAdapter(records);
        adapter.setEmptyView(view);
        emoticonView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into records, the same list handed to the
                // adapter's constructor and setters.
                EmotIconEntity item = records.get(position);
                List<String> images = item.images;
                // Records without images open nothing. The cast below requires images to be an
                // ArrayList at runtime. The preview starts at the first image at scale 1 and is
                // set to close on click.
                if (images != null && images.size() > 0) {
                    Intent intent = new Intent(EmoticonSubmitRecordsActivity.this, PreviewActivity.class);
                    intent.putStringArrayListExtra("intent_image", (ArrayList<String>) item.images);
                    intent.putExtra("intent_index", 0);
                    intent.putExtra("intent_scale", 1f);
                    intent.putExtra("intent_is_click_close", true);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                EmoticonSubmitRecordsActivity.this.loadRecords();
            }
        });
    }

    @Override
    protected void initListener2() {
        // Created lazily and shown before the first request, whose callbacks dismiss it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(getSupportFragmentManager(), LoadingDialog.class.getName());
        loadRecords();
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        TextView back = findViewById(R.id.back_view);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent(EmoticonSubmitRecordsActivity.this, BrowserActivity.class);
                webIntent.putExtra("url", "https://m.bookkeeping.example/article/webshow/2");
                startActivity(webIntent);
            }
        });
        initRecyclerView();
    }

    @Override
    public void onBack() {
        super.onBack();
    }

}
