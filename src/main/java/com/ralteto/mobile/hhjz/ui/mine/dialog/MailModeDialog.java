/*
 * Offers two delivery choices in a bottom sheet. It hands the chosen mode, 1 from
 * physicalLetterView or 2 from emailView, to a ModeListener together with the mail given to
 * setMail. Each click also records a tracking event, but only when a listener is set, and the
 * dialog does not dismiss itself after a choice.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.mine.bean.DDPostMail;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

public class MailModeDialog extends Dialog {

    private ModeListener listener;
    /**
     * Passed through unchanged to the listener; it is null if setMail was never called.
     */
    private DDPostMail mail;

    public MailModeDialog(@NonNull Context context) {
        super(context, R.style.dialog_translucent);
    }

    private void onPhysicalLetterClick(View view){
        if (listener != null){
            StatisticsHelper.trackEvent(379);
            listener.onModeSelected(1, mail);
        }
    }

    private void onEmailClick(View view){
        if (listener != null){
            StatisticsHelper.trackEvent(378);
            listener.onModeSelected(2, mail);
        }
    }

    public void setModeListener(ModeListener listener) {
        this.listener = listener;
    }

    public void setMail(DDPostMail mail) {
        this.mail = mail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mail_mode);

        findViewById(R.id.physicalLetterView).setOnClickListener(this::onPhysicalLetterClick);
        findViewById(R.id.emailView).setOnClickListener(this::onEmailClick);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // Full width and bottom gravity make it a bottom sheet; the null check skips this when
            // the dialog has no window.
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public interface ModeListener{
        /**
         * mode is 1 or 2, as set by the two click handlers.
         */
        void onModeSelected(int mode, DDPostMail mail);
    }
}
