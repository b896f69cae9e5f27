/*
 * Shows a static help page on passing review: initView gives the status bar and root layout the
 * same light grey, sets the title, lets the back arrow close the activity, and sizes the tip image
 * to fill the screen width with a height scaled from that width.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import io.rong.imkit.R;

/**
 * @Description: 过审帮助
 **/
public class ImproveReviewRateTipActivity extends BaseActivity {


    /**
     * Left empty because every listener, including the back arrow, is wired in initView.
     */
    @Override
    protected void initListener2() {

    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#f0f4f5"));
        ((ConstraintLayout) findViewById(R.id.layout)).setBackgroundColor(Color.parseColor("#f0f4f5"));
        ((TextView) findViewById(io.rong.imkit.R.id.tv_title)).setText("过审攻略");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView ivTip = findViewById(com.nex3z.flowlayout2.R.id.iv_tip);
        // Worked example: a 1080 px wide screen gives s = 5788.8, which the int cast truncates to
        // a height of 5788 px, with the width set to exactly 1080 px.
        int width = ScreenUtil.queryScreenWidth();
        // the tip image is 5.36 times as tall as it is wide
        double s = width * 5.36;
        ViewGroup.LayoutParams tipLp = ivTip.getLayoutParams();
        tipLp.width = width;
        tipLp.height = (int) s;
        ivTip.setLayoutParams(tipLp);
    }

    @Override
    protected int getLayoutId2() {
        return com.nex3z.flowlayout2.R.layout.activity_improve_review_rate_tip;
    }
}
