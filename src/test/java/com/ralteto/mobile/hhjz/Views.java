package com.ralteto.mobile.hhjz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** View steps the job tests share: lay a list out, find a list, a row or a text, click a text, read a screen's texts. */
public final class Views {
    private Views() {
    }

    /** Lays the list out on a phone's screen, so that it binds its rows. */
    public static RecyclerView layout(RecyclerView list) {
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    public static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** The first list (with that id, or any for 0) in the screen whose adapter holds rows, once there is one. */
    public static RecyclerView loaded(Activity screen, int id) {
        List<RecyclerView> lists = new ArrayList<>();
        TestApp.waitFor(() -> {
            lists.clear();
            lists(screen.getWindow().getDecorView(), id, lists);
            lists.removeIf(r -> !(r.getAdapter() instanceof BaseQuickAdapter) || adapter(r).getData().isEmpty());
            return !lists.isEmpty();
        });
        return lists.get(0);
    }

    private static void lists(View v, int id, List<RecyclerView> out) {
        if ((id == 0 || v.getId() == id) && v instanceof RecyclerView) out.add((RecyclerView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** The row of a list (laid out) in the view that shows the text in one of its views, or null. */
    public static View row(View view, String text) {
        if (view instanceof RecyclerView) layout((RecyclerView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            View found = view instanceof RecyclerView && texts(child).toString().contains(text) ? child : row(child, text);
            if (found != null) return found;
        }
        return null;
    }

    public static View row(Activity screen, String text) {
        return row(screen.getWindow().getDecorView(), text);
    }

    /** The list's row whose view with the id shows exactly the text, or null. */
    public static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && text.contentEquals(view.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Whether the view shows on the screen with a size: shown, and some of it inside its parents and the window. The
     * window first draws a frame, as a screen does, so that what moves from frame to frame (a pager turning to a
     * tapped tab) moves on; the view is brought into its scrolling parents' sight, as the user's scroll would.
     */
    public static boolean onScreen(View view) {
        View root = view == null ? null : view.getRootView();
        if (root == null || root.getWidth() == 0 || root.getHeight() == 0 || !view.isShown()) return false;
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect seen = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0;
    }

    /** The texts the view shows (visible, not empty, trimmed), in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString().trim());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** The texts of all the view's TextViews, shown or not, each followed by a space. */
    public static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The text of the TextView with the id. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The first view of the type in the view's tree, the view included, or null. */
    public static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The first shown TextView with exactly this text, or null. */
    public static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the first shown view with this text, or its nearest parent that takes clicks. */
    public static void click(View root, String text) {
        View view = withText(root, text);
        if (view == null) throw new AssertionError(text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        TestApp.idle(Duration.ofMillis(50));
    }

    /** The page's dialog with the tag, once it shows. */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T dialog(Fragment page, String tag) {
        TestApp.waitFor(() -> page.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (T) page.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The user pulls the list down. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Clicks the positive button of each dialog the screen shows. */
    public static void confirm(FragmentActivity screen) {
        TestApp.idle(Duration.ofMillis(100));
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) ((DialogFragment) f).getDialog().findViewById(R.id.btnPositive).performClick();
        }
        TestApp.idle(Duration.ofMillis(100));
    }

    /** The first fragment of the type with a view, among the activity's fragments and their children. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T inner = fragment(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }
}
