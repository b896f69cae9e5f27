/*
 * Shows a centered confirmation for the emoticon claim: confirm notifies the optional listener and
 * then closes, while the close icon only closes.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.view.Gravity;
import android.view.View;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;

public class EmoticonClaimDialog extends BaseDialogFragment {

    private EmoticonClaimListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_emoticon_claim;
    }

    /**
     * Must be set before the user taps confirm; a null listener is allowed and only skips the
     * callback.
     */
    public void setListener(EmoticonClaimListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositive();
                }
                dismiss();
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public interface EmoticonClaimListener {
        void onPositive();
    }
}
