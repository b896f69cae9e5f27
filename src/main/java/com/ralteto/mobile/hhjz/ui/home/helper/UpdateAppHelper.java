/*
 * Checks for an app update, downloads and installs the APK, and syncs version-dependent actions
 * with the server. checkAppVersion opens AppVersionUpdateDialog when an update is needed; its
 * click starts downloadApk, which drives a progress dialog and then launches the package
 * installer. syncAction sends the stored and current version codes, stores the returned SyncAction
 * JSON and records the version through saveVersionCode. The check and sync subscriptions are held
 * in one CompositeDisposable, which release clears, and release also drops the activity.
 */
package com.ralteto.mobile.hhjz.ui.home.helper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.bean.SyncAction;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.bean.ICallBack;
import com.ralteto.mobile.hhjz.ui.home.dialog.AppVersionUpdateDialog;
import com.ralteto.mobile.hhjz.ui.mine.bean.AppUpdateBean;
import com.ralteto.mobile.hhjz.utils.DeviceUtil;
import com.ralteto.mobile.hhjz.utils.DownloadClient;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * onDestroy runs release only if this object is registered as an observer of a lifecycle.
 */
public class UpdateAppHelper implements DefaultLifecycleObserver {
    private FragmentActivity activity;
    /**
     * Holds only the check and sync subscriptions; downloads run through DownloadClient and are
     * not tracked here.
     */
    private CompositeDisposable disposables;
    private ProgressDialog progressDialog;

    public UpdateAppHelper(FragmentActivity activity) {
        this.activity = activity;
        this.disposables = new CompositeDisposable();
    }



    /**
     * One dialog is reused across downloads and reset to 0 at each start. Back can cancel it, but
     * a touch outside cannot.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setTitle("版本更新");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMax(100);
        progressDialog.show();
        progressDialog.setProgress(0);
    }

    /**
     * The stored code only ever rises. Missing → the current code is stored; stored 12 with
     * current 15 → 15; stored 12 with current 10 → stays 12.
     */
    private void saveVersionCode() {
        int versionCode = DeviceUtil.getVersionCode(activity);
        if (!SpUtils.getByName("global").contains("VERSION_CODE")) {
            //不曾保存过版本号
            SpUtils.getByName("global").putInt("VERSION_CODE", versionCode);
        } else if (versionCode > SpUtils.getByName("global").getInt("VERSION_CODE", 0)) {
            SpUtils.getByName("global").putInt("VERSION_CODE", versionCode);
        }
    }



    /**
     * 展示版本更新对话框
     */
    private void showUpdateDialog(AppUpdateBean appUpdateBean) {

        final AppVersionUpdateDialog dialog = new AppVersionUpdateDialog();
        dialog.setUpdateBean(appUpdateBean);

        // The listener is attached after show; it is used only when the user later taps update.
        dialog.show(activity.getSupportFragmentManager(), AppVersionUpdateDialog.class.getName());
        dialog.setUpdateListener(new AppVersionUpdateDialog.UpdateClickListener() {
            @Override
            public void onUpdateClicked() {
                //下载apk
                File file;
                // Uses the app's external Downloads folder when storage is mounted, else internal
                // files. Each download targets the same file name.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    file = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                } else {
                    file = activity.getFilesDir();
                }
                String apkPath = new File(file, "叨叨.apk").getAbsolutePath();
                downloadApk(appUpdateBean.getAppurl(), apkPath);
            }
        });
    }

    private void downloadApk(String downloadUrl, String apkPath) {

        DownloadClient.getInstance().downloadFile(downloadUrl, apkPath, new DownloadClient.DownloadListener2() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onCompleted() {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // activity is null after release, so installation is skipped once the owner is
                // destroyed.
                if (activity == null) return;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // 判断版本大于等于7.0
                Uri data;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                    data = FileProvider.getUriForFile(activity, "com.ralteto.mobile.hhjz.fileProvider",
                            new File(apkPath));
                    // 给目标应用一个临时授权
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    data = Uri.fromFile(new File(apkPath));
                }

                // From API 26 the app needs permission to install packages. Without it, the
                // settings screen is opened and the method returns without launching the
                // installer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!activity.getPackageManager().canRequestPackageInstalls()) {
                        DeviceUtil.openInstallPermissionSetting(activity.getApplicationContext());

                        return;
                    }
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(data, "application/vnd.android.package-archive");

                activity.startActivity(intent);
            }

            @Override
            public void onError(String errorMsg) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }

            @Override
            public void onProgress(int progress) {
                // Progress is read against the maximum of 100 set in showProgressDialog.
                progressDialog.setProgress(progress);
            }
        });
    }

    /**
     * 检查升级
     */
    public void checkAppVersion() {

        RetrofitManager.getInstance().getAuthApi()
                .checkAppUpdate()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<AppUpdateBean>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        LogUtils.logDebug("UpdateAppHelper", "checkAppVersion error:" + errorMsg);
                    }

                    @Override
                    protected void onSuccess(AppUpdateBean appUpdateBean) {
                        // The dialog appears only when the server marks the update as needed;
                        // otherwise nothing is shown.
                        if (appUpdateBean.isNeedUpdate()) {
                            showUpdateDialog(appUpdateBean);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });

    }

    public void release() {
        if (disposables != null) {
            disposables.dispose();
        }
        activity = null;
    }

    /**
     * doOnNext sits before compose, so a successful result is saved (version code and SyncAction
     * JSON under "sync_action") before the callback runs. On failure only the version code is
     * saved, and the callback receives false.
     */
    public void syncAction(ICallBack callBack) {
        int lastVersion = SpUtils.getByName("global")
                .getInt("VERSION_CODE", 0);
        // Reads the current version code through the application instance rather than the activity
        // field.
        int versionCode = DeviceUtil.getVersionCode(QnApplication.getInstance());
        RetrofitManager.getInstance().getAuthApi()
                .syncAction(lastVersion, versionCode)
                .doOnNext(new Consumer<HttpResult<SyncAction>>() {
                    @Override
                    public void accept(HttpResult<SyncAction> result) throws Exception {
                        if (result.success) {
                            SyncAction action = result.data;
                            saveVersionCode();
                            SpUtils.getByName("record").putString("sync_action", JsonUtils.toJson(action));
                        }
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<SyncAction>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        saveVersionCode();
                        callBack.onResult(false);
                    }

                    @Override
                    protected void onSuccess(SyncAction result) {
                        callBack.onResult(true);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }

    /**
     * Ties cleanup to the owner's destruction through release.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        release();
    }
}
