/*
 * Centered loading spinner on BaseDialogFragment with no window animation and no cancel on outside
 * touch. The indicator comes from the inflated layout, is shown in onStart and is hidden on
 * dismiss and destroy.
 */
package com.ralteto.mobile.hhjz.ui.common.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.nex3z.flowlayout2.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends BaseDialogFragment {
    private AVLoadingIndicatorView indicator;

    @Override
    public void dismiss() {
        // Hides the indicator even when super.dismiss did nothing because the dialog was not
        // showing.
        super.dismiss();
        if (indicator != null) {
            indicator.hide();
        }
    }

    public boolean isDialogShowing() {
        if (getDialog() == null) {
            return false;
        }
        return getDialog().isShowing();
    }

    @Override
    public void initViews(View view) {
        // Overriding initViews itself means the base initView hook is not called for this dialog.
        indicator = view.findViewById(R.id.avi);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (indicator != null) {
            indicator.hide();
            indicator = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Runs after super.onStart applied getWindowAnimations, so setting 0 here turns the
            // window animation off.
            window.setWindowAnimations(0);
        }
        // indicator was assigned in onCreateDialog, which precedes onStart.
        indicator.show();
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

}
