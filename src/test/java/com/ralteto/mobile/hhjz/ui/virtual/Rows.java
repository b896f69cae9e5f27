package com.ralteto.mobile.hhjz.ui.virtual;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteto.mobile.hhjz.StartApp;

import java.util.ArrayList;
import java.util.List;

/** What the virtual part's job tests share: a list's row found by its text, a screen's texts. */
public final class Rows {
    private Rows() {
    }

    /** The row of a list (laid out on a phone's screen) in the view that shows the text in one of its views, or null. */
    public static View row(View view, String text) {
        if (view instanceof RecyclerView) {
            view.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            View found = view instanceof RecyclerView && texts(child).toString().contains(text) ? child : row(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View row(Activity screen, String text) {
        return row(screen.getWindow().getDecorView(), text);
    }

    /** The texts the view shows, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        StartApp.collectTexts(view, texts);
        return texts;
    }

    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }
}
