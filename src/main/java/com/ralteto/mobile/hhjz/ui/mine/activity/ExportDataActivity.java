/*
 * Lets the user have the server email an export of their data for a chosen time range. initView
 * binds the views and creates the loading dialog. initListener2 prefills the address saved for the
 * current user id and routes the back, send and time clicks through the single onClick switch. The
 * time dialog writes the chosen range into startTime and endTime through onTimeSelected.
 * sendExport validates the address, sends the range in seconds, and on success saves the address
 * and closes the screen.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.record.dialog.ReportSelectTimeDialog;

import io.reactivex.disposables.Disposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExportDataActivity extends BaseActivity implements View.OnClickListener {

    private TextView backView;
    private TextView sendView;
    private EditText emailEdit;
    private ReportSelectTimeDialog timeDialog;
    private TextView timeView;
    /**
     * The default range is all time: 0 up to the moment this activity object is created, in
     * milliseconds.
     */
    private long startTime = 0, endTime = System.currentTimeMillis();
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_export_data;
    }

    private void sendExport() {
        final String email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show("请输入你的邮箱账号");
            return;
        }
        Pattern pattern = Pattern.compile("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$");
        Matcher m = pattern.matcher(email);
        if (!m.matches()) {
            com.ralteto.mobile.hhjz.library.utils.ToastUtils.show("邮箱账号错误", false);
            return;
        }
        // Shown only after validation passes, so early returns never leave a dialog open.
        loadingDialog.show(getSupportFragmentManager(),LoadingDialog.class.getName());
        // Milliseconds become seconds by integer division, e.g. 5999 becomes 5.
        RetrofitManager.getInstance().getAuthApi().exportUserData(email, startTime / 1000, endTime / 1000)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String message) {
                        loadingDialog.dismiss();
                        ToastUtils.show(message);
                    }

                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        loadingDialog.dismiss();
                        ToastUtils.show("发送成功");
                        // The address is stored per user id in the export_email preferences, which
                        // initListener2 reads back to prefill the field next time.
                        SpUtils.getByName("export_email").putString(String.valueOf(CurrentUser.getUserId()), email);
                        finish();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * The all-time label resets the range to 0 through now. Any other label goes to
     * TimeUtils.getDayBoundaryMillis, with selector 1 for startTime and 2 for endTime.
     */
    private void onTimeSelected(String result) {
        LogUtils.logError("TAG", "result = " + result);
        timeView.setText(result);
        if (TextUtils.equals("所有时间", result)) {
            startTime = 0;
            endTime = System.currentTimeMillis();
        } else {
            startTime = TimeUtils.getDayBoundaryMillis(result, 1);
            endTime = TimeUtils.getDayBoundaryMillis(result, 2);
        }
    }

    private void showTimeDialog() {
        if (timeDialog == null) {
            timeDialog = new ReportSelectTimeDialog();
            timeDialog.setTitle("时间范围");
        }
        if (TextUtils.equals("所有时间", timeView.getText().toString())) {
            timeDialog.setSelectedTime("所有时间");
        } else {
            timeDialog.setSelectedTime(timeView.getText().toString());
        }
        timeDialog.setShowAll(true);
        // isAdded keeps the same fragment from being shown twice while it is already attached.
        if (!timeDialog.isAdded()) {
            timeDialog.show(getSupportFragmentManager(), getClass().getName());
        }
        // The listener is set again on every open, after show, and routes the chosen label to
        // onTimeSelected.
        timeDialog.setListener(result -> onTimeSelected(result));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExportDataActivity.class));
    }

    private void initListener() {
        backView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        timeView.setOnClickListener(this);
    }

    @Override
    protected void initListener2() {
        String email = SpUtils.getByName("export_email").getString(String.valueOf(CurrentUser.getUserId()), "");
        emailEdit.setText(email);
        initListener();
    }

    @Override
    protected void initView() {
        backView = findViewById(R.id.back_view);
        sendView = findViewById(R.id.tv_send);
        emailEdit = findViewById(R.id.et_email);
        timeView = findViewById(R.id.tv_time);
        // Created once here, so sendExport can show it without a null check.
        loadingDialog = new LoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.tv_send:
                sendExport();
                break;
            case R.id.tv_time:
                showTimeDialog();
                break;
        }
    }
}
