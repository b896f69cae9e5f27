/*
 * Shows the lock settings screen, with a gesture-lock switch, a fingerprint switch and a reset
 * row, and keeps the stored lock settings in step with them. initView finds the views.
 * initListener2 then loads the stored GestureLockBean into the switches and only after that
 * attaches listeners, so the initial setChecked calls are not saved back. Every switch change
 * writes the whole shared lockBean through GestureLockStore. The fingerprint row is shown only
 * while the device reports fingerprint support.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.GestureLockStore;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.mine.bean.GestureLockBean;
import com.ralteto.mobile.hhjz.utils.FingerprintHelper;
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton;

/**
 * 密码锁设置
 */
public class LockSettingActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    private TextView backButton;
    private SwitchButton switchGesture;
    private SwitchButton switchTouch;
    private TextView tvResetGesture;
    private ConstraintLayout clReset;
    private ConstraintLayout clTouch;

    private GestureLockBean lockBean;


    @Override
    protected void initView() {
        backButton = (TextView) super.findViewById(R.id.tv_cancel);
        switchGesture = (SwitchButton)findViewById(R.id.switch_gesture);
        switchTouch = (SwitchButton)findViewById(R.id.switch_touch);
        tvResetGesture = (TextView)findViewById(R.id.tv_reset_gesture);
        clReset = (ConstraintLayout)findViewById(R.id.cl_reset);
        clTouch = (ConstraintLayout)findViewById(R.id.cl_touch);
        // The fingerprint row is hidden here based only on hardware support; the gesture switch
        // handler later also hides it whenever the gesture lock is turned off.
        boolean support= FingerprintHelper.getInstance().isFingerprintAvailable();
        if (!support){
            clTouch.setVisibility(View.GONE);
        }else {
            clTouch.setVisibility(View.VISIBLE);
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onResetClicked(View v) {
        // Resetting is reached through the gesture screen only while the gesture switch is on;
        // otherwise a toast says the gesture password is not enabled.
        if (switchGesture.isChecked()) {
            GestureActivity.start(LockSettingActivity.this);
        } else {
            ToastUtils.show("当前未开启手势密码");
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, LockSettingActivity.class);
        context.startActivity(starter);
    }

    private void initData() {
        lockBean = GestureLockStore.getGestureLock();
        switchGesture.setChecked(lockBean.isOpen());
        switchTouch.setChecked(lockBean.isOpenFingerCheck());
    }

    private void initListener() {
        backButton.setOnClickListener(v -> onBackClicked(v));
        clReset.setOnClickListener(v -> onResetClicked(v));
        switchGesture.setOnCheckedChangeListener(this);
        // The fingerprint switch saves changes only if the gesture lock was already on at this
        // point. Turning the gesture lock on later attaches its listener.
        if (switchGesture.isChecked()){
            switchTouch.setOnCheckedChangeListener(this);
        }
    }

    @Override
    protected void initListener2() {
        // initData must run first: initListener reads switchGesture.isChecked(), which only
        // reflects the stored state after initData has applied it.
        initData();
        initListener();
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {

        switch (view.getId()) {
            case R.id.switch_gesture:
                // Both cases change the same lockBean and save it whole, so each save also carries
                // the other switch's current value.
                lockBean.setOpen(isChecked);
                GestureLockStore.saveGestureLock(lockBean);
                if (isChecked) {
                    // Turning the gesture lock on also reveals the reset row and, where
                    // fingerprints are supported, the fingerprint row; turning it off hides both
                    // without changing the stored fingerprint flag.
                    switchTouch.setOnCheckedChangeListener(this);
                    clReset.setVisibility(View.VISIBLE);
                    clTouch.setVisibility(FingerprintHelper.getInstance().isFingerprintAvailable() ? View.VISIBLE : View.GONE);
                } else {
                    clReset.setVisibility(View.GONE);
                    clTouch.setVisibility(View.GONE);
                }
                break;
            case R.id.switch_touch:
                lockBean.setOpenFingerCheck(isChecked);
                GestureLockStore.saveGestureLock(lockBean);
                break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the stored state into the switches when the running activity receives a new
        // intent.
        initData();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_password_lock_setting;
    }
}
