package com.ralteto.mobile.hhjz.ui.theater.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.ui.contact.adapter.TheaterChatAdapter;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import java.util.List;

import androidx.annotation.NonNull;

public class NestedHeaderBehavior extends CoordinatorLayout.Behavior<View> {

    public static final String TAG = "NestedHeaderBehavior";
    private boolean needLayoutReset = true;
    private String currentUuid = "";

    public NestedHeaderBehavior(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent,
                                   @NonNull View child,
                                   @NonNull View dependency
    ) {
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull View child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target,
                                       int axes,
                                       int type
    ) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    private int lastState = 0;

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                   @NonNull View child,
                                   @NonNull View target,
                                   int type
    ) {
        Log.d(TAG, "onStopNestedScroll");

        try {
            if (!target.canScrollVertically(1)) {
                layoutHeaderAtBottom(coordinatorLayout, child, target);
            }
        } catch (Exception e) {
            Log.d("", "" + e.getMessage());
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                               @NonNull View child,
                               @NonNull View target,
                               int dxConsumed,
                               int dyConsumed,
                               int dxUnconsumed,
                               int dyUnconsumed,
                               int type
    ) {
        if (!(target instanceof RecyclerView)) return;

        RecyclerView recyclerView = (RecyclerView) target;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        BaseQuickAdapter recyclerViewAdapter = (BaseQuickAdapter) recyclerView.getAdapter();

        if (null == linearLayoutManager || null == recyclerViewAdapter) {
            return;
        }

        int currentTop = child.getTop();
        int nextTop = currentTop - dyConsumed;
        int lastPosition = recyclerViewAdapter.getItemCount() - 1;

        View lastView = linearLayoutManager.findViewByPosition(lastPosition);
        int lastVisiblePostion = linearLayoutManager.findLastCompletelyVisibleItemPosition();

        //最后一项不存在
        if (null == lastView) {
            //header未恢复到原位 调整回去
            if (currentTop != target.getHeight()) {
                ViewCompat.offsetTopAndBottom(child, target.getHeight() - currentTop);
                Log.d(TAG, "onNestedScroll lastView == null currentTop!=coordinatorLayout.height");
            }
        } else {
            //最后一项可见
            if (lastVisiblePostion == lastPosition) {
                //向下滑动
                if (dyConsumed < 0) {
                    if (nextTop >= target.getHeight()) {
                        ViewCompat.offsetTopAndBottom(child, target.getHeight() - currentTop);
                        Log.d(TAG, "onNestedScroll lastView完全可见 向下滑动1");
                    } else {
                        ViewCompat.offsetTopAndBottom(child, -dyConsumed);
                        Log.d(TAG, "onNestedScroll lastView完全可见 向下滑动2");
                    }
                } else {
                    //向上滑动
                    if (currentTop != target.getHeight() - child.getHeight()) {
                        ViewCompat.offsetTopAndBottom(child, target.getHeight() - child.getHeight() - currentTop);
                        Log.d(TAG, "onNestedScroll lastView完全可见 向上滑动");
                    }
                }
            } else {
                //向上滑动
                if (dyConsumed > 0) {
                    if (nextTop < target.getHeight() - child.getHeight()) {
                        ViewCompat.offsetTopAndBottom(child, target.getHeight() - child.getHeight() - currentTop);
                        Log.d(TAG, "onNestedScroll lastView部分可见 向上滑动1");
                    } else {
                        ViewCompat.offsetTopAndBottom(child, -dyConsumed);
                        Log.d(TAG, "onNestedScroll lastView部分可见 向上滑动2");
                    }
                } else {
                    //向下滑动
                    if (nextTop >= target.getHeight()) {
                        ViewCompat.offsetTopAndBottom(child, target.getHeight() - currentTop);
                        Log.d(TAG, "onNestedScroll lastView部分可见 向下滑动1");
                    } else {
                        ViewCompat.offsetTopAndBottom(child, -dyConsumed);
                        Log.d(TAG, "onNestedScroll lastView部分可见 向下滑动2");
                    }
                }
            }
        }
    }


    @Override
    public boolean onLayoutChild(CoordinatorLayout parent,
                                 @NonNull View child,
                                 int layoutDirection
    ) {
        List<View> list = parent.getDependencies(child);
        View dependencyView = list.get(0);
        if (!(dependencyView instanceof RecyclerView))
            return true;

        RecyclerView recyclerView = (RecyclerView) dependencyView;
        BaseQuickAdapter recyclerViewAdapter = (BaseQuickAdapter) recyclerView.getAdapter();

        if (null == recyclerViewAdapter) {
            return true;
        }
        if (recyclerViewAdapter instanceof TheaterChatAdapter && recyclerViewAdapter.getData().size() > 0) {
            if (((MultiItem) recyclerViewAdapter.getData().get(recyclerViewAdapter.getData().size() - 1)).getItemType() == 9) {
                layoutHeaderAtBottom(parent, child, dependencyView);
                return true;
            } else {
                String uuid = ((MultiItem) recyclerViewAdapter.getData().get(0)).getUUID();
                if (!TextUtils.isEmpty(uuid) && !TextUtils.equals(currentUuid, uuid)) {
                    currentUuid = uuid;
                    needLayoutReset = true;
                }
            }
        }

        if (needLayoutReset) {
            if (recyclerViewAdapter.getItemCount() != 2) {
                needLayoutReset = false;
            }
        } else {
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)
                return true;
        }

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        if (lp == null) {
            return true;
        }

        Rect childBounds = this.childBounds;
        childBounds.set(
                parent.getPaddingLeft() + lp.leftMargin,
                computeHeaderTop(child, parent.getDependencies(child).get(0), lp, recyclerViewAdapter),
                parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                computeHeaderTop(child, parent.getDependencies(child).get(0), lp, recyclerViewAdapter) + child.getHeight());
        Rect resultBounds = this.resultBounds;
        GravityCompat.apply(resolveGravity(lp.gravity), child.getMeasuredWidth(),
                child.getMeasuredHeight(), childBounds, resultBounds, layoutDirection);

        child.layout(resultBounds.left, resultBounds.top, resultBounds.right <= 0 ? ScreenUtil.getCachedScreenWidth() : resultBounds.right, resultBounds.bottom);
        return true;
    }

    /*2.不滑动 放置在底部*/

    final Rect childBounds = new Rect();
    final Rect resultBounds = new Rect();

    private void layoutHeaderAtBottom(@NonNull CoordinatorLayout coordinatorLayout,
                                      @NonNull View child,
                                      @NonNull View dependencyView
    ) {
        if (null == child) {
            return;
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        if (lp == null) {
            return;
        }

        Rect childBounds = this.childBounds;
        Rect resultBounds = this.resultBounds;
        childBounds.set(
                coordinatorLayout.getPaddingLeft() + lp.leftMargin,
                dependencyView.getHeight() - child.getHeight(),
                coordinatorLayout.getWidth() - coordinatorLayout.getPaddingRight() - lp.rightMargin,
                dependencyView.getHeight());
        GravityCompat.apply(resolveGravity(lp.gravity), child.getMeasuredWidth(),
                child.getMeasuredHeight(), childBounds, resultBounds, dependencyView.getLayoutDirection());

        child.layout(resultBounds.left, resultBounds.top, resultBounds.right <= 0 ? ScreenUtil.getCachedScreenWidth() : resultBounds.right, resultBounds.bottom);
    }

    /*获取 headerView top*/
    private int computeHeaderTop(View header, View recyclerView, CoordinatorLayout.LayoutParams layoutParams, BaseQuickAdapter quickAdapter) {
        int top = recyclerView.getHeight() - header.getHeight() + layoutParams.topMargin;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) ((RecyclerView) recyclerView).getLayoutManager();
        if (null == linearLayoutManager || null == quickAdapter) {
            return top;
        }
        int lastPosition = quickAdapter.getItemCount() - 1;

        View lastView = linearLayoutManager.findViewByPosition(lastPosition);
        int lastVisiblePostion = linearLayoutManager.findLastCompletelyVisibleItemPosition();

        if (null == lastView) {
                top = recyclerView.getHeight();
        } else {
            if (lastVisiblePostion == lastPosition) {
                if (recyclerView.canScrollVertically(1)) {
                    linearLayoutManager.scrollToPositionWithOffset(lastPosition, 0);
                }


            } else {
                    top = lastView.getTop();
            }
        }
        return top;
    }

    private static int resolveGravity(int gravity) {
        return gravity == Gravity.NO_GRAVITY ? GravityCompat.START | Gravity.TOP : gravity;
    }
}
