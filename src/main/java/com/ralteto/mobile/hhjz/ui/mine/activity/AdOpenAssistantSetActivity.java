/*
 * Runs a settings screen where the user picks which splash image is in use, captures a new one
 * with the camera, and pays to renew the service. initView binds the views, builds the horizontal
 * image list, attaches the click listeners and creates the shared loading dialog. initListener2
 * and item taps show that dialog and call the presenter. The presenter's callbacks then fill
 * splashImages, payWrapper and deadlineTimestamp and dismiss the dialog. The pay click reads
 * payWrapper and deadlineTimestamp, so it does nothing useful until showPayInfo and
 * showSplashImage have run.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.adapter.AdOpenAssistantSetAdapter;
import com.ralteto.mobile.hhjz.ui.mine.cache.AdSplashCache;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageWrapper;
import com.ralteto.mobile.hhjz.ui.mine.contract.AdOpenAssistantSetContract;
import com.ralteto.mobile.hhjz.ui.mine.dialog.AdAssistantPayDialog;
import com.ralteto.mobile.hhjz.ui.mine.presenter.AdOpenAssistantSetPresenter;
import com.ralteto.mobile.hhjz.utils.AppUtil;
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * describe: 开屏助手设置界面
 */

public class AdOpenAssistantSetActivity extends TakePhotoActivity<AdOpenAssistantSetPresenter>
        implements AdOpenAssistantSetContract.IView {

    private TextView endTimeView;
    private TextView payButtonText;
    private SwitchButton switchButton;
    private List<AdSplashImageEntity> splashImages;
    private AdOpenAssistantSetAdapter adapter;
    /**
     * Set only in showSplashImage, and handed to the pay dialog together with payWrapper on each
     * pay tap.
     */
    private long deadlineTimestamp;//服务截至日期的时间戳

    private LoadingDialog loadingDialog;

    /**
     * Stays null until showPayInfo runs, and the pay click returns silently while it is null;
     * onNewIntent writes the payment callback status into it.
     */
    private AdAssistantPayWrapper payWrapper;
    private AdAssistantPayDialog payDialog;

    /**
     * 初始化RecyclerView
     */
    private void setupRecyclerView() {
        RecyclerView rv = findViewById(R.id.rv_image_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(manager);

        // The adapter gets this same list instance, and showSplashImage clears and refills it in
        // place, so the adapter's rows line up with the indexes used by showStatus and the item
        // click.
        this.splashImages = new ArrayList<>();

        this.adapter = new AdOpenAssistantSetAdapter(this.splashImages);
        rv.setAdapter(this.adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog is dismissed by showStatus on success, or by showMessage or
                // showToast.
                loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
                //调用切换方法
                int coopen_icon_id = splashImages.get(position).coopen_icon_id;
                // showStatus treats its int argument as an index into splashImages, so the tapped
                // position is sent along with the icon id.
                presenter.updateAssistantSetting(coopen_icon_id,position);
            }
        });


    }

    private void initListener() {
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMySetting();
            }
        });

        // throttleFirst keeps only the first tap in each 500 ms window, so taps at 0 ms and 300 ms
        // open one dialog, not two.
        RxView.clicks(findViewById(R.id.rl_pay))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        //如果没有安装支付宝,直接提示让用户去下载
                        if (!AppUtil.isAlipayInstalled(AdOpenAssistantSetActivity.this)) {
                            //弹窗
                            TipDialog tip = new TipDialog();
                            tip.setTitle("提示");
                            tip.setMessage("啊哦,你没有安装支付宝无法完成支付,请安装支付宝后再来支付吧~");
                            tip.setNegativeText("", false);
                            tip.setPositiveText("我知道了", true);
                            tip.show(getSupportFragmentManager(),"NotInstallAliPay");
                            return;
                        }

                        if (payWrapper == null) {
                            return;
                        }
                        // Status 3 is the value onNewIntent sets when the payment callback reports
                        // that opening is in progress; it blocks a second purchase.
                        if (payWrapper.status == 3) {//开通中
                            ToastUtils.show("服务开通中,请勿重复提交", false);
                        } else {
                            // One dialog instance is reused across taps, but its wrapper and
                            // deadline are reset on each tap so it always shows the latest values.
                            if (payDialog == null) {
                                payDialog = new AdAssistantPayDialog();
                            }
                            payDialog.setWrapperWithEndTime(payWrapper, deadlineTimestamp);
                            payDialog.show(getSupportFragmentManager(), payDialog.getClass().getName());
                        }
                    }
                });

        findViewById(R.id.iv_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCameraCapture();
            }
        });

        RxView.clicks(findViewById(R.id.ll_switch))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The tap does not toggle the switch itself; it only reloads the splash
                        // data, and the checked state comes from showSplashImage or
                        // showSwitchState.
                        presenter.loadSplashAd();
                    }
                });
    }

    /**
     * 获取当前选中的iconId
     *
     * @return 当前选中的iconId
     */
    private int findSelectedIconId() {
        // The first entity with a nonzero tag wins. For tags [0, 1, 1] it returns the second
        // entity's id, and it falls through to 0 for an empty list or when no entity is tagged.
        for (AdSplashImageEntity i : splashImages) {
            if (i.tag != 0) {
                return i.coopen_icon_id;
            }
        }
        return 0;
    }

    @Override
    public void showPayInfo(AdAssistantPayWrapper payWrapper) {
        this.payWrapper = payWrapper;
    }

    @Override
    public void showToast(String text) {
        // The text is ignored; this callback only closes the loading dialog.
        loadingDialog.dismiss();
    }

    public void openMySetting() {
        Intent intent = new Intent(this,MySettingActivity.class);
        startActivity(intent);
        // The screen closes after launching the settings screen, so back navigation skips it.
        finish();
    }

    @Override
    public void showStatus(int i) {
        ToastUtils.show("设置成功");
        loadingDialog.dismiss();
        //利用回调来设置界面的效果
        for (int index= 0;index < splashImages.size();index++) {
            AdSplashImageEntity adSplashImageEntity = splashImages.get(index);
            if (index == i){
                adSplashImageEntity.use = 1;
                //缓存到本地
                AdSplashCache.saveSplashImage(adSplashImageEntity);
            }else {
                adSplashImageEntity.use = 0;
            }
        }

        adapter.notifyDataSetChanged();


    }

    @Override
    protected void initListener2() {

        // A single loading dialog covers both requests; whichever callback dismisses it first
        // hides it.
        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
        presenter.loadPayInfo();
        presenter.requestPayment();
    }

    @Override
    public void showMessage(String msg) {
        loadingDialog.dismiss();
        ToastUtils.show(msg);
    }

    @Override
    public void showSwitchState(boolean state) {
        switchButton.setChecked(state);
    }

    @Override
    public void showSplashImage(AdSplashImageWrapper splashImageWrapper) {

        loadingDialog.dismiss();

        // A null wrapper leaves the previous images, end time and switch state on screen.
        if (splashImageWrapper == null) {
            return;
        }
        List<AdSplashImageEntity> ss = splashImageWrapper.item;

        // The list is replaced only when the response has items. An empty or null item list keeps
        // the old images, but the end time, deadline and switch state below are still updated.
        if (ss != null && ss.size() > 0) {
            splashImages.clear();
            splashImages.addAll(splashImageWrapper.item);
            adapter.setNewData(splashImages);
        }

        String endTime = splashImageWrapper.coopen_ad_close_service_deadline;


        //显示对应的效果数据
        endTimeView.setText(endTime);
        this.deadlineTimestamp = splashImageWrapper.coopen_ad_close_service_deadline_timestamp;

        //显示switch状态
        switchButton.setChecked(splashImageWrapper.isOpened());

        // The switch is made visible here, once splash data has arrived.
        switchButton.setVisibility(View.VISIBLE);
    }


    @Override
    protected void initView() {

        StatusBarUtils.setStatusBarColor(this, Color.WHITE);

        ((TextView) findViewById(io.rong.imkit.R.id.tv_title)).setText("个性化开屏");

        payButtonText = findViewById(R.id.tv_bt_pay);
        payButtonText.setText("立即续费");

        endTimeView = findViewById(R.id.tv_end_time);
        switchButton = findViewById(R.id.switch_button);
        switchButton.setIsIntercept(true);
        setupRecyclerView();
        initListener();

        // The dialog is created last; the item click and initListener2 show this same instance.
        loadingDialog = new LoadingDialog();

    }

    @Override
    public void onImagesSelected(List<String> paths) {
        // Only the first selected path is used, and an empty or null selection does nothing.
        if (paths == null || paths.isEmpty()) {
            return;
        }

        String path = paths.get(0);
        Intent intent = new Intent(this, AdOpenAssistantPreviewActivity.class);
        // The id is that of the first tagged image, or 0 when none is tagged.
        intent.putExtra("intent_id", findSelectedIconId());
        intent.putExtra("intent_path", path);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Pay info is reloaded on every new intent, even when no payment status extra is present.
        presenter.loadPayInfo();
        //接收支付回调中的服务购买状态
        if (intent == null || !intent.hasExtra("intent_pay_callback_status")) {
            return;
        }

        // The default of 2 is never used, since the extra's presence was checked just above.
        int status = intent.getIntExtra("intent_pay_callback_status", 2);
        //获取,并更新界面
        payWrapper.status = status;
        // Only status 3 relabels the button and dims its parent to half opacity; any other status
        // leaves the button unchanged.
        if (status == 3) {
            payButtonText.setText("服务开通中");

            ViewGroup payButton = (ViewGroup) payButtonText.getParent();
            payButton.setAlpha(0.5f);
        }

    }

    @Override
    public AdOpenAssistantSetPresenter createPresenter() {
        return new AdOpenAssistantSetPresenter();
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_ad_open_assistant_set;
    }
}
