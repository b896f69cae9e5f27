/*
 * Takes a ledger expense through add, view, edit and delete under Robolectric against the server
 * TestApp starts. seedLedger fills the server store with categories and per-user sync rows so the
 * app's sync gives the user an account and record types. Store edits made before login (currency)
 * and mid-test (character catalogue) shape the screens walked: calendar, record note and keyboard,
 * the album for the remark photo, the currency list, then the bill detail reached from the
 * calendar's day list. Checks mix UI text, the local record repository and the server's sync rows,
 * which syncedImage and recordUuid read back.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ralteto.mobile.hhjz.Views.click;
import static com.ralteto.mobile.hhjz.Views.texts;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.role.activity.AddFriendNewActivity;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.activity.BillDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * An expense added in the ledger from the record tab, in a currency of the keyboard's list, with a photo on its
 * remark, seen in the list and the day's totals, its detail (with the photo) edited, deleted; the photo is uploaded
 * and loads from the synced record's URL; the record's character, the user having none, offers the characters to add.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordLedgerTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** The ledger's categories, and the user's account and record types, as the server syncs them. */
    public static void seedLedger(int userId) {
        // Categories are shared by all users and added only when the list is empty, so calling
        // this for several users does not duplicate them; sync rows are added on every call.
        JsonArray categories = TestApp.server().store.list("categories");
        if (categories.size() == 0) {
            // Category 1 is the expense side with income 2 and category 2 the income side with
            // income 1; the saved record's income of 2 below follows from picking the category-1
            // type.
            categories.add(JsonParser.parseString("{cate_id:1,cate_name:'支',content:'支出',income:2,sort:1}"));
            categories.add(JsonParser.parseString("{cate_id:2,cate_name:'收',content:'收入',income:1,sort:2}"));
        }
        JsonArray rows = TestApp.server().store.list("sync_rows", userId);
        // Uuids are a letter plus the user id; for user 7 the account is "a7", which the test
        // rebuilds later to find the record.
        row(rows, "account", "{uuid:'a" + userId + "',user_id:" + userId + ",name:'现金',account_type:1,currency:'CNY',sort:1,ctime:1,mtime:1}");
        // The two record types sit one in each category, and only the expense one is flagged
        // common.
        row(rows, "record_type", "{uuid:'t" + userId + "',user_id:" + userId + ",category_id:1,content:'餐饮',img_id:'1',is_common:1,common_sort:1,sort:1,ctime:1,mtime:1}");
        row(rows, "record_type", "{uuid:'s" + userId + "',user_id:" + userId + ",category_id:2,content:'工资',img_id:'2',is_common:0,common_sort:2,sort:1,ctime:1,mtime:1}");
    }

    /**
     * Wraps a data object in a sync row keyed by its uuid as cid, with a seq taken from the
     * store's "sync" id counter.
     */
    private static void row(JsonArray rows, String table, String json) {
        JsonObject data = JsonParser.parseString(json).getAsJsonObject();
        JsonObject row = new JsonObject();
        row.addProperty("table", table);
        row.addProperty("cid", data.get("uuid").getAsString());
        row.addProperty("seq", TestApp.server().store.nextId("sync"));
        row.add("data", data);
        rows.add(row);
    }

    @Test
    public void addSeeEditDelete() throws IOException {
        TestApp.register("13900000300"); // a user who keeps the ledger in yuan, and dollars in common use
        // Set before login so the user's current currency is CNY when the app loads the user.
        TestApp.server().store.find("users", "mobile", "13900000300").addProperty("current_currency", "CNY");
        // Both currencies are flagged common, which the currency key's list below relies on.
        TestApp.server().store.list("currencies").add(obj("key", "CNY", "symbol", "¥", "name", "人民币", "common", 1));
        TestApp.server().store.list("currencies").add(obj("key", "USD", "symbol", "$", "name", "美元", "common", 1));
        User user = TestApp.login("13900000300");
        seedLedger(user.getUser_id());
        HomeActivity home = TestApp.home();
        // Sync is awaited through the local record type repository before any ledger screen opens.
        TestApp.waitFor(() -> HelperRegistry.getRecordTypeRepository().getRecordTypes(user.getUser_id()).size() == 1);

        home.findViewById(R.id.img_calender).performClick();
        CalendarBillActivity calendar = TestApp.open(TestApp.nextStarted());
        assertTrue(texts(calendar.getWindow().getDecorView()).contains("当天没有记账"));
        calendar.findViewById(R.id.tv_record).performClick();
        RecordNoteActivity note = TestApp.open(TestApp.nextStarted());
        TestApp.waitFor(() -> Views.withText(note.findViewById(R.id.record_type_view), "餐饮") != null);
        // The record's character, the user having none, offers to add one: the catalogue's characters are listed
        TestApp.server().store.list("star_catalog").add(JsonParser.parseString("{name:'Tom',hot:3,tags:['猫咪'],defaultStar:{key:'star_id',value:81,star_name:'Tom'}}"));
        note.findViewById(R.id.uStarHeadView).performClick();
        Views.layout(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_UStar)).findViewById(R.id.ll_add_star).performClick();
        AddFriendNewActivity add = TestApp.open(TestApp.nextStarted(AddFriendNewActivity.class));
        TestApp.waitFor(() -> texts(add.getWindow().getDecorView()).containsAll(List.of("Tom", "猫咪", "选择")));
        // The add screen and the dialog are closed so the note screen is back in front for the
        // record.
        add.finish();
        ShadowDialog.getLatestDialog().dismiss();
        click(note.findViewById(R.id.record_type_view), "餐饮");
        View keys = note.findViewById(R.id.keyboardView);
        click(keys, "确定");
        // Just over a second of idle lets a confirm with no amount settle before checking that the
        // note stayed open.
        TestApp.idle(Duration.ofMillis(1100));
        assertFalse("a zero amount is not saved", note.isFinishing());
        // a photo on the remark, picked in the album
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The remark dialog's image button opens the album; the picked PNG comes back to the note
        // through its shadow.
        note.findViewById(R.id.tv_remarks).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_remarks).performClick();
        Intent album = TestApp.nextStarted();
        File photo = new File(TestApp.app().getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(note).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of(photo.getPath()))));
        // The remark is saved only after the note's private recordImage has an imagePath, meaning
        // the photo was taken in.
        TestApp.waitFor(() -> ReflectionHelpers.<RecordImage>getField(note, "recordImage").imagePath != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        click(keys, "2");
        click(keys, "5");
        // Keyboard keys are clicked by their text; this key reads CNY because that is the user's
        // current currency.
        click(keys, "CNY"); // the currency key lists the currencies in common use
        View currencies = note.findViewById(R.id.currency_view);
        // No rate was seeded, so the list shows 1.0000; the wait makes sure it has loaded before
        // the dollar row is picked.
        TestApp.waitFor(() -> Views.row(currencies, "1USD=1.0000CNY") != null);
        Views.row(currencies, "美元").performClick();
        click(keys, "确定");
        TestApp.waitFor(note::isFinishing);
        assertEquals("现金", ((TextView) note.findViewById(R.id.tv_account)).getText().toString());

        // the record tab's list and month, the calendar's day
        RecyclerView list = home.findViewById(R.id.records_recycler);
        // The list row shows the amount in the record's currency, $25.00, while the month's pay
        // total shows ¥25 after converting at the rate of 1.
        TestApp.waitFor(() -> texts(list).contains("餐饮   $25.00") && "¥25".equals(((TextView) home.findViewById(R.id.tv_pay)).getText().toString()));
        assertTrue(texts(list).toString(), texts(list).get(0).startsWith("今天 "));
        TestApp.waitFor(() -> texts(calendar.getWindow().getDecorView()).contains("支出：¥25.00")); // at the default rate of 1
        // recordUuid requires exactly one record on the seeded account, so this is the record just
        // saved.
        Record saved = HelperRegistry.getRecordRepository().findRecordByUuid(user.getUser_id(), recordUuid(user));
        assertEquals(2, saved.income);
        assertEquals("a" + user.getUser_id(), saved.account_id);
        assertEquals("USD", saved.record_currency);

        // its photo is uploaded to the stand-in, where the image URL it was synced with finds it
        TestApp.waitFor(() -> syncedImage(user.getUser_id(), saved.uuid) != null);
        assertEquals(40, syncedImage(user.getUser_id(), saved.uuid).getWidth());

        // edit the remark from the calendar's day list: the detail shows the photo
        RecyclerView day = calendar.findViewById(R.id.rv_record_list);
        // The day list row is clicked by its type text, which opens the bill detail.
        click(day, "餐饮");
        BillDetailActivity bill = TestApp.open(TestApp.nextStarted());
        assertTrue(bill.findViewById(R.id.iv_image_remarks).isShown());
        bill.findViewById(R.id.ll_remarks).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_remarks)).setText("午饭");
        remark.findViewById(R.id.btn_save).performClick();
        // The edited remark must reach the local record, then show on the still-open calendar.
        TestApp.waitFor(() -> "午饭".equals(HelperRegistry.getRecordRepository().findRecordByUuid(user.getUser_id(), saved.uuid).content));
        TestApp.waitFor(() -> texts(calendar.getWindow().getDecorView()).contains("午饭"));

        // delete it: asked first, then gone from the list, the month and the day
        bill.findViewById(R.id.tv_delete).performClick();
        TestApp.idle(Duration.ofMillis(100));
        // The delete confirmation is a TipDialog fragment tagged with its class name; the short
        // idle before lets it be added.
        DialogFragment tip = (DialogFragment) bill.getSupportFragmentManager().findFragmentByTag(TipDialog.class.getName());
        tip.getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(bill::isFinishing);
        TestApp.waitFor(() -> !texts(list).contains("餐饮   $25.00"));
        TestApp.waitFor(() -> texts(calendar.getWindow().getDecorView()).contains("当天没有记账"));
        TestApp.waitFor(() -> "¥0".equals(((TextView) home.findViewById(R.id.tv_pay)).getText().toString()));
        // Deleting keeps the local row but sets dtime, so the lookup still finds it.
        assertTrue(HelperRegistry.getRecordRepository().findRecordByUuid(user.getUser_id(), saved.uuid).dtime > 0);
    }

    /** The picture behind the image URL the server holds for the record, once it serves one. */
    private static Bitmap syncedImage(int userId, String uuid) {
        // Scans the user's sync rows for the record's uuid; a row with a non-null image URL is
        // fetched and decoded, and a failed fetch or no such row gives null so waitFor keeps
        // polling.
        for (JsonElement row : TestApp.server().store.list("sync_rows", userId)) {
            JsonObject data = row.getAsJsonObject().getAsJsonObject("data");
            if (uuid.equals(data.get("uuid").getAsString()) && data.has("image") && !data.get("image").isJsonNull()) {
                try (InputStream in = new URL(data.get("image").getAsString()).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static String recordUuid(User user) {
        // Records are looked up by the seeded account id, and exactly one must exist so the
        // returned uuid is unambiguous.
        List<Record> records = HelperRegistry.getRecordRepository().getRecordsByAccount(user.getUser_id(), "a" + user.getUser_id());
        assertEquals(1, records.size());
        return records.get(0).uuid;
    }
}
