/*
 * Shows a centered tip about which screenshot to upload for the emoticon claim and reports the
 * user's choice to an optional listener. Positive and negative both notify the listener before
 * closing, negative also turns off the claim guide flag, and the close icon only dismisses.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;

public class ClaimTipDialog extends BaseDialogFragment {

    private TextView contentView;
    private TextView positiveView;
    private TextView negativeView;
    private ClaimTipListener listener;

    @Override
    public int getHorizontalPadding() {
        return DensityUtils.dp2px(52.0F);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_claim_tip;
    }

    public void setListener(ClaimTipListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews(View view) {
        contentView = view.findViewById(R.id.tv_message);
        positiveView = view.findViewById(R.id.tv_positive);
        negativeView = view.findViewById(R.id.tv_negative);
        // Html.fromHtml renders the font tag, so the key phrase appears in the highlight color.
        contentView.setText(Html.fromHtml("需要上传含表情包的<html><font color='#ff6b54'>账单页截图</font></html>,仅上传表情包会导致识别失败哦"));
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositive();
                }
                dismiss();
            }
        });

        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegative();
                }
                // Clears the same claim_emoticon_guide flag that EmoticonClaimGuideDialog clears
                // after its last step, so declining here affects that flag just as finishing the
                // guide does.
                SpUtils.getByName("claim_emoticon_guide").putBoolean("claim_emoticon_guide", false);
                dismiss();
            }
        });

        // The close icon skips the listener and leaves the preference unchanged.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public interface ClaimTipListener {
        void onPositive();

        void onNegative();
    }
}
