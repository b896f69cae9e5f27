package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;

/** Steps the mine part's job tests share: follow a click to the screen it starts, confirm a tip. */
final class Screens {
    private Screens() {
    }

    /** The next screen started, past the login screen's late second start of HomeActivity. */
    static Intent next() {
        Intent next = TestApp.nextStarted();
        return next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName()) ? TestApp.nextStarted() : next;
    }

    /** Clicks the view and builds the screen its click starts, which must be the given one. */
    static <T extends Activity> T click(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        return TestApp.open(TestApp.nextStarted(screen));
    }

    /** Clicks the positive button of the TipDialog shown under the tag. */
    static void confirm(FragmentActivity screen, String tag) {
        TestApp.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) instanceof TipDialog);
        DialogFragment tip = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        tip.getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != tip);
    }
}
