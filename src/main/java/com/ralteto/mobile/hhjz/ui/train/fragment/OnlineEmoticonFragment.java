/*
 * Shows a three-column grid of emoticons fetched from the server fifteen at a time for one star,
 * and hands the tapped one back to the hosting activity. initData reads the arguments that pick
 * the star, the isMine request flag and the empty-view text, then loads page 1. It writes into
 * emptyTextView, so setupViews must run first. Pull-to-refresh, a ResumeEvent and the first load
 * all restart at page 1, the adapter's load-more callback moves to the next page, and
 * loadEmoticons steps the page back when a later page fails. Item touches record the touched view
 * and position, then feed a GestureDetector: a confirmed tap returns the bean, and a long press
 * opens a preview popup that closes on finger-up or on vertical scroll.
 */
package com.ralteto.mobile.hhjz.ui.train.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.event.ResumeEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.train.adapter.OnlineEmoticonAdapter;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.ui.train.dialog.EmoticonPreviewPopup;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineEmoticonFragment extends BaseFragment{

    /**
     * One-based number of the last page requested. It is reset to 1 on refresh or ResumeEvent and
     * raised by load more.
     */
    private int page = 1;
    private int starId;
    private String starName;
    /**
     * Sent unchanged as the last request parameter. When arguments exist it is overwritten from
     * "intent_is_my", and a missing key there yields 0, not 1.
     */
    private int isMine = 1;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OnlineEmoticonAdapter adapter;
    /**
     * The same list instance is handed to the adapter and indexed by touchPosition, so it must
     * stay in step with the adapter's rows.
     */
    private List<EmoticonBean> emoticons;
    private TextView emptyTextView;

    private EmoticonPreviewPopup previewPopup;
    private GestureDetector gestureDetector;
    /**
     * touchView and touchPosition are set on every item touch before the gesture detector runs, so
     * the gesture callbacks know which item was hit.
     */
    private View touchView;
    private int touchPosition;
    private LoadingDialog loadingDialog;
    /**
     * Holds only the subscription of the most recent request.
     */
    private Disposable disposable;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handUploadEmoticonEvent(ResumeEvent event){
        page = 1;
        loadEmoticons(starId, page, isMine);
    }

    @Override
    protected void setupViews(View view) {
        // The registration check avoids registering twice. onDestroy unregisters.
        EventBusHelper.registerIfNotRegistered(this);

        initRecyclerView(view);
        initSwipeRefresh(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Returning to view scrolls the grid back to the top.
        if (!hidden) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            starId = getArguments().getInt("intent_star_id");
            isMine = getArguments().getInt("intent_is_my");
            starName = getArguments().getString("intent_star_name", "");
        }

        // Names longer than six characters are cut to their first six, so a ten-character name
        // shows only its first six.
        if (!TextUtils.isEmpty(starName) && starName.length() > 6) {
            emptyTextView.setText("暂无可用的" + starName.substring(0, 6) + "表情包");
        } else {

            emptyTextView.setText("暂无可用的" + starName + "表情包");
        }
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());

        loadingDialog = new LoadingDialog();
        // The dialog covers only the first load. Both onFailure and onSuccess dismiss it.
        loadingDialog.show(getChildFragmentManager(), loadingDialog.getClass().getName());
        loadEmoticons(starId, page, isMine);
    }

    /**
     * The page parameter is final so the callbacks see the page this request asked for, even if
     * the page field changes meanwhile.
     */
    private void loadEmoticons(int starId, final int page, int isMine) {
        RetrofitManager.getInstance().getAuthApi().getOnlineStickers(starId, page, 15, isMine)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Every request is also added to the base class's disposables, so onDestroy
                        // disposes all of them.
                        disposable = d;
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String message) {
                        // A failed later page is undone so the next load more asks for it again:
                        // if page 3 fails, the field becomes 2 and the retry requests 3. A failed
                        // page 1 leaves page at 1.
                        if (page > 1) {
                            OnlineEmoticonFragment.this.page = page - 1;
                            adapter.loadMoreFail();
                        }
                        loadingDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtils.show(message);
                    }

                    @Override
                    protected void onEncrypted(String data) {
                        super.onEncrypted(data);
                        // An empty payload is taken as the end of the data and stops load more.
                        if (TextUtils.isEmpty(data)) {
                            adapter.loadMoreEnd(true);
                            return;
                        }
                        try {
                            List<EmoticonBean> beans = JsonUtils.parseArrayList(data, EmoticonBean.class);
                            // Page 1 clears and refills the shared list rather than replacing it,
                            // keeping the adapter's reference valid. Load more is disabled when
                            // this first page does not fill the screen. Later pages are appended.
                            if (page == 1) {
                                emoticons.clear();
                                emoticons.addAll(beans);
                                adapter.setNewData(emoticons);
                                adapter.disableLoadMoreIfNotFullPage(recyclerView);
                            }else {
                                adapter.addData(beans);
                            }

                            // fewer than a full page (15) means there is nothing more to load
                            if (beans.size() < 15) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.setEnableLoadMore(true);
                                adapter.loadMoreComplete();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show("数据解析错误");
                        }
                    }

                    @Override
                    protected void onSuccess(String data) {
                        // Clears both the loading dialog and the pull-to-refresh spinner,
                        // whichever started the request.
                        loadingDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreComplete();
                    }
                });
    }

    private void initSwipeRefresh(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads the first page, replacing the list.
                page = 1;
                loadEmoticons(starId, page, isMine);
            }
        });
    }

    private void initRecyclerView(View view) {
        emoticons = new ArrayList<>();

        recyclerView = view.findViewById(R.id.listview);
        // Three columns. showPreviewPopup's position % 3 column check depends on this span count.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(false);
        adapter = new OnlineEmoticonAdapter(emoticons);
        recyclerView.setAdapter(adapter);

        // Inflated against the RecyclerView's parent for its layout params without attaching it.
        // The adapter shows it when the list is empty.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_online_emoticon, (ViewGroup) recyclerView.getParent(),false);
        adapter.setEmptyView(emptyView);
        emptyTextView = emptyView.findViewById(R.id.tv_empty);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtils.logDebug("TAG", "加载更多");
                // Load more does nothing until at least one item is loaded, so page is not raised
                // while the list is empty.
                if (emoticons.size() != 0) {
                    page += 1;
                    loadEmoticons(starId, page, isMine);
                }
            }
        }, recyclerView);

        adapter.setOnItemTouchListener(new OnlineEmoticonAdapter.OnItemTouchListener() {
            @Override
            public boolean onItemTouch(View v, MotionEvent event, int position) {
                touchPosition = position;
                touchView = v;
                // Finger-up closes any open preview but is still passed to the detector so a
                // single tap can be confirmed.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (previewPopup != null && previewPopup.isShowing()) {
                        previewPopup.dismiss();
                    }

                    LogUtils.logDebug("TAG", "UP");
                    return gestureDetector.onTouchEvent(event);
                }
                // The detector's result decides whether the item consumes the event.
                boolean handled = gestureDetector.onTouchEvent(event);
                LogUtils.logDebug("TAG", "boolen = " + handled);
                return handled;
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes the preview on finger-up at the grid level too, and returns false so the
                // grid's own scrolling still gets the event.
                if(event.getAction() ==MotionEvent.ACTION_UP){
                    LogUtils.logDebug("TAG", "PARENT UP");

                    if (previewPopup != null && previewPopup.isShowing()) {
                        previewPopup.dismiss();
                    }
                }
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only on API level 24 and above does vertical scrolling close the preview.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (dy != 0 && previewPopup != null && previewPopup.isShowing()) {
                        previewPopup.dismiss();
                    }
                }
            }
        });
    }

    //长按表情时的预览弹窗
    private void showPreviewPopup(){
        // Uses the position stored by the last item touch.
        EmoticonBean bean = emoticons.get(touchPosition);
        if(bean == null){
            return;
        }
        // The popup is created once and reused for every later long press.
        if(previewPopup == null){
            previewPopup = new EmoticonPreviewPopup(getActivity());
        }
        previewPopup.loadEmoticon(bean.url);
        int offsetX = 0;
        //每行三个，左侧第一列不用偏移
        int gridRange = touchPosition % 3;

        // The popup is 160 dp wide. With a 480 px popup and a 300 px item, a middle-column item
        // gets offsetX -90, a right-column item -180, and a left-column item keeps 0.
        switch (gridRange) {
            case 1:
                //中间列：弹窗相对item水平居中
                offsetX = -(DensityUtils.dp2px(160.0F) - touchView.getWidth()) / 2;
                break;
            case 2:
                //右侧列：弹窗右边缘与item右边缘对齐
                LogUtils.logDebug("TAG", "width = " + touchView.getWidth());
                offsetX = -(DensityUtils.dp2px(160.0F) - touchView.getWidth());
                break;
        }
        LogUtils.logDebug("TAG", "touchView = " + touchView);

        // Drops the popup below the touched item, shifted left by offsetX.
        previewPopup.showAsDropDown(touchView, offsetX, 0, Gravity.BOTTOM);
    }

    /**
     * Turns the detector's results into actions on the item stored in touchPosition.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.e("TAG","单击");
            StatisticsHelper.trackEvent(166);
            EmoticonBean bean = emoticons.get(touchPosition);
            Intent intent = new Intent();
            intent.putExtra("emotion_result", bean);
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            Log.e("TAG","长按");
            showPreviewPopup();
        }
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_online_emoticon;
    }
}
