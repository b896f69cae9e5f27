/*
 * A bottom sheet that lists caller-built options in a RecyclerView, each with its own click
 * callback. Callers add options with addOption or addOptionItem; each call appends to the list and
 * files the callback under that option's index. In onCreate an adapter over that list renders the
 * rows, and a tap looks up the callback by the tapped position and calls it with that position.
 * The close icon dismisses, and the rows are redrawn from the adapter each time the dialog starts.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.flower.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionListDialog extends BaseDialog {
    /**
     * Row order is insertion order; the adapter is built from this list in onCreate.
     */
    private List<Option2> options = new ArrayList<>();
    private OptionAdapter adapter;
    /**
     * Keyed by list index, matching the adapter position a tap reports; a null callback is allowed
     * and that row then does nothing.
     */
    private Map<Integer, OnOptionClickListener> optionCallbacks = new HashMap<>();

    public OptionListDialog(@NonNull Context context) {
        super(context, R.style.dialog_translucent);
    }

    public void addOptionItem(Option2 option, OnOptionClickListener onOptionClickListener) {
        options.add(option);
        // The key is the new option's index: adding three options files their callbacks under 0, 1
        // and 2, and a tap on the second row finds key 1.
        optionCallbacks.put(options.size() - 1, onOptionClickListener);
    }

    public void addOption(String text, int iconResId, OnOptionClickListener onOptionClickListener) {
        addOptionItem(new Option2(text, iconResId), onOptionClickListener);
    }

    private void onCancelClicked(View v) {
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_multi);

        RecyclerView recyclerView = findViewById(R.id.btn_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OptionAdapter(options);
        recyclerView.setAdapter(adapter);
        // Taps do not dismiss the dialog; each callback decides whether to close it.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OnOptionClickListener listener = optionCallbacks.get(position);
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

        findViewById(R.id.img_close).setOnClickListener(view -> {
            onCancelClicked(view);
        });
        setCancelable(true);

        // Guarded against a null window, unlike the sibling dialogs; the zero decor padding lets
        // the sheet reach the screen edges.
        Window w = getWindow();

        if (w != null) {
            WindowManager.LayoutParams layoutParams = w.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            w.setGravity(Gravity.BOTTOM);
            w.setAttributes(layoutParams);
            w.getDecorView().setPadding(0, 0, 0, 0);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show() {
        super.show();

    }

    public interface OnOptionClickListener {
        void onClick(int position);
    }

    public static class Option2 {
        /**
         * Only text and iconResId are read when a row is drawn.
         */
        public String text;
        public String description;
        public int tag;
        public int iconResId;

        public Option2() {
        }


        public Option2(String text, int iconResId) {
            this.text = text;
            this.iconResId = iconResId;
        }
    }


    static class OptionAdapter extends BaseQuickAdapter<Option2, BaseViewHolder> {

        public OptionAdapter(List<Option2> data) {
            super(R.layout.item_multi_dialog, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Option2 item) {
            TextView button = helper.getView(R.id.btn_multi);
            button.setText(item.text);
            // An icon id of 0 means no icon: any recycled drawable and its padding are cleared so
            // a reused row shows no stale icon.
            if (item.iconResId == 0) {
                button.setCompoundDrawables(null, null, null, null);
                button.setCompoundDrawablePadding(0);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(item.iconResId);
                // setCompoundDrawables draws nothing without bounds, so the drawable is sized to
                // its minimum width and height first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                button.setCompoundDrawables(drawable, null, null, null);
                button.setCompoundDrawablePadding(DensityUtils.dp2px(18.0F));
            }
            // The last row hides the divider below it; every other row shows it, so lines appear
            // only between rows.
            if (helper.getLayoutPosition() == getData().size() - 1) {
                helper.setGone(R.id.line, false);
            } else {
                helper.setGone(R.id.line, true);
            }
        }

    }

}
