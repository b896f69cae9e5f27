/*
 * Keeps the editor's lines in a vertical list and maps each tap to the host as an entity plus its
 * position. Hosts change the list only through the methods here, which edit the adapter's data and
 * notify it. Each row shows the speaker (or the narrator label), a one-line description chosen by
 * item type, and the reply option texts joined into a single line that is hidden when there are
 * none.
 */
package com.ralteto.mobile.hhjz.ui.theater.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity;
import com.ralteto.mobile.hhjz.ui.theater.util.ChapterCreateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's list of lines (text, narration, pictures, audio, video, links), each with its speaker
 * and the reply options that follow it. A tap hands the line to the host (edit, insert next to it,
 * delete).
 */
public class TheaterCreateContentView extends RecyclerView {

    private final ContentAdapter adapter = new ContentAdapter();
    private IContentListener listener;

    public TheaterCreateContentView(Context context) {
        this(context, null);
    }

    public TheaterCreateContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
        // Starting from an empty mutable list lets addContent and insertContent work before
        // setData is ever called.
        adapter.setNewData(new ArrayList<>());
        adapter.setOnItemClickListener((a, view, position) -> {
            if (listener != null) {
                // The position is the row's current index, which is the same index updateContent,
                // insertContent and removeContent expect.
                listener.onContentClick(getContent(position), position);
            }
        });
    }

    public void setListener(IContentListener listener) {
        this.listener = listener;
    }

    public void setData(List<TheaterCreateContentEntity> list) {
        // Copies the caller's list, so later inserts and removals do not change it.
        adapter.setNewData(new ArrayList<>(list));
    }

    public List<TheaterCreateContentEntity> getData() {
        // Returns the adapter's own list, not a copy; changing it directly bypasses adapter
        // notification.
        return adapter.getData();
    }

    public int getLastPosition() {
        // Returns -1 when the list is empty.
        return adapter.getData().size() - 1;
    }

    public TheaterCreateContentEntity getContent(int position) {
        return adapter.getData().get(position);
    }

    public void updateContent(TheaterCreateContentEntity entity, int position) {
        adapter.setData(position, entity);
    }

    /** Inserts at the position (the size or more appends) and shows it. */
    public void insertContent(TheaterCreateContentEntity entity, int position) {
        // Clamps into 0..size; with 5 lines, a position of 9 becomes 5 (append) and -3 becomes 0.
        int at = Math.max(0, Math.min(position, adapter.getData().size()));
        adapter.addData(at, entity);
        scrollToPosition(at);
    }

    public void addContent(TheaterCreateContentEntity entity) {
        insertContent(entity, adapter.getData().size());
    }

    public void removeContent(int position) {
        // Removes the row and notifies the adapter; a position outside the list is not checked
        // here.
        adapter.remove(position);
    }

    public interface IContentListener {
        void onContentClick(TheaterCreateContentEntity entity, int position);
    }

    static class ContentAdapter extends BaseQuickAdapter<TheaterCreateContentEntity, BaseViewHolder> {
        ContentAdapter() {
            super(R.layout.item_theater_create_content);
        }

        @Override
        protected void convert(BaseViewHolder helper, TheaterCreateContentEntity item) {
            // The narrator's lines get a fixed label, and every other line uses its star's nick
            // name.
            helper.setText(R.id.tvName, ChapterCreateUtils.INSTANCE.isAside(item.uStar) ? "旁白" : item.uStar.getStar_nick());
            helper.setText(R.id.tvContent, describe(item));
            StringBuilder options = new StringBuilder();
            if (item.select_tpl != null) {
                for (SelectReplyEntity reply : item.select_tpl) {
                    if (reply.stpl != null && !TextUtils.isEmpty(reply.stpl.text)) {
                        // Skips replies with no template or empty text, so replies "Yes", "" and
                        // "No" give "Yes / No".
                        options.append(options.length() == 0 ? "" : " / ").append(reply.stpl.text);
                    }
                }
            }
            helper.setText(R.id.tvOptions, options);
            // The options line is shown only when at least one reply text was collected, and GONE
            // otherwise.
            helper.setGone(R.id.tvOptions, options.length() > 0);
        }

        private static String describe(TheaterCreateContentEntity item) {
            // Types 3 and 4 both show as a picture; type 6 gives, for example, [语音]12" for a
            // length of 12; unlisted types fall back to the line's text, or "" when it is null.
            switch (item.getItemType()) {
                case 3:
                case 4:
                    return "[图片]";
                case 5:
                    return "[视频]" + (item.title == null ? "" : item.title);
                case 6:
                    return "[语音]" + item.length + "\"";
                case 7:
                    return "[链接]" + item.link_name;
                default:
                    return item.text == null ? "" : item.text;
            }
        }
    }
}
