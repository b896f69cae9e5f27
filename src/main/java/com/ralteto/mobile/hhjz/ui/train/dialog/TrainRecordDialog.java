/*
 * Shows a list of two-column text records in a centered dialog whose list height is capped at
 * 178dp, with inset dividers between rows. The caller passes the rows in through setRecords before
 * the dialog starts. onStart then builds or refreshes the adapter and sizes the window. The layout
 * id and the initViews callback are supplied to BaseDialogFragment, and each row is a list of
 * strings whose first two entries fill the row's two text views.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;

import java.util.List;

public class TrainRecordDialog extends BaseDialogFragment {
    private TextView titleView;
    private RecyclerView recyclerView;
    private TextView confirmButton;
    private TrainDialogDetailAdapter detailAdapter;
    private List<List<String>> records;
    /**
     * The cap on the list height, in pixels. A taller list is set to this height and scrolls.
     */
    private int maxListHeight = DensityUtils.dpToPx(178);

    /**
     * Null records leave the list untouched. The first call creates the adapter, and later calls
     * hand the new rows to the existing one.
     */
    private void updateList(List<List<String>> records) {
        if (records == null) {
            return;
        }

        if (detailAdapter == null) {
            detailAdapter = new TrainDialogDetailAdapter(records);
        } else {
            detailAdapter.setNewData(records);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new TrainDialogItemDecoration());
        recyclerView.setAdapter(detailAdapter);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // The height is checked after a 200 ms delay so the RecyclerView has laid out its rows. At
        // density 3 the cap is 534px, so a list measured at 600px is set to 534px, while one
        // measured at 400px goes back to wrap content.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getHeight() > maxListHeight) {
                    params.height = maxListHeight;
                    recyclerView.setLayoutParams(params);
                } else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    recyclerView.setLayoutParams(params);
                }
            }
        }, 200);
    }

    /**
     * Only stores the rows. They reach the screen on the next onStart, so call this before showing
     * the dialog.
     */
    public void setRecords(List<List<String>> records) {
        this.records = records;
    }

    @Override
    public void initViews(View contentView) {
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        titleView = contentView.findViewById(io.rong.imkit.R.id.tv_title);
        confirmButton = contentView.findViewById(R.id.btn_ok);
        recyclerView = contentView.findViewById(R.id.rl_train_detail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_train_record;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rows are bound here, after initViews has found the list view.
        updateList(records);
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
            // Padding the decor view by 50dp on each side narrows the full-width window, leaving
            // 100dp of total gap at the screen edges.
            int margin = DensityUtils.dpToPxWithContext(getActivity(), 50);
            dialogWindow.getDecorView().setPadding(margin, 0, margin, 0);
        }
    }

    /**
     * Draws a flat, fixed-color divider along the bottom of each visible row except the last.
     */
    public static class TrainDialogItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable dividerDrawable;
        private Rect itemBounds = new Rect();
        private int dividerStartMargin = DensityUtils.dpToPx(65);
        private int dividerEndMargin = DensityUtils.dpToPx(45);

        public TrainDialogItemDecoration() {
            dividerDrawable = new ColorDrawable(Color.parseColor("#f0f1f5"));
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            c.save();
            int startX;
            int endX;
            // When the list clips to its padding, the dividers stay inside the padding. Otherwise
            // they span the full width.
            if (parent.getClipToPadding()) {
                startX = parent.getPaddingLeft();
                endX = parent.getWidth() - parent.getPaddingRight();
            } else {
                startX = 0;
                endX = parent.getWidth();
            }
            int itemCount = parent.getChildCount();
            // Stopping one short of the child count leaves no divider under the last visible row.
            for (int i = 0; i < itemCount - 1; i++) {
                View child = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(child, itemBounds);
                // Adding translationY keeps the divider attached to its row while the row is
                // animated.
                int endY = itemBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
                int startY = endY - dividerDrawable.getIntrinsicHeight();
                // Only the left edge is inset, by dividerStartMargin. The right edge runs to endX.
                dividerDrawable.setBounds(startX + dividerStartMargin, startY, endX, endY);
                dividerDrawable.draw(c);
            }
            c.restore();
        }
    }

    public static class TrainDialogDetailAdapter extends BaseQuickAdapter<List<String>, BaseViewHolder> {
        public TrainDialogDetailAdapter(@Nullable List<List<String>> data) {
            super(R.layout.item_train_dialog_detail, data);
        }

        /**
         * Index 0 goes to tv_key_word and index 1 to tv_key. A null row or a row with fewer than
         * two entries throws, and the exception is caught and reported with a toast. A one-entry
         * row keeps the first text, because it is set before the second lookup fails.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder helper, List<String> item) {
            try {
                helper.setText(R.id.tv_key_word, item.get(0));
                helper.setText(R.id.tv_key, item.get(1));
            } catch (Exception e) {
                ToastUtils.show("数据格式错误");
            }
        }
    }
}
