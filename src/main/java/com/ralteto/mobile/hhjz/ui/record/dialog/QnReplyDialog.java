/*
 * Shows a dialog at the bottom of the screen listing sub-replies parsed from a JSON array, with an
 * optional skip button and an optional footer. The footer shows either a reply count or a plain
 * layout. Callers pass data through loadReplies or show(String, boolean, long), which may run
 * before or after the views exist: both store their flags and refresh only the views that already
 * exist. onCreate reads showCount and showFooter to choose the footer and decide whether to add
 * it, so both must be set before the dialog is first shown.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.ui.record.adapter.QnReplyAdapter;
import com.ralteto.mobile.hhjz.ui.record.bean.QnReply;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentCountEntity;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QnReplyDialog extends Dialog {

    private QnReplyAdapter adapter;
    private Context context;
    /**
     * The adapter's backing list, so it is refilled in place and never replaced.
     */
    private List<QnReply.SubReply> replies = new ArrayList<>();
    private boolean showCount;
    private boolean showSkip;
    private boolean showFooter;
    //跳过按钮
    private TextView skipText;
    //查看回复N条评论
    private TextView countText;
    /**
     * The reply total for the current qnId, taken from the comment count store, or 0 when none is
     * recorded.
     */
    private int replyCount;

    public QnReplyDialog(@NonNull Context context) {
        super(context, R.style.dialog_translucent);
        this.context = context;
    }

    public interface QnReplyListener {
        void onReplyClicked(QnReply.SubReply subReply);

        void onFooterClicked();

        void onSkipClicked();
    }

    public void setListener(QnReplyListener listener) {
        this.listener = listener;
    }

    public QnReplyListener listener;

    /**
     * showSkip is applied to the skip button in onCreate.
     */
    public QnReplyDialog(@NonNull Context context, boolean showSkip) {
        this(context);
        this.showSkip = showSkip;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_qn_reply);
        skipText = findViewById(R.id.tv_skip);
        setSkipVisible(showSkip);
        TextView titleText = findViewById(io.rong.imkit.R.id.tv_title);
        TextPaint paint = titleText.getPaint();
        // Fake bold thickens the title's drawn text without needing a bold font.
        paint.setFakeBoldText(true);
        RecyclerView recyclerView = findViewById(R.id.recycle_qn_reply);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpacesItemDecoration(0,
                DensityUtils.dp2px(8.0F), Color.parseColor("#00ffffff")));
        adapter = new QnReplyAdapter(replies);
        recyclerView.setAdapter(adapter);
        View footer;
        // With showCount, the theater footer holds countText. Otherwise countText stays null and
        // updateCountText is never called.
        if (showCount) {
            footer = LayoutInflater.from(context).inflate(R.layout.footer_theater_qn_reply, recyclerView, false);
            countText = footer.findViewById(R.id.tv_more);
            updateCountText();
        } else {
            footer = LayoutInflater.from(context).inflate(R.layout.footer_qn_reply, recyclerView, false);
        }
        if (showFooter) {
            adapter.addFooterView(footer);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                QnReply.SubReply subReply = (QnReply.SubReply) adapter.getData().get(position);
                if (listener != null) {
                    listener.onReplyClicked(subReply);
                }
            }
        });
        // throttleFirst passes the first tap in each 1 s window and drops the rest, so a fast
        // double tap fires the skip callback and dismiss only once.
        RxView.clicks(skipText)
                .throttleFirst(1_000, TimeUnit.MILLISECONDS)
                .subscribe(this::onSkipClicked);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFooterClicked();
                }
            }
        });

        // Full width and bottom gravity place the dialog along the lower edge of the screen.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    private void onSkipClicked(Object o) throws Exception {
        if (listener != null) {
            listener.onSkipClicked();
        }
        dismiss();
    }

    /**
     * Shows a fixed prompt when the count is 0. Otherwise it shows the count, formatted by
     * CountFormatter, between two fixed strings.
     */
    private void updateCountText() {
        if (replyCount == 0) {
            countText.setText("进入评论区");
        } else {
            countText.setText(String.format("%s%s%s", "查看", CountFormatter.formatCount(replyCount), "条评论"));
        }
    }

    /**
     * Loads the replies with the footer enabled. It does not call Dialog.show, so the dialog still
     * has to be shown separately.
     */
    public void show(String json, boolean showCount, long qnId) {
        loadReplies(json, showCount, qnId, true);
    }

    public void loadReplies(String json, boolean showCount, long qnId, boolean showFooter) {
        // A null json changes nothing, not even the flags or the count.
        if (json == null) {
            return;
        }
        this.showCount = showCount;
        this.showFooter = showFooter;
        if (showCount) {
            TheaterCommentCountEntity entity = HelperRegistry.getTheaterCommentCountStore().findCommentCount(qnId);
            if (entity == null) {
                replyCount = 0;
            } else {
                replyCount = entity.getReply_num();
            }
            // Before onCreate, countText is null and onCreate picks up replyCount itself.
            if (countText != null) {
                updateCountText();
            }
        }
        // If parsing returns null, the previous replies stay. An empty parsed list clears them.
        List<QnReply.SubReply> list = JsonUtils.parseArrayList(json, QnReply.SubReply.class);
        if (list != null) {
            replies.clear();
            replies.addAll(list);
        }
        // Before onCreate there is no adapter yet. It is built over replies, so the data appears
        // once the adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Before onCreate, skipText is null and this call does nothing.
     */
    public void setSkipVisible(boolean visible) {
        if (skipText != null) {
            if (visible) {
                skipText.setVisibility(View.VISIBLE);
            } else {
                skipText.setVisibility(View.GONE);
            }
        }
    }
}
