/*
 * Asks the user to confirm unbinding. Cancel only closes the dialog, while the unbind button first
 * calls the UnbindListener, if one is set, and then closes it.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.view.View;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;

public class UnbindWxDialog extends BaseDialogFragment {

    private UnbindListener listener;

    /**
     * A null listener is tolerated; it is checked at tap time.
     */
    public void setUnbindListener(UnbindListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews(View rootView) {
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the unbind button behaves like cancel.
                if (listener != null) {
                    listener.onUnbind();
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_unbind_wx;
    }

    public interface UnbindListener {
        void onUnbind();
    }
}
