package com.ralteto.mobile.hhjz.ui.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.contact.activity.ExclusiveReplyServiceActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.BlankActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * J42 (as far as it runs): on the train page, exclusive replies send a user who is not VIP to the upsell; the
 * normal way opens the screen where a reply is taught.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachCharacterTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void exclusiveRepliesAreVipsAndTheNormalWayOpensTheTeachingScreen() {
        ContactTestData.loginWithStars("13900000640", "Ann");
        TestApp.home();
        // a link to the train page (a notice or a web page) opens the app on it
        TestApp.open(new Intent(TestApp.app(), BlankActivity.class).setData(Uri.parse("ddlink://openNativePage/user_corpus_create")));
        TrainAndReviewActivity page = TestApp.open(TestApp.nextStarted());
        TestApp.idle(Duration.ofMillis(500));

        chooseWay(page, R.id.ti_exclusive_train);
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

        chooseWay(page, R.id.ti_train);
        TrainDaoDaoNewActivity teach = TestApp.open(TestApp.nextStarted());
        assertEquals("创作回复", ((TextView) teach.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The train tab's button, then a way in the dialog it shows. */
    private static void chooseWay(TrainAndReviewActivity page, int way) {
        page.findViewById(R.id.btn_train).performClick();
        TestApp.idle(Duration.ofMillis(300));
        DialogFragment dialog = null;
        for (Fragment tab : page.getSupportFragmentManager().getFragments()) {
            Fragment found = tab.getChildFragmentManager().findFragmentByTag("trainWayDialog");
            dialog = found != null ? (DialogFragment) found : dialog;
        }
        dialog.getDialog().findViewById(way).performClick();
    }
}
