package com.ralteto.mobile.hhjz.ui.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.contact.activity.ContactChatActivity;
import com.ralteto.mobile.hhjz.ui.contact.activity.ExclusiveReplyServiceActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.StarInfoActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J42 (exclusive replies): teaching a character replies only it gives is VIP's; a user who is not is sent to the upsell. */
@RunWith(RobolectricTestRunner.class)
public class TeachCharacterTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void exclusiveRepliesSendAUserWhoIsNotVipToTheUpsell() {
        ContactTestData.loginWithStars("13900000640", "Ann");
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.content).performClick();
        ContactChatActivity chat = TestApp.open(TestApp.nextStarted());
        TestApp.idle(Duration.ofMillis(1100));

        chat.findViewById(R.id.iv_menu).performClick();
        StarInfoActivity info = TestApp.open(TestApp.nextStarted());
        info.findViewById(R.id.rl_exclusive_reply).performClick();
        Intent upsell = TestApp.nextStarted();
        assertEquals(ExclusiveReplyServiceActivity.class.getName(), upsell.getComponent().getClassName());
        ExclusiveReplyServiceActivity service = TestApp.open(upsell);
        // the server answers not VIP: the page stays and opens no training screen
        for (Intent started = TestApp.nextStarted(); started != null; started = TestApp.nextStarted()) {
            assertFalse(started.toString(), started.getComponent().getClassName().contains(".ui.train."));
        }
        assertFalse(service.isFinishing());
        service.findViewById(R.id.tvAction).performClick();
        assertEquals(VIPServiceActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }
}
