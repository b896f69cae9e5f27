/*
 * Exercises the my-info screen and its sub-screens against the stub server. Each edit is checked
 * in the user's stored record, not only on screen. The helpers open DialogFragments by tag, drive
 * the birthday pickers and read a private field by reflection. The main test edits name, sex,
 * birthday, location, delivery address and avatar, in that order, on one user. Two more tests
 * cover the ten-tap data reload from the id row and a denied location permission.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.home.helper.HomeDataHelper;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.dialog.SelectReceiverAddressDialog;
import com.ralteto.mobile.hhjz.ui.mine.fragment.MineFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The mine tab's header opens my info, which saves name, sex, birthday, location, a delivery address and a picked avatar on the server; the mine tab's header shows the new name. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** Clicks the row and returns the dialog of the DialogFragment it shows (tagged with its class name). */
    static Dialog pick(FragmentActivity screen, int row, String dialog) {
        // The dialog fragment is not in the manager until its transaction runs, so the tag is
        // awaited before the fragment is read. The tag is the dialog class's full name under the
        // mine dialog package.
        screen.findViewById(row).performClick();
        TestApp.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("com.ralteto.mobile.hhjz.ui.mine.dialog." + dialog) != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("com.ralteto.mobile.hhjz.ui.mine.dialog." + dialog)).getDialog();
    }

    /**
     * Sets the three birthday pickers by position, not by calendar number, then saves. The test
     * below expects year 60, month 2, day 6 to be stored as 2000-03-07.
     */
    static void date(Dialog birthday, int year, int month, int day) {
        ((NumberPicker) birthday.findViewById(R.id.numberPickerYear)).setValue(year);
        ((NumberPicker) birthday.findViewById(R.id.numberPickerMonth)).setValue(month);
        ((NumberPicker) birthday.findViewById(R.id.numberPickerDay)).setValue(day);
        birthday.findViewById(R.id.tv_save).performClick();
    }

    /**
     * Turns the checked reflection exception into an unchecked one, so the field read can run
     * inside a waitFor lambda.
     */
    static Object get(java.lang.reflect.Field field, Object of) {
        try {
            return field.get(of);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void myInfoSavesNameSexBirthdayLocationAndAvatar() throws Exception {
        int me = TestApp.login("13910100001").getUser_id();
        // The waits below read the user's stored record directly, so they see the server's writes
        // to it.
        JsonObject stored = TestApp.server().store.find("users", "user_id", String.valueOf(me));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_header_info).isShown());
        MyInfoActivity info = click(home, R.id.rl_header_info, MyInfoActivity.class);
        assertEquals("", ((android.widget.TextView) info.findViewById(R.id.tv_location)).getText().toString()); // none chosen yet

        info.findViewById(R.id.rl_nickName).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        // Confirming while the name field is still empty keeps the dialog open and stores no nick.
        name.findViewById(R.id.tv_confirm).performClick();
        assertTrue(name.isShowing() && !stored.has("nick"));
        ((EditText) name.findViewById(R.id.et_content)).setText("小叨");
        name.findViewById(R.id.tv_confirm).performClick();
        TestApp.waitFor(() -> stored.has("nick") && "小叨".equals(stored.get("nick").getAsString()));
        TestApp.waitFor(() -> "小叨".equals(Views.text(Views.fragment(home, MineFragment.class).requireView(), R.id.tv_name))); // the mine tab's header too

        // Picking the woman row is expected to store gender 2.
        pick(info, R.id.rl_sex, "SelectSexDialog").findViewById(R.id.rl_woman).performClick();
        TestApp.waitFor(() -> "2".equals(stored.get("gender").getAsString()));

        // Year position 200 lies in the future, so the save is refused with the future-date toast.
        date(pick(info, R.id.rl_birthday, "SelectBirthdayDialog"), 200, 11, 30);
        assertEquals("生日不可以设置未来的时间哦", ShadowToast.getTextOfLatestToast());
        TestApp.idle(Duration.ofSeconds(1)); // the row takes one tap a second
        date(pick(info, R.id.rl_birthday, "SelectBirthdayDialog"), 60, 2, 6);
        TestApp.waitFor(() -> stored.has("birthday") && "2000-03-07".equals(stored.get("birthday").getAsString()));
        TestApp.idle(Duration.ofSeconds(1));
        // Month 1 and day 9 are stored as February 10, because both positions count from zero.
        date(pick(info, R.id.rl_birthday, "SelectBirthdayDialog"), 60, 1, 9);
        TestApp.waitFor(() -> "2000-02-10".equals(stored.get("birthday").getAsString()));
        TestApp.idle(Duration.ofSeconds(1));
        date(pick(info, R.id.rl_birthday, "SelectBirthdayDialog"), 60, 1, 30); // reopened on February: its days only
        // 2000 is a leap year, so day position 30 is expected to be saved as the 29th.
        TestApp.waitFor(() -> "2000-02-29".equals(stored.get("birthday").getAsString()));

        LocationActivity location = click(info, R.id.rl_location, LocationActivity.class);
        Dialog area = pick(location, R.id.rl_select_location, "SelectAreaDialog");
        NumberPicker provinces = area.findViewById(R.id.numberPickerProvince);
        // The provinces load after the dialog shows and fill the picker's displayed values.
        TestApp.waitFor(() -> provinces.getDisplayedValues() != null);
        int jiangsu = Arrays.asList(provinces.getDisplayedValues()).indexOf("江苏");
        int shown = provinces.getValue();
        // setValue does not call the change listener, so the next line calls it to make the city
        // picker switch to Jiangsu's cities.
        provinces.setValue(jiangsu);
        shadowOf(provinces).getOnValueChangeListener().onValueChange(provinces, shown, jiangsu); // as a scroll tells it
        ((NumberPicker) area.findViewById(R.id.numberPickerCity)).setValue(5);
        // City position 5 in Jiangsu's list is expected to be 苏州.
        area.findViewById(R.id.tv_save).performClick();
        // Robolectric does not route a finished activity's result back, so the location screen's
        // result intent is handed to my info by hand.
        shadowOf(info).receiveResult(location.getIntent(), Activity.RESULT_OK, shadowOf(location).getResultIntent());
        TestApp.waitFor(() -> stored.has("city") && !stored.get("city").getAsString().isEmpty());
        assertEquals("江苏 苏州", stored.get("province").getAsString() + " " + stored.get("city").getAsString());

        // a delivery address saved on its screen shows on my info, and goes once deleted there
        DeliveryAddressActivity address = click(info, R.id.tv_delivery_address, DeliveryAddressActivity.class);
        assertFalse(address.findViewById(R.id.tv_delete).isShown()); // a new one has nothing to delete
        ((EditText) address.findViewById(R.id.et_name)).setText("张三");
        address.findViewById(R.id.et_mobile).requestFocus();
        ((EditText) address.findViewById(R.id.et_mobile)).setText("13910100001");
        ((EditText) address.findViewById(R.id.et_address)).setText("科技园1号");
        // The address screen keeps its loaded areas in a private field. Reading it by reflection
        // keeps the picker from opening before it has rows.
        java.lang.reflect.Field areasLoaded = DeliveryAddressActivity.class.getDeclaredField("provinceList");
        areasLoaded.setAccessible(true);
        TestApp.waitFor(() -> !((java.util.List<?>) get(areasLoaded, address)).isEmpty()); // what the picker offers
        address.findViewById(R.id.tv_location).performClick();
        TestApp.waitFor(() -> address.getSupportFragmentManager().findFragmentByTag(SelectReceiverAddressDialog.class.getName()) != null);
        Dialog picker = ((DialogFragment) address.getSupportFragmentManager().findFragmentByTag(SelectReceiverAddressDialog.class.getName())).getDialog();
        ((TabLayout) picker.findViewById(R.id.tab)).getTabAt(0).select();
        RecyclerView areas = picker.findViewById(R.id.recycler_view);
        // Each level's rows appear only after the previous pick, so every place is awaited before
        // it is clicked.
        for (String place : new String[]{"广东省", "广州市", "天河区"}) {
            TestApp.waitFor(() -> Views.row(areas, place) != null);
            Views.row(areas, place).performClick();
        }
        // After saving, my info's address row is expected to show the three picked places joined
        // by spaces.
        address.findViewById(R.id.btn_save).performClick();
        TextView addressRow = info.findViewById(R.id.tv_delivery_address);
        TestApp.waitFor(() -> "广东省 广州市 天河区".equals(addressRow.getText().toString()));
        // Reopening the row loads the saved address, so the delete button now has something to
        // delete.
        DeliveryAddressActivity saved = click(info, R.id.tv_delivery_address, DeliveryAddressActivity.class);
        assertEquals("科技园1号", ((EditText) saved.findViewById(R.id.et_address)).getText().toString());
        saved.findViewById(R.id.tv_delete).performClick();
        // After the delete is confirmed, the row empties and the success toast shows.
        Screens.confirm(saved, TipDialog.class.getName());
        TestApp.waitFor(() -> addressRow.getText().length() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        Activity wear = click(info, R.id.rl_avatar, HeadWearSettingActivity.class);
        // Storage permissions are granted first, so the avatar tap starts the album screen.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        wear.findViewById(R.id.avatarView).performClick();
        Intent album = TestApp.nextStarted(AlbumActivity.class);
        // A small real PNG in the cache dir gives the upload a readable image file.
        File picture = new File(wear.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        // The album's result is delivered by hand, as a list of picked paths under the album's
        // result key.
        shadowOf(wear).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        TestApp.waitFor(() -> stored.has("headimage"));
        // The server stores the uploaded avatar's path under its avatar files folder.
        assertTrue(stored.get("headimage").getAsString().contains("/files/avatar/"));
    }

    /** Ten taps on my id restore the data: the home screen they open loads the server's again, a character added since on another device with it. */
    @Test
    public void tenTapsOnMyIdLoadTheDataAgain() {
        int me = TestApp.login("13910100003").getUser_id();
        HomeActivity home = TestApp.home();
        TestApp.waitFor(() -> !HomeDataHelper.getInstance().dataLoading); // the home screen's start loading is done
        // The character is added only after the start load, so finding it later proves the reload
        // fetched the data again.
        TestApp.server().store.list("stars", me).add(obj("autokid", "1031", "user_id", me, "star_nick", "阿周",
                "is_friend", 1, "person_key", "p1031", "group_chat_key", "const::friend"));
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_header_info).isShown());
        MyInfoActivity info = click(home, R.id.rl_header_info, MyInfoActivity.class);
        // The restore is expected after the tenth tap on the id row.
        for (int tap = 0; tap < 10; tap++) {
            info.findViewById(R.id.rl_Id).performClick();
        }
        // The restore starts a fresh home screen, and opening it runs that screen's data load.
        Intent restored = TestApp.nextStarted();
        assertEquals(HomeActivity.class.getName(), restored.getComponent().getClassName());
        TestApp.open(restored);
        // Counts the user's characters in the local repository; a count of 1 means the added one
        // arrived.
        TestApp.waitFor(() -> HelperRegistry.getUStarRepository().countUserStars(me) == 1);
    }

    /** Locating me with location denied: a toast says to pick by hand, and the request's description closes. */
    @Test
    public void deniedLocationClosesItsDescription() {
        TestApp.login("13910100002");
        // The location screen is opened directly here, not through my info.
        LocationActivity location = TestApp.open(new Intent(TestApp.app(), LocationActivity.class));
        location.findViewById(R.id.tv_current_location).performClick();
        // The permission description dialog is shown while permission is asked.
        TestApp.waitFor(() -> location.getSupportFragmentManager().findFragmentByTag("PermissionDescDialog") != null);
        Dialog desc = ((DialogFragment) location.getSupportFragmentManager().findFragmentByTag("PermissionDescDialog")).getDialog();
        ShadowActivity.PermissionsRequest asked = shadowOf(location).getLastRequestedPermission();
        // Robolectric never answers a permission request, so the result is delivered by hand. It
        // carries one denial per requested permission, two as the test expects.
        location.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestApp.waitFor(() -> "定位失败,请手动打开定位权限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(desc.isShowing());
    }
}
