/*
 * Shows a full-width dialog anchored to the bottom of the screen for editing a remark with an
 * optional image. Callers set the remark, image and callback before showing it. onStart refills
 * the text and image from those fields on every start, so values set while the dialog is hidden
 * appear the next time it is shown. Saving passes the trimmed text and the stored image URL to
 * RemarkCallback and closes the dialog. Tapping the image either asks the callback for an image or
 * opens the stored one through ControllerManager.
 */
package com.ralteto.mobile.hhjz.ui.record.widget.remark;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.record.controller.ControllerManager;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.transform.RoundedCornersTransform;

/**
 * 填写备注的popup
 */

public class RemarkDialog extends Dialog {

    private ImageView imageView;
    private EditText editText;
    private String remark;
    /**
     * Null or empty means there is no image, and an image tap then requests one instead of
     * previewing it.
     */
    private String imageUrl;
    private RemarkCallback callback;
    private Context context;

    public RemarkDialog(Context context) {
        super(context, R.style.remark_dialog);
        this.context = context;
    }

    private void fillViews() {
        editText.setText(remark);
        // Puts the cursor after the existing text so that typing appends to it.
        editText.setSelection(editText.getText().toString().length());
        ImageLoaderManager.withContext(context)
                .loadUrl(imageUrl)
                .setPlaceholderResId(R.drawable.place_holder)
                .setErrorResId(R.drawable.empty_note)
                .centerCrop()
                .setTransformation(new RoundedCornersTransform(8))
                .into(imageView);
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard after the window is dismissed, since onCreate forces it to be
        // visible.
        super.dismiss();
        KeyboardUtils.hideKeyboard(editText);
    }

    /**
     * Nulling the URL makes the next image tap request a new image and makes onSave receive null
     * for the path.
     */
    public void clearImage() {
        imageView.setImageResource(R.drawable.remarks);
        imageUrl = null;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setImage(String url) {
        // Null is stored as an empty string; both count as empty in the image-tap check.
        this.imageUrl = (url == null) ? "" : url;
    }

    public void setCallback(RemarkCallback callback) {
        this.callback = callback;
    }

    /**
     * imageUrl is left unchanged here, so onSave and the preview still use whatever setImage
     * last stored.
     */
    public void showImage(String path) {
        ImageLoaderManager.withContext(context).loadUrl(path)
                .skipMemoryCache()
                .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                .setTransformation(new RoundedCornersTransform())
                .setErrorResId(R.drawable.remarks)
                .into(imageView);
    }

    public void requestImage() {
        if (callback != null) {
            callback.onRequestImage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_remarks);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full width and content height; with the bottom gravity set below, the dialog sits at the
        // bottom of the screen.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        editText = (EditText) findViewById(R.id.et_remarks);
        imageView = (ImageView) findViewById(R.id.img_remarks);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = editText.getText().toString().trim();
                // Length is measured after trimming. For example, 501 characters left after
                // removing surrounding spaces are rejected with a toast, and the dialog stays
                // open.
                if (value.length() > 500) {
                    ToastUtils.showToast("不得超过500字内容");
                    return;
                }
                if (callback != null) {
                    callback.onSave(value, imageUrl);
                }
                // The dialog dismisses even when no callback is set, and in that case the entered
                // text is dropped.
                dismiss();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL asks the owner for an image; otherwise the stored image is opened
                // for viewing.
                if (TextUtils.isEmpty(imageUrl)) {
                    requestImage();
                } else {
                    ControllerManager controllerManager = new ControllerManager(context);
                    controllerManager.showSinglePhoto(imageUrl, true);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so each show reflects the latest remark and
        // image fields.
        fillViews();
    }

    /**
     * path receives imageUrl, which may be null after clearImage or empty after setImage(null).
     */
    public interface RemarkCallback {
        void onSave(String content, String path);
        void onRequestImage();
    }

    public interface BoolCallback {
        void onResult(boolean result);
    }
}
