/*
 * Hosts two emoticon lists for one star in a single container, switched by a two-title
 * MagicIndicator with no ViewPager. initListener2 reads the star extras, sets the header label,
 * creates the fragment for position 0 with is-my flag 1 and builds the indicator. The fragment for
 * position 1, with flag 0, is created only when that title is first chosen or when a new intent
 * arrives. FragmentContainerHelper keeps the selected title in step with the fragment being shown,
 * and the upload button records an event, obtains storage permission and then opens the photo
 * picker with the star's id and name.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.mine.activity.SelectPhotoActivity;
import com.ralteto.mobile.hhjz.ui.train.fragment.OnlineEmoticonFragment;
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import kotlin.Unit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class OnlineEmoticonActivity extends BaseActivity {

    /**
     * Keys for both the launching intent and the fragment argument bundles; EXTRA_IS_MY is written
     * only into the bundles, as 1 for the first fragment and 0 for the second.
     */
    public static final String EXTRA_STAR_ID = "intent_star_id";
    public static final String EXTRA_STAR_NAME = "intent_star_name";
    public static final String EXTRA_STAR_HEADIMG = "intent_star_headimg";
    public static final String EXTRA_IS_MY = "intent_is_my";
    public static final String EXTRA_ROLE_ID = "intent_role_id";
    private FragmentContainerHelper indicatorHelper;
    private BaseFragment myFragment;
    /**
     * Null until the second title is chosen or onNewIntent runs; both paths check it so the
     * fragment is loaded into the container once.
     */
    private BaseFragment starFragment;
    private int starId;
    private String starName = "";
    private int roleId;
    /**
     * Created on the first upload tap and reused afterwards.
     */
    private RxPermissions rxPermissions;

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        ((TextView) findViewById(io.rong.imkit.R.id.tv_title)).setText("");
        initListener();
    }


    private void initListener() {
        findViewById(io.rong.imkit.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the starId and starName read at creation, since the new intent's extras are not
        // read here, and needs initListener2 to have run because indicatorHelper is created there.
        // The true argument asks for a smooth move of the indicator to title 1.
        if (starFragment == null) {
            starFragment = new OnlineEmoticonFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_STAR_ID, starId);
            bundle.putInt(EXTRA_IS_MY, 0);
            bundle.putString(EXTRA_STAR_NAME, starName);
            starFragment.setArguments(bundle);
            loadMultipleRootFragment(com.beizi.fusion.R.id.container, 0, starFragment);
        }
        indicatorHelper.handlePageSelected(1, true);
        showHideFragment(starFragment);
    }

    @Override
    protected void initListener2() {
        String headimg = "";
        if (getIntent().getExtras() != null) {
            starId = getIntent().getIntExtra(EXTRA_STAR_ID, 0);
            // getStringExtra returns null when a key is missing, so starName and headimg can be
            // null even inside this branch; with no extras at all they keep their empty initial
            // values and both ids stay 0.
            starName = getIntent().getStringExtra(EXTRA_STAR_NAME);
            headimg = getIntent().getStringExtra(EXTRA_STAR_HEADIMG);
            roleId = getIntent().getIntExtra(EXTRA_ROLE_ID, 0);
        }
        showStarTitle(starName, headimg, roleId);
        // initFragments must run before initIndicator, because it creates indicatorHelper, which
        // initIndicator attaches and the title clicks use.
        initFragments(starName);
        initIndicator(starName);
    }

    private void initFragments(String starName) {
        indicatorHelper = new FragmentContainerHelper();
        myFragment = new OnlineEmoticonFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_STAR_ID, starId);
        bundle.putInt(EXTRA_IS_MY, 1);
        bundle.putString(EXTRA_STAR_NAME, starName);
        myFragment.setArguments(bundle);
        // Only the first fragment is loaded here; it becomes the container's root and is what the
        // user sees first.
        loadRootFragment(com.beizi.fusion.R.id.container, myFragment);
    }

    private void initIndicator(String starName) {
        final String[] titles = {"在线表情", "我上传的"};
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator linePagerIndicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                // Sizes go through dp2px so they are given in dp: a 35 by 2 dp line with 2 dp
                // corners.
                linePagerIndicator.setLineHeight(DensityUtils.dp2px(2f));
                linePagerIndicator.setLineWidth(DensityUtils.dp2px(35f));
                linePagerIndicator.setRoundRadius(DensityUtils.dp2px(2f));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(Color.parseColor("#ffc44c"));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView colorTransitionPagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#262a33"));
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#bcc1cc"));
                colorTransitionPagerTitleView.setText(titles[position]);
                colorTransitionPagerTitleView.setTextSize(16f);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position 0 always maps to myFragment and position 1 to starFragment; the
                        // selection is reported to indicatorHelper after switching, without the
                        // smooth flag used in onNewIntent.
                        if (position == 0) {
                            showHideFragment(myFragment);
                        } else {
                            if (starFragment == null) {
                                starFragment = new OnlineEmoticonFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt(EXTRA_STAR_ID, starId);
                                bundle.putInt(EXTRA_IS_MY, 0);
                                bundle.putString(EXTRA_STAR_NAME, starName);
                                starFragment.setArguments(bundle);
                                // The first selection of title 1 adds starFragment to the same
                                // container and then shows it; later selections only show the
                                // existing one.
                                loadMultipleRootFragment(com.beizi.fusion.R.id.container, 0, starFragment);
                                showHideFragment(starFragment);
                            } else {
                                showHideFragment(starFragment);
                            }
                        }
                        indicatorHelper.handlePageSelected(position);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        indicatorHelper.attachMagicIndicator(magicIndicator);
    }


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_online_emoticon;
    }


    private void showStarTitle(String starName, String starImg, int roleId) {
        TextView tvStar = findViewById(R.id.tv_star);
        TextViewUtils2.setBold(tvStar);
        // The fixed AI label appears only when there is no star id, name or image; otherwise the
        // name gets a leading #, so starName Moon is shown as #Moon.
        if (starId == 0 && TextUtils.isEmpty(starName) && TextUtils.isEmpty(starImg)) {
            tvStar.setText("叨叨智能AI");
        } else {
            tvStar.setText("#" + starName);
        }
    }

    private void requestStoragePermission() {
        // The event is recorded on every tap, before the permission check, so it counts taps
        // rather than finished uploads.
        StatisticsHelper.trackEvent(167);


        if (rxPermissions == null)
            rxPermissions = new RxPermissions(this);
        // Only the write permission is checked; when it is granted the picker opens at once,
        // otherwise both storage permissions are requested along with the read-write description
        // text and onPermissionResult decides what follows.
        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SelectPhotoActivity.startForStarName(this, starId, starName);
        } else {
            String desc = getString(R.string.read_write_permission_desc);
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            PermissionDescUtils.Companion.requestPermissionWithDesc(rxPermissions, permissions, desc,
                    getSupportFragmentManager(), this::onPermissionResult, null);
        }
    }

    /**
     * Called with the request outcome: true opens the same picker as the granted path, false shows
     * a toast pointing the user to the settings. Returning null satisfies the Kotlin Unit return
     * type of the callback.
     */
    private Unit onPermissionResult(Boolean aBoolean) {
        if (aBoolean) {
            SelectPhotoActivity.startForStarName(this, starId, starName);
        } else {
            ToastUtils.showToast("请到设置中打开存储权限");
        }
        return null;
    }

}
