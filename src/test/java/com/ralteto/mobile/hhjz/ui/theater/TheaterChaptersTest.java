package com.ralteto.mobile.hhjz.ui.theater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ralteto.mobile.hhjz.Views.texts;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterChapterMasterActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterCreateActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterDraftActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterPreviewActivity;
import com.ralteto.mobile.hhjz.ui.theater.dialog.StarSwitchDialog;
import com.ralteto.mobile.hhjz.ui.theater.fragment.TheaterSubmitedFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chapters and drafts: from the creator's theater chat (opened from the contact tab), reading its chapter, the
 * chapter button lists the theater's submitted chapters with their writer (not the user's draft), and its drafts button the draft; the
 * draft reopens in the editor with its lines (its seven speakers all under 全部), and the submitted tab's chapter opens its preview with its lines,
 * as the one left does once another is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class TheaterChaptersTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void chaptersAndDraftsAreListed() {
        int me = ContactTestData.register("13910300006").get("user_id").getAsInt();
        TestApp.server().store.list("theaters", me).add(JsonParser.parseString("{theater_id:'13',autokid:'13',user_id:" + me
                + ",theater_name:'江湖',real_theater_name:'江湖',theater_user_type:1,guide_id:'tg13',chapters:[{chapter_id:51,theater_id:'13',name:'第一章'}],"
                + "group_chat_key:'theater::13',star_autokids:'1,2,3,4,5,6,7',stars:" + stars(me, "一号", "二号", "三号", "四号", "五号", "六号", "七号") + "}"));
        TestApp.server().store.list("theater_chapters").addAll(JsonParser.parseString("[{guide_id:'g31',theater_guide_id:'tg13',owner:" + me
                + ",status:1,chapter_id:51,name:'第一章',mtime:1,chat:[" + line("开场") + "]},{guide_id:'g32',theater_guide_id:'tg13',owner:" + me
                + ",status:0,name:'未完的第二章',chat:[" + line("夜深了") + "],mtime:1}]").getAsJsonArray());
        TestApp.login("13910300006");
        HomeActivity home = TestApp.home();
        TestApp.waitFor(() -> HelperRegistry.getTheaterStore().findTheater("13", me) != null); // saved by the start's loading, which the contact tab lists
        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> texts(list).contains("江湖"));
        Views.click(list, "江湖");
        Activity chat = TestApp.open(TestApp.nextStarted(TheaterGroupChatActivity.class));
        TestApp.waitFor(() -> texts(chat.getWindow().getDecorView()).contains("开场"));
        // the chapter being read is kept on the device, where the chat reopens
        TestApp.waitFor(() -> HelperRegistry.getTheaterReadHelper().getCurrentChapterId("13") == 51L);
        chat.findViewById(R.id.iv_chapter).performClick();
        Activity chapters = TestApp.open(TestApp.nextStarted(TheaterChapterMasterActivity.class));
        TestApp.waitFor(() -> texts(chapters.getWindow().getDecorView()).contains("第一章"));
        assertTrue(texts(chapters.getWindow().getDecorView()).contains("Lin")); // its writer
        assertFalse(texts(chapters.getWindow().getDecorView()).contains("未完的第二章"));
        TestApp.server().store.list("theater_chapters").add(JsonParser.parseString("{guide_id:'g33',theater_guide_id:'tg13',owner:" + me
                + ",status:1,chapter_id:52,name:'第三章',mtime:1,chat:[" + line("尾声") + "]}"));
        chapters.findViewById(R.id.tvDraft).performClick();
        Activity drafts = TestApp.open(TestApp.nextStarted(TheaterDraftActivity.class));
        TestApp.waitFor(() -> texts(drafts.getWindow().getDecorView()).contains("未完的第二章"));
        RecyclerView draftRows = drafts.findViewById(R.id.rv_draft);
        draftRows.getChildAt(0).findViewById(R.id.tvTheaterEdit).performClick();
        Activity editor = TestApp.open(TestApp.nextStarted(TheaterCreateActivity.class));
        TestApp.waitFor(() -> texts(editor.getWindow().getDecorView()).contains("夜深了"));
        // seven speakers: 全部 lists them all, and the one picked there speaks next
        Views.click(editor.findViewById(R.id.llAll), "全部");
        StarSwitchDialog all = (StarSwitchDialog) ((FragmentActivity) editor).getSupportFragmentManager().findFragmentByTag(StarSwitchDialog.class.getCanonicalName());
        Views.click(all.getDialog().findViewById(R.id.recyclerView), "七号");
        assertEquals("七号:", ((EditText) editor.findViewById(R.id.etContent)).getHint().toString());
        drafts.findViewById(R.id.tvTabSubmitted).performClick();
        TestApp.waitFor(() -> texts(drafts.getWindow().getDecorView()).contains("第一章"));
        Views.click(drafts.getWindow().getDecorView(), "第一章");
        Activity preview = TestApp.open(TestApp.nextStarted(TheaterPreviewActivity.class));
        TestApp.waitFor(() -> texts(preview.getWindow().getDecorView()).contains("开场"));
        assertTrue(Views.onScreen(Views.withText(preview.getWindow().getDecorView(), "返回")));
        Views.click(preview.getWindow().getDecorView(), "返回");
        assertTrue(preview.isFinishing());
        // the first submitted chapter deleted, the one left opens its own lines
        RecyclerView submitted = Views.fragment((FragmentActivity) drafts, TheaterSubmitedFragment.class).getView().findViewById(R.id.rvList);
        Views.row(submitted, "第一章").findViewById(R.id.right).performClick();
        Views.<TipDialog>dialog(Views.fragment((FragmentActivity) drafts, TheaterSubmitedFragment.class), TipDialog.class.getCanonicalName()).getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> Views.adapter(submitted).getData().size() == 1);
        Views.click(Views.layout(submitted), "第三章");
        Activity next = TestApp.open(TestApp.nextStarted(TheaterPreviewActivity.class));
        TestApp.waitFor(() -> texts(next.getWindow().getDecorView()).contains("尾声"));
    }

    /** The theater's stars, their autokids from 1, as the theater list gives them. */
    private static String stars(int me, String... nicks) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < nicks.length; i++) {
            out.append(i == 0 ? "[" : ",").append("{autokid:'").append(i + 1).append("',star_nick:'").append(nicks[i])
                    .append("',user_id:").append(me).append(",group_chat_key:'theater::13'}");
        }
        return out.append("]").toString();
    }

    /** A chapter's line as the app's editor sends it. */
    private static String line(String text) {
        return "{tpl:[{content:{type:'text',text:'" + text + "'}}]}";
    }
}
