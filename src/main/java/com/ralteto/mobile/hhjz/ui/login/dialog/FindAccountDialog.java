/*
 * Shows a centred dialog built from dialog_find_account, with a hint, two action buttons and a
 * close icon. The find button and the new-account button report ACTION_FIND (1) or
 * ACTION_NEW_ACCOUNT (2) to the listener, then dismiss. The close icon only dismisses. With no
 * listener set, every tap just dismisses.
 */
package com.ralteto.mobile.hhjz.ui.login.dialog;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;

public class FindAccountDialog extends BaseDialogFragment {
    public static final int ACTION_FIND = 1;

    public static final int ACTION_NEW_ACCOUNT = 2;
    /**
     * Optional; it must be set before the user taps, because the click handlers read it at tap
     * time.
     */
    private OnFindAccountListener listener;

    @Override
    public int getHorizontalPadding() {
        // Converts 50dp to pixels for the dialog's side padding.
        return DensityUtils.dp2px(50.0F);
    }

    public void setListener(OnFindAccountListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews(View parent) {
        TextView tvHint = parent.findViewById(R.id.tv_hint);
        SpannableStringBuilder builder = new SpannableStringBuilder("啊哦,无法同步记账数据,\n点击\"去找回\"找回记账记录吧~");
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.normal_yellow));
        // Offsets 15 to 20 (end exclusive) cover the quoted button name, quote marks included;
        // editing the hint text shifts what gets coloured.
        builder.setSpan(span, 15, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHint.setText(builder);
        parent.findViewById(R.id.tv_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ACTION_FIND);
                }
                // Dismisses after the callback, so the listener runs while the dialog is still
                // showing.
                dismiss();
            }
        });
        parent.findViewById(R.id.tv_new_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ACTION_NEW_ACCOUNT);
                }
                dismiss();
            }
        });
        parent.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_find_account;
    }

    public interface OnFindAccountListener {
        /**
         * Receives ACTION_FIND or ACTION_NEW_ACCOUNT.
         */
        void onClick(int idxx);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
