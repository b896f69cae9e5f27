/*
 * Drives a record's note from the home screen, through its remark dialog, into the album picker
 * and back, with the picker reading a fake media store. Media answers every query with a copy of
 * its static rows, which describe JPEG files the test writes to the cache directory; its hold
 * latch lets the test stall a query. A first picker is opened and finished, and a second is opened
 * while its query is held. The first is destroyed only after that, and then the hold is released.
 * The chosen picture then returns to the note, is previewed, and is kept on the saved record.
 */
package com.ralteto.mobile.hhjz.ui.album;

import static com.ralteto.mobile.hhjz.Views.click;
import static com.ralteto.mobile.hhjz.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.CalendarBillActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.RecordLedgerTest;
import com.ralteto.mobile.hhjz.ui.record.activity.RecordNoteActivity;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Pick a picture for a record's note from the album picker, over the device's media store. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickTest {
    @BeforeClass
    public static void server() throws Exception {
        // One server serves the whole class; it must be running before any login or request.
        TestApp.startServer();
    }

    /** The device's media store: the pictures the test put on it. */
    public static class Media extends ContentProvider {
        /**
         * Shared across tests and queries: rows are added before the provider is registered, and
         * each query reads them all from the first row on.
         */
        public static final MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "date_modified", "mime_type",
                "width", "height", "_size", "duration", "bucket_id", "bucket_display_name"});
        /** Holds a query until the test lets it go, as a large store keeps the picker loading. */
        static volatile CountDownLatch hold = new CountDownLatch(0);

        /**
         * Returning true reports the provider as ready.
         */
        public boolean onCreate() { return true; }

        /**
         * Projection, selection, arguments and sort order are all ignored, so every query gets
         * every row, in the order they were added.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            try {
                // The default latch has count zero, so queries pass at once; the test installs a
                // count-one latch to make the picker wait until it counts down.
                hold.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Each query gets its own cursor, so the shared rows cursor is never handed out and
            // stays usable for later queries.
            MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
            // Rewinds first, because an earlier query leaves the shared cursor past its last row.
            for (rows.moveToPosition(-1); rows.moveToNext(); ) {
                Object[] row = new Object[rows.getColumnCount()];
                // Every value is copied as a string, so the width 40 is handed out as "40".
                for (int i = 0; i < row.length; i++) row[i] = rows.getString(i);
                copy.addRow(row);
            }
            return copy;
        }

        /**
         * The store is read-only: no type, inserts are dropped and nothing is deleted or updated.
         */
        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues v) { return null; }

        public int delete(Uri uri, String s, String[] a) { return 0; }

        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * A 40 by 30 JPEG of one colour, matching the width and height given in its media row.
     */
    private static File picture(String name, int color) throws Exception {
        File file = new File(TestApp.app().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void pickAPictureForTheNote() throws Exception {
        // Granted up front, so neither the picker nor the camera tile stops at a permission
        // prompt.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        File red = picture("red.jpg", Color.RED), blue = picture("blue.jpg", Color.BLUE);
        // Red is modified at 2 and blue at 1, so red is the newer picture; both sit in bucket 7.
        Media.rows.addRow(new Object[]{1, red.getPath(), "red.jpg", 2, "image/jpeg", 40, 30, red.length(), 0, 7, "Camera"});
        Media.rows.addRow(new Object[]{2, blue.getPath(), "blue.jpg", 1, "image/jpeg", 40, 30, blue.length(), 0, 7, "Camera"});
        // Registered under the media store's authority, so the picker's media queries reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        OnlineConfig.reset(); // as in a new process: an earlier test's settings stay in this static otherwise
        User user = TestApp.login("13900000305");
        RecordLedgerTest.seedLedger(user.getUser_id());
        HomeActivity home = TestApp.home();
        // Waits until the home screen has loaded the seeded ledger's one record type, which the
        // note's type picker needs.
        TestApp.waitFor(() -> HelperRegistry.getRecordTypeRepository().getRecordTypes(user.getUser_id()).size() == 1);
        home.findViewById(R.id.img_calender).performClick();
        CalendarBillActivity calendar = TestApp.open(TestApp.nextStarted());
        calendar.findViewById(R.id.tv_record).performClick();
        RecordNoteActivity note = TestApp.open(TestApp.nextStarted());
        note.findViewById(R.id.tv_remarks).performClick();
        TestApp.idle(Duration.ofMillis(1100));
        Dialog remark = ShadowDialog.getLatestDialog();
        remark.findViewById(R.id.img_remarks).performClick();
        // Skips any home screens that the login started a second time.
        Intent pick = TestApp.nextStarted();
        while (pick != null && pick.getComponent().getClassName().equals(HomeActivity.class.getName())) pick = TestApp.nextStarted();
        assertNotNull(pick);
        assertEquals(AlbumActivity.class.getName(), pick.getComponent().getClassName());
        AlbumActivity first = TestApp.open(pick);
        // backed out of and opened again at once: the first picker's end, which Android reports once the second has
        // started, leaves the second its pictures
        first.finish();
        // Over a second passes before the same image is clicked again.
        TestApp.idle(Duration.ofMillis(1100));
        remark.findViewById(R.id.img_remarks).performClick();
        pick = TestApp.nextStarted(AlbumActivity.class);
        // Set before the second picker opens, so its query blocks; the first picker's destroy is
        // then delivered while the second is still loading.
        Media.hold = new CountDownLatch(1);
        AlbumActivity album = TestApp.open(pick);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(first);
        // Only now may the second picker's query return its rows.
        Media.hold.countDown();
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> grid.getAdapter().getItemCount() >= 2);
        album.findViewById(R.id.tv_submit).performClick();
        // Submitting with nothing chosen is refused with a toast, and no result is set.
        assertEquals("至少选择一张图片哦", ShadowToast.getTextOfLatestToast());
        // Child 0 is the camera tile, so child 1 is red, which has the later modified time.
        grid.getChildAt(1).performClick(); // the newest picture, after the camera tile
        assertTrue(texts(album.getWindow().getDecorView()).contains("完成(1)"));
        TestApp.idle(Duration.ofMillis(1100)); // the button takes one click a second
        album.findViewById(R.id.tv_submit).performClick();
        // The picker answers with the chosen file's path, exactly as the media row gave it.
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(List.of(red.getPath()), shadowOf(album).getResultIntent().getStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH));

        // the note takes the picture (compressed), and previews it
        ImageView shown = remark.findViewById(R.id.img_remarks);
        // Kept so the wait below can tell when the preview replaces the current drawable.
        Drawable placeholder = shown.getDrawable();
        // Hands the picker's result to the note, with the intent that started the picker.
        shadowOf(note).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        TestApp.waitFor(() -> shown.getDrawable() != placeholder);
        // A click on the image once it holds a picture opens the preview dialog.
        remark.findViewById(R.id.img_remarks).performClick();
        TestApp.idle(Duration.ofMillis(300));
        assertNotNull("the picture's preview", note.getSupportFragmentManager().findFragmentByTag("PhotoViewDialog"));

        // the record keeps the picture
        ((EditText) remark.findViewById(R.id.et_remarks)).setText("发票");
        remark.findViewById(R.id.btn_save).performClick();
        click(note.findViewById(R.id.record_type_view), "餐饮");
        View keys = note.findViewById(R.id.keyboardView);
        click(keys, "8");
        click(keys, "确定");
        TestApp.waitFor(note::isFinishing);
        // The first record on the account named "a" followed by the user's id.
        Record saved = HelperRegistry.getRecordRepository().getRecordsByAccount(user.getUser_id(), "a" + user.getUser_id()).get(0);
        assertEquals("发票", saved.content);
        // The width recorded for the picture is 40, the width it was written with.
        assertEquals("40", saved.img_width);
        assertTrue(saved.image, saved.image.endsWith(".jpg"));
    }
}
