/*
 * Collects the ids of list items that scroll into view and reports them in batches. attach resets
 * the position marks, checks once, and rechecks on every scroll state change. checkExposure finds
 * the adapter position of the last visible item. When that position passes the highest seen so
 * far, it asks the provider for the ids in between and queues new ones. The shared instance's
 * constructor starts a five-second timer that drains the queue into one report tagged with the
 * current type. The queue, marks and type live in that single instance, so every attached list
 * shares them.
 */
package com.ralteto.mobile.hhjz.ui.common.link;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ScrollExposureHelper {

    /**
     * Handle of the reporting timer. startReporting starts a timer only when this is null or
     * disposed.
     */
    private Disposable subscription;

    /**
     * Created on the first getInstance call. Its no-argument constructor is the only shown caller
     * of startReporting.
     */
    private static ScrollExposureHelper instance;

    /**
     * Written by the scroll callback and drained by the timer. The contains check blocks
     * duplicates only while an id is still waiting, so an id that was already sent can be queued
     * again.
     */
    private BlockingQueue<String> pendingIds = new LinkedBlockingQueue<>();

    /**
     * Read when the timer fires, so a setType call also applies to ids queued before it.
     */
    private String type;

    /**
     * Highest adapter position seen since attach. Lower positions, from scrolling back up, add
     * nothing.
     */
    private int curMaxPosition;
    /**
     * Start of the next range passed to the provider. Example: with 0, a last visible position of
     * 7 requests (0, 7) and sets this to 7, and a later position of 12 requests (7, 12).
     */
    private int lastMaxPosition;

    //获取数组中的最小值
    private int findMin(int[] array) {
        // A staggered grid reports one first position per span, and the smallest is the list's
        // first visible item. For example, [3, 5] gives 3. The span count is at least one, so
        // array[0] exists.
        int min = array[0];
        for (int value : array) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    private int findMax(int[] array) {
        // Picks the largest of the per-span last positions, e.g. [9, 11] gives 11.
        int max = array[0];
        for (int value : array) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public static ScrollExposureHelper getInstance() {
        if (instance == null) {
            instance = new ScrollExposureHelper();
        }
        return instance;
    }

    public interface ExposureIdProvider {
        List<String> getExposureIds(int start, int end);
    }

    private void checkExposure(RecyclerView scrollView, ExposureIdProvider provider) {
        if (scrollView == null || provider == null) {
            return;
        }
        try {
            int realPosition;
            int mFirstVisiblePosition;
            int mLastVisiblePosition;
            RecyclerView.LayoutManager manager = scrollView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                mFirstVisiblePosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                mLastVisiblePosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                // The child index is last minus first, which is the last laid-out visible child
                // when children are indexed from the first visible one. A null child means nothing
                // can be measured, so the check ends.
                View topView = ((LinearLayoutManager) manager).getChildAt(mLastVisiblePosition - mFirstVisiblePosition);
                if (topView != null)
                    realPosition = ((LinearLayoutManager) manager).getPosition(topView);
                else return;
            } else if (manager instanceof StaggeredGridLayoutManager) {
                int[] lastPositions = new int[((StaggeredGridLayoutManager) manager).getSpanCount()];
                int[] firstPositions = new int[((StaggeredGridLayoutManager) manager).getSpanCount()];
                ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(firstPositions);
                ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(lastPositions);
                mFirstVisiblePosition = findMin(firstPositions);
                mLastVisiblePosition = findMax(lastPositions);
                // Same lookup as the linear case, using the grid-wide first and last positions
                // from the span arrays.
                View topView = ((StaggeredGridLayoutManager) manager).getChildAt(mLastVisiblePosition - mFirstVisiblePosition);
                if (topView != null)
                    realPosition = ((StaggeredGridLayoutManager) manager).getPosition(topView);
                else return;
            } else {
                // Other layout managers are not tracked.
                return;
            }
            LogUtils.logDebug("ScrollExposureHelper", "mFirstVisiblePosition:" + mFirstVisiblePosition + " mLastVisiblePosition:" + mLastVisiblePosition + "realPosition:" + realPosition + " lastMaxPosition:" + lastMaxPosition + " curMaxPosition:" + curMaxPosition);
            if (realPosition > curMaxPosition) {
                curMaxPosition = realPosition;
                LogUtils.logDebug("ScrollExposureHelper", "lastMaxPosition:" + lastMaxPosition + " curMaxPosition:" + curMaxPosition);
                // The range shares its start with the end of the previous one, so the provider may
                // return boundary ids again. These are dropped only if still pending.
                List<String> ids = provider.getExposureIds(lastMaxPosition, curMaxPosition);
                if (ids != null) {
                    for (String id : ids) {
                        if (!pendingIds.contains(id)) {
                            pendingIds.put(id);
                        }
                    }
                }
                LogUtils.logDebug("ScrollExposureHelper", "ids:" + (ids == null ? "null" : String.valueOf(ids.size())));
                // Advancing this mark after queuing means the next range starts where this one
                // ended.
                lastMaxPosition = curMaxPosition;
            }
        } catch (Exception e) {
            // Errors, including an interrupted put, are only logged, and the marks may be left
            // partly updated.
            LogUtils.logDebug("ScrollExposureHelper", "error:" + e.getMessage());
        }
    }

    private ScrollExposureHelper(String type) {
        super();

        this.type = type;
    }

    private ScrollExposureHelper() {
        super();
        startReporting();
    }

    /**
     * One batch of ids under a type. The fields type and ids become the JSON sent with each
     * report.
     */
    public static class ExposureItem {
        public ExposureItem(String type, List<String> ids) {
            this.type = type;
            this.ids = ids;
        }

        public String type;
        public List<String> ids;
    }

    /**
     * Wrapper holding the list of items. Each tick sends exactly one item.
     */
    public static class ExposureReport {
        public ExposureReport(List<ExposureItem> items) {
            this.items = items;
        }

        public List<ExposureItem> items;
    }

    private void startReporting() {
        if (subscription == null || subscription.isDisposed()) {
            LogUtils.logDebug("ScrollExposureHelper", "start");
            // The first tick fires at once, then one fires every 5000 ms until the handle is
            // disposed.
            subscription = Observable.interval(0, 5000, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.applySchedulers())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            List<String> ids = new ArrayList<>();
                            // The size is read once, so ids added during the drain wait for the
                            // next tick instead of extending this loop.
                            int pendingSize = pendingIds.size();
                            for (int i = 0; i < pendingSize; i++) {
                                ids.add(pendingIds.poll());
                            }
                            // An empty queue skips the network call entirely.
                            if (ids.size() == 0) {
                                return;
                            }

                            String json = JsonUtils.toJson(new ExposureReport(Collections.singletonList(new ExposureItem(type, ids))));
                            LogUtils.logDebug("ScrollExposureHelper", "json:" + json + " type:" + type);
                            // The ids have already left the queue, so a failed upload is only
                            // logged and those ids are not sent again.
                            RetrofitManager.getInstance().getAuthApi().reportPostExposures(json)
                                    .compose(RxSchedulers.applySchedulers())
                                    .subscribe(new HttpResultCallback<Void>() {
                                        @Override
                                        protected void onFailure(String errorMsg) {
                                            LogUtils.logDebug("ScrollExposureHelper", "error:" + errorMsg);
                                        }

                                        @Override
                                        protected void onSuccess(Void aLong) {
                                            LogUtils.logDebug("ScrollExposureHelper", "onSuccess");
                                        }
                                    });
                        }
                    }).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {

                        }
                    });
        }
    }

    /**
     * After disposal, the shown code restarts the timer only through the no-argument constructor,
     * which runs once per instance.
     */
    public void stopReporting() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * The marks go back to 0 on each attach, so a new list counts from its top. The immediate
     * check records items already on screen before any scroll. A null provider lets the view
     * attach but makes every check return early.
     */
    public void attach(RecyclerView scrollView, ExposureIdProvider provider) {
        if (scrollView == null) {
            return;
        }
        curMaxPosition = 0;
        lastMaxPosition = 0;
        checkExposure(scrollView, provider);
        scrollView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() == null) {
                    return;
                }

                checkExposure(recyclerView, provider);
            }
        });
    }

    /**
     * Returns the shared instance rather than this, so calls chain as getInstance().setType(...).
     */
    public ScrollExposureHelper setType(String type) {
        this.type = type;
        return instance;
    }
}
