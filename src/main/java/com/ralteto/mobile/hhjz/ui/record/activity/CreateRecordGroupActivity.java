/*
 * Lets the user pick contacts from their locally stored star list and open a bookkeeping group
 * with them. loadStars reads the list off the main thread and fills the adapter's backing list,
 * and tapping a row toggles its selection subject to the group size limit. The save button calls
 * submit, which joins the selected ids and sends them to the server. A successful creation stores
 * returned chat logs, starts a contacts refresh, marks the group as open on the saved current user
 * and moves to RecordMainActivity.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.chooser.StarOnlineLimitHelper;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecordGroupWrapper;
import com.ralteto.mobile.hhjz.ui.home.bean.StarWrapper;
import com.ralteto.mobile.hhjz.ui.record.adapter.CreateRecordGroupAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CreateRecordGroupActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;

    private View emptyView;
    private Unbinder unbinder;
    private CreateRecordGroupAdapter adapter;
    /**
     * Shared with the adapter, which reads this same list; it is cleared and refilled, never
     * reassigned.
     */
    private List<UStar> stars = new ArrayList<>();

    private void loadStars() {
        Observable.create(new ObservableOnSubscribe<List<UStar>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UStar>> emitter) throws Exception {
                List<UStar> list = HelperRegistry.getUStarRepository().listUserStars(CurrentUser.getUserId());
                // Emits a copy of the list, so later changes to stars do not touch the list the
                // repository returned.
                List<UStar> result = new ArrayList<>(list);
                emitter.onNext(result);
            }
        }).compose(RxSchedulers.ioToMain())
          .subscribe(new ResultObserver<List<UStar>>() {
              @Override
              protected void onFailure(String msg) {
                  ToastUtils.showToast(msg);
              }

              @Override
              protected void onSuccess(List<UStar> uStars) {
                  // The result arrives asynchronously, so the activity may already be gone; its
                  // views are then left alone.
                  if (isDestroyed()) return;
                  // A null or empty result hides the header and shows the empty view; rows already
                  // in stars are left as they are in that case.
                  if (uStars == null || uStars.size() == 0) {
                      title.setVisibility(View.GONE);
                      adapter.setEmptyView(emptyView);
                  }else{
                      title.setVisibility(View.VISIBLE);
                      stars.clear();
                      stars.addAll(uStars);
                      adapter.notifyDataSetChanged();
                  }
              }

              @Override
              public void onSubscribe(Disposable d) {
                  super.onSubscribe(d);
                  addDisposable(d);
              }
          });
    }

    private void onConfirmClick(View view) {
        submit();
    }

    /**
     * Starts this screen from any context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CreateRecordGroupActivity.class);
        context.startActivity(intent);
    }

    private void submit() {
        List<UStar> list = adapter.getSelectedStars();
        // With nothing selected, a toast is shown and no request is sent.
        if (list == null || list.size() == 0) {
            ToastUtils.showToast("请选择进群的人~");
            return;
        }
        // Comma-separated ids of the selected members
        StringBuilder builder = new StringBuilder();
        for (UStar s : list) {
            builder.append(s.getAutokid()).append(",");
        }
        // Drops the trailing comma: selected ids 12 and 34 build "12,34," and leave "12,34".
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        createGroup(builder.toString());
    }

    public void createGroup(String kids) {
        // Each response first passes two doOnNext steps, both placed before compose, and then
        // reaches the HttpResultCallback below.
        RetrofitManager.getInstance().getAuthApi().openRecordGroup(1, kids)
                .doOnNext(new Consumer<HttpResult<RecordGroupWrapper>>() {
                    @Override
                    public void accept(HttpResult<RecordGroupWrapper> result) throws Exception {
                        if (result.success && result.data != null) {
                            // Returned chat logs are stored only when the call succeeded and
                            // carried data.
                            HelperRegistry.getChatLogHelper().insertChatLogs(result.data.lists);
                        }
                    }
                })
                .doOnNext(new Consumer<HttpResult<RecordGroupWrapper>>() {
                    @Override
                    public void accept(HttpResult<RecordGroupWrapper> result) throws Exception {
                        if (result.success) {
                            // A successful creation also starts a separate contacts request with
                            // its own subscribe; its star list is saved only when that response
                            // succeeds with data.
                            RetrofitManager.getInstance().getAuthApi().getChatContacts()
                                    .doOnNext(new Consumer<HttpResult<StarWrapper>>() {
                                        @Override
                                        public void accept(HttpResult<StarWrapper> result) throws Exception {
                                            if (result.success && result.data != null) {
                                                HelperRegistry.getUStarRepository().saveStars(result.data.list);
                                            }
                                        }
                                    }).subscribe();
                        }
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RecordGroupWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    protected void onSuccess(RecordGroupWrapper result) {
                        if (isDestroyed()) {
                            return;
                        }
                        ToastUtils.showToast("创建成功");
                        // Sets both open flags to true and chat_group_top to 1, and takes the
                        // group name only when the response has a non-empty one; saveUser stores
                        // the user before RecordMainActivity starts.
                        User me = CurrentUser.getCurrentUser();
                        me.setChat_group_open(true);
                        me.setChat_group_open_times(true);
                        me.setChat_group_top(1);
                        if (result != null && !TextUtils.isEmpty(result.name)) {
                            me.setChat_group_name(result.name);
                        }
                        CurrentUser.saveUser(me);
                        RecordMainActivity.start(CreateRecordGroupActivity.this, true);
                        finish();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_create_record_group;
    }

    @Override
    protected void initListener2() {
        loadStars();
    }

    @Override
    protected void initView() {
        // Binding must run first: recyclerView and title stay null until ButterKnife fills them.
        unbinder = ButterKnife.bind(CreateRecordGroupActivity.this);
        setTitleText("创建记账群");
        setSaveText("创建");
        setSaveClickListener(view -> onConfirmClick(view));
        // Inflated without a parent and handed to the adapter only when loadStars finds no
        // contacts.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_add_record_group, null);
        TextView tvEmpty = emptyView.findViewById(2131297273);
        tvEmpty.setText("你还没有联系人呢");
        adapter = new CreateRecordGroupAdapter(stars);
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        LinearLayoutManager msgLayoutMgr = (LinearLayoutManager) layoutManager;
        msgLayoutMgr.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<UStar> list = CreateRecordGroupActivity.this.adapter.getSelectedStars();
                StarOnlineLimitHelper limitChecker = new StarOnlineLimitHelper(CreateRecordGroupActivity.this);
                // Adding another member past the group size limit offers an upgrade instead
                if (limitChecker.isOnlineLimitReached(list.size()) && !CreateRecordGroupActivity.this.adapter.isSelected(position)) {
                    limitChecker.checkOnlineLimit("提升群规模上限", list.size());
                    return;
                }
                CreateRecordGroupActivity.this.adapter.toggleSelected(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is only set in initView, so it is null if that never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
