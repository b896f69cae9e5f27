/*
 * Shows a full-screen preview of one image along with a row for its original-authorship signature
 * and a delete action. onCreate registers with EventBus and builds the views, and each onStart
 * fetches the sticker info so bindSignature can fill the row. Tapping the row opens
 * ApplySignatureDialog when no attribution exists, or UpdateSignatureDialog otherwise. A
 * TokenEvent, which UpdateSignatureDialog posts after a cancellation, resets the row. The owner
 * must call releaseResources to dispose the latest request and unregister from EventBus.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.NoteEvent;
import com.ralteto.mobile.hhjz.event.TokenEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.common.dialog.DeleteDialog;
import com.ralteto.mobile.hhjz.ui.train.bean.Signature;
import com.ralteto.mobile.hhjz.ui.train.bean.SignatureWrapper;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 预览添加表情的对话框
 */

public class PhotoViewDialog2 extends Dialog {

    private String imageUrl;
    private PhotoView photoView;
    private Context context;
    private LinearLayout signatureLayout;
    private TextView nickText;
    private ImageView signatureIcon;
    private TextView originalTipText;
    /**
     * Holds the subscription from the most recent loadSignature call; releaseResources disposes
     * it.
     */
    private Disposable disposable;
    /**
     * Holds the attribution last passed to bindSignature, where null means none. The row's click
     * handler branches on it.
     */
    private Signature signature;
    private DeleteDialog deleteDialog;

    public interface DeleteListener {
        void onDeleted();
    }

    private DeleteListener deleteListener;

    public PhotoViewDialog2(Context context, String imageUrl) {
        super(context, R.style.remark_dialog);
        this.imageUrl = imageUrl;
        this.context = context;
    }

    private void applySignature() {
        ApplySignatureDialog applySignatureDialog = new ApplySignatureDialog(context, imageUrl);
        applySignatureDialog.setCallback(new ApplySignatureDialog.SignatureCallback() {
            @Override
            public void onSuccess() {
                Signature signature = new Signature();
                signature.setCopyright_help_user(0);
                signature.setCopyright_nick("");
                signature.setCopyright_user(CurrentUser.getUserId());
                signature.setNick(CurrentUser.getCurrentUser().getNick());
                signature.setHeadimage(CurrentUser.getCurrentUser().getHeadimage());
                bindSignature(signature);
                // Tells other subscribers that this image URL now carries a signature.
                EventBusHelper.postEvent(new NoteEvent(imageUrl));
                com.ralteto.mobile.hhjz.library.utils.ToastUtils.showToast("署名成功", true);
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
        applySignatureDialog.show();
    }

    private void loadSignature(String imageUrl) {
        Map<String, String> map = new HashMap<>();
        // The server looks the sticker up by its URL under the "url" key.
        map.put("url", imageUrl);
        RetrofitManager.getInstance().getAuthApi()
                .getStickerInfo(map)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<SignatureWrapper>() {
                    @Override
                    protected void onFailure(String error) {
                        LogUtils.logDebug("PhotoViewDialog", "onFailure:" + error);
                    }

                    @Override
                    protected void onSuccess(SignatureWrapper data) {
                        // A reply with no info leaves the row as it was; no bind happens.
                        if (data != null && data.info != null) {
                            Signature info = data.info;
                            bindSignature(info);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                });

    }

    private void initViews() {
        photoView = findViewById(R.id.photoView);
        nickText = findViewById(R.id.tv_nick);
        signatureIcon = findViewById(R.id.iv_signature);
        originalTipText = findViewById(R.id.tv_original_tip);
        ImageLoaderManager.withContext(context)
                .loadUrl(imageUrl)
                .into(photoView);

        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        signatureLayout = findViewById(R.id.ll_signature);
        signatureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No signature yet: apply for one; otherwise show the signature options
                if (signature == null || (signature.getCopyright_user() == 0 && signature.getCopyright_help_user() == 0)) {
                    applySignature();
                } else {
                    boolean isOwner = signature.getCopyright_user() == CurrentUser.getUserId();
                    String nick;
                    if (signature.getCopyright_help_user() != 0) {
                        nick = signature.getCopyright_nick();
                    } else {
                        nick = signature.getNick();
                    }
                    // No UpdateListener is set here; updates reach this dialog through the
                    // TokenEvent handler instead.
                    UpdateSignatureDialog updateSignatureDialog = new UpdateSignatureDialog(context, isOwner, imageUrl, nick);
                    updateSignatureDialog.show();
                }
            }
        });
    }


    private void bindSignature(Signature info) {
        signature = info;
        if (info == null) {
            nickText.setText("申请原创署名");
            signatureIcon.setVisibility(View.GONE);
            originalTipText.setVisibility(View.GONE);
        } else if (info.getCopyright_user() != 0) {//原创署名
            String nick = info.getNick();
            // The avatar is loaded only into a FragmentActivity that is not finishing. Otherwise
            // the icon keeps its previous image but is still made visible below.
            if (context != null && context instanceof FragmentActivity && !((FragmentActivity) context).isFinishing()) {
                ImageLoaderManager.withContext(context)
                        .asBitmap()
                        .setUrl(info.getHeadimage())
                        .setTransformation(new GlideCircleTransform(context))
                        .setPlaceholderResId(R.drawable.default_avatar)
                        .into(signatureIcon);
            }
            nickText.setText(nick);
            signatureIcon.setVisibility(View.VISIBLE);
            originalTipText.setVisibility(View.VISIBLE);
        } else if (info.getCopyright_help_user() != 0) {
            String copyright_nick = info.getCopyright_nick();
            // Help-user attributions show a fixed drawable instead of an avatar.
            signatureIcon.setImageResource(R.drawable.signature_online);
            nickText.setText(copyright_nick);
            signatureIcon.setVisibility(View.VISIBLE);
            originalTipText.setVisibility(View.VISIBLE);
        } else if (info.getCopyright_user() == 0 && info.getCopyright_help_user() == 0) {
            nickText.setText("申请原创署名");
            signatureIcon.setVisibility(View.GONE);
            originalTipText.setVisibility(View.GONE);
        }
    }

    private void showDeleteDialog() {
        // The DeleteDialog is created once and reused, but its listener is reset on every call.
        if (deleteDialog == null) {
            deleteDialog = new DeleteDialog(context);
        }
        deleteDialog.setDeleteListener(new DeleteDialog.DeleteListener() {
            @Override
            public void onDeleteConfirmed() {
                if (deleteListener != null) {
                    deleteListener.onDeleted();
                }
                // This preview closes only after the owner has been told about the deletion.
                dismiss();
            }
        });
        deleteDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancellationSignal(TokenEvent event) {
        // The event's contents are not read, so any TokenEvent clears the row, whichever image it
        // refers to.
        signature = null;
        bindSignature(null);
    }

    public void releaseResources() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        EventBusHelper.unregister(this);
    }

    public void setDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_preview_emoticon);
        // Registration happens in every onCreate, and only releaseResources undoes it.
        EventBusHelper.registerIfNotRegistered(this);

        initViews();

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        // Keeps the soft keyboard from opening when the preview appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so reopening the dialog refetches the attribution.
        loadSignature(imageUrl);

    }
}
