/*
 * Shows the page for turning on the personalized splash screen: a tall banner, a fading title bar
 * and a pay button. mainLogic reads an AdAssistantPayWrapper from the launching intent and copies
 * its button labels; the pay click handler and onNewIntent read and update that same wrapper. A
 * pay tap first requires Alipay to be installed, refuses while status is 3, and otherwise shows a
 * pay dialog that is built once and reused. A payment result delivered through onNewIntent
 * overwrites the wrapper's status, and status 3 relabels and dims the pay button.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayWrapper;
import com.ralteto.mobile.hhjz.ui.mine.dialog.AdAssistantPayDialog;
import com.ralteto.mobile.hhjz.ui.train.widget.TrainScrollview;
import com.ralteto.mobile.hhjz.utils.AppUtil;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

/**
 * 个性化开屏开通页
 */
public class AdOpenAssistantInitActivity extends BaseActivity {

    /**
     * Key for the serializable AdAssistantPayWrapper that mainLogic reads; without it, payWrapper
     * stays null and the default button labels remain.
     */
    public static final String EXTRA_AD_ASSISTANT_PAY = "intent_ad_assistant_pay_extra";
    private AdAssistantPayWrapper payWrapper;

    private ImageView ivBack;
    private TextView tvTitle;
    private ConstraintLayout layoutTitleBar;

    private TextView tvPayButton;
    private TextView tvSmallButton;

    /**
     * Built on the first pay tap and reused afterwards; the wrapper is passed only at creation, so
     * the dialog keeps that first wrapper reference.
     */
    private AdAssistantPayDialog adPayDialog;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_ad_open_assistant_init;
    }

    @Override
    protected void initView() {
        tvPayButton = (TextView) findViewById(2131301048);
        tvSmallButton = (TextView) findViewById(R.id.tv_small_button);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        layoutTitleBar = (ConstraintLayout) findViewById(R.id.layout_title_bar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("个性化开屏");
        tvTitle.setTextColor(Color.WHITE);
        StatusBarUtils.setTitleBarPadding(layoutTitleBar);
        // mutate() gives this view its own drawable state, so changing alpha does not alter other
        // views that share the background; alpha 1 of 255 starts the bar almost transparent to
        // match scroll offset zero.
        layoutTitleBar.getBackground().mutate().setAlpha(1);

        ImageView banner = (ImageView) findViewById(R.id.iv_banner);
        int screenWidth = ScreenUtil.queryScreenWidth();   //获取屏幕宽度
        double width = screenWidth;
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        linearParams.width = screenWidth;
        // Banner height is 2.4 times the screen width, e.g. 1080 px wide gives (int)(1080 * 2.4) =
        // 2592 px tall.
        linearParams.height = (int) (width * 2.4);
        banner.setLayoutParams(linearParams);
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.ll_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //支付
                if (!AppUtil.isAlipayInstalled(AdOpenAssistantInitActivity.this)) {
                    // Without Alipay the handler shows a one-button tip dialog and returns before
                    // any status check or pay dialog.
                    TipDialog tipDialog = new TipDialog();
                    tipDialog.setTitle("提示");
                    tipDialog.setMessage("啊哦,你没有安装支付宝无法完成支付,请安装支付宝后再来支付吧~");
                    tipDialog.setNegativeText("", false);
                    tipDialog.setPositiveText("我知道了", true);
                    tipDialog.show(getSupportFragmentManager(), "NotInstallAliPay");
                    return;
                }
                // Status 3 is the value onNewIntent writes when the payment callback reports the
                // service is being opened, and it blocks a duplicate submission.
                if (payWrapper != null && payWrapper.status == 3) {
                    ToastUtils.show("服务开通中,请勿重复提交", false);
                    return;
                }
                if (adPayDialog == null) {
                    adPayDialog = new AdAssistantPayDialog();
                    adPayDialog.setWrapper(payWrapper);
                }
                adPayDialog.show(getSupportFragmentManager(), adPayDialog.getClass().getName());
            }
        });

        TrainScrollview scrollview = (TrainScrollview) findViewById(com.lihang.R.id.scrollView);
        scrollview.setOnScrollListener(new TrainScrollview.OnScrollListener() {
            @Override
            public void onScrolled(int l, int y) {
                // Past 150 px of scroll the bar is fully opaque, with dark status-bar text, a
                // title-colored heading and a dark back icon.
                if (l > 150) {
                    StatusBarUtils.setStatusBarDarkText(AdOpenAssistantInitActivity.this);
                    layoutTitleBar.getBackground().mutate().setAlpha(255);
                    tvTitle.setTextColor(getResources().getColor(R.color.first_title));
                    ivBack.setImageResource(R.drawable.title_back);
                } else {
                    StatusBarUtils.setStatusBarLightText(AdOpenAssistantInitActivity.this);
                    // At 150 px or less, opacity scales linearly with the offset, e.g. l = 75
                    // gives (75 / 150) * 255 = 127.5, truncated to 127.
                    layoutTitleBar.getBackground().mutate().setAlpha((int) ((l / 150F) * 255));
                    tvTitle.setTextColor(Color.WHITE);
                    ivBack.setImageResource(R.drawable.white_back);
                }
            }
        });
    }

    @Override
    protected boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    protected boolean shouldSetStatusBarTransparent() {
        return false;
    }

    @Override
    protected void mainLogic() {
        Intent intent = getIntent();
        // Reads the wrapper passed under EXTRA_AD_ASSISTANT_PAY; it may be null, so every later
        // use is guarded.
        payWrapper = (AdAssistantPayWrapper) intent.getSerializableExtra(EXTRA_AD_ASSISTANT_PAY);
        if (payWrapper != null) {
            tvPayButton.setText(payWrapper.btn_primary_text);
            tvSmallButton.setText(payWrapper.btn_small_text);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A callback intent is ignored when no wrapper was received, because the status has
        // nowhere to be stored.
        if (intent != null && payWrapper != null) {
            // A missing status extra defaults to 0, which replaces any earlier status; only 3
            // changes the button, and other values leave its label and dimming as they were.
            int intentStatus = intent.getIntExtra("intent_pay_callback_status", 0);
            payWrapper.status = intentStatus;
            if (intentStatus == 3) {
                tvPayButton.setText("服务开通中");
                ((ViewGroup) tvPayButton.getParent()).setAlpha(0.5f);
            }
        }
    }
}
