package com.ralteto.mobile.hhjz.ui.theater.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterCreateStarSelectorAdapter;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity;
import com.ralteto.mobile.hhjz.ui.theater.util.ChapterCreateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of speakers above the editor's input: the narrator, the theater's stars and a footer that
 * adds stars. One tap picks the speaker; the footer asks the host to add more.
 */
public class TheaterCreateStarSelectorView extends RecyclerView {

    /** Past this many entries the row no longer fits and the host shows its "all stars" button. */
    private static final int VISIBLE_COUNT = 6;

    private final TheaterCreateStarSelectorAdapter adapter = new TheaterCreateStarSelectorAdapter();
    private IClickListener listener;

    public TheaterCreateStarSelectorView(Context context) {
        this(context, null);
    }

    public TheaterCreateStarSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            TheaterStarEntity entity = adapter.getData().get(position);
            if (entity.isFooter) {
                if (listener != null) {
                    List<UStar> stars = new ArrayList<>();
                    for (TheaterStarEntity e : adapter.getData()) {
                        if (!e.isFooter && e.ustar != null) {
                            stars.add(e.ustar);
                        }
                    }
                    listener.onAddNewStar(stars);
                }
                return;
            }
            setSelectedStar(entity.ustar);
            if (listener != null) {
                listener.onStarClick(entity.ustar);
            }
        });
    }

    public void setListener(IClickListener listener) {
        this.listener = listener;
    }

    public void setStars(List<TheaterStarEntity> stars) {
        adapter.setNewData(stars);
        if (listener != null) {
            listener.showOrHideAllButton(stars.size() > VISIBLE_COUNT);
        }
    }

    /** Marks the entry of this speaker (null or an empty star: the narrator) and scrolls to it. */
    public void setSelectedStar(@Nullable UStar uStar) {
        List<TheaterStarEntity> data = adapter.getData();
        int selected = -1;
        for (int i = 0; i < data.size(); i++) {
            TheaterStarEntity e = data.get(i);
            e.isSelected = !e.isFooter && ChapterCreateUtils.INSTANCE.isSamePerson(e.ustar, uStar);
            if (e.isSelected && selected < 0) {
                selected = i;
            }
        }
        adapter.notifyDataSetChanged();
        if (selected >= 0) {
            scrollToPosition(selected);
        }
    }

    public void clearSelection() {
        for (TheaterStarEntity e : adapter.getData()) {
            e.isSelected = false;
        }
        adapter.notifyDataSetChanged();
    }

    /** The list was changed by its owner (a star added): redraw and recheck the "all" button. */
    public void notifyChanged() {
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.showOrHideAllButton(adapter.getData().size() > VISIBLE_COUNT);
        }
    }

    public interface IClickListener {
        void showOrHideAllButton(boolean visible);

        void onAddNewStar(List<UStar> uStars);

        void onStarClick(@Nullable UStar uStar);
    }
}
