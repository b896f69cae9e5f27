/*
 * Shows a credit line for a piece of content (a name, a tip word and a circular avatar), inflated
 * from item_signature. loadSignature first cancels any running request. When url is an http
 * address it asks getStickerInfo for the content's signature; otherwise it builds one from the
 * current user. Both paths end in setSignature, which picks the name and avatar to show. The
 * request's Disposable is kept so that a newer load, or detaching from the window, cancels it.
 */
package com.ralteto.mobile.hhjz.ui.record.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.train.bean.Signature;
import com.ralteto.mobile.hhjz.ui.train.bean.SignatureWrapper;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.TextUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SignatureView extends FrameLayout {
    // UI
    private TextView tipView;
    private TextView nameView;
    private ImageView avatarView;
    /**
     * Kept for the ImageLoaderManager calls in setSignature.
     */
    private Context context;
    /**
     * Set only by a successful network load; the locally built signature is displayed but not
     * stored here.
     */
    private Signature signature;
    public SignatureView(@NonNull Context context) {
        this(context, null);
    }

    public SignatureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        setupListeners();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_signature, this);
        tipView = root.findViewById(R.id.tv_original_tip);
        nameView = root.findViewById(R.id.original_name);
        avatarView = root.findViewById(R.id.original_avatar);
    }

    private void setupListeners() {

    }

    private void setSignature(Signature signature) {
        String copyrightNickname = signature.getNick();
        String copyrightHeadPortrait = signature.getCopyright_nick();
        copyrightNickname = TextUtils.isEmpty(copyrightNickname) ? copyrightHeadPortrait : copyrightNickname;
        if (!TextUtils.isEmpty(copyrightNickname)) {
            nameView.setText(copyrightNickname);
            tipView.setText(" 原创");
            ImageLoaderManager.withContext(context).loadUrl(ImageUrlUtils.resolveUrl(signature.getHeadimage()))
                .setPlaceholderResId(R.drawable.signature_online)
                .circleCrop().setErrorResId(R.drawable.signature_online)
                .into(avatarView);
        } else if (!TextUtils.isEmpty(signature.getUpload_nick())) {
            nameView.setText(signature.getUpload_nick());
            tipView.setText(" 贡献");
            ImageLoaderManager.withContext(context).loadUrl(ImageUrlUtils.resolveUrl(signature.getUpload_headimage()))
                .setPlaceholderResId(R.drawable.signature_online)
                .circleCrop().setErrorResId(R.drawable.signature_online)
                .into(avatarView);
        } else {
            nameView.setText("未知");
            tipView.setText("");
            ImageLoaderManager.withContext(context).loadResource(R.drawable.signature_online).circleCrop()
                .setPlaceholderResId(R.drawable.signature_online).setErrorResId(R.drawable.signature_online)
                .into(avatarView);
        }
    }

    /**
     * Handle of the running getStickerInfo call; assigned in onSubscribe and disposed by
     * cancelLoad.
     */
    private Disposable disposable;

    /**
     * Does nothing when no request was started, or when it has already ended or been disposed.
     */
    public void cancelLoad() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void loadSignature(int target_type, String url, String uuid) {
        // Cancelling first stops an older response from overwriting the view after a newer load.
        cancelLoad();
        if (TextUtil.isHttpUrl(url)) {
            Map<String, String> map = new HashMap<>();
            map.put("target_type", String.valueOf(target_type));
            map.put("url", url);
            map.put("uuid", uuid);
            // Sends target_type as a decimal string, together with url and uuid.
            RetrofitManager.getInstance().getAuthApi().getStickerInfo(map)
                .compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<SignatureWrapper>() {
                @Override
                protected void onFailure(String message) {
                    // Failure is only logged; the view keeps whatever it showed before.
                    LogUtils.logDebug("PhotoViewDialog", "onFailure:" + message);
                }

                @Override
                protected void onSuccess(SignatureWrapper data) {
                    // A null wrapper leaves the view and the stored signature unchanged.
                    if (data == null) return;
                    signature = data.info;
                    setSignature(data.info);
                }
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    disposable = d;
                }
            });
        } else {
            // A non-http url shows the current user's nick and head image as the credit.
            Signature signature = new Signature();
            signature.setCopyright_user(CurrentUser.getUserId());
            signature.setNick(CurrentUser.getCurrentUser().getNick());
            signature.setHeadimage(CurrentUser.getCurrentUser().headimage);
            setSignature(signature);
        }
    }

    /**
     * Returns the last signature received from the network, or null if none has arrived.
     */
    public Signature getSignature() {
        return signature;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching cancels the request so onSuccess cannot update a view that is no longer on
        // screen.
        super.onDetachedFromWindow();
        cancelLoad();
    }
}
