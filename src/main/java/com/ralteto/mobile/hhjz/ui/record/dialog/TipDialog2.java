/*
 * Builds a centred dialog with an optional bold title, an optional HTML message and a vertical
 * list of text buttons. Callers add buttons and texts before or after showing the dialog. Items
 * and callbacks share list indices, and ButtonAdapter renders straight from the same items list.
 * Each time the dialog is shown, onStart sizes the window and applies the stored title and
 * message.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简单的弹框 带 message
 */
public class TipDialog2 extends Dialog {

    private RecyclerView buttonList;

    private TextView messageView;

    private TextView titleView;

    private String titleText;
    private String messageText;

    private ButtonAdapter adapter;

    /**
     * Keyed by index in items, so a click at adapter position p finds the listener of the p-th
     * item added.
     */
    private Map<Integer, ItemClickListener> callbacks;

    /**
     * Shared with ButtonAdapter, so items added after onCreate appear once notifyDataSetChanged
     * runs.
     */
    private List<TipItem> items;

    public TipDialog2(@NonNull Context context) {
        super(context, R.style.dialog_translucent);
        items = new ArrayList<>();
        callbacks = new HashMap<>();
    }

    /**
     * The listener is stored under the new item's index; for example, the third item added goes
     * under key 2. Before onCreate the adapter is null, and the list is read when the adapter is
     * built.
     */
    public void addItem(TipItem item, ItemClickListener listener) {
        items.add(item);
        callbacks.put(items.size() - 1, listener);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes an empty subtitle.
     */
    public void addButton(String content, int color, ItemClickListener l) {
        addButtonWithSubtitle(content, color, "", l);
    }

    public void addButtonWithSubtitle(String content, int color, String subTitle, ItemClickListener l) {
        addItem(new TipItem(content, subTitle, color), l);
    }

    /**
     * Uses a fixed dark text colour and no subtitle.
     */
    public void addPlainButton(String content, ItemClickListener listenr) {
        addButtonWithSubtitle(content, Color.parseColor("#262a33"), "", listenr);
    }

    /**
     * Null or empty text is ignored, so an earlier message is kept; the text is applied in
     * onStart.
     */
    public void setMessageText(String text) {
        if (text == null || TextUtils.isEmpty(text)) return;
        messageText = text;
    }

    public void setTitleText(String text) {
        if (text == null || TextUtils.isEmpty(text)) return;
        titleText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_tip_vertical_multi);

        titleView = findViewById(io.rong.imkit.R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        buttonList = findViewById(R.id.btn_recycler);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        buttonList.setLayoutManager(manager);
        // padding holds a colour read from resources and is passed to the divider decoration.
        int padding = getContext().getResources().getColor(R.color.divider_common_color);
        buttonList.addItemDecoration(new SpacesItemDecoration(0, 1, padding));
        adapter = new ButtonAdapter(items);
        buttonList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A click does not dismiss the dialog; the listener must call dismiss if that is
                // wanted.
                ItemClickListener listener = callbacks.get(position);
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        setCancelable(true);

        TextViewUtils2.setBold(titleView);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(layoutParams);
            // The 50 dp padding on the decor view keeps the full-width window inset from both
            // screen edges.
            int outset = DensityUtils.dpToPx(getContext(), 50.0F);
            window.getDecorView().setPadding(outset, 0, outset, 0);
        }
        if (titleText != null && !TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (messageText != null && !TextUtils.isEmpty(messageText)) {
            // The message is parsed as HTML, so tags in it are rendered rather than shown as text.
            messageView.setText(Html.fromHtml(messageText));
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // Refreshes the list so that buttons added while the dialog was hidden appear.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    static class ButtonAdapter extends BaseQuickAdapter<TipItem, BaseViewHolder> {


        public ButtonAdapter(List<TipItem> _list) {
            super(R.layout.item_tip_btn, _list);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, TipItem item) {
            helper.setText(R.id.btn_title, item.title);
            helper.setTextColor(R.id.btn_title, item.color);
            helper.setText(R.id.btn_subTitle, item.subTitle);
            helper.setGone(R.id.btn_subTitle, !TextUtils.isEmpty(item.subTitle));
        }
    }

    /**
     * Constructors without a colour argument leave color at 0.
     */
    public static class TipItem {
        public String title;
        public String subTitle;
        public int color;

        public TipItem() {

        }

        public TipItem(String title, String subTitle) {
            this.title = title;
            this.subTitle = subTitle;
        }

        public TipItem(String title, String subTitle, int color) {
            this.title = title;
            this.subTitle = subTitle;
            this.color = color;
        }
    }

    /**
     * index is the adapter position, which equals the order in which items were added, starting at
     * 0.
     */
    public interface ItemClickListener {
        void onClick(int index);
    }
}
