/*
 * Shows a menu for a plus-area item on the review practice screen with three buttons: a first
 * button, delete and cancel. The first button's label and action code depend on contentType, which
 * must be set before initViews labels it. onInitListeners then wires all three buttons to
 * PlusClickListener or to dismiss.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;

/**
 * 复习练习界面加号内容点击
 */
public class ReviewPlusContentClickDialog extends BaseDialogFragment {

    private TextView editOrListenButton;
    private TextView deleteButton;
    private TextView cancelButton;

    /**
     * These codes differ from those in ReviewMainContentClickDialog: video is 3 here but 7 there.
     * Only audio (1) and the edit or text case (2) share numbers.
     */
    public final static int ACTION_AUDIO = 1;
    public final static int ACTION_TEXT = 2;
    public final static int ACTION_VIDEO = 3;
    /**
     * Sent with the current contentType by the delete button.
     */
    public final static int ACTION_DELETE = -1;

    private PlusClickListener listener;
    private String contentType = "text";

    public void setListener(PlusClickListener listener) {
        this.listener = listener;
    }

    public void setContentType(String type) {
        this.contentType = type;
    }

    @Override
    public void onInitListeners() {
        editOrListenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // For example, "audio" sends ("audio", 1), and any type other than audio or
                    // video sends ACTION_TEXT.
                    if (TextUtils.equals("audio", contentType)) {
                        listener.onItemSelected(contentType, ACTION_AUDIO);
                    } else if(TextUtils.equals("video", contentType)){
                        listener.onItemSelected(contentType, ACTION_VIDEO);
                    }else {
                        listener.onItemSelected(contentType, ACTION_TEXT);
                    }
                    dismiss();
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelected(contentType, ACTION_DELETE);
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_review_plus_content_click;
    }

    @Override
    public void initViews(View view) {
        editOrListenButton = view.findViewById(R.id.tv_edit_or_listen);
        deleteButton = view.findViewById(R.id.tv_delete);
        cancelButton = view.findViewById(R.id.tv_cancel);
        // These labels follow the same branches as the first button's listener, so the label and
        // the code stay matched.
        if (TextUtils.equals(contentType, "audio")) {
            editOrListenButton.setText("试听");
        }else if(TextUtils.equals(contentType, "video")){
            editOrListenButton.setText("查看");
        } else {
            editOrListenButton.setText("编辑");
        }
    }

    public interface PlusClickListener {
        void onItemSelected(String contentType, int action);
    }
}
