/*
 * Shows a centred confirmation dialog for claiming original-authorship of one image URL. The
 * positive button tracks an event, starts the claimCopyright request and dismisses the dialog at
 * once. The request outcome reaches the caller only through SignatureCallback, which is read when
 * the response arrives. The close icon just dismisses, and outside touches are ignored.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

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
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.disposables.Disposable;

public class ApplySignatureDialog extends Dialog {
    private Context context;
    private String imageUrl;

    public ApplySignatureDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.remark_dialog);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    /**
     * The request outlives the dialog, which is already dismissed by the time it answers. That is
     * why results go to the callback and not to this dialog's views.
     */
    private void submitSignature() {
        RetrofitManager.getInstance().getAuthApi()
                .claimCopyright(imageUrl)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String error) {
                        // The callback field is read at response time, so a callback set after the
                        // tap but before the reply still receives it.
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                        LogUtils.logDebug("SignatureDialog", "onFailure:" + error);
                    }

                    @Override
                    protected void onSuccess(Void data) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        LogUtils.logDebug("SignatureDialog", "onSuccess");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    public interface SignatureCallback {
        void onSuccess();

        void onFailure(String error);
    }

    private SignatureCallback callback;

    public void setCallback(SignatureCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is added, so this call has to come
        // before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_apply_signature);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        // Only the two buttons can close this dialog.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(152);
                submitSignature();
                dismiss();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
