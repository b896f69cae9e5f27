/*
 * Edits one bookkeeping reminder. The Notice passed in the intent fills the time label, the
 * repeat-period label and the on/off switch, two dialogs change the labels, and saving turns the
 * labels back into request fields. The labels are the only working state, because saveRecord reads
 * their text and keeps no separate fields. So the text in tvRemindPeriod must stay one of "不重复",
 * "每天", "工作日" or a string of day names. The server update reuses the ids and timestamps from the
 * Notice, and on a 200 response the page posts BackEvent2 and closes.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.Notice;
import com.ralteto.mobile.hhjz.event.BackEvent2;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.dialog.RemindPeriodDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.RemindTimeDialog;
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Description 记账提醒页面
 *
 */
public class RecordRemindActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
    /**
     * Intent key for the Serializable Notice read in initData; start(Context) does not put it.
     */
    public static final String EXTRA_NOTICE = "notice";
    private TextView backButton, tvRemindTime, tvRemindPeriod, btnSave;
    private SwitchButton switchButton;
    private ConstraintLayout clRemindTime,clRemindPeriod;
    /**
     * Reminder being edited; it is null until initData finds the extra, and saveRecord sends its
     * id, uuid and ctime back unchanged.
     */
    private Notice notice;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_record_remind;
    }

    /**
     * Listeners are attached before initData writes the notice values into the views.
     */
    @Override
    protected void initListener2() {
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.tv_back);
        switchButton = findViewById(R.id.switch_button);
        tvRemindTime = findViewById(R.id.tv_remind_time);
        tvRemindPeriod = findViewById(R.id.tv_remind_period);
        btnSave = findViewById(R.id.btn_save);

        clRemindTime  = findViewById(R.id.cl_remind_time);
        clRemindPeriod  = findViewById(R.id.cl_remind_period);

        loadingDialog = new LoadingDialog();
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        clRemindTime.setOnClickListener(this);
        clRemindPeriod.setOnClickListener(this);
        switchButton.setOnCheckedChangeListener(this);
        btnSave.setOnClickListener(this);
    }

    private void initData() {
        // Without the extra, the views keep their layout defaults and notice stays null.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_NOTICE)) {
            notice = (Notice) getIntent().getSerializableExtra(EXTRA_NOTICE);
            tvRemindTime.setText(notice.getNotice_time());
            // 0 打开，1 关闭
            if (notice.is_close == 0) {
                switchButton.setChecked(true);
                tvRemindTime.setTextColor(getResources().getColor(R.color.first_title));
                tvRemindPeriod.setTextColor(getResources().getColor(R.color.first_title));
            } else {
                tvRemindTime.setTextColor(getResources().getColor(R.color.desc));
                tvRemindPeriod.setTextColor(getResources().getColor(R.color.desc));
                switchButton.setChecked(false);
            }
            showRepeatDays();
        }
    }

    /**
     * Rebuilds both labels from notice, so any time or period picked in a dialog but not yet saved
     * is replaced. Days 1 to 7 map to 周一 through 周日 by substring search, so brackets and
     * separators in the stored string are ignored.
     */
    private void showRepeatDays() {
        tvRemindTime.setText(notice.getNotice_time());
        String repeatDayString = notice.getRepeat_dayofweek();
        if (repeatDayString == null) {
            tvRemindPeriod.setText("不重复");
        } else {
            // A string with no digit from 1 to 7, such as "" or "[]", counts as no repeat.
            if (!repeatDayString.contains("1") && !repeatDayString.contains("2")
                    && !repeatDayString.contains("3") && !repeatDayString.contains("4")
                    && !repeatDayString.contains("5") && !repeatDayString.contains("6")
                    && !repeatDayString.contains("7")) {
                tvRemindPeriod.setText("不重复");
            } else if (repeatDayString.contains("1") && repeatDayString.contains("2")
                    && repeatDayString.contains("3") && repeatDayString.contains("4")
                    && repeatDayString.contains("5") && repeatDayString.contains("6")
                    && repeatDayString.contains("7")) {
                tvRemindPeriod.setText("每天");
            } else if (repeatDayString.contains("1") && repeatDayString.contains("2")
                    && repeatDayString.contains("3") && repeatDayString.contains("4")
                    && repeatDayString.contains("5") && !repeatDayString.contains("6")
                    && !repeatDayString.contains("7")) {
                // Exactly days 1 to 5, with neither 6 nor 7, is shown as 工作日.
                tvRemindPeriod.setText("工作日");
            } else {
                // Any other mix lists the day names in weekday order, each followed by a space.
                // For example "[1,3,6]" gives "周一 周三 周六 " with a trailing space, which saveRecord
                // still parses by substring.
                StringBuilder sb = new StringBuilder();
                if (repeatDayString.contains("1")) {
                    sb.append("周一 ");
                }
                if (repeatDayString.contains("2")) {
                    sb.append("周二 ");
                }
                if (repeatDayString.contains("3")) {
                    sb.append("周三 ");
                }
                if (repeatDayString.contains("4")) {
                    sb.append("周四 ");
                }
                if (repeatDayString.contains("5")) {
                    sb.append("周五 ");
                }
                if (repeatDayString.contains("6")) {
                    sb.append("周六 ");
                }
                if (repeatDayString.contains("7")) {
                    sb.append("周日 ");
                }
                tvRemindPeriod.setText(sb.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.cl_remind_time:

                // Both setting rows are blocked while the switch is off, so the dialogs open only
                // for an enabled reminder.
                if (!switchButton.isChecked()){
                    ToastUtils.showToast("开启记账提醒才可以\n进行设置~",false);
                    return;
                }

                RemindTimeDialog dialog = new RemindTimeDialog();
                // The dialog starts from the time currently shown and writes the chosen time back
                // only into the label; nothing reaches the server until btn_save.
                dialog.setTime(tvRemindTime.getText().toString());
                dialog.show(getSupportFragmentManager(), RemindTimeDialog.class.getName());
                dialog.setListener(new RemindTimeDialog.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(String time) {
                        tvRemindTime.setText(time);
                    }
                });
                break;
            case R.id.cl_remind_period:
                if (!switchButton.isChecked()){
                    ToastUtils.showToast("开启记账提醒才可以\n进行设置~",false);
                    return;
                }

                RemindPeriodDialog periodDialog = new RemindPeriodDialog();
                // The dialog receives the label text, which may be "每天", "工作日", "不重复" or a list of
                // day names.
                periodDialog.setRepeatType(tvRemindPeriod.getText().toString());
                periodDialog.show(getSupportFragmentManager(), RemindPeriodDialog.class.getName());
                periodDialog.setOnSaveRepeatListener(repeatType -> onPeriodSelected(repeatType));
                break;
            case R.id.btn_save:
                saveRecord();
                break;
            default:
            break;
        }
    }

    /**
     * Turns the dialog's result into the same label wording that showRepeatDays produces and
     * saveRecord parses, and returns true in every branch. Brackets are stripped first, so "[周一,
     * 周三]" becomes "周一, 周三".
     */
    private boolean onPeriodSelected(String repeatType) {
        // An empty selection such as "[]" leaves nothing after stripping and shows 不重复.
        if (TextUtils.isEmpty(repeatType.replace("[", "").replace("]", ""))) {
            tvRemindPeriod.setText("不重复");
            return true;
        } else {
            String repeatDays = repeatType.replace("[", "").replace("]", "");
            if (repeatDays.contains("周一") && repeatDays.contains("周二") && repeatDays.contains("周三") && repeatDays.contains("周四") && repeatDays.contains("周五") && repeatDays.contains("周六") && repeatDays.contains("周日")) {
                tvRemindPeriod.setText("每天");
                return true;
            }

            if (repeatDays.contains("周一") && repeatDays.contains("周二") && repeatDays.contains("周三") && repeatDays.contains("周四") && repeatDays.contains("周五") && !repeatDays.contains("周六") && !repeatDays.contains("周日")) {
                tvRemindPeriod.setText("工作日");
                return true;
            }
            // Any other set is shown as the stripped text itself. saveRecord only checks which day
            // names it contains, so the separator format does not matter.
            tvRemindPeriod.setText(repeatDays);
            return true;
        }
    }

    /**
     * Converts the screen back into the request. The switch becomes is_close (checked gives 0,
     * unchecked gives 1), and the period label becomes a bracketed, comma-separated list of day
     * numbers.
     */
    private void saveRecord() {
        String tvRemindTimeText = tvRemindTime.getText().toString();
        String tvRemindPeriodText = tvRemindPeriod.getText().toString();

        if (TextUtils.isEmpty(tvRemindTimeText)){
            ToastUtils.showToast("请选择提醒时间",false);
            return;
        }
        // The loading dialog is shown only after the empty-time check passes, and both callbacks
        // below dismiss it.
        loadingDialog.show(getSupportFragmentManager(),loadingDialog.getClass().getName());

        int is_close = switchButton.isChecked() ? 0 : 1;
        StringBuilder week = new StringBuilder();
        week.append("[");
        // "每天" and "工作日" both include days 1 to 5. Otherwise each day is included if its Chinese
        // name appears anywhere in the label.
        if (TextUtils.equals("每天", tvRemindPeriodText) || TextUtils.equals("工作日", tvRemindPeriodText) || tvRemindPeriodText.contains("周一")) {
            week.append(1 + ",");
        }
        if (TextUtils.equals("每天", tvRemindPeriodText) || TextUtils.equals("工作日", tvRemindPeriodText) || tvRemindPeriodText.contains("周二")) {
            week.append(2 + ",");
        }

        if (TextUtils.equals("每天", tvRemindPeriodText) || TextUtils.equals("工作日", tvRemindPeriodText) || tvRemindPeriodText.contains("周三")) {
            week.append(3 + ",");
        }
        if (TextUtils.equals("每天", tvRemindPeriodText) || TextUtils.equals("工作日", tvRemindPeriodText) || tvRemindPeriodText.contains("周四")) {
            week.append(4 + ",");
        }
        if (TextUtils.equals("每天", tvRemindPeriodText) || TextUtils.equals("工作日", tvRemindPeriodText) || tvRemindPeriodText.contains("周五")) {
            week.append(5 + ",");
        }

        // Days 6 and 7 are left out for "工作日".
        if (TextUtils.equals("每天", tvRemindPeriodText) || tvRemindPeriodText.contains("周六")) {
            week.append(6 + ",");
        }

        if (TextUtils.equals("每天", tvRemindPeriodText) || tvRemindPeriodText.contains("周日")) {
            week.append(7 + ",");
        }

        // Drops the trailing comma. When no day matched, week is just "[" and is left alone, so
        // "不重复" is sent as "[]". For example, "周二 周四 " builds "[2,4," and then "[2,4]", while "每天"
        // gives "[1,2,3,4,5,6,7]".
        if (week.toString().length() > 1 && TextUtils.equals(",", week.substring(week.length() - 1, week.length()))) {
            week.deleteCharAt(week.length() - 1);
        }
        week.append("]");
        // Sends the notice's own id, uuid and creation time, the current Unix time in seconds, the
        // fixed title "记账提醒" and the time label text. The two empty strings are passed as they
        // stand.
        RetrofitManager.getInstance().getAuthApi()
                .updateUserNotice(notice.getNotice_id(),notice.getUuid(),is_close,notice.getCtime(), System.currentTimeMillis()/1000,"记账提醒",tvRemindTimeText,"","", week.toString())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Only code 200 posts BackEvent2, shows the server message and closes the
                        // page; any other code just hides the loading dialog and leaves the page
                        // open.
                        if (dataResult.getCode() == 200) {
                            EventBus.getDefault().post(new BackEvent2());
                            ToastUtils.showToast(dataResult.getMessage(), true);
                            finish();
                        }
                    }

                    // A failure shows the error text and keeps the page and its current labels
                    // open.
                    @Override
                    protected void onFailure(String errMsg) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.showToast(errMsg, false);
                    }
                });
    }

    /**
     * Opens the page without EXTRA_NOTICE, so initData leaves the views at their layout defaults.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RecordRemindActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Turning the switch on reloads both labels from notice through showRepeatDays. Turning it
        // off only dims them, and the unchanged labels are still sent on save, with is_close set
        // to 1.
        if(isChecked){
            tvRemindTime.setTextColor(getResources().getColor(R.color.first_title));
            tvRemindPeriod.setTextColor(getResources().getColor(R.color.first_title));
            showRepeatDays();
        }else{
            tvRemindTime.setTextColor(getResources().getColor(R.color.desc));
            tvRemindPeriod.setTextColor(getResources().getColor(R.color.desc));
        }
    }
}
