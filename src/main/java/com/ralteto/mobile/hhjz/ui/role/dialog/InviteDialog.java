/*
 * Shows a centered, full-width dialog with an optional top image, an optional title, a message, a
 * main button and two optional close controls. InviteDialogBuilder collects the settings, and
 * build() copies them into a new dialog's private fields. onCreate, which runs when the dialog is
 * first shown, reads those fields to fill each view and to show or hide it. The main button calls
 * the click listener and then dismisses, while both close controls only dismiss. Back presses and
 * outside touches close the dialog only when the cancelable flag is true, which is the builder's
 * default.
 */
package com.ralteto.mobile.hhjz.ui.role.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nex3z.flowlayout2.R;

public class InviteDialog extends Dialog {
    /**
     * These fields are set only by InviteDialogBuilder.build(); onCreate reads them once, so they
     * must be in place before the first show.
     */
    private String buttonText;
    private boolean closeVisible;
    private String title;
    private String content;
    /**
     * Shown only when content is null or empty.
     */
    private CharSequence contentText;
    private boolean cancelable;
    private InviteDialogClickListener clickListener;
    private int imageResId;
    private boolean showImage;
    private String confirmText;
    private boolean showConfirm;

    @Override
    public void onBackPressed() {
        // When the dialog is not cancelable, the back key is swallowed, and only the dialog's own
        // controls can close it.
        if(cancelable) {
            super.onBackPressed();
        }
    }

    public InviteDialog(@NonNull Context context) {
        super(context, R.style.remark_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invite);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // Uses the same flag as the back key, so both ways of cancelling agree.
        this.setCanceledOnTouchOutside(cancelable);
        ImageView imgTop = findViewById(R.id.img_top);
        // imageResId is applied only when showImage is true.
        if(showImage) {
            imgTop.setVisibility(View.VISIBLE);
            imgTop.setImageResource(imageResId);
        } else {
            imgTop.setVisibility(View.GONE);
        }
        TextView tvTitle = this.findViewById(io.rong.imkit.R.id.tv_title);
        // TextUtils.isEmpty treats null as empty, so a title that was never set hides the view.
        if(!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }else {
            tvTitle.setVisibility(View.GONE);
        }
        TextView tvContent = this.findViewById(R.id.msg);
        // content takes priority over contentText. The builder's setTitle fills content and
        // setContent fills contentText, so with "A" and "B" set respectively the message shows
        // "A".
        tvContent.setText(TextUtils.isEmpty(content) ? contentText : content);
        TextView btnConfirm = this.findViewById(R.id.btn_confirm);
        // buttonText comes from the builder's setConfirmText; if it was never set, the button
        // shows no text.
        btnConfirm.setText(buttonText);
        TextView btnClose = this.findViewById(R.id.btn_close);
        // confirmText comes from setCloseText; when it is empty a fixed default label is used, and
        // the button is shown only if setCloseText's flag was true.
        btnClose.setText(TextUtils.isEmpty(confirmText) ? "我知道了" :confirmText );
        btnClose.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        ImageView ivClose = this.findViewById(R.id.img_close);
        // closeVisible is set by the builder's setShowConfirm, not by setCloseText.
        ivClose.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it receives a dialog that is still showing.
                if(clickListener != null) {
                    clickListener.onClick(InviteDialog.this);
                }
                dismiss();
            }
        });
        this.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface InviteDialogClickListener {
        public void onClick(InviteDialog dialog);
    }

    /**
     * Collects settings with cancelable defaulting to true and every other flag false. Each
     * build() makes a new dialog from the current values, so one builder can produce several
     * dialogs.
     */
    public static class InviteDialogBuilder {
        private Context context;
        private String buttonText;
        private String content;
        private CharSequence contentText;
        private String titleText;
        private boolean cancelable = true;
        private int imageResId;
        private boolean showImage;
        private boolean closeVisible;
        private InviteDialogClickListener clickListener;
        private String confirmText;
        private boolean showConfirm;

        public InviteDialogBuilder(Context context) {
            this.context = context;
        }

        public InviteDialog build() {
            InviteDialog dlg =  new InviteDialog(context);
            dlg.imageResId = imageResId;
            dlg.showImage = showImage;
            dlg.title = titleText;
            dlg.content = content;
            dlg.contentText = contentText;
            dlg.buttonText = buttonText;
            dlg.confirmText = confirmText;
            dlg.showConfirm = showConfirm;
            dlg.closeVisible = closeVisible;
            dlg.cancelable = cancelable;
            dlg.clickListener = clickListener;
            return dlg;
        }

        /**
         * Sets the label of the main button, btn_confirm.
         */
        public  InviteDialogBuilder setConfirmText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public  InviteDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Used only when no content string was set through setTitle.
         */
        public InviteDialogBuilder setContent(CharSequence content) {
            this.contentText = content;
            return this;
        }

        /**
         * Stores the message body text rather than the title view's text; this value takes
         * priority over the one from setContent.
         */
        public InviteDialogBuilder setTitle(String content) {
            this.content = content;
            return this;
        }

        /**
         * Sets the label and the visibility of the secondary close button, btn_close.
         */
        public InviteDialogBuilder setCloseText(String buttonText,boolean closeVisible) {
            this.confirmText = buttonText;
            this.showConfirm = closeVisible;
            return this;
        }

        public InviteDialogBuilder setClickListener(InviteDialogClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }


        /**
         * Controls the close image, img_close, not the secondary button.
         */
        public InviteDialogBuilder setShowConfirm(boolean closeVisible) {
            this.closeVisible = closeVisible;
            return this;
        }

        public InviteDialogBuilder setShowImage(boolean showImage) {
            this.showImage = showImage;
            return this;
        }

        /**
         * Fills the title view; a null or empty value hides it.
         */
        public InviteDialogBuilder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public InviteDialogBuilder setImageResource(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }
    }
}
