/*
 * Shows a bottom sheet of actions for an image that already has an attribution, configured by
 * isOwner. An owner gets a button that asks for confirmation in a TipDialog and then sends
 * cancelCopyright. Anyone else sees the attributed nick and a complaint button that opens
 * ComplaintSignatureActivity with the URL. A successful cancellation posts a TokenEvent carrying
 * the URL, which PhotoViewDialog2 uses to reset its signature row, and notifies the optional
 * UpdateListener.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.TokenEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.train.activity.ComplaintSignatureActivity;

public class UpdateSignatureDialog extends Dialog {
    private Context context;
    private String signatureUrl;
    private boolean isOwner;
    private String contentText;
    private UpdateListener listener;

    public interface UpdateListener {
        void onUpdated();
    }

    public UpdateSignatureDialog(@NonNull Context context, boolean isOwner, String signatureUrl, String contentText) {
        super(context, R.style.dialog_translucent);
        this.context = context;
        this.signatureUrl = signatureUrl;
        this.isOwner = isOwner;
        this.contentText = contentText;
    }

    /**
     * The request continues after the sheet has been dismissed. Its outcome is reported only
     * through toasts, the TokenEvent and the listener.
     */
    private void cancelSignature() {
        RetrofitManager.getInstance().getAuthApi()
                .cancelCopyright(signatureUrl, 0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String error) {
                        ToastUtils.show(error);
                        LogUtils.logDebug("UpdateSignatureDialog", "onFailure:" + error);
                    }

                    @Override
                    protected void onSuccess(Void data) {
                        ToastUtils.show("取消成功");
                        EventBusHelper.postEvent(new TokenEvent(signatureUrl));
                        // The listener is read through the outer instance when the reply arrives,
                        // so it may be set at any time before then.
                        if (UpdateSignatureDialog.this.listener != null) {
                            UpdateSignatureDialog.this.listener.onUpdated();
                        }
                        LogUtils.logDebug("UpdateSignatureDialog", "onSuccess");
                    }
                });
    }

    private void showCancelConfirm() {
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        tipDialog.setMessage("确定取消吗？");
        tipDialog.setNegativeText("取消", true);
        tipDialog.setPositiveText("确定", true);
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String type) {
                cancelSignature();
                dismiss();
            }
        });
        // The context must be a BaseActivity; any other context type throws a ClassCastException
        // from this cast.
        tipDialog.show(((BaseActivity) context).getSupportFragmentManager(), "UpdateSignatureDialog");
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_signature);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        TextView tvNick = findViewById(R.id.tv_nick);
        View lineView = findViewById(R.id.line);
        TextView confirmText = findViewById(R.id.tv_positive);
        tvNick.setText(contentText);
        // Owners are not shown the nick or the divider line, only the cancel action.
        tvNick.setVisibility(isOwner ? View.GONE : View.VISIBLE);
        lineView.setVisibility(isOwner ? View.GONE : View.VISIBLE);
        confirmText.setText(isOwner ? "取消原创声明" : "投诉");
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner path only opens the confirmation; the network call waits for
                // onConfirmed.
                if (isOwner) {
                    showCancelConfirm();
                } else {
                    Intent intent = new Intent(context, ComplaintSignatureActivity.class);
                    intent.putExtra("signature_url", signatureUrl);
                    // The complaint screen receives the image URL under the "signature_url" extra.
                    context.startActivity(intent);
                }
                // The sheet closes right after either action is triggered, before any confirmation
                // or screen result.
                dismiss();
            }
        });

        findViewById(R.id.tv_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
