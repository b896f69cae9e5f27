/*
 * Offers update, delete or cancel for an existing maker name, which is shown in tv_content.
 * setContent must run before initViews copies the text into the view. Each button calls
 * UpdateListener when one is set, and every button ends by dismissing the dialog.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.view.View;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;

/**
 * 图片编辑修改或删除制作者名
 */
public class ReviewEditPicUpdateSignatureDialog extends BaseDialogFragment {

    private UpdateListener listener;
    /**
     * Read only once, in initViews, so calling setContent while the dialog is on screen does not
     * change the displayed text.
     */
    private String content = "";

    private void bindButtons(View view) {
        view.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUpdate();
                }
                // The dialog is dismissed even when there is no listener, so no choice leaves it
                // open.
                dismiss();
            }
        });
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_review_edit_pic_update_signature;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void initViews(View view) {
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        bindButtons(view);
    }

    /**
     * For each tap on the matching button, the listener method runs once, before dismiss.
     */
    public interface UpdateListener {
        void onUpdate();
        void onDelete();
    }
}
