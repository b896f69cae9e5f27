/*
 * Shows a centered, wrap-content dialog that presents bound account data from a BindResponse: a
 * title, a nickname, a circular avatar, and either the wx icon or the alipay icon. The constructor
 * keeps the context. setResponse only stores the data. onCreate inflates the layout and looks up
 * the views. Each onStart sizes the window and calls bindData. Both buttons report to an
 * AuthDialogListener, and the caller decides what each one does.
 */
package com.ralteto.mobile.hhjz.ui.flower.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.flower.bean.BindResponse;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

/**
 * Extends BaseDialog with a translucent theme; the Context is kept for the image loader in
 * bindData.
 */
public class AuthDialog extends BaseDialog {

    public AuthDialog(Context context) {
        super(context, R.style.dialog_translucent);
        this.context = context;
    }

    private Context context;
    private BindResponse response;

    private TextView titleView;
    private TextView nickView;
    private ImageView avatarView;
    private ImageView accountIcon;
    private AuthDialogListener listener;

    /**
     * Runs from onCreate after setContentView, because the lookups only find views once the layout
     * is set. Neither button dismisses the dialog: each only forwards to the listener, and a tap
     * with no listener set does nothing.
     */
    private void initViews() {
        titleView = findViewById(io.rong.imkit.R.id.tv_title);
        nickView = findViewById(R.id.tv_nickname);
        avatarView = findViewById(R.id.img_avatar);
        accountIcon = findViewById(R.id.img_account_icon);

        TextView cancel = findViewById(R.id.tv_cancel);
        TextView confirm = findViewById(R.id.tv_confirm);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onConfirm();
            }
        });
    }

    public void setListener(AuthDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the data. It is displayed by the next onStart, so call this before show(), or
     * call bindData again afterwards.
     */
    public void setResponse(BindResponse response) {
        this.response = response;
    }

    /**
     * The view fields stay null until onCreate has run, so this must run after the dialog is
     * created. With no response set it returns without touching any view.
     */
    public void bindData() {
        if (response == null) return;

        titleView.setText(response.title);
        nickView.setText(response.nick_name);

        if (response.isWx) {
            accountIcon.setImageResource(R.drawable.tixian_wx_icon);
        }else {
            accountIcon.setImageResource(R.drawable.tixian_alipay_icon);
        }

        // The avatar is loaded from the head_img URL and cropped to a circle before it is shown.
        ImageLoaderManager.withContext(context)
                .loadUrl(response.head_img)
                .setTransformation(new GlideCircleTransform(context))
                .into(avatarView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auth);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on every show, so the window size and the data are re-applied each time the
        // dialog reappears.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }

        bindData();
    }

    public interface AuthDialogListener {
        void onCancel();

        void onConfirm();
    }
}
