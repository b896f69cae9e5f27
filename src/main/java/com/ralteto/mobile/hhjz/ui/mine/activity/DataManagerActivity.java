/*
 * Data management screen with close, export and clear-all actions. Export opens
 * ExportDataActivity. Clearing needs two confirmation dialogs, then asks the presenter to clear
 * data while a loading dialog shows. The outcome arrives as a SyncEvent2 over EventBus, which is
 * registered in initView and dropped in onDestroy. On success the screen posts SaveEvent, toasts
 * 清除成功 and asks the presenter to restore data; on failure it toasts 清除失败. showRestoreSuccess
 * closes the screen.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.SaveEvent;
import com.ralteto.mobile.hhjz.event.SyncEvent2;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.contract.DataMangerContract;
import com.ralteto.mobile.hhjz.ui.mine.presenter.DataManagerPresenter;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

public class DataManagerActivity extends MvpBaseActivity<DataMangerContract.IPresenter> implements DataMangerContract.IView {

    private TextView closeView, exportDataView, clearDataView;
    /**
     * Created lazily in startClearing. Both result paths dismiss it, so they rely on a clear
     * having been started.
     */
    private LoadingDialog loadingDialog;

    private void onCloseClicked(View v) {
        finish();
    }

    private void onExportDataClicked(View v) {
        ExportDataActivity.start(this);
    }

    private void onClearDataClicked(View v) {
        showFirstClearDialog();
    }

    private void onFirstConfirmed(String tag) {
        showSecondClearDialog();
    }

    /**
     * Starts the clear before showing the loading dialog, reusing one dialog across attempts.
     */
    private void startClearing(String tag) {
        presenter.clearCache();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
    }

    private void showFirstClearDialog() {
        TipDialog dialog = new TipDialog();
        dialog.setTitle("警告");
        dialog.setMessage("你确定要删除所有记账数据恢复到初始状态吗?");
        dialog.setPositiveText("确定", true);
        dialog.setNegativeText("取消", true);
        dialog.show(getSupportFragmentManager(), TipDialog.class.getName());
        // Only the second dialog's confirmation starts clearing; confirming here just opens it.
        dialog.setConfirmListener(tag -> onFirstConfirmed(tag));
    }

    private void showSecondClearDialog() {
        TipDialog dialog = new TipDialog();
        dialog.setTitle("真的真的确定吗？");
        dialog.setMessage("删除以后再也无法找回数据哦,你想好了吗？");
        dialog.setPositiveText("清除吧", true);
        dialog.setNegativeText("取消", true);
        dialog.show(getSupportFragmentManager(), TipDialog.class.getName());
        dialog.setConfirmListener(tag -> startClearing(tag));
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, DataManagerActivity.class);
        context.startActivity(starter);
    }

    private void initListener() {
        closeView.setOnClickListener(v -> onCloseClicked(v));
        exportDataView.setOnClickListener(v -> onExportDataClicked(v));
        clearDataView.setOnClickListener(v -> onClearDataClicked(v));
    }

    @Override
    public DataMangerContract.IPresenter createPresenter() {
        return new DataManagerPresenter(this);
    }

    /**
     * The toast always shows the fixed failure text, and message is not displayed. Work goes
     * through runOnUiThread because syncEvent may be delivered on a background thread.
     */
    @Override
    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                ToastUtils.showToast("清除失败", false);
            }
        });
    }

    /**
     * Views are found in initView, so wiring listeners here relies on initView running first.
     */
    @Override
    protected void initListener2() {
        initListener();
    }

    @Override
    protected void initView() {
        // Registration here is paired with unregister in onDestroy, so events stop once the screen
        // is gone.
        EventBusHelper.registerIfNotRegistered(this);
        closeView = findViewById(R.id.tv_close);
        exportDataView = findViewById(R.id.tv_export_data);
        clearDataView = findViewById(R.id.tv_clear_data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * With EventBus's default thread mode this runs on the posting thread, which is why both
     * outcomes switch to the UI thread themselves.
     */
    @Subscribe
    public void syncEvent(SyncEvent2 event) {
        if (event.getSuccess()) {
            showBackupSuccess();
        } else {
            showMessage(event.getMessage());
        }
    }

    @Override
    public void showRestoreSuccess() {
        finish();
    }

    @Override
    protected DataMangerContract.IView getMvpView() {
        return this;
    }

    /**
     * Reached after a successful clear. restoreData is requested right after the toast is queued,
     * not after it shows.
     */
    @Override
    public void showBackupSuccess() {
        EventBusHelper.postEvent(new SaveEvent());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                ToastUtils.showToast("清除成功", true);
            }
        });
        presenter.restoreData();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_data_manager;
    }
}
