/*
 * Collects, adds, sorts and renames record types from the note screen's type panel, checking each
 * step on screen and in the device's record-type repository. `common` reads the user's common
 * types in repository order, so its equality checks also test the sort. The panel, the collect
 * list and the note screen stay open and are checked again after later screens, so the steps
 * depend on their order.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import static com.ralteto.mobile.hhjz.Views.click;
import static com.ralteto.mobile.hhjz.Views.texts;
import static com.ralteto.mobile.hhjz.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** From the note screen's type panel, collect a type, add one with a picked icon, sort the collected ones, rename one. */
@RunWith(RobolectricTestRunner.class)
public class RecordTypeTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /**
     * Gives the names (`content`) of the user's common types, in the order `getRecordTypes`
     * returns them.
     */
    private static List<String> common(int userId) {
        List<String> names = new ArrayList<>();
        for (RecordType type : HelperRegistry.getRecordTypeRepository().getRecordTypes(userId)) names.add(type.content);
        return names;
    }

    @Test
    public void collectAddSortRename() {
        User user = TestApp.login("13900000301");
        int uid = user.getUser_id();
        RecordLedgerTest.seedLedger(uid);
        HomeActivity home = TestApp.home();
        // After the seeding the user has one common type, 餐饮, before any screen is used.
        TestApp.waitFor(() -> common(uid).size() == 1);
        home.findViewById(R.id.img_calender).performClick();
        CalendarBillActivity calendar = TestApp.open(TestApp.nextStarted());
        calendar.findViewById(R.id.tv_record).performClick();
        RecordNoteActivity note = TestApp.open(TestApp.nextStarted());
        View panel = note.findViewById(R.id.record_type_view);
        TestApp.waitFor(() -> withText(panel, "餐饮") != null);

        // collect 工资 (income) into the common types
        click(panel, "添加");
        CollectRecordTypeActivity collect = TestApp.open(TestApp.nextStarted());
        RecyclerView types = collect.findViewById(R.id.rv_record_type);
        assertTrue(texts(types).contains("餐饮"));
        // The income tab must be chosen first, because 工资 is only listed among the income types.
        click(collect.findViewById(R.id.rv_category), "收入");
        ((View) withText(types, "工资").getParent()).findViewById(R.id.iv_collect).performClick();
        // A collected type goes after those already there: 餐饮 then 工资.
        TestApp.waitFor(() -> common(uid).equals(List.of("餐饮", "工资")));

        // add 奖金 to the income types with a picked icon; an empty name is refused
        click(types, "+ 添加类别");
        AddOrUpdateRecordTypeActivity add = TestApp.open(TestApp.nextStarted());
        add.findViewById(R.id.rl_icon).performClick();
        // The icon picker is started for a result. Robolectric does not pass the picker's result
        // back to `add` by itself, so it is handed over with `receiveResult` together with the
        // intent that started the picker.
        Intent pick = TestApp.nextStarted();
        RecordTypeIconActivity icons = TestApp.open(pick);
        RecyclerView iconList = icons.findViewById(R.id.rv_record_types);
        // Picks the fourth icon in the list, index 3.
        iconList.getChildAt(3).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(icons).getResultCode());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(icons).getResultIntent());
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("名称不可以为空", ShadowToast.getTextOfLatestToast());
        // Saving without a name only shows the toast and leaves the add screen open.
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.et_type)).setText("奖金");
        add.findViewById(R.id.tv_save).performClick();

        TestApp.waitFor(add::isFinishing);
        TestApp.waitFor(() -> texts(types).contains("奖金"));
        // The new type also becomes the note screen's chosen type.
        assertEquals("奖金", ((TextView) note.findViewById(R.id.tv_type_name)).getText().toString());
        RecordType bonus = null;
        // Category 2 holds the income types here, where 奖金 was added.
        for (RecordType type : HelperRegistry.getRecordTypeRepository().getRecordTypesByCategory(uid, 2)) {
            if (type.content.equals("奖金")) bonus = type;
        }
        // `img_id` is stored as the string form of the picked icon's `record_type_icon_img_id`
        // extra, for example 7 is stored as "7".
        assertEquals(String.valueOf(shadowOf(icons).getResultIntent().getIntExtra("record_type_icon_img_id", 0)), bonus.img_id);

        // sort the collected types: drag 工资 above 餐饮
        collect.findViewById(R.id.tv_edit).performClick();
        CollectRecordTypeSortActivity sort = TestApp.open(TestApp.nextStarted());
        RecyclerView sorted = sort.findViewById(R.id.recycler_view);
        assertEquals(List.of("餐饮", "工资"), texts(sorted));
        // The drag is driven through the adapter's callbacks: start on the item at position 1,
        // move it onto position 0, then end.
        BaseItemDraggableAdapter<?, ?> drag = (BaseItemDraggableAdapter<?, ?>) sorted.getAdapter();
        RecyclerView.ViewHolder from = sorted.findViewHolderForAdapterPosition(1);
        drag.onItemDragStart(from);
        drag.onItemDragMoving(from, sorted.findViewHolderForAdapterPosition(0));
        drag.onItemDragEnd(from);
        // The new order is saved to the repository, so `common` now reads 工资 first.
        TestApp.waitFor(() -> common(uid).equals(List.of("工资", "餐饮")));

        // rename 餐饮 on the expense types' edit screen
        sort.finish();
        // Tapping the chosen type's name brings the type panel back, now offering 编辑.
        note.findViewById(R.id.tv_type_name).performClick();
        TestApp.waitFor(() -> withText(panel, "编辑") != null);
        click(panel, "编辑");
        RecordTypeEditActivity edit = TestApp.open(TestApp.nextStarted());
        click(edit.getWindow().getDecorView(), "餐饮");
        AddOrUpdateRecordTypeActivity rename = TestApp.open(TestApp.nextStarted());
        ((EditText) rename.findViewById(R.id.et_type)).setText("早餐");
        rename.findViewById(R.id.tv_save).performClick();
        TestApp.waitFor(rename::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        // The rename keeps the type's place in the order: 工资, then 早餐.
        TestApp.waitFor(() -> common(uid).equals(List.of("工资", "早餐")));
    }
}
