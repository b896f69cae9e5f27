/*
 * Shows eight role images and a title. Tapping an image records a statistics event, marks that
 * image as the only selected one, and opens SetRoleInfoActivity with the role id in the
 * "intent_role_id" extra. Views are looked up in initView, and their click listeners are attached
 * in initListener, which initListener2 calls. The screen is not finished when a role is chosen, so
 * returning to it shows the last choice still selected; tapping the title closes it.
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
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

public class SelectRoleActivity extends BaseActivity {
    private TextView tvTitle;
    private ImageView ivDad;
    private ImageView ivMom;
    private ImageView ivBoyFriend;
    private ImageView ivGirlFriend;
    private ImageView ivSon;
    private ImageView ivDaughter;
    private ImageView ivWang;
    private ImageView ivMiao;

    /**
     * Role ids run from 1 to 8: dad 1, mom 2, boyfriend 3, girlfriend 4, son 5, daughter 6, miao 7
     * and wang 8. Event ids run 10 to 17 in the same order, so each event id is the role id plus
     * 9; for example, miao is event 16 with role 7.
     */
    private void navigateToSetRoleInfo(int roleId) {
        Intent intent = new Intent(this, SetRoleInfoActivity.class);
        intent.putExtra("intent_role_id", roleId);
        startActivity(intent);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Every handler follows the same pattern: track its own event id, select its image and clear
     * the other seven, then navigate. A new role must be cleared in every handler, or two images
     * could stay selected at once.
     */
    private void onDadSelected(View v) {
        StatisticsHelper.trackEvent(10);
        ivDad.setSelected(true);
        ivMom.setSelected(false);
        ivBoyFriend.setSelected(false);
        ivGirlFriend.setSelected(false);
        ivSon.setSelected(false);
        ivDaughter.setSelected(false);
        ivWang.setSelected(false);
        ivMiao.setSelected(false);
        navigateToSetRoleInfo(1);
    }

    private void onMomSelected(View v) {
        StatisticsHelper.trackEvent(11);
        ivDad.setSelected(false);
        ivMom.setSelected(true);
        ivBoyFriend.setSelected(false);
        ivGirlFriend.setSelected(false);
        ivSon.setSelected(false);
        ivDaughter.setSelected(false);
        ivWang.setSelected(false);
        ivMiao.setSelected(false);
        navigateToSetRoleInfo(2);
    }

    private void onBoyFriendSelected(View l) {
        StatisticsHelper.trackEvent(12);
        ivDad.setSelected(false);
        ivMom.setSelected(false);
        ivBoyFriend.setSelected(true);
        ivGirlFriend.setSelected(false);
        ivSon.setSelected(false);
        ivDaughter.setSelected(false);
        ivWang.setSelected(false);
        ivMiao.setSelected(false);
        navigateToSetRoleInfo(3);
    }

    private void onGirlFriendSelected(View v) {
        StatisticsHelper.trackEvent(13);
        ivDad.setSelected(false);
        ivMom.setSelected(false);
        ivBoyFriend.setSelected(false);
        ivGirlFriend.setSelected(true);
        ivSon.setSelected(false);
        ivDaughter.setSelected(false);
        ivWang.setSelected(false);
        ivMiao.setSelected(false);
        navigateToSetRoleInfo(4);
    }

    private void onSonSelected(View v) {
        StatisticsHelper.trackEvent(14);
        ivDad.setSelected(false);
        ivMom.setSelected(false);
        ivBoyFriend.setSelected(false);
        ivGirlFriend.setSelected(false);
        ivSon.setSelected(true);
        ivDaughter.setSelected(false);
        ivWang.setSelected(false);
        ivMiao.setSelected(false);
        navigateToSetRoleInfo(5);
    }

    private void onDaughterSelected(View v) {
        StatisticsHelper.trackEvent(15);
        ivDad.setSelected(false);
        ivMom.setSelected(false);
        ivBoyFriend.setSelected(false);
        ivGirlFriend.setSelected(false);
        ivSon.setSelected(false);
        ivDaughter.setSelected(true);
        ivWang.setSelected(false);
        ivMiao.setSelected(false);
        navigateToSetRoleInfo(6);
    }

    private void onMiaoSelected(View v) {
        StatisticsHelper.trackEvent(16);
        ivDad.setSelected(false);
        ivMom.setSelected(false);
        ivBoyFriend.setSelected(false);
        ivGirlFriend.setSelected(false);
        ivSon.setSelected(false);
        ivDaughter.setSelected(false);
        ivWang.setSelected(false);
        ivMiao.setSelected(true);
        navigateToSetRoleInfo(7);
    }

    private void onWangSelected(View v) {
        StatisticsHelper.trackEvent(17);
        ivDad.setSelected(false);
        ivMom.setSelected(false);
        ivBoyFriend.setSelected(false);
        ivGirlFriend.setSelected(false);
        ivSon.setSelected(false);
        ivDaughter.setSelected(false);
        ivWang.setSelected(true);
        ivMiao.setSelected(false);
        navigateToSetRoleInfo(8);
    }

    private void initListener() {
        // The title, not a separate back icon, closes this screen.
        tvTitle.setOnClickListener(v -> onBackClicked(v));
        ivDad.setOnClickListener(l -> onDadSelected(l));
        ivMom.setOnClickListener(l -> onMomSelected(l));
        ivBoyFriend.setOnClickListener(l -> onBoyFriendSelected(l));
        ivGirlFriend.setOnClickListener(l -> onGirlFriendSelected(l));
        ivSon.setOnClickListener(l -> onSonSelected(l));
        ivDaughter.setOnClickListener(l -> onDaughterSelected(l));
        ivMiao.setOnClickListener(l -> onMiaoSelected(l));
        // These fields are null until initView runs, so this method must run after it.
        ivWang.setOnClickListener(l -> onWangSelected(l));
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select_role;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ivDad = findViewById(R.id.iv_dad);
        ivMom = findViewById(R.id.iv_mom);
        ivBoyFriend = findViewById(R.id.iv_boy_friend);
        ivGirlFriend = findViewById(R.id.iv_girl_friend);
        ivSon = findViewById(R.id.iv_son);
        ivDaughter = findViewById(R.id.iv_daughter);
        ivWang = findViewById(R.id.iv_wang);
        ivMiao = findViewById(R.id.iv_miao);
    }

    @Override
    protected void initListener2() {
        initListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is added to the window, so it
        // comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
