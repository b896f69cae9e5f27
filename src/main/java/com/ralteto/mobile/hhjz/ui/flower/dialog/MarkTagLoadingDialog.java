/*
 * Shows a small centred loading dialog that plays one of two animated GIF drawables, chosen by a
 * type code given at construction. onCreateDialog picks the drawable and starts its load into the
 * ImageView. onDestroy cancels that load through the same ImageLoaderManager and clears the
 * drawable. Touches outside do not close it, while the back key still can.
 */
package com.ralteto.mobile.hhjz.ui.flower.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class MarkTagLoadingDialog extends DialogFragment {

    private ImageView imageView;
    public final static int TYPE_TB = 0;
    public final static int TYPE_JD = 1;
    /**
     * Set only through the one-argument constructor and never saved. When the framework recreates
     * the fragment through the no-argument constructor, it falls back to TYPE_TB.
     */
    private int type = TYPE_TB;

    public MarkTagLoadingDialog() {
    }

    public MarkTagLoadingDialog(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.dialog_translucent);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_mark_tag_loading, null);
        builder.setView(view).setCancelable(true);
        AlertDialog dialog = builder.create();
        imageView = view.findViewById(R.id.iv_gif);
        // Starts at the TB drawable, so any type other than TYPE_TB or TYPE_JD, for example 5,
        // also shows the TB animation.
        int res = R.drawable.to_tb;
        if (type == TYPE_TB) {
            res = R.drawable.to_tb;
        } else if (type == TYPE_JD) {
            res = R.drawable.to_jd;
        }
        // DiskCacheStrategy.NONE keeps the GIF out of the disk cache, so it is read from the app
        // resource rather than from a copy stored on disk.
        ImageLoaderManager.withContext(getContext())
                .asGif()
                .setResourceId(res)
                .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreateDialog having assigned imageView. The pending load is cleared first,
        // then the view's drawable is dropped.
        ImageLoaderManager.getInstance().clear(getContext(), imageView);
        imageView.setImageDrawable(null);
        LogUtils.logDebug("MarkTagLoadingDialog", "onDestroy");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // setCancelable(true) on the builder leaves back-key cancelling in place. This line only
        // stops taps outside the window from closing it.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Wrap-content in both directions keeps the window as small as the GIF layout, centred
            // on screen.
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Queues the removal of this fragment ahead of the add done by super.show. Any
            // exception, such as committing after state is saved, is printed and the dialog is not
            // shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Stays -1 if remove or super.show throws; otherwise it holds the commit id of the
        // transaction.
        int result = -1;
        try {
            transaction.remove(this);
            result = super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
