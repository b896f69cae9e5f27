/*
 * An item decoration that draws nothing itself. In onDraw it finds the child at the last position
 * reported by the DividerItemCountProvider. When there is room, it sets that child's top margin so
 * the item begins 100dp above the bottom of the RecyclerView. The item count comes from the
 * callback rather than the adapter, so the callback decides which child is treated as last.
 */
package com.ralteto.mobile.hhjz.ui.theater.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class CustomerRecyclerViewDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = CustomerRecyclerViewDividerItemDecoration.class.getSimpleName();

    private int offsetStart;
    private int offsetEnd;

    public interface DividerItemCountProvider {
        int getLeadingCount();
        int getItemCount();
    }

    public void setDrawable(@NonNull Drawable drawable) {
        divider = drawable;

    }

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private final Rect bounds = new Rect();
    private RecyclerView.LayoutParams lastLayoutParams;
    private DividerItemCountProvider callback;

    public CustomerRecyclerViewDividerItemDecoration(Context context, int offsetStart, int offsetEnd, DividerItemCountProvider callback) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The divider comes from a fixed drawable resource, not from the theme attribute in ATTRS.
        // It is never drawn, but onDraw does nothing while it is null.
        divider = ContextCompat.getDrawable(context, R.drawable.shape_line_contact_divider);
        this.callback = callback;
        if (divider == null) {
            LogUtils.logWarn(TAG,
                    "@android:attr/listDivider was not set in the theme used for this "
                            + "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        a.recycle();
        this.offsetStart = offsetStart;
        this.offsetEnd = offsetEnd;
    }


    private void drawVertical(Canvas c, RecyclerView parent) {
        final int size = callback.getItemCount();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int childAdapterPosition = parent.getChildLayoutPosition(child);
            if(childAdapterPosition == size-1){
                Log.i("TAG", "height0 = " + child.getHeight());

                lastLayoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The view one position earlier marks where the free space begins. If that view is
                // not laid out, height falls back to 100dp, which leads to a zero margin.
                final View nextChild =    ((parent.getLayoutManager() == null) ? null : parent.getLayoutManager().findViewByPosition(childAdapterPosition - 1));

                int height;
                if(nextChild == null){

                    height = DensityUtils.dp2px(100.0F);

                }else{
                    final int top = nextChild.getBottom();
                    // This is the space from the previous item's bottom to the RecyclerView's
                    // bottom edge. For example, with 100dp as 300 pixels, a parent of 2000 and a
                    // previous bottom of 1200 give 800. The margin is then 500, so the last item
                    // starts at 1700, which is 300 above the bottom.
                    height = parent.getHeight() - top;

                }

                // This return ends the whole pass, not only the handling of this child.
                if(child.getHeight() == height)
                    return;

                if(height>DensityUtils.dp2px(100.0F)){
                    Log.i("TAG", "height1 = " + height);
                    lastLayoutParams.topMargin = height - DensityUtils.dp2px(100.0F);
                    // setLayoutParams requests a new layout, so the margin takes effect on the
                    // next layout pass, after which onDraw runs again.
                    child.setLayoutParams(lastLayoutParams);
                }else{
                    lastLayoutParams.topMargin = 0;
                    child.setLayoutParams(lastLayoutParams);
                }
            }
        }

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The superclass gives empty offsets, so no space is reserved around items.
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Log.i("TAG", "on Draw");
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
            drawVertical(c, parent);

    }




}
