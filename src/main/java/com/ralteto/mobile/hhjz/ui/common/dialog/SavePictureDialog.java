/*
 * Bottom sheet offering four picture actions plus cancel, with a share row the constructor flag
 * can hide. Each action first checks the external-storage write permission through a lazily
 * created RxPermissions bound to the host activity; if granted, the option code goes straight to
 * the OptionListener, otherwise PermissionDescUtils shows a description and requests the
 * permissions, and both of its callbacks forward the option code. The dialog closes after an
 * option only when a listener is set.
 */
package com.ralteto.mobile.hhjz.ui.common.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import kotlin.Unit;

public class SavePictureDialog extends Dialog {
    /**
     * Codes passed to OptionListener; bindClickListeners maps emoticonView to 1, optionOneView to
     * 2, optionTwoView to 3 and savePhotoView to 4.
     */
    public static final int OPTION_ONE = 1;
    public static final int OPTION_TWO = 2;
    public static final int OPTION_THREE = 3;
    public static final int OPTION_FOUR = 4;

    /**
     * The default is overwritten by the only constructor.
     */
    private boolean shareVisible = true;
    private OptionListener optionListener;

    /**
     * Must be a FragmentActivity, since it is cast for RxPermissions and for the fragment manager.
     */
    private Context context;

    public interface OptionListener {
        void onOptionSelected(int optionType);
    }

    // UI Components
    private TextView cancelView;
    private TextView emoticonView;
    private TextView optionOneView;
    private TextView optionTwoView;
    private TextView savePhotoView;
    // Permission Library
    private RxPermissions permissions;


    public SavePictureDialog(Context context, boolean shareVisible) {
        super(context, R.style.dialog_translucent);
        this.context = context;
        this.shareVisible = shareVisible;
    }

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_save_picture);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);

        initViews();
        bindClickListeners();
    }

    private void initViews() {
        cancelView = findViewById(R.id.tv_cancel);
        emoticonView = findViewById(R.id.tv_emoticon);
        optionOneView = findViewById(R.id.tv_one);
        optionTwoView = findViewById(R.id.tv_two);
        savePhotoView = findViewById(R.id.tv_save_photo);
        LinearLayout ll_share = findViewById(R.id.ll_share);
        // GONE takes the share row out of the layout, so the sheet becomes shorter instead of
        // keeping an empty gap.
        if (shareVisible) {
            ll_share.setVisibility(View.VISIBLE);
        } else {
            ll_share.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        emoticonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionAndSelect(OPTION_ONE);
            }
        });

        optionOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionAndSelect(OPTION_TWO);
            }
        });
        optionTwoView.setOnClickListener(v -> requestPermissionAndSelect(OPTION_THREE));

        savePhotoView.setOnClickListener(v -> requestPermissionAndSelect(OPTION_FOUR));
    }

    private void requestPermissionAndSelect(int optionType) {
        // Created on first use and reused for later taps; the cast throws ClassCastException if
        // the dialog was built with a context that is not a FragmentActivity.
        if (permissions == null) {
            permissions = new RxPermissions((FragmentActivity) context);
        }

        // Only the write permission is checked here, while the request below asks for both write
        // and read.
        boolean hasWriteStoragePermission = permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission) {
            // With no listener set, a tap with the permission already granted neither reports an
            // option nor closes the dialog.
            if (null != optionListener) {
                optionListener.onOptionSelected(optionType);
                dismiss();
            }
            return;
        }

        String description = context.getString(R.string.read_write_permission_desc);
        // Each lambda captures the option code, so a tap on savePhotoView without permission later
        // hands OPTION_FOUR to whichever handler is invoked.
        PermissionDescUtils.Companion.requestPermissionWithDesc(
                permissions,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                description,
                ((FragmentActivity) context).getSupportFragmentManager(),
                granted -> onPermissionGranted(optionType, granted),
                error -> onPermissionDenied(optionType, error)
        );
    }

    /**
     * The granted value is not inspected; the option code is forwarded just as in the error path.
     */
    private Unit onPermissionGranted(int optionType, Boolean granted) {
        if (null != optionListener) {
            optionListener.onOptionSelected(optionType);
            dismiss();
        }
        return null;
    }

    /**
     * Same behavior as onPermissionGranted: the throwable is not inspected and the option still
     * reaches the listener, which then closes the dialog.
     */
    private Unit onPermissionDenied(int optionType, Throwable error) {
        if (null != optionListener) {
            optionListener.onOptionSelected(optionType);
            dismiss();
        }
        return null;
    }
}
