/*
 * Shows an options sheet for the user's own comment: confirm, which first requires a bound phone
 * number, plus delete, and pin or unpin when pinning may be managed. Which pin row appears is
 * fixed when the views are built, from the two values passed to the constructor. Each action calls
 * the matching listener method; the pin and unpin rows do nothing, not even close the sheet, when
 * no listener is set.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.ui.family.helper.MobileBindGuard;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

/**
 * 评论选项弹窗 - 视图层
 *
 */
public class TheaterReplySelfCommentDialog extends BaseDialogFragment {

    private TextView confirmTextView;
    private TextView deleteTextView;
    private TextView cancelTextView;
    private LinearLayout topLayout;
    private LinearLayout cancelTopLayout;
    private SelfCommentActionListener listener;



    /**
     * When false, both pin rows are hidden whatever topState holds.
     */
    private boolean canManageTop;
    /**
     * A value of 1 means the comment is currently pinned, so only the unpin row is offered; any
     * other value offers the pin row.
     */
    private int topState;

    /**
     * With this constructor canManageTop stays false, so no pin option is shown.
     */
    public TheaterReplySelfCommentDialog() {
    }


    public void setListener(SelfCommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_theater_reply_self_comment;
    }

    @Override
    public void initViews(View view) {
        // 初始化视图
        confirmTextView = view.findViewById(R.id.tv_confirm);
        deleteTextView = view.findViewById(R.id.tv_delete);
        cancelTextView = view.findViewById(R.id.tv_cancel);
        topLayout = view.findViewById(R.id.ll_top);
        cancelTopLayout = view.findViewById(R.id.ll_cancel_top);

        // Exactly one of the two pin rows is visible when canManageTop is true, and neither is
        // visible otherwise.
        if (canManageTop){
            if (topState==1){
                cancelTopLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
            }else {
                cancelTopLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
            }
        }else {
            topLayout.setVisibility(View.GONE);
            cancelTopLayout.setVisibility(View.GONE);
        }

        bindClickEvents();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickEvents() {
        // 取消按钮
        cancelTextView.setOnClickListener(v -> {
            dismiss();
        });

        // 需先通过手机绑定校验
        confirmTextView.setOnClickListener(v -> {
            // When the phone check fails the sheet stays open and onConfirm is not called.
            if (!MobileBindGuard.INSTANCE.isMobileBound(requireContext(), getChildFragmentManager())){
                return;
            }
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });

        // 删除按钮
        deleteTextView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDelete();
            }
            dismiss();
        });

        // 置顶按钮
        topLayout.setOnClickListener(v -> {
            // Only the pin action logs event 341; unpinning sends onTopChanged(false) without
            // logging.
            if (listener != null) {
                StatisticsHelper.trackEvent(341);
                listener.onTopChanged(true);
                dismiss();
            }
        });

        // 取消置顶按钮
        cancelTopLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTopChanged(false);
                dismiss();
            }
        });
    }

    /**
     * 弹窗操作监听接口
     */
    public interface SelfCommentActionListener {
        void onConfirm();
        void onTopChanged(boolean top);
        void onDelete();

    }

    /**
     * Takes whether pinning may be managed and the current pin state, where 1 means pinned.
     */
    public TheaterReplySelfCommentDialog(boolean canManageTop, int topState) {
        this.canManageTop = canManageTop;
        this.topState = topState;
    }
}
