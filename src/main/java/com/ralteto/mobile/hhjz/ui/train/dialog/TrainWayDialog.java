/*
 * Offers two training choices, exclusive and normal, each shown as a TrainDialogItemView. Tapping
 * one notifies the registered WayChooseListener and closes the dialog. The overrides here give
 * BaseDialogFragment its layout, padding, view lookup and listener setup.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.view.View;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.ui.train.widget.TrainDialogItemView;
import com.ralteto.mobile.hhjz.utils.DensityUtil;

public class TrainWayDialog extends BaseDialogFragment {

    private WayChooseListener listener;
    private TrainDialogItemView exclusiveItem, normalItem;

    public interface WayChooseListener {
        void onExclusiveSelected();

        void onNormalSelected();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_train_way;
    }

    @Override
    public void initViews(View contentView) {
        this.exclusiveItem = contentView.findViewById(R.id.ti_exclusive_train);
        this.normalItem = contentView.findViewById(R.id.ti_train);
    }

    @Override
    public int getHorizontalPadding() {
        // Supplies 16dp, converted to pixels, as the horizontal padding hook of the base class.
        return DensityUtil.dpToPxApp(16);
    }

    @Override
    public void onInitListeners() {
        // Relies on initViews having already found both items.
        exclusiveItem.setOnClickListener(view -> onExclusiveClicked(view));
        normalItem.setOnClickListener(view -> onNormalClicked(view));
    }

    private void onExclusiveClicked(View view) {
        // With no listener set, a tap does nothing and the dialog stays open.
        if (listener != null) {
            listener.onExclusiveSelected();
            dismiss();
        }
    }

    private void onNormalClicked(View view) {
        if (listener != null) {
            listener.onNormalSelected();
            dismiss();
        }
    }

    public void setListener(WayChooseListener listener) {
        this.listener = listener;
    }
}
