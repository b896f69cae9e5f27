/*
 * Shows a four-column grid of insert options under the editor's input and reports each tap to one
 * listener. The items are rebuilt whenever the mode or level changes, and the click info stored by
 * setClickInfo is handed back on every picture, video or audio tap. The narrator's line gets
 * picture and audio only, and levels above 1 drop the reply option.
 */
package com.ralteto.mobile.hhjz.ui.theater.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.table.UStar;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel under the editor's input: picture, video, audio and reply options for a star's line;
 * the narrator (aside mode) has picture and audio only, and a nested reply (level above 1) gets no
 * further options. A tap reports the item with the position, insert type and star it was opened for.
 */
public class TheaterCreateBottomBoardView extends RecyclerView {

    private final BoardViewAdapter adapter = new BoardViewAdapter();
    private IBoardClickListener listener;
    /**
     * Starts at 1, so the reply option is offered until setLevel raises the level above 1.
     */
    private int level = 1;
    private boolean asideMode;
    /**
     * Stays -1, with type 0 and a null star, until setClickInfo is called; these are the values
     * passed to the listener.
     */
    private int clickPosition = -1;
    private int clickType;
    @Nullable
    private UStar star;

    public TheaterCreateBottomBoardView(Context context) {
        this(context, null);
    }

    public TheaterCreateBottomBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Four columns hold the largest board (picture, video, audio, reply) in a single row.
        setLayoutManager(new GridLayoutManager(context, 4));
        setAdapter(adapter);
        // The tapped position is resolved to its entity here, and onItemClick then dispatches by
        // the entity's icon.
        adapter.setOnItemClickListener((a, view, position) -> onItemClick(adapter.getData().get(position)));
        // Builds the first set of items in message mode at level 1.
        switchToMessageMode();
    }

    private void onItemClick(BoardViewEntity entity) {
        // With no listener set, every tap is ignored.
        if (listener == null) {
            return;
        }
        // Matching by drawable id rather than by position keeps each callback tied to its option
        // even when video is left out; in aside mode, audio sits at position 1 instead of 2.
        if (entity.icon == R.drawable.ic_pic) {
            listener.onFirstItemClick(clickPosition, clickType, star);
        } else if (entity.icon == R.drawable.ic_video) {
            listener.onSecondItemClick(clickPosition, clickType, star);
        } else if (entity.icon == R.drawable.ic_audio) {
            listener.onThirdItemClick(clickPosition, clickType, star);
        } else if (entity.icon == R.drawable.ic_reply) {
            // The reply option carries no position, type or star.
            listener.onFourthItemClick();
        }
    }

    /** Where a tap inserts and for whom, handed back with every item click. */
    public void setClickInfo(int position, int type, @Nullable UStar star) {
        this.clickPosition = position;
        this.clickType = type;
        this.star = star;
    }

    public void setListener(IBoardClickListener listener) {
        this.listener = listener;
    }

    public void setLevel(int level) {
        // Rebuilds right away; for example, a level of 2 drops the reply option on the next
        // refresh.
        this.level = level;
        refresh();
    }

    public void switchToAsideMode() {
        asideMode = true;
        refresh();
    }

    public void switchToMessageMode() {
        asideMode = false;
        refresh();
    }

    /** A screen with a single star has no star switch: the board is the same as for any star line. */
    public void switchToMessageModeWithoutSwitchDialog() {
        switchToMessageMode();
    }

    /**
     * Produces four items in message mode at level 1 or below, three in message mode above level
     * 1, and two (picture, audio) in aside mode, always in that order.
     */
    private void refresh() {
        Context c = getContext();
        List<BoardViewEntity> list = new ArrayList<>();
        list.add(new BoardViewEntity(R.drawable.ic_pic, c.getString(R.string.tv_picture), 1f));
        if (!asideMode) {
            list.add(new BoardViewEntity(R.drawable.ic_video, c.getString(R.string.tv_video), 1f));
        }
        list.add(new BoardViewEntity(R.drawable.ic_audio, c.getString(R.string.tv_audio), 1f));
        if (!asideMode && level <= 1) {
            list.add(new BoardViewEntity(R.drawable.ic_reply, c.getString(R.string.tv_select_reply), 1f));
        }
        // Replaces the adapter's whole list, so the items from the previous mode are gone.
        adapter.setNewData(list);
    }

    public static class BoardViewEntity {
        public final int icon;
        public final String name;
        /**
         * Every item built here uses 1f, so all of them are drawn fully opaque.
         */
        public final float alpha;

        public BoardViewEntity(int icon, String name, float alpha) {
            this.icon = icon;
            this.name = name;
            this.alpha = alpha;
        }
    }

    public static class BoardViewAdapter extends BaseQuickAdapter<BoardViewEntity, BaseViewHolder> {
        public BoardViewAdapter() {
            super(R.layout.item_theater_create_board);
        }

        @Override
        protected void convert(BaseViewHolder helper, BoardViewEntity item) {
            helper.setImageResource(R.id.ivIcon, item.icon);
            helper.setText(R.id.tvName, item.name);
            helper.itemView.setAlpha(item.alpha);
        }
    }

    public interface IBoardClickListener {
        /** picture */
        void onFirstItemClick(int clickPosition, int clickType, @Nullable UStar star);

        /** video */
        void onSecondItemClick(int clickPosition, int clickType, @Nullable UStar star);

        /** audio */
        void onThirdItemClick(int clickPosition, int clickType, @Nullable UStar star);

        /** reply options */
        void onFourthItemClick();

        default void onFifthItemClick(int clickPosition, int clickType, @Nullable UStar star) {
        }

        default void onSixthItemClick(int clickPosition, int clickType, @Nullable UStar star) {
        }
    }
}
