/*
 * Lets the user pick a sex during registration, store the choice and move on to
 * RegisterSelectStarActivity. initView binds the six views, and initListener2 then bolds the title
 * and wires the clicks, so it relies on initView having run first. Tapping an icon highlights that
 * side and greys the other. It writes 1 for male or 2 for female under key "sex" in the "sex"
 * preferences, then opens the next screen without finishing this one. Both the back button and
 * onBack return to WelcomeActivity and revoke the WEIXIN authorization.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.utils.TextViewUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SelectSexActivity extends BaseActivity {


    private TextView tvTitle;
    private ImageView ivMale;
    private ImageView ivFemale;
    private TextView tvBack;
    private TextView tvMale;
    private TextView tvFemale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the window gets its content, so it runs
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select_sex;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ivMale = findViewById(R.id.iv_male);
        ivFemale = findViewById(R.id.iv_female);
        tvBack = findViewById(R.id.tv_back);
        tvMale = findViewById(R.id.tv_male);
        tvFemale = findViewById(R.id.tv_female);
    }

    @Override
    protected void initListener2() {
        TextViewUtil.setBold(tvTitle);
        tvBack.setOnClickListener(this::onBackClick);

        ivMale.setOnClickListener(this::onMaleClick);
        ivFemale.setOnClickListener(this::onFemaleClick);
    }

    private void onBackClick(View v) {
        // NEW_TASK together with CLEAR_TOP brings back an existing WelcomeActivity and drops every
        // activity above it rather than stacking another copy.
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Revokes the WeChat authorization after leaving this screen; onBack repeats the
        // same exit path.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
    }

    private void onMaleClick(View v) {
        StatisticsHelper.trackEvent(353);
        ivMale.setSelected(true);
        // The chosen side takes the first_title colour and the other side second_title, so tapping
        // the other icon later flips both.
        tvMale.setTextColor(getResources().getColor(R.color.first_title));
        ivFemale.setSelected(false);
        tvFemale.setTextColor(getResources().getColor(R.color.second_title));
        // Stored value is 1 for male; onFemaleClick writes 2 under the same file and key, so the
        // last tap wins.
        SpUtils.getByName("sex").putInt("sex", 1);
        // This screen is not finished, so returning from the star screen shows the last
        // highlighted choice.
        startActivity(new Intent(this, RegisterSelectStarActivity.class));
    }

    private void onFemaleClick(View v) {
        StatisticsHelper.trackEvent(353);
        ivMale.setSelected(false);
        tvMale.setTextColor(getResources().getColor(R.color.second_title));
        ivFemale.setSelected(true);
        tvFemale.setTextColor(getResources().getColor(R.color.first_title));
        SpUtils.getByName("sex").putInt("sex", 2);
        startActivity(new Intent(this, RegisterSelectStarActivity.class));
    }

    @Override
    public void onBack() {
        // Runs the base back handling first, then repeats onBackClick's navigation and
        // deauthorization.
        super.onBack();
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
    }

}
