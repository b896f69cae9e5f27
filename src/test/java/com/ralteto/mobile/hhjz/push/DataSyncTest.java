package com.ralteto.mobile.hhjz.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;

import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.helper.AppDatabaseProvider;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.SearchRecordActivity;
import com.ralteto.mobile.hhjz.ui.record.fragment.RecordListFragment;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The database ddjz left by an older version (schema 36) opens upgraded with its rows; records written locally
 * reach the server through SyncService, which HomeActivity binds, and come back on a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void anOlderDatabaseUpgradesAndRecordsComeBackOnAFreshInstall() throws Exception {
        // the file an older version left: its record table lacks the newer columns, a newer table is missing
        AppDatabaseProvider.getInstance().release();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(TestApp.app().getDatabasePath("ddjz").getPath(), null, 0);
        old.execSQL("CREATE TABLE old_record AS SELECT USER_ID, UUID, CONTENT, CTIME FROM record");
        old.execSQL("DROP TABLE record");
        old.execSQL("ALTER TABLE old_record RENAME TO record");
        old.execSQL("INSERT INTO record (USER_ID, UUID, CONTENT, CTIME) VALUES (?, ?, ?, ?)", new Object[]{0, "u1", "old", 7});
        old.execSQL("DROP TABLE theater_comment_count");
        old.setVersion(36);
        old.close();
        AppDatabaseProvider.getInstance().initDatabase(TestApp.app()); // as QnApplication opens it
        assertEquals(1, HelperRegistry.getRecordRepository().countRecords(0));

        TestApp.login("13900000210");
        // records written locally, as the ledger writes them: the row and its binlog
        for (String content : new String[]{"lunch", "taxi"}) {
            Record record = new Record();
            record.uuid = content + "-uuid";
            record.user_id = CurrentUser.getUserId();
            record.setContent(content);
            record.setRecord_money("25");
            record.setCreate_time(System.currentTimeMillis());
            HelperRegistry.getRecordRepository().saveRecord(record);
            HelperRegistry.getBinLogController().recordRecordChange(record, "insert");
        }
        HomeActivity home = TestApp.home();
        TestApp.waitFor(() -> TestApp.server().store.list("sync_rows", CurrentUser.getUserId()).size() == 2);
        AppDatabaseProvider.getInstance().clearSessionCaches(); // a fresh install: no local rows
        home.finish();
        home = TestApp.home();
        TestApp.waitFor(() -> HelperRegistry.getRecordRepository().countRecords(CurrentUser.getUserId()) == 2);
        View records = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            records = fragment instanceof RecordListFragment ? fragment.getView() : records;
        }
        records.findViewById(R.id.tv_search).performClick();
        Intent next = TestApp.nextStarted();
        while (!next.getComponent().getClassName().equals(SearchRecordActivity.class.getName())) {
            next = TestApp.nextStarted(); // the login screen also started home a second time
        }
        SearchRecordActivity search = TestApp.open(next);
        ((EditText) search.findViewById(R.id.et_keys)).setText("taxi");
        RecyclerView found = search.findViewById(R.id.search_recycler);
        List<?> shown = ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData();
        TestApp.waitFor(() -> shown.size() == 1);
        assertEquals("taxi", ((Record) shown.get(0)).content);
    }
}
