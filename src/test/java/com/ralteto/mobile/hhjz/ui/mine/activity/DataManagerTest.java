/*
 * Drives the data manager end to end against the stub server. The path runs from the home screen
 * through group settings into the data manager, then into the export screen, and back to clear the
 * data. Each step checks the toast the screen shows and also what the server's store holds
 * afterwards. The export and clear requests must therefore have reached the server before each
 * assert runs.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.click;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.role.activity.GroupChatActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The record tab's group settings open the data manager, which sends an export to a checked e-mail and clears the data after two confirmations. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    /**
     * The test logs in against this server, so the server has to be up before it runs.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void theDataManagerExportsByMailAndClearsAfterTwoConfirmations() {
        // The user id keys the store entries that the asserts below read.
        int me = TestApp.login("13900000430").getUser_id();
        HomeActivity home = TestApp.home();
        GroupChatActivity group = click(home, R.id.setting, GroupChatActivity.class);
        DataManagerActivity data = click(group, R.id.cl_data_manager, DataManagerActivity.class);

        ExportDataActivity export = click(data, R.id.tv_export_data, ExportDataActivity.class);
        ((EditText) export.findViewById(R.id.et_email)).setText("me@mail");
        // The address without a dotted domain is rejected with the bad-address toast. Only the
        // later address is expected to reach the store.
        export.findViewById(R.id.tv_send).performClick();
        assertEquals("邮箱账号错误", ShadowToast.getTextOfLatestToast());
        ((EditText) export.findViewById(R.id.et_email)).setText("me@mail.example");
        export.findViewById(R.id.tv_send).performClick();
        // The export screen finishes once sending succeeds, so waiting for it comes before reading
        // the toast and the store.
        TestApp.waitFor(export::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // Exactly one export record shows that the rejected address never reached the server.
        JsonArray exports = TestApp.server().store.list("exports", me);
        assertEquals(1, exports.size());
        assertEquals("me@mail.example", exports.get(0).getAsJsonObject().get("email").getAsString());

        data.findViewById(R.id.tv_clear_data).performClick();
        // Clearing needs two dialogs confirmed in a row before the request is sent.
        confirm(data, TipDialog.class.getName());
        confirm(data, TipDialog.class.getName());
        // Both waits are needed: the success toast and the screen closing both follow the clear
        // response.
        TestApp.waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.waitFor(data::isFinishing);
        // After a clear, the server holds no clean_marks entry under this user's id.
        assertNull(TestApp.server().store.object("clean_marks").get(String.valueOf(me)));
    }
}
