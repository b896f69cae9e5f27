/*
 * Runs the theater settings flow against the test server. It seeds a theater holding two stars for
 * a freshly registered user, then walks from the contact tab through the group chat into settings.
 * From there it opens the star-removal screen and checks that saving with both members picked is
 * refused. It then saves with one member picked, confirms the dialog, hands the result back to
 * settings, and waits until the server keeps only the other star.
 */
package com.ralteto.mobile.hhjz.ui.theater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.ralteto.mobile.hhjz.Views.texts;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.role.bean.IUStar;
import com.ralteto.mobile.hhjz.ui.theater.activity.DeleteTheaterUStarActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterSelfSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Stars: the creator removes a star from a theater in its settings (opened from the contact tab); removing every
 * star is refused, one asked and confirmed leaves the theater on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TheaterStarsTest {
    /**
     * Starts the shared test server once, before this class's test runs.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aStarIsRemovedButNotTheLast() {
        int me = ContactTestData.register("13910300005").get("user_id").getAsInt();
        // Common JSON prefix for each star. Each use appends the nickname plus its own autokid and
        // value. Gson's JsonParser reads these unquoted keys and single quotes leniently.
        String star = "{user_id:" + me + ",group_chat_key:'theater::12',is_friend:1,key:'star_id',role_id:1,star_nick:";
        // Both stars, 2001 and 2002, appear in star_autokids and in the stars array. Removing 阿狸
        // (2001) should leave the server with just "2002".
        TestApp.server().store.list("theaters", me).add(JsonParser.parseString("{theater_id:'12',autokid:'12',user_id:" + me
                + ",theater_name:'江湖',real_theater_name:'江湖',theater_user_type:1,guide_id:'tg12',group_chat_key:'theater::12',"
                + "star_autokids:'2001,2002',actor:'阿狸,小白',stars:[" + star + "'阿狸',autokid:'2001',value:1}," + star + "'小白',autokid:'2002',value:2}]}"));
        TestApp.login("13910300005");
        HomeActivity home = TestApp.home();
        TestApp.waitFor(() -> HelperRegistry.getTheaterStore().findTheater("12", me) != null); // saved by the start's loading, which the contact tab lists
        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> texts(list).contains("江湖"));
        Views.click(list, "江湖");
        Activity chat = TestApp.open(TestApp.nextStarted(TheaterGroupChatActivity.class));
        TestApp.waitFor(() -> "江湖".equals(((TextView) chat.findViewById(R.id.tv_title)).getText().toString()));
        chat.findViewById(R.id.iv_setting).performClick();
        Activity settings = TestApp.open(TestApp.nextStarted(TheaterSelfSettingActivity.class));

        RecyclerView grid = settings.findViewById(R.id.recycler_view);
        BaseQuickAdapter<IUStar, ?> cells = (BaseQuickAdapter<IUStar, ?>) grid.getAdapter();
        // Waits until the settings grid has loaded at least one cell of type 2, the cell that
        // opens the removal screen.
        TestApp.waitFor(() -> cells.getData().stream().anyMatch(c -> c.getType() == 2));
        int remove = 0;
        // Keeps the last index whose type is 2. The wait above guarantees at least one such cell,
        // so remove is never left at its default by accident.
        for (int i = 0; i < cells.getData().size(); i++) if (cells.getData().get(i).getType() == 2) remove = i;
        cells.getOnItemClickListener().onItemClick(cells, grid, remove);
        Intent delete = TestApp.nextStarted(DeleteTheaterUStarActivity.class);
        FragmentActivity members = TestApp.open(delete);
        RecyclerView rows = members.findViewById(R.id.recyclerView);
        // Two rows, one for each seeded star.
        TestApp.waitFor(() -> Views.layout(rows).getChildCount() == 2); // both members' rows show at once
        BaseQuickAdapter<?, ?> memberRows = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // Picking both rows asks to remove every star, which the save below has to refuse.
        memberRows.getOnItemClickListener().onItemClick(memberRows, rows, 0);
        memberRows.getOnItemClickListener().onItemClick(memberRows, rows, 1);
        members.findViewById(R.id.tv_save).performClick();
        // The refusal is read from the latest toast's text view.
        assertEquals("请至少保留一个成员", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        // Clicking row 1 again unpicks it, so only row 0 goes to the save. The server check at the
        // end expects 2002 to survive.
        memberRows.getOnItemClickListener().onItemClick(memberRows, rows, 1);
        members.findViewById(R.id.tv_save).performClick();
        // Lets the main looper run so the "deleteTips" dialog fragment is added before it is
        // looked up by tag.
        TestApp.idle(Duration.ofMillis(100));
        ((DialogFragment) members.getSupportFragmentManager().findFragmentByTag("deleteTips")).getDialog().findViewById(R.id.btnPositive).performClick();
        // Delivers the removal screen's result intent to settings by hand, as if that screen had
        // returned.
        shadowOf(settings).receiveResult(delete, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        // Polls the server store until the theater's star list is down to the surviving star.
        TestApp.waitFor(() -> "2002".equals(TestApp.server().store.list("theaters", me).get(0).getAsJsonObject().get("star_autokids").getAsString()));
    }
}
