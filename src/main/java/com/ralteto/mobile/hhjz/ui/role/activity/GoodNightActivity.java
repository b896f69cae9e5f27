/*
 * Screen for the daily good-night reminder of one star, with an on/off switch, a time and repeat
 * days. start passes the star key and the current Notice as extras. initView finds the views, and
 * initListener2 wires them before initData fills them from the Notice. The switch greys out the
 * rows and blocks their dialogs while off. Saving turns the period text into a JSON array with
 * WeekdayUtil, sends updateDailyNight, and on success posts an ErrorEvent and finishes.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.Notice;
import com.ralteto.mobile.hhjz.event.ErrorEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.contact.dialog.GoodNightDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.RemindPeriodDialog;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.utils.WeekdayUtil;
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton;

import io.reactivex.disposables.Disposable;

/** 晚安提醒设置页面 */
public class GoodNightActivity extends BaseActivity
    implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {

  /**
   * The extra keys that start writes and initData reads back.
   */
  public static final String EXTRA_GOOD_NIGHT = "good_night";
  public static final String EXTRA_STAR_AUTO_KID = "star_auto_kid";
  private TextView remindTimeView;
  private TextView remindPeriodView;
  private TextView saveView;
  private Notice notice;
  private String starAutoKid;
  private LoadingDialog loadingDialog;
  private TextView backView;
  private SwitchButton switchButton;
  private ConstraintLayout remindTimeLayout;
  private ConstraintLayout remindPeriodLayout;

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_good_night;
  }

  /**
   * Checks the network and the time, then shows the loading dialog before sending the request.
   * Both the success and failure paths dismiss it.
   */
  private void saveGoodNight() {
    if (!NetworkUtils.isConnected()) {
      ToastUtils.showWarning("网络连接错误");
      return;
    }
    String time = remindTimeView.getText().toString();
    String period =
        WeekdayUtil.weekdayTextToJsonArray(remindPeriodView.getText().toString());
    if (TextUtils.isEmpty(time)) {
      ToastUtils.show("请选择说晚安的时间", false);
      return;
    }
    loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
    // The server flag is the inverse of the switch, so checked sends 0 and off sends 1, matching
    // initData, where is_close == 0 turns the switch on.
    int isClose = switchButton.isChecked() ? 0 : 1;
    RetrofitManager.getInstance()
        .getAuthApi()
        .updateDailyNight(starAutoKid, isClose, time, period)
        .compose(RxSchedulers.applySchedulers())
        .subscribe(
            new HttpResultCallback<Void>() {

              @Override
              public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Hands the subscription to addDisposable so the request is tracked with the
                // activity.
                addDisposable(d);
              }

              @Override
              protected void onFailure(String msg) {
                if (loadingDialog != null) {
                  loadingDialog.dismiss();
                }
                ToastUtils.show(msg, false);
              }

              @Override
              protected void onSuccess(Void response) {
                if (loadingDialog != null) {
                  loadingDialog.dismiss();
                }
                // Posts an ErrorEvent before closing, so subscribers learn that the save finished.
                EventBusHelper.postEvent(new ErrorEvent());
                GoodNightActivity.this.finish();
              }
            });
  }

  /**
   * Strips the brackets, then picks a label: nothing left gives "不重复", all seven days give "每天",
   * and Monday to Friday without a weekend day gives "工作日". Any other choice shows the stripped
   * text, for example "[周六, 周日]" becomes "周六, 周日". The contains checks make the order of days
   * irrelevant, and every branch returns true.
   */
  private boolean onPeriodSelected(String s) {
    if (TextUtils.isEmpty(s.replace("[","").replace("]",""))) {
      remindPeriodView.setText("不重复");
      return true;
    }

    s = s.replace("[","").replace("]","");

    if (s.contains("周一") && s.contains("周二") && s.contains("周三") && s.contains("周四")
        && s.contains("周五") && s.contains("周六") && s.contains("周日")) {
      remindPeriodView.setText("每天");
      return true;
    }
    if (s.contains("周一") && s.contains("周二") && s.contains("周三") && s.contains("周四")
        && s.contains("周五") && !(s.contains("周六") ) && !(s.contains("周日"))) {
      remindPeriodView.setText("工作日");
      return true;
    }
    remindPeriodView.setText(s);
    return true;
  }

  /**
   * Resets both rows to the loaded notice. Switching off and back on therefore drops any time or
   * period picked but not saved.
   */
  private void refreshRemindViews() {
    remindTimeView.setText(notice.getNotice_time());
    remindPeriodView.setText(WeekdayUtil.digitsToWeekdayText(notice.getRepeat_dayofweek()));
  }

  @Override
  public void onCheckedChanged(SwitchButton button, boolean isChecked) {
    // Turning the switch off only greys the rows and keeps their text; turning it on also restores
    // them from the notice.
    if (isChecked) {
      remindTimeView.setTextColor(getResources().getColor(R.color.first_title));
      remindPeriodView.setTextColor(getResources().getColor(R.color.first_title));
      refreshRemindViews();
    } else {
      remindTimeView.setTextColor(getResources().getColor(R.color.desc));
      remindPeriodView.setTextColor(getResources().getColor(R.color.desc));
    }
  }

  @Override
  public void onClick(View view) {
    // Dispatches by view id. The time and period rows open their dialogs only while the switch is
    // on.
    switch (view.getId()) {
      case 2131300346:
        finish();
        break;
      case R.id.cl_remind_time:
        if (!switchButton.isChecked()) {
          ToastUtils.show("开启每日晚安才可以\n进行设置~", false);
          return;
        }
        GoodNightDialog goodNightDialog = new GoodNightDialog();
        goodNightDialog.setTitle("说晚安的时间");
        goodNightDialog.setHourRange(20, 22);
        goodNightDialog.setTime(remindTimeView.getText().toString());
        goodNightDialog.show(getSupportFragmentManager(), GoodNightDialog.class.getName());
        // The picked time only updates the label; nothing is sent until save.
        goodNightDialog.setListener(
            time -> {
              remindTimeView.setText(time);
            });
        break;
      case R.id.cl_remind_period:
        if (!switchButton.isChecked()) {
          ToastUtils.show("开启每日晚安才可以\n进行设置~", false);
          return;
        }
        RemindPeriodDialog dialog = new RemindPeriodDialog();
        dialog.setRepeatType(remindPeriodView.getText().toString());
        dialog.show(getSupportFragmentManager(), RemindPeriodDialog.class.getName());
        // The chosen repeat text goes through onPeriodSelected before it is shown.
        dialog.setOnSaveRepeatListener(this::onPeriodSelected);
        break;
      case 2131300925:
        saveGoodNight();
        break;
    }
  }

  /**
   * initData casts the good_night extra to Notice, so callers must pass the notice here.
   */
  public static void start(Context context, String starAutoKid, Notice notice) {
    Intent intent = new Intent(context, GoodNightActivity.class);
    intent.putExtra(EXTRA_STAR_AUTO_KID, starAutoKid);
    intent.putExtra(EXTRA_GOOD_NIGHT, notice);
    context.startActivity(intent);
  }

  /**
   * Returns early without an intent. Otherwise it reads notice fields directly, so it expects the
   * good_night extra to be present.
   */
  private void initData() {
    if (getIntent() == null) {
      return;
    }
    notice = (Notice) getIntent().getSerializableExtra(EXTRA_GOOD_NIGHT);
    starAutoKid = getIntent().getStringExtra(EXTRA_STAR_AUTO_KID);
    remindTimeView.setText(notice.getNotice_time());
    if(notice.is_close == 0){
      switchButton.setChecked(true);
      remindTimeView.setTextColor(getResources().getColor(R.color.first_title));
      remindPeriodView.setTextColor(getResources().getColor(R.color.first_title));
    }else{
      remindTimeView.setTextColor(getResources().getColor(R.color.desc));
      remindPeriodView.setTextColor(getResources().getColor(R.color.desc));
      switchButton.setChecked(false);
    }

    // After the switch state and colors are set, both rows take their text from the notice.
    refreshRemindViews();
  }

  /**
   * The activity itself handles every click and the switch change; onClick and onCheckedChanged
   * tell the sources apart.
   */
  private void initListener() {
    backView.setOnClickListener(this);
    remindTimeLayout.setOnClickListener(this);
    remindPeriodLayout.setOnClickListener(this);
    switchButton.setOnCheckedChangeListener(this);
    saveView.setOnClickListener(this);
  }

  /**
   * Listeners are attached before initData sets the switch state, and both steps use views found
   * in initView.
   */
  @Override
  protected void initListener2() {
    initListener();
    initData();
  }

  @Override
  protected void initView() {
    backView = findViewById(2131300346);
    switchButton = findViewById(R.id.switch_button);
    remindTimeView = findViewById(R.id.tv_remind_time);
    remindPeriodView = findViewById(R.id.tv_remind_period);
    saveView = findViewById(2131300925);
    remindTimeLayout= findViewById(R.id.cl_remind_time);
    remindPeriodLayout= findViewById(R.id.cl_remind_period);
    // A single loading dialog instance is reused for every save.
    loadingDialog = new LoadingDialog();
  }
}
