/*
 * Shows a dismissible banner built from an inflated tip layout with a text line and a close icon.
 * Tapping close hides it and notifies the DismissListener. Tapping the text logs a statistics
 * event, opens the post office screen and hides the banner without notifying the listener.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.mine.activity.DDPostOfficeActivity;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

public class MailTipView extends LinearLayout {

    private TextView tipText;
    private DismissListener listener;

    public MailTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View centerView = View.inflate(context, R.layout.tip_contact_mail, null);
        tipText = centerView.findViewById(R.id.tv_mail_tip);
        centerView.findViewById(R.id.img_close_mail).setOnClickListener(this::onCloseClick);
        tipText.setOnClickListener(v -> onMailClick(context, v));
        addView(centerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void onCloseClick(View view) {
        // Hides the whole view rather than removing it, so the host can show it again.
        setVisibility(GONE);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void onMailClick(Context context, View v) {
        // This path hides the banner but never calls the DismissListener.
        StatisticsHelper.trackEvent(375);
        DDPostOfficeActivity.start(context);
        setVisibility(GONE);
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public void setTvContent(String content) {
        // Null or empty content keeps the text from the layout.
        if (content == null || content.length() == 0) {
            return;
        }
        if (tipText != null) {
            tipText.setText(content);
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
