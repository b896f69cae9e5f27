/*
 * A navigation bar built from an inflated layout with a setting button and a close button, whose
 * clicks are forwarded to an optional OnNavigationClickListener. The host can switch it to a
 * compact look or show and hide either button.
 */
package com.ralteto.mobile.hhjz.ui.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.utils.DensityUtil;

/**
 * 带设置和关闭按钮的导航栏
 */
public class RecordNavigationView extends LinearLayout {

    private ImageView settingView;
    private ImageView closeView;
    private View rootView, lineView;

    public RecordNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the parent attaches the layout's content as children of this
        // LinearLayout, so the lookups below search that content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.navigation_record, this);
        settingView = (ImageView) view.findViewById(R.id.setting);
        closeView = view.findViewById(R.id.close);
        rootView = view.findViewById(io.rong.imkit.R.id.rootView);
        lineView = view.findViewById(R.id.line);

        settingView.setOnClickListener(this::handleSettingClick);
        closeView.setOnClickListener(this::handleCloseClick);
    }

    private void handleSettingClick(View view) {
        // Clicks that arrive before a listener is set are ignored.
        if (navigationListener != null) {
            navigationListener.onSettingClick();
        }
    }

    private void handleCloseClick(View view) {
        if (navigationListener != null) {
            navigationListener.onClose();
        }
    }

    public void applyCompactStyle() {
        // Compact style gives a white background and hides the divider and the close button. It
        // also adds an 18 dp right padding, so the setting icon sits 18 dp in from its right side.
        rootView.setBackgroundResource(R.color.white);
        lineView.setVisibility(GONE);
        closeView.setVisibility(GONE);
        settingView.setPadding(0, 0, DensityUtil.dpToPxApp(18f), 0);
    }

    public void setCloseVisible(boolean visible) {
        if (closeView != null) {
            closeView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /******************************interaction related ************************/

    public interface OnNavigationClickListener {
        void onSettingClick();

        void onClose();
    }

    /**
     * This field is public and can be assigned directly as well as through the setter; while it is
     * null, both buttons do nothing.
     */
    public OnNavigationClickListener navigationListener;

    public void setOnNavigationClickListener(OnNavigationClickListener navigationClickListener) {
        this.navigationListener = navigationClickListener;
    }

    public void setSettingVisible(boolean visible) {
        if (settingView != null) {
            settingView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

}
