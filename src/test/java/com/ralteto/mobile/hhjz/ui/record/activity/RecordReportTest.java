/*
 * Puts two records (an expense of 30 and an income of 100) on the stub server as sync rows, then
 * walks one logged-in user through the record tab, report, calendar bill, bill detail, type
 * detail, budget setting and search, checking each screen's totals. `record` builds a record in
 * the shape the server's sync hands down and appends it to the user's `sync_rows`, so the device
 * pulls it in on its next sync. The single test reuses the home, report and calendar activities it
 * opened earlier, so its steps must run in the order written.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import static com.ralteto.mobile.hhjz.Views.click;
import static com.ralteto.mobile.hhjz.Views.texts;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.BillDetailActivity;
import com.ralteto.mobile.hhjz.ui.record.dialog.ReportSelectTimeDialog;
import com.ralteto.mobile.hhjz.ui.record.fragment.ReportClassificationFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/**
 * What was recorded (here on another device, synced down) shows in the record tab's month, the report (which
 * stays whole while a record is edited), the calendar bill and the search; the budget is set from the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordReportTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /**
     * In the calls below, income 2 with category 1 ends up in the expense total and income 1 with
     * category 2 in the income total. `record_type` is `type` plus the uid, so "t" gives the same
     * "t"+uid uuid the type detail is opened with later. `money` and `note` are spliced into the
     * JSON text as they are, so they must not contain a quote.
     */
    private static void record(int uid, String uuid, int income, int category, String type, String money, String note) {
        // One instant gives every timestamp: `rtime`, `ctime` and `mtime` in seconds (now / 1000)
        // and `create_time` in milliseconds. This places the record in the current month the
        // record tab and report show.
        long now = System.currentTimeMillis();
        JsonObject data = JsonParser.parseString("{uuid:'" + uuid + "',user_id:" + uid + ",income:" + income + ",category_id:" + category
                + ",record_money:'" + money + "',record_currency:'CNY',record_type:'" + type + uid + "',account_id:'a" + uid + "',content:'" + note
                + "',flow:1,rtime:" + now / 1000 + ",ctime:" + now / 1000 + ",mtime:" + now / 1000 + ",dtime:0,rate_money:" + money
                + ",rate_currency:'CNY',rate:1,account_money:" + money + ",account_currency:'CNY',is_synced:1,create_time:" + now + "}").getAsJsonObject();
        JsonObject row = new JsonObject();
        row.addProperty("table", "record");
        row.addProperty("cid", uuid);
        // Each row takes a new id from the store's shared "sync" counter, the same counter
        // RecordRedPacketTest's replies draw from.
        row.addProperty("seq", TestApp.server().store.nextId("sync"));
        row.add("data", data);
        JsonArray rows = TestApp.server().store.list("sync_rows", uid);
        rows.add(row);
    }

    @Test
    public void reportCalendarBudgetSearch() {
        User user = TestApp.login("13900000302");
        int uid = user.getUser_id();
        // Ledger data comes from RecordLedgerTest's seeding; the types and account that `record`
        // points to by uid are expected to be there.
        RecordLedgerTest.seedLedger(uid);
        record(uid, "r1-" + uid, 2, 1, "t", "30.00", "午饭");
        record(uid, "r2-" + uid, 1, 2, "s", "100.00", "十二月工资");
        HomeActivity home = TestApp.home();
        // `r2` is the second of the two rows, so this wait holds the test until the device's
        // repository has it from the sync.
        TestApp.waitFor(() -> HelperRegistry.getRecordRepository().findRecordByUuid(uid, "r2-" + uid) != null);
        // the record tab's month totals, summed again once the sync brought the records
        TestApp.waitFor(() -> "30".equals(Views.text(home, R.id.tv_pay)) && "100".equals(Views.text(home, R.id.tv_income)));

        home.findViewById(R.id.img_report).performClick();
        // `nextStarted()` with no class gives the next started intent whatever its activity. The
        // report's trend shows 70 as the balance, 100 − 30.
        ReportActivity report = TestApp.open(TestApp.nextStarted());
        // the month's expense by type, and the year's trend: income, expense, balance
        TestApp.waitFor(() -> texts(report.getWindow().getDecorView()).containsAll(List.of("总支出", "30.00", "12月", "100", "30", "70")));

        home.findViewById(R.id.img_calender).performClick();
        CalendarBillActivity calendar = TestApp.open(TestApp.nextStarted());
        // Calendar totals are signed per day ("+100", "-30") and given with two decimals in the
        // summary.
        TestApp.waitFor(() -> texts(calendar.getWindow().getDecorView()).containsAll(List.of("+100", "-30", "收入：100.00", "支出：30.00")));
        assertEquals(3, ((RecyclerView) calendar.findViewById(R.id.rv_record_list)).getAdapter().getItemCount());

        // a record edited while the report stays open: the report reloads its month
        click(calendar.findViewById(R.id.rv_record_list), "餐饮");
        // The bill detail opened here is for r1, the 30.00 expense whose type shows as 餐饮.
        BillDetailActivity bill = TestApp.open(TestApp.nextStarted());
        bill.findViewById(R.id.ll_remarks).performClick();
        // This dialog is the remarks editor that `ll_remarks` just opened.
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_remarks)).setText("晚饭");
        remark.findViewById(R.id.btn_save).performClick();
        // The new note is checked in the device's repository, not on the screen, before the report
        // is examined.
        TestApp.waitFor(() -> "晚饭".equals(HelperRegistry.getRecordRepository().findRecordByUuid(uid, "r1-" + uid).content));
        // The report must still show the month's expense after the edit, which means it reloaded
        // rather than dropping the edited record.
        TestApp.waitFor(() -> texts(report.getWindow().getDecorView()).containsAll(List.of("总支出", "30.00")));
        report.findViewById(R.id.tv_left_time).performClick(); // 上个月, which has no records
        // With no records in the previous month, the chart's money reads 0.00.
        TestApp.waitFor(() -> "0.00".equals(Views.text(report.findViewById(R.id.chart), R.id.tv_money)));
        // this month picked in the time dialog: 上个月 steps back from it again
        String lastMonth = Views.text(report, R.id.tv_time);
        // Worked through: `tv_time` now shows last month, M−1. The dialog picks the current month
        // M, and 上个月 then has to step back to M−1, the saved text.
        report.findViewById(R.id.tv_time).performClick();
        // The time dialog is looked up in the report's ReportClassificationFragment under the tag
        // given as that fragment's class name.
        ReportSelectTimeDialog times = Views.dialog(Views.fragment(report, ReportClassificationFragment.class), ReportClassificationFragment.class.getName());
        times.getDialog().findViewById(R.id.rl_current_month).performClick();
        times.getDialog().findViewById(R.id.tv_save).performClick();
        report.findViewById(R.id.tv_left_time).performClick();
        assertEquals(lastMonth, Views.text(report, R.id.tv_time));
        bill.finish();

        // a type's detail opened on an earlier month steps back from that month, not from today's
        Calendar month = Calendar.getInstance();
        // If today is in month M, the detail opens at M−1. Its previous-month arrow must then show
        // M−2, not the M−1 a step from today would give. `%tY.%<tm` formats the same Calendar as a
        // four-digit year, a dot and a two-digit month.
        month.add(Calendar.MONTH, -1);
        RecordTypeDetailActivity detail = TestApp.open(new Intent(TestApp.app(), RecordTypeDetailActivity.class)
                .putExtra("time", String.format("%tY.%<tm", month)).putExtra("record_type_uuid", "t" + uid));
        // `Views.layout` lays out the list and returns it, so the header's arrow and `tv_time` can
        // be found as child views.
        RecyclerView header = Views.layout(detail.findViewById(R.id.recycler_view));
        header.findViewById(R.id.iv_prev).performClick();
        month.add(Calendar.MONTH, -1);
        assertEquals(String.format("%tY.%<tm", month), Views.text(header, R.id.tv_time));
        detail.finish();

        // the budget: nothing is saved while it is 0, then 500 goes to the server
        click(calendar.getWindow().getDecorView(), "预算");
        BudgetSettingActivity budget = TestApp.open(TestApp.nextStarted());
        budget.findViewById(R.id.tv_save).performClick();
        // Saving with the keyboard still at 0 is refused with this toast.
        assertEquals("预算金额必须大于0", ShadowToast.getTextOfLatestToast());
        View keys = budget.findViewById(R.id.keyboardView);
        // Three key presses, 5, 0 and 0, enter 500.
        click(keys, "5");
        click(keys, "0");
        click(keys, "0");
        budget.findViewById(R.id.tv_save).performClick();
        // Intents for HomeActivity left from the login are skipped; the first other activity
        // started after saving must be the calendar bill.
        Intent back = TestApp.nextStarted();
        while (back != null && back.getComponent().getClassName().equals(HomeActivity.class.getName())) back = TestApp.nextStarted(); // the login's own
        assertEquals(CalendarBillActivity.class.getName(), back.getComponent().getClassName());
        // 500 is checked both on the server's user and on the device's current user.
        assertEquals(500.0, TestApp.server().store.find("users", "mobile", "13900000302").get("budget").getAsDouble(), 0.001);
        assertEquals(500.0, CurrentUser.getCurrentUser().getBudget(), 0.001);

        // search by the note or the type's name
        home.findViewById(R.id.tv_search).performClick();
        SearchRecordActivity search = TestApp.open(TestApp.nextStarted());
        RecyclerView found = search.findViewById(R.id.search_recycler);
        ((EditText) search.findViewById(R.id.et_keys)).setText("工资");
        // 工资 matches the income record's note 十二月工资, so the income total is 100.00.
        TestApp.waitFor(() -> found.getAdapter().getItemCount() == 2);
        assertEquals("收入:100.00", ((TextView) search.findViewById(R.id.tv_income)).getText().toString());
        ((EditText) search.findViewById(R.id.et_keys)).setText("餐饮");
        // Neither note (now 晚饭 and 十二月工资) contains 餐饮, so the 30.00 expense is found through its
        // type's name.
        TestApp.waitFor(() -> "支出:30.00".equals(((TextView) search.findViewById(R.id.tv_pay)).getText().toString()));
        assertEquals(2, found.getAdapter().getItemCount());
    }
}
