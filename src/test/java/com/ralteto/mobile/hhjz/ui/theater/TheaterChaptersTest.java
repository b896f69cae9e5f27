package com.ralteto.mobile.hhjz.ui.theater;

import static org.junit.Assert.assertFalse;
import static com.ralteto.mobile.hhjz.ui.record.activity.RecordLedgerTest.texts;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.RecordLedgerTest;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterChapterMasterActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterDraftActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J44 chapters and drafts: from the creator's theater chat (opened from the contact tab), reading its chapter, the
 * chapter button lists the theater's submitted chapters (not the user's draft), and its drafts button the draft.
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
                + ",theater_name:'江湖',real_theater_name:'江湖',theater_user_type:1,guide_id:'tg13',chapters:[{chapter_id:51,theater_id:'13',name:'第一章'}]}"));
        TestApp.server().store.list("theater_chapters").addAll(JsonParser.parseString("[{guide_id:'g31',theater_guide_id:'tg13',owner:" + me
                + ",status:1,chapter_id:51,name:'第一章',mtime:1,chat:[{uuid:'c9',theater_id:'13',type:'text',value:'{text:开场}'}]},{guide_id:'g32',theater_guide_id:'tg13',owner:" + me + ",status:0,name:'未完的第二章',chat:[],mtime:1}]").getAsJsonArray());
        TestApp.login("13910300006");
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> texts(list).contains("江湖"));
        RecordLedgerTest.click(list, "江湖");
        Activity chat = TestApp.open(TestApp.nextStarted(TheaterGroupChatActivity.class));
        TestApp.waitFor(() -> texts(chat.getWindow().getDecorView()).contains("开场"));
        chat.findViewById(R.id.iv_chapter).performClick();
        Activity chapters = TestApp.open(TestApp.nextStarted(TheaterChapterMasterActivity.class));
        TestApp.waitFor(() -> texts(chapters.getWindow().getDecorView()).contains("第一章"));
        assertFalse(texts(chapters.getWindow().getDecorView()).contains("未完的第二章"));
        chapters.findViewById(R.id.tvDraft).performClick();
        Activity drafts = TestApp.open(TestApp.nextStarted(TheaterDraftActivity.class));
        TestApp.waitFor(() -> texts(drafts.getWindow().getDecorView()).contains("未完的第二章"));
    }
}
