/*
 * Centered dialog that shows an AppUpdateBean's version and synopsis. Its update button notifies
 * an UpdateClickListener, and its close button counts closes in shared preferences. Set the bean
 * and the listener before the dialog starts, because onStart reads the bean and the click handler
 * reads the listener. show() reads the same counter and stops showing the dialog after two closes;
 * the update button never changes the count.
 */
package com.ralteto.mobile.hhjz.ui.home.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.ui.mine.bean.AppUpdateBean;

public class AppVersionUpdateDialog extends BaseDialogFragment {

    private AppUpdateBean updateBean;

    private TextView versionText;

    private TextView synopsisText;

    private UpdateClickListener updateListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_app_version_update;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public void setUpdateBean(AppUpdateBean updateBean) {
        this.updateBean = updateBean;
    }

    public void setUpdateListener(UpdateClickListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void initViews(View view) {
        versionText = view.findViewById(R.id.tv_version);
        synopsisText = view.findViewById(R.id.tv_vserion_synopsis);

        View updateButton = view.findViewById(R.id.btn_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The null check lets the dialog work without a callback; it dismisses either way.
                if (updateListener != null) {
                    updateListener.onUpdateClicked();
                }
                dismiss();
            }
        });

        View closeImage = view.findViewById(R.id.iv_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incrementCloseCount();
                dismiss();
            }
        });
    }

    private void incrementCloseCount() {
        // Reads and writes the same key in the preference file of the same name. A missing value
        // starts at 0, so the first close stores 1.
        int count = SpUtils.getByName("close_app_update_count").getInt("close_app_update_count", 0);
        count++;
        SpUtils.getByName("close_app_update_count").putInt("close_app_update_count", count);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (updateBean != null) {
            versionText.setText(updateBean.getVersion());

            String vserionSynopsis = updateBean.getVserionSynopsis();
            // Turns each literal backslash-n pair into a real line break, so "Fixes\nSpeed" shows
            // on two lines.
            vserionSynopsis = vserionSynopsis.replace("\\n", "\n");
            synopsisText.setText(vserionSynopsis);
        }

        // Touches outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Stop offering the update after it was closed twice
        int count = SpUtils.getByName("close_app_update_count").getInt("close_app_update_count", 0);
        // After one close the dialog still shows. With two or more stored, the call returns
        // without showing.
        if (count >= 2) return;
        super.show(manager, tag);
    }

    public interface UpdateClickListener {
        void onUpdateClicked();
    }
}
