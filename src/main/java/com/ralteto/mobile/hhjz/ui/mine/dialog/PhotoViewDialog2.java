/*
 * Shows an image full screen and, below it, who holds the original credit for it. onCreate loads
 * the picture from imageUrl and makes taps on the background or on the picture dismiss the dialog.
 * onStart then sends the same URL to the getStickerInfo call and keeps the Signature from the
 * reply. If that Signature carries credit, it fills the name and avatar views. The subscription is
 * kept in disposable so cancelRequest can stop the latest request, and setImageUrl swaps the
 * picture once the views exist.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.train.bean.Signature;
import com.ralteto.mobile.hhjz.ui.train.bean.SignatureWrapper;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class PhotoViewDialog2 extends Dialog{

    private PhotoView photoView;
    private String imageUrl;
    private Context context;

    private TextView nameView;
    private ImageView avatarView;
    /**
     * Set in doOnSubscribe, so it holds the subscription of the most recent loadSignature call.
     */
    private Disposable disposable;
    /**
     * The last Signature received. hasCopyright reads it, so it is stored before the no-credit
     * check even when nothing gets shown.
     */
    private Signature signature;

    private boolean loaded;

    public PhotoViewDialog2(Context context, String imageUrl) {
        super(context, R.style.remark_dialog);
        this.imageUrl = imageUrl;
        this.context = context;
    }

    private void loadSignature(String imageUrl){
        Map<String, String> paras = new HashMap<>();
        paras.put("url", imageUrl);
        Observable<HttpResult<SignatureWrapper>> observable = RetrofitManager.getInstance().getAuthApi().getStickerInfo(paras);
        observable.compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        disposable = d;
                    }
                })
                .subscribe(new HttpResultCallback<SignatureWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("PhotoViewDialog", "onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(SignatureWrapper signatureWrapper) {
                        // A null wrapper leaves the previous signature and the views untouched;
                        // failures are only logged.
                        if (signatureWrapper == null) {
                            return;
                        }
                        signature = signatureWrapper.info;
                        if (isNoCopyright(signature)) {
                            return;
                        }
                        showSignature(signatureWrapper.info);
                    }
                });
    }

    private boolean hasCopyright(){
        return signature != null && signature.getCopyright_user() != 0;
    }

    private boolean isNoCopyright(Signature signature){
        return signature == null || (signature.getCopyright_user() == 0 && signature.getCopyright_help_user() == 0);
    }

    private void showSignature(Signature signature){
        String nick = "";
        if (signature.getCopyright_user() != 0) {
            if (signature.getNick().length() > 5) {
                nick = signature.getNick().substring(0, 5) + "..原创";
            } else {
                nick = signature.getNick() + "原创";
            }
        } else {
            if (signature.getCopyright_nick().length() > 5) {
                nick = signature.getCopyright_nick().substring(0, 5) + "..原创";
            } else {
                nick = signature.getCopyright_nick() + "原创";
            }
        }
        nameView.setText(nick);
        // The name is already set at this point; only the avatar load is skipped once the host
        // Activity is destroyed.
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        if (hasCopyright()) {
            ImageLoaderManager.withContext(context).asBitmap().setUrl(signature.getHeadimage()).setTransformation(new GlideCircleTransform(context)).setPlaceholderResId(R.drawable.default_avatar).into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.signature_online);
        }
    }

    public void cancelRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        // Before onCreate photoView is null, so the new URL is only stored, and onCreate loads it
        // later.
        if (photoView != null && context != null) {
            loadImage();
        }
    }

    private void loadImage() {
        // The stored URL passes through ImageUrlUtils.resolveUrl first, and remarks is shown until
        // the image arrives.
        ImageLoaderManager.withContext(context).loadUrl(ImageUrlUtils.resolveUrl(imageUrl)).setPlaceholderResId(R.drawable.remarks).into(photoView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_preview);
        View bg = findViewById(R.id.image_bg);

        photoView = findViewById(R.id.photoView);
        nameView = findViewById(R.id.original_name);
        avatarView = findViewById(R.id.original_avatar);

        bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Match-parent in both directions makes the dialog cover the screen, and the soft keyboard
        // is kept hidden while it shows.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (context == null) {
            return;
        }
        loadImage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The lookup runs on every start and uses the current imageUrl. The picture itself is
        // loaded in onCreate and again whenever setImageUrl changes it.
        loadSignature(imageUrl);
    }
}
