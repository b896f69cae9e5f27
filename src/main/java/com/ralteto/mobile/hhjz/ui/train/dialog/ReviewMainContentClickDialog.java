/*
 * Shows a menu of actions for the main content of the review practice screen and reports the
 * chosen action code together with contentType. contentType must be set before initViews. It picks
 * the first button's label (试听 for audio, 查看 for video, 编辑 otherwise) and the code that button
 * sends. onInitListeners uses the buttons found in initViews. Each action button is ignored when
 * no listener is set; when one is set, the button reports its code and then dismisses.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;

/**
 * 复习练习界面主内容点击
 */
public class ReviewMainContentClickDialog extends BaseDialogFragment {
    /**
     * These are the codes passed to ContentClickListener. The first button sends ACTION_LISTEN,
     * ACTION_WATCH or ACTION_EDIT; each other code has its own button.
     */
    public final static int ACTION_LISTEN = 1;
    public final static int ACTION_EDIT = 2;
    public final static int ACTION_ADD_TEXT = 3;
    public final static int ACTION_ADD_PIC = 4;
    public final static int ACTION_ADD_ASIDE = 5;
    public final static int ACTION_ADD_AUDIO = 6;
    public final static int ACTION_WATCH = 7;


    private TextView editOrListenButton;
    private TextView addTextButton;
    private TextView addPicButton;
    private TextView closeButton;
    private TextView addAudioButton;
    private TextView addAsideButton;
    /**
     * Compared as a string with "audio" and "video". Any other value, including the default
     * "text", takes the edit path.
     */
    private String contentType = "text";

    public void setContentType(String type) {
        contentType = type;
    }

    private ContentClickListener clickListener;

    public void setClickListener(ContentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onInitListeners() {
        editOrListenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, the tap is ignored and the dialog stays open.
                if (clickListener != null) {
                    // For example, contentType "video" sends ("video", 7), and "text" sends
                    // ("text", 2).
                    if (TextUtils.equals(contentType, "audio")) {
                        clickListener.onItemSelected(contentType, ACTION_LISTEN);
                    } else if(TextUtils.equals(contentType, "video")){
                        clickListener.onItemSelected(contentType, ACTION_WATCH);
                    }else {
                        clickListener.onItemSelected(contentType, ACTION_EDIT);
                    }
                    dismiss();
                }
            }
        });
        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The add actions pass contentType through unchanged, whatever its value.
                    clickListener.onItemSelected(contentType, ACTION_ADD_TEXT);
                    dismiss();
                }
            }
        });
        addPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemSelected(contentType, ACTION_ADD_PIC);
                    dismiss();
                }
            }
        });
        addAsideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemSelected(contentType, ACTION_ADD_ASIDE);
                    dismiss();
                }
            }
        });
        addAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemSelected(contentType, ACTION_ADD_AUDIO);
                    dismiss();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_review_main_content_click;
    }

    @Override
    public void initViews(View view) {
        editOrListenButton = view.findViewById(R.id.tv_edit_or_listen);
        addTextButton = view.findViewById(R.id.tv_add_text);
        addPicButton = view.findViewById(R.id.tv_add_pic);
        closeButton = view.findViewById(R.id.tv_cancel);
        addAsideButton = view.findViewById(R.id.tv_add_aside);
        addAudioButton = view.findViewById(R.id.tv_add_audio);
        // The label choice mirrors the branches in the first button's listener, so a new type must
        // be added in both places.
        if (TextUtils.equals(contentType, "audio")) {
            editOrListenButton.setText("试听");
        } else if(TextUtils.equals(contentType, "video")){
            editOrListenButton.setText("查看");
        }else {
            editOrListenButton.setText("编辑");
        }
        // Bolds the label by drawing it with a fake bold style, without changing the typeface.
        editOrListenButton.getPaint().setFakeBoldText(true);
    }

    public void handleTextView(TextView textView){
    }

    /**
     * Receives contentType and one of the ACTION_ constants above.
     */
    public interface ContentClickListener {
        void onItemSelected(String contentType, int action);
    }
}
