/*
 * Shows a static explanation screen with a title, a back button that finishes it, and one tall
 * illustration sized to the screen width.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import io.rong.imkit.R;

public class SignatureFunctionActivity extends BaseActivity {

    @Override
    protected int getLayoutId2() {
        return com.nex3z.flowlayout2.R.layout.activity_signature_function;
    }

    @Override
    protected void mainLogic() {

    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("署名的作用");
        findViewById(com.nex3z.flowlayout2.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView ivTip = findViewById(com.nex3z.flowlayout2.R.id.iv_tip);
        int screenWidth = ScreenUtil.queryScreenWidth();
        // The target height is 2.4 times the screen width, rounded down; for example, a 1080 px
        // wide screen gives 2592 px.
        double h = screenWidth * 2.4;
        int height = (int) Math.floor(h);
        LogUtils.logError("TAG", "height = " + h);
        ViewGroup.LayoutParams layoutParams = ivTip.getLayoutParams();
        layoutParams.width = screenWidth;
        // The view keeps WRAP_CONTENT for its height, so its final height comes from the loaded
        // image, which is requested at screenWidth by the computed height through setOverride.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ivTip.setLayoutParams(layoutParams);
        ImageLoaderManager.withContext(this).loadResource(com.nex3z.flowlayout2.R.drawable.signature_function).setOverride(screenWidth, height).into(ivTip);
    }
}
