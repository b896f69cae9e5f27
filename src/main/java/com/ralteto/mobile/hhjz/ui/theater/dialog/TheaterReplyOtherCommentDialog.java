/*
 * Shows an options sheet for a comment: a confirm action that first requires a bound phone number,
 * plus complain, block and an optional delete. setDisplayOptions must run before the views are
 * built, because initViews reads the two flags only once. Each action calls the matching listener
 * method when a listener is set and then closes the sheet.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.ui.family.helper.MobileBindGuard;

/**
 * 评论选项弹窗 - 视图层
 *
 */
public class TheaterReplyOtherCommentDialog extends BaseDialogFragment {

    /**
     * By default the visibility row is shown and the delete row is hidden.
     */
    private boolean showVisibility = true;
    private boolean showDelete = false;

    private TextView complainTextView;
    private TextView blockTextView;
    private TextView reportTextView;
    private TextView confirmTextView;

    private LinearLayout deleteLayout;
    private LinearLayout visibilityLayout;

    private OtherCommentActionListener listener;

    /**
     * Takes effect only if called before initViews; later calls do not change rows already on
     * screen.
     */
    public void setDisplayOptions(boolean showVisibility, boolean showDelete) {
        this.showVisibility = showVisibility;
        this.showDelete = showDelete;
    }

    public void setListener(OtherCommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_theater_reply_other_comment;
    }

    @Override
    public void initViews(View view) {
        // 初始化视图
        complainTextView = view.findViewById(R.id.tv_confirm);
        // The view fields follow the layout ids: complainTextView holds tv_confirm, blockTextView
        // tv_complain and reportTextView tv_black.
        blockTextView = view.findViewById(R.id.tv_complain);
        reportTextView = view.findViewById(R.id.tv_black);
        confirmTextView = view.findViewById(R.id.tv_delete);
        deleteLayout = view.findViewById(R.id.ll_delete);
        visibilityLayout = view.findViewById(R.id.ll_look);

        // Hidden rows use GONE, so they also give up their space in the sheet.
        visibilityLayout.setVisibility(showVisibility ? View.VISIBLE : View.GONE);
        deleteLayout.setVisibility(showDelete ? View.VISIBLE : View.GONE);

        bindClickEvents(view);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickEvents(View view) {
        // 取消按钮
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        // 需先通过手机绑定校验
        complainTextView.setOnClickListener(v -> {
            // When the phone check fails the sheet stays open and onConfirm is not called.
            if (!MobileBindGuard.INSTANCE.isMobileBound(requireContext(), getChildFragmentManager())){
                return;
            }
            // tv_confirm raises onConfirm.
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });

        // 投诉按钮
        blockTextView.setOnClickListener(v -> {
            // tv_complain raises onComplain.
            if (listener != null) {
                listener.onComplain();
            }
            dismiss();
        });

        // 拉黑按钮
        reportTextView.setOnClickListener(v -> {
            // tv_black raises onBlock.
            if (listener != null) {
                listener.onBlock();
            }
            dismiss();
        });

        // 删除按钮
        deleteLayout.setOnClickListener(v -> {
            // The delete click is bound to the whole ll_delete row, not to a single text view.
            if (listener != null) {
                listener.onDelete();
            }
            dismiss();
        });
    }

    /**
     * 弹窗操作监听接口
     */
    public interface OtherCommentActionListener {
        void onConfirm();
        void onComplain();
        void onBlock();
        void onDelete();
    }
}
