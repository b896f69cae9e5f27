/*
 * Builds a bare activity with an AppCompat theme, creates the video controller on it, sets a plain
 * title and then a signature with a source link, and reads the bottom title back as a Spanned to
 * check that one drawn tag covers only the prefix.
 */
package com.ralteto.mobile.hhjz.video.controller;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.train.bean.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A video with a source link shows its title behind a drawn "原视频" tag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayVideoControllerTitleTest {
    @Test
    public void sourceLinkTagsTheTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the controller is created, since AppCompat widgets it may
        // inflate need an AppCompat theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        PlayVideoController controller = new PlayVideoController(activity);
        controller.setTitle("a walk");
        Signature signature = new Signature();
        signature.setFrom_link("https://example.org/v");
        // The signature comes after the title, so the tag must be added to a title already shown.
        controller.setSignature(signature);

        Spanned title = (Spanned) ((TextView) controller.findViewById(R.id.tv_bottom_title)).getText();
        assertEquals("原视频 a walk", title.toString());
        ReplacementSpan[] tags = title.getSpans(0, title.length(), ReplacementSpan.class);
        assertEquals(1, tags.length);
        assertEquals(0, title.getSpanStart(tags[0]));
        // Span 0 to 3 covers exactly the three tag characters, not the space before "a walk".
        assertEquals(3, title.getSpanEnd(tags[0]));
    }
}
