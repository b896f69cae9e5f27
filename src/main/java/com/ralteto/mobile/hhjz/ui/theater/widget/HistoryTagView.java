/*
 * Stores the history as one newline-joined string in the default SharedPreferences wrapper, under
 * a key built from tagKey, so each tagKey has its own list. Every change writes the string back
 * and rebuilds the tag chips from storage through refresh. Set tagKey before saving or showing,
 * since it picks which list is read and written.
 */
package com.ralteto.mobile.hhjz.ui.theater.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout.FlowLayout;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The tags searched before under a key (theater tags, YC tags, ...), newest first, at most ten; a
 * tap hands one back, "清空" forgets them all.
 */
public class HistoryTagView extends LinearLayout {

    private static final int MAX = 10;
    /**
     * Tags are joined with this when stored and split on it when read.
     */
    private static final String SEPARATOR = "\n";

    private final FlowLayout flowLayout;
    private String tagKey = "";
    @Nullable
    private Function1<String, Unit> onTagClick;

    public HistoryTagView(Context context) {
        this(context, null);
    }

    public HistoryTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText("历史记录");
        title.setTextColor(Color.parseColor("#262A33"));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView clear = new TextView(context);
        clear.setText("清空");
        clear.setTextColor(Color.parseColor("#8A8F99"));
        clear.setOnClickListener(v -> {
            // Writing an empty string empties the list, because getHistory treats an empty value
            // as no tags.
            SpUtils.getDefault().putString(spKey(), "");
            refresh();
        });
        header.addView(clear);
        addView(header);
        flowLayout = new FlowLayout(context);
        addView(flowLayout);
    }

    private String spKey() {
        // Prefixes the key, so each tagKey's list is stored apart from the others.
        return "history_tag_" + tagKey;
    }

    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
        refresh();
    }

    public void setOnTagClick(Function1<String, Unit> onTagClick) {
        this.onTagClick = onTagClick;
    }

    public void showHistory(boolean show) {
        // Stays hidden when the current list is empty, even if show is true; saveHistory does not
        // change visibility afterwards.
        setVisibility(show && !getHistory().isEmpty() ? VISIBLE : GONE);
    }

    public List<String> getHistory() {
        String saved = SpUtils.getDefault().getString(spKey(), "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            // Produces one entry per stored line, newest first, as saveHistory wrote them.
            list.addAll(Arrays.asList(saved.split(SEPARATOR)));
        }
        return list;
    }

    /** Puts the tag first (once) and keeps the newest ten. */
    public void saveHistory(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        List<String> list = getHistory();
        // Removes an existing equal tag first, so saving "b" into [a, b, c] gives [b, a, c]
        // instead of a duplicate.
        list.remove(tag);
        list.add(0, tag);
        // Drops the oldest entries from the end until at most MAX remain; an 11th new tag pushes
        // out the last one.
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        SpUtils.getDefault().putString(spKey(), TextUtils.join(SEPARATOR, list));
        refresh();
    }

    private void refresh() {
        // Rebuilds every chip from storage, so the chips always match what is saved.
        flowLayout.removeAllViews();
        int padding = DensityUtils.dp(6f);
        for (String tag : getHistory()) {
            TextView view = new TextView(getContext());
            view.setText(tag);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setTextColor(Color.parseColor("#262A33"));
            view.setBackgroundColor(Color.parseColor("#F0F1F3"));
            view.setGravity(Gravity.CENTER);
            // The horizontal padding is twice the vertical: 12dp beside the text and 6dp above and
            // below.
            view.setPadding(padding * 2, padding, padding * 2, padding);
            view.setOnClickListener(v -> {
                if (onTagClick != null) {
                    onTagClick.invoke(tag);
                }
            });
            flowLayout.addView(view);
        }
    }
}
