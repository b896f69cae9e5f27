/*
 * Sets a new gesture unlock pattern by having the user draw it twice. GestureLockView reports each
 * finished drawing to onGestureFinished with a flag and the touched node digits. The first drawing
 * is kept in firstPassword, and the second is compared against it. On a match the pattern is saved
 * through GestureLockStore with the lock switched on, LockSettingActivity opens and this screen
 * finishes. The is_init extra, read in initListener2, decides whether fingerprint checking is also
 * set from device availability.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.GestureLockStore;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.mine.bean.GestureLockBean;
import com.ralteto.mobile.hhjz.utils.FingerprintHelper;
import com.ralteto.mobile.hhjz.widget.gestureview.GestureLockView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GestureActivity extends BaseActivity {
    public static final String IS_INIT_KEY = "is_init";
    private String firstPassword;//手势密码
    private GestureLockView gestureView;
    private TextView hintView;
    private boolean isInit = false;//是否是首次进入

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_gesture;
    }

    @Override
    protected void initListener2() {
        isInit = getIntent().getBooleanExtra(IS_INIT_KEY, false);
        initListener();
    }

    @Override
    protected void initView() {
        ImageView header = findViewById(R.id.iv_header);
        ImageLoaderManager.withContext(this)
                .asBitmap()
                .setUrl(CurrentUser.getCurrentUser().getHeadimage())
                .setPlaceholderResId(R.drawable.default_avatar)
                .setErrorResId(R.drawable.default_avatar)
                .circleCrop()
                .into(header);
        hintView = findViewById(R.id.tv_hint);
        gestureView = findViewById(R.id.gesture_view);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The boolean goes back to the gesture view as its result. It is false for too-short or
     * mismatched drawings, and true when a first drawing is kept or a second one matches.
     */
    private boolean onGestureFinished(boolean isReDraw, List<Integer> passwordDigitList) {
        int paletteDigits = passwordDigitList.size();
        // Fewer than 4 nodes is rejected in either pass before anything else. The hint turns red,
        // and a 2-second timer restores the default prompt in white.
        if (paletteDigits < 4) {
            hintView.setText("至少连接4个节点");
            hintView.setTextColor(Color.parseColor("#ff5640"));
            Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            hintView.setText("绘制解锁图案");
                            hintView.setTextColor(Color.parseColor("#ffffff"));
                        }
                    });
            return false;
        } else if (isReDraw) {
            hintView.setText("再次绘制解锁图案");
            hintView.setTextColor(Color.parseColor("#ffffff"));
            StringBuilder sb = new StringBuilder();
            for (Integer integer : passwordDigitList) {
                sb.append(integer);
            }
            firstPassword = sb.toString();
            return true;
        } else {
            StringBuilder sp = new StringBuilder();
            for (Integer integer : passwordDigitList) {
                sp.append(integer);
            }

            // firstPassword must already be set by a first pass for this comparison.
            if (firstPassword.equals(sp.toString())) {
                hintView.setText("绘制成功");
                hintView.setTextColor(Color.parseColor("#ffffff"));
                com.ralteto.mobile.hhjz.library.utils.ToastUtils.show("手势密码设置成功", true);
                startActivity(new Intent(this, LockSettingActivity.class));
                finish();
                // The stored lock bean is loaded, changed and saved back, so fields not set here
                // are written back as loaded.
                GestureLockBean gestureLockBean = GestureLockStore.getGestureLock();
                gestureLockBean.setOpen(true);
                gestureLockBean.setGesturePwd(sp.toString());
                // Fingerprint checking only changes when the screen was opened with is_init true;
                // otherwise its saved value stays.
                if(isInit){
                    gestureLockBean.setOpenFingerCheck(FingerprintHelper.getInstance().isFingerprintAvailable());
                }
                GestureLockStore.saveGestureLock(gestureLockBean);
                return true;
            } else {
                hintView.setText("与上次绘制不一致,请重新绘制");
                hintView.setTextColor(Color.parseColor("#ff5640"));
                // On a mismatch firstPassword is left as it was.
                Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                hintView.setText("绘制解锁图案");
                                hintView.setTextColor(Color.parseColor("#ffffff"));
                            }
                        });
                return false;
            }
        }
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, GestureActivity.class);
        context.startActivity(intent);
    }

    private void initListener() {
        findViewById(R.id.back_view).setOnClickListener((v) -> onBackClick(v));
        gestureView.setOnDrawFinishListener((clickable, digitList) -> onGestureFinished(clickable, digitList));
    }
}
