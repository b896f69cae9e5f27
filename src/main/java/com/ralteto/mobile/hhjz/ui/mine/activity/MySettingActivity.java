/*
 * Runs the settings screen. initView binds the views through ButterKnife, so it must run before
 * mainLogic, which fills the version and cache labels and sets every click handler. Most rows
 * either open another screen, open a web page through IntentHelper, or ask for confirmation in a
 * TipDialog first. The update path goes checkAppUpdate → showUpdateTip → downloadApk, and the
 * download drives the single progressDialog built in initProgressDialog before it starts the
 * system installer. onResume rereads CurrentUser for the currency and mobile-binding rows, a
 * DeleteEvent2 bus event refreshes the teen-mode label, and onDestroy unregisters from the bus
 * before unbinding the views.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.DeleteEvent2;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.GestureLockStore;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.common.link.FeedbackHelper;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.LoginActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.bean.AppUpdateBean;
import com.ralteto.mobile.hhjz.ui.mine.dialog.FeedBackDialog;
import com.ralteto.mobile.hhjz.ui.square.activity.ShieldSettingActivity;
import com.ralteto.mobile.hhjz.ui.youthmodel.activity.YouthModeActivity;
import com.ralteto.mobile.hhjz.ui.youthmodel.activity.YouthOpenedActivity;
import com.ralteto.mobile.hhjz.utils.DeviceUtil;
import com.ralteto.mobile.hhjz.utils.DownloadClient;
import com.ralteto.mobile.hhjz.utils.LogoutManager;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.disposables.Disposable;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySettingActivity extends BaseActivity {

    /**
     * The fields below are filled when ButterKnife.bind runs in initView and are set back to null
     * by unbind in onDestroy, so none of them can be touched before initView or after onDestroy.
     */
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.accountSettingView)
    View accountSettingView;
    @BindView(R.id.bindingView)
    TextView bindingView;
    @BindView(R.id.tv_pwd_lock)
    TextView tvPwdLock;
    @BindView(R.id.cl_currency)
    ConstraintLayout clCurrency;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.tv_cache_length)
    TextView tvCacheLength;
    @BindView(R.id.cl_clear_cache)
    ConstraintLayout clClearCache;
    @BindView(R.id.tv_good_evaluate)
    TextView tvGoodEvaluate;
    @BindView(R.id.tv_about_us)
    TextView tvAboutUs;
    @BindView(R.id.tv_help_and_feedback)
    TextView tvHelpAndFeedback;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.cl_check_update)
    ConstraintLayout clCheckUpdate;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;

    @BindView(R.id.cl_push_switch)
    ConstraintLayout clPushSetting;
    @BindView(R.id.tv_emoji_original)
    TextView tvEmojiOriginal;
    @BindView(R.id.cl_teen_mode)
    ConstraintLayout clTeenMode;
    @BindView(R.id.tv_teen_mode_status)
    TextView tvTeenModeStatus;
    @BindView(R.id.cl_shield_tag)
    ConstraintLayout clShieldTag;
    @BindView(R.id.cl_splash_tag)
    ConstraintLayout clSplashTag;

    /**
     * This field is declared as a plain View, so the binding looks it up without checking its
     * class, unlike the typed rows around it.
     */
    @BindView(R.id.cl_recommend_tag)
    View clRecommendTag;

    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.tv_personal_info)
    TextView tvPersonalInfo;
    @BindView(R.id.tv_third_share_info)
    TextView tvThirdShareInfo;

    /**
     * This handle is kept from ButterKnife.bind so that onDestroy can clear the bound view fields.
     */
    private Unbinder unbinder;
    /**
     * One dialog is shared by every download callback in downloadApk. It is created only in
     * initProgressDialog, so it must exist before a download can report start, progress or an end.
     */
    private ProgressDialog progressDialog;

    /**
     * 显示更新对话框
     */
    private void showUpdateTip(final AppUpdateBean appUpdate) {
        // The listener is set after show(), so it is in place before the user can press a button.
        // Confirming turns the server URL into a local target path and starts downloadApk.
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        tipDialog.setMessage("检测到新的版本，是否立即升级");
        tipDialog.setPositiveText("升级", true);
        tipDialog.setNegativeText("取消", true);
        if (!tipDialog.isAdded()){
            tipDialog.show(getSupportFragmentManager(), TipDialog.class.getName());
        }
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String tag) {
                File dir;
                // When external storage is mounted, the APK goes to the app-specific Downloads
                // folder from getExternalFilesDir; otherwise it goes to internal app storage.
                if (Environment.getExternalStorageState().equals(Environment
                        .MEDIA_MOUNTED)) {// 优先保存到 直接external/Download/
                    dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                } else {// 保存到 /data/data/files/
                    dir = getFilesDir();
                }
                // The file name is fixed, so every update download targets the same path in the
                // chosen folder.
                String filePath = new File(dir,
                        "叨叨.apk").getAbsolutePath();
                downloadApk(appUpdate.getAppurl(), filePath);
            }
        });
    }

    /**
     * 检查app更新
     */
    private void checkAppUpdate() {
        // Only need_update == 1 leads to the upgrade prompt. Any other value, for example 0, shows
        // the up-to-date toast. onFailure is empty, so a failed request shows nothing.
        RetrofitManager.getInstance().getAuthApi().checkAppUpdate()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<AppUpdateBean>() {
                    @Override
                    protected void onSuccess(AppUpdateBean appUpdate) {
                        if (appUpdate.getNeed_update() == 1) {// 需要更新
                            showUpdateTip(appUpdate);
                        } else {
                            String msg = "已经是最新版本啦！";
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // This only defers to the base callback, so the subscription is handled as
                        // HttpResultCallback does.
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * 删除缓存
     */
    private void clearCache() {
        // The two cache folders are the same ones that initData measures, so clearing them here
        // matches the size it showed.
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        tipDialog.setMessage("确认清除缓存？");
        tipDialog.setPositiveText("确认", true);
        tipDialog.setNegativeText("取消", true);
        tipDialog.show(getSupportFragmentManager(), TipDialog.class.getName());
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String tag) {
                File internalCache = AppFileUtils.getInternalCacheDirectory(MySettingActivity.this, "");
                File externalCache = AppFileUtils.getExternalCacheDirectory(MySettingActivity.this, "");
                // Both folders are deleted as whole trees, and only after the user confirms;
                // cancelling leaves the files and the label unchanged.
                AppFileUtils.deleteFileTree(internalCache);
                AppFileUtils.deleteFileTree(externalCache);
                // The label is set to a fixed zero text rather than measured again through
                // initData.
                tvCacheLength.setText("0.00M");
                com.ralteto.mobile.hhjz.library.utils.ToastUtils.showToast("清除成功", true);
            }
        });
    }

    /**
     * 下载apk文件
     */
    private void downloadApk(String url, final String filePath) {
        // The progress dialog follows the callbacks. onStart shows it reset to 0, onProgress moves
        // it, and onCompleted and onError both dismiss it, but only if it is still showing.
        DownloadClient downloadClient = DownloadClient.getInstance();
        downloadClient.downloadFile(url, filePath, new DownloadClient.DownloadListener2() {

            @Override
            public void onCompleted() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    data = FileProvider.getUriForFile(MySettingActivity.this, "com.ralteto.mobile.hhjz.fileProvider", new File(filePath));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    data = Uri.fromFile(new File(filePath));
                }
                // 兼容8.0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                    if (!hasInstallPermission) {// 没有安装权限
                        DeviceUtil.openInstallSettings(getApplicationContext());
                        return;
                    }
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The APK MIME type routes the VIEW intent to the system package installer.
                // NEW_TASK is added before startActivity.
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                startActivity(intent);
            }

            @Override
            public void onError(String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onProgress(int progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onStart() {
                progressDialog.show();
                progressDialog.setProgress(0);
            }

        });
    }

    /**
     * 初始化更新弹出框
     */
    private void initProgressDialog() {
        // With a max of 100, onProgress values act as percentages: setProgress(45) fills 45 of
        // 100. Back can cancel the dialog, but a touch outside cannot.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("版本更新");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
    }

    /**
     * 显示反馈列表
     */
    private void showFeedbackDialog() {
        // The listener is set right after show() and fires once a row is picked.
        FeedBackDialog feedBackDialog = new FeedBackDialog();
        feedBackDialog.show(getSupportFragmentManager(), FeedBackDialog.class.getName());
        feedBackDialog.setOnSelectListener(new FeedBackDialog.OnFeedbackSelectedListener() {
            @Override
            public void onFeedbackSelected(String link) {
                if (TextUtils.equals("advice", link)) {
                    FeedbackHelper.openFeedback();
                } else {
                    try {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(goToMarket);
                    } catch (Exception e) {
                        ToastUtils.showShort("未检测到应用市场");
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Registering on the event bus here lets handTeenModeEvent get updates for the whole life
        // of the screen. tvTeenModeStatus is only set after ButterKnife.bind, because it is null
        // until then.
        EventBusHelper.register(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        unbinder = ButterKnife.bind(this);
        initProgressDialog();
        // is_teen_mode == 1 shows the exit label; any other value leaves it empty.
        tvTeenModeStatus.setText(CurrentUser.getUser().is_teen_mode == 1 ? "退出" : "");
    }

    @Override
    protected void mainLogic() {
        // Data comes before listeners, but both only need the views already bound in initView.
        initData();
        initListener();
    }

    private void initData() {
        // The whole block is inside one try, so an error while reading the version or a folder
        // size leaves the remaining labels unset instead of crashing the screen.
        try {
            tvCurrentVersion.setText("当前版本V" + DeviceUtil.getVersionName(this));
            File internalCache = AppFileUtils.getInternalCacheDirectory(this, "");
            File externalCache = AppFileUtils.getExternalCacheDirectory(this, "");
            // 两个缓存目录的总大小，单位 MB
            float size = (AppFileUtils.getFolderSize(internalCache) / 1024f / 1024f
                    + AppFileUtils.getFolderSize(externalCache) / 1024f / 1024f);
            tvCacheLength.setText(NumberUtils.format(Double.valueOf(size)) + "M");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every row listener is set here once, after binding. Handlers that log a statistic call
     * StatisticsHelper before they navigate.
     */
    private void initListener() {
        tvProtocol.setOnClickListener(this::onProtocolClick);
        tvPrivacy.setOnClickListener(this::onPrivacyClick);
        tvPersonalInfo.setOnClickListener(this::onPersonalInfoClick);
        tvThirdShareInfo.setOnClickListener(this::onThirdShareInfoClick);
        tvBack.setOnClickListener(this::onBackClick);
        clRecommendTag.setOnClickListener(this::onRecommendTagClick);
        clShieldTag.setOnClickListener(this::onShieldTagClick);
        accountSettingView.setOnClickListener(this::onAccountSettingClick);
        tvPwdLock.setOnClickListener(this::onPwdLockClick);
        clCurrency.setOnClickListener(this::onCurrencyClick);
        clPushSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushSettingV2Activity.Companion.startActivity(MySettingActivity.this);
            }
        });
        tvEmojiOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(153);
                startActivity(new Intent(MySettingActivity.this, ClaimEmoticonActivity.class));
            }
        });
        clClearCache.setOnClickListener(this::onClearCacheClick);
        clTeenMode.setOnClickListener(this::onTeenModeClick);
        tvGoodEvaluate.setOnClickListener(this::onGoodEvaluateClick);
        clCheckUpdate.setOnClickListener(this::onCheckUpdateClick);
        tvAboutUs.setOnClickListener(this::onAboutUsClick);
        tvHelpAndFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(59);
                // The feedback address is read from OnlineConfig on each tap, not cached, so a
                // changed config takes effect on the next tap.
                IntentHelper.handleScheme(MySettingActivity.this, OnlineConfig.getInstance().getFeedbackUrl());
            }
        });
        clSplashTag.setOnClickListener(this::onSplashTagClick);
        tvLogout.setOnClickListener(this::onLogoutClick);
    }

    private void onShieldTagClick(View view) {
        ShieldSettingActivity.Companion.routeActivity(this);
    }

    private void onAccountSettingClick(View view) {
        SettingAndBindActivity.start(this);
    }

    private void onPwdLockClick(View view) {
        // With a gesture lock already on, the tap opens the lock settings. Otherwise it opens
        // GestureActivity with the is_init extra set to true, and that screen is kept out of the
        // recent-apps list.
        if (GestureLockStore.getGestureLock().isOpen()) {
            LockSettingActivity.start(this);
        } else {
            Intent intent = new Intent(this, GestureActivity.class);
            intent.putExtra("is_init", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }
    }

    private void onCurrencyClick(View view) {
        StatisticsHelper.trackEvent(186);
        // A null or empty current currency counts as never set. The user must confirm before being
        // sent to CurrencyInitActivity; with a currency already set, the tap goes straight to
        // SettingCurrencyActivity.
        if (TextUtils.isEmpty(CurrentUser.getUser().getCurrent_currency())){
            TipDialog tipDialog = new TipDialog();
            tipDialog.setTitle("提示");
            tipDialog.setMessage("你此前从未设置过货币哦,先去给之前的记账记录选一个货币吧");
            tipDialog.setNegativeText("取消", true);
            tipDialog.setPositiveText("去设置", true);
            tipDialog.show(getSupportFragmentManager(),TipDialog.class.getName());
            tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                @Override
                public void onConfirmed(String content) {
                    StatisticsHelper.trackEvent(187);
                    Intent intent=new Intent(MySettingActivity.this, CurrencyInitActivity.class);
                    startActivity(intent);
                }
            });

        }else {
            startActivity(new Intent(this, SettingCurrencyActivity.class));
        }


    }


    /**
     * Called from onResume, so a currency picked on another screen shows up on return. The label
     * is the symbol followed by the key: symbol "¥" and key "CNY" give "¥CNY". An empty key clears
     * the label.
     */
    private void refreshCurrency() {
        String current_currency = CurrentUser.getUser().getCurrent_currency();
        if (TextUtils.isEmpty(current_currency)) {
            tvCurrency.setText("");
        } else {
            String symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(current_currency);
            tvCurrency.setText(String.format("%s%s", symbol, current_currency));
        }
    }

    private void onLogoutClick(View view) {
        StatisticsHelper.trackEvent(94);
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        tipDialog.setMessage("退出登录？");
        tipDialog.setPositiveText("确认", true);
        tipDialog.setNegativeText("取消", true);
        tipDialog.show(getSupportFragmentManager(), TipDialog.class.getName());
        // The loading dialog stays up on success. LoginActivity is started first, and one second
        // later the HomeActivity instances and this screen are finished, so the login screen is
        // already launched when the screens below it close. On failure, only the dialog is
        // dismissed and an error toast is shown.
        tipDialog.setConfirmListener(content -> {
            LoadingDialog loadingDialog = new LoadingDialog();
            loadingDialog.show(getSupportFragmentManager(), LoadingDialog.class.getName());
            new LogoutManager(this).logoutSafely(new LogoutManager.LogoutCallback() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(MySettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityStack.getInstance().finishActivitiesOf(HomeActivity.class);
                            finish();
                        }
                    }, 1000L);
                }

                @Override
                public void onFailure(String errorMsg) {
                    loadingDialog.dismiss();
                    ToastUtils.showError("退出失败");
                }
            });
        });
    }

    private void onSplashTagClick(View view) {
        SplashSettingActivity.Companion.startActivity(this);
    }

    private void onAboutUsClick(View view) {
        StatisticsHelper.trackEvent(93);
        AboutUsActivity.start(this);
    }

    private void onCheckUpdateClick(View view) {
        StatisticsHelper.trackEvent(99);
        checkAppUpdate();
    }

    private void onGoodEvaluateClick(View view) {
        StatisticsHelper.trackEvent(92);
        showFeedbackDialog();
    }

    /**
     * is_teen_mode == 1 opens the screen for a mode that is already on; any other value opens the
     * screen that turns it on.
     */
    private void onTeenModeClick(View view) {
        if (CurrentUser.getUser().is_teen_mode == 1) {
            startActivity(new Intent(this, YouthOpenedActivity.class));
        } else {
            startActivity(new Intent(this, YouthModeActivity.class));
        }
    }

    private void onClearCacheClick(View view) {
        StatisticsHelper.trackEvent(95);
        clearCache();
    }

    private void onPrivacyClick(View view) {
        // This opens a fixed article page through IntentHelper's scheme handling, as the protocol
        // and third-party-sharing rows do.
        IntentHelper.handleScheme(this, "https://m.app.example/article/webshow/11");
    }

    private void onProtocolClick(View view) {
        IntentHelper.handleScheme(this, "https://m.app.example/article/webshow/12");
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRecommendTagClick(View view) {
        RecommendSettingActivity.launcher.start(this);
    }

    /**
     * 第三方个人信息共享清单
     *
     */
    private void onThirdShareInfoClick(View v) {
        IntentHelper.handleScheme(this, "https://m.app.example/article/webshow/294");
    }

    /**
     * 个人信息收集清单
     *
     */
    private void onPersonalInfoClick(View v) {
        String collectionListUrl = "https://m.app-h5.example/h5/personal/information/list";
        IntentHelper.handleScheme(this, collectionListUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The currency and mobile-binding rows are read again on every resume, so changes made on
        // other screens appear when the user comes back.
        refreshCurrency();
        // The bind prompt is visible only while the user has no bound mobile number.
        if (CurrentUser.getUser().isBindMobile()) {
            bindingView.setVisibility(View.GONE);
        } else {
            bindingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before unbind, so no bus event can reach handTeenModeEvent after
        // tvTeenModeStatus has been set to null.
        super.onDestroy();
        EventBusHelper.unregister(this);
        unbinder.unbind();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the TextView may be changed.
     * The label is read from CurrentUser, not from the event, so the event only acts as a trigger.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handTeenModeEvent(DeleteEvent2 event) {
        tvTeenModeStatus.setText(CurrentUser.getUser().is_teen_mode == 1 ? "退出" : "");
    }


    /**
     * Adds no extras; the screen reads everything it shows from CurrentUser and the device.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MySettingActivity.class);
        context.startActivity(starter);
    }
}
