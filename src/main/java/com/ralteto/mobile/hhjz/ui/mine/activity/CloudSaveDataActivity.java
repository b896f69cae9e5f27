/*
 * Shows the cloud save settings with a close control and a Wi-Fi option that toggles on each tap.
 * wifiSelected starts true and lives only in this field. updateWifiIcon mirrors the flag by
 * showing or clearing a check drawable at the right of the option. initView finds the views and
 * wires the clicks, and initListener2 then draws the initial icon.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;

public class CloudSaveDataActivity extends BaseActivity implements View.OnClickListener {

    private TextView closeView, wifiView;
    private boolean wifiSelected = true;

    /**
     * The drawable goes in the end (right) slot at its intrinsic size, and passing all nulls
     * removes it, so after each call the icon matches the flag.
     */
    private void updateWifiIcon() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_selected);
        if (wifiSelected) {
            wifiView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            wifiView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, CloudSaveDataActivity.class);
        context.startActivity(starter);
    }

    private void initListener() {
        closeView.setOnClickListener(this);
        wifiView.setOnClickListener(this);
    }

    @Override
    protected void initListener2() {
        updateWifiIcon();
    }

    @Override
    protected void initView() {
        closeView = findViewById(R.id.tv_close);
        wifiView = findViewById(R.id.tv_wifi);
        initListener();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close) {
            finish();
        } else if (id == R.id.tv_wifi) {
            wifiSelected = !wifiSelected;
            updateWifiIcon();
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_cloud_save_data;
    }
}
