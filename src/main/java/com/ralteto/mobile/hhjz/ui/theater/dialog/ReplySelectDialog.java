/*
 * Shows a full-width dialog, anchored to the bottom of the screen, that lists replies to pick from
 * and reports the tapped entry to a listener. setReplies copies the caller's entries into a list
 * owned by the dialog. The adapter is built on that list in onCreate, so replies set before or
 * after the dialog is shown both appear. A tap looks up the entry at the clicked position in the
 * adapter's data and passes it on. The dialog stays open after a tap, and closing it is left to
 * the caller.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterCreatePreviewQnReplyAdapter;
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ReplySelectDialog extends Dialog {

    private Context context;

    public OnReplySelectedListener listener;

    /**
     * Cleared and refilled in place rather than reassigned, because this same list is handed to
     * the adapter in onCreate.
     */
    private List<SelectReplyEntity> replies = new ArrayList<>();

    private TheaterCreatePreviewQnReplyAdapter adapter;

    public void setOnReplySelectedListener(OnReplySelectedListener listener) {
        this.listener = listener;
    }

    public ReplySelectDialog(@NonNull Context context) {
        super(context, R.style.dialog_translucent);
        this.context = context;
    }

    public void setReplies(List<SelectReplyEntity> replies) {
        // A null argument keeps the current entries, while an empty list clears them.
        if (replies != null) {
            this.replies.clear();
            this.replies.addAll(replies);
        }
        // The adapter is still null before onCreate runs; entries stored earlier show up once
        // onCreate creates the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_qn_reply);

        View skipView = findViewById(R.id.tv_skip);
        // The shared layout's skip control is hidden, not removed, so the layout keeps its
        // spacing.
        skipView.setVisibility(View.INVISIBLE);
        RecyclerView recyclerView = findViewById(R.id.recycle_qn_reply);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Adds 8dp of spacing between rows, drawn in a colour whose alpha is 00, so the gap is
        // transparent.
        recyclerView.addItemDecoration(new SpacesItemDecoration(
                0,
                DensityUtils.dp2px(8.0F),
                Color.parseColor("#00ffffff")));
        adapter = new TheaterCreatePreviewQnReplyAdapter(replies);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<SelectReplyEntity> data = adapter.getData();
                SelectReplyEntity entity = data.get(position);
                // The dialog is not dismissed here, so the listener must close it if needed.
                if (listener != null) {
                    listener.onReplySelected(entity);
                }
            }
        });

        // Applied after setContentView so the bottom gravity and full width act on the window that
        // holds the inflated layout.
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    public interface OnReplySelectedListener {
        void onReplySelected(SelectReplyEntity reply);
    }
}
