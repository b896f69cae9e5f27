/*
 * Binds a list of album entries to rows of a classic list adapter. Each row shows the album name,
 * its item count in parentheses, a cover image and a selection background. getView inflates the
 * row layout once per recycled view and stores its child views in an AlbumHolder kept as the
 * view's tag, so later binds skip findViewById. Covers load through ImageLoaderManager from each
 * album's converUri, except the album with bucketId -1, which borrows the cover of the entry at
 * index 1.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.mine.bean.AlbumEntity;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    private Context context;
    private List<AlbumEntity> albums;

    /**
     * The list is stored as passed, and getCount and getView read it on every call.
     */
    public AlbumAdapter(List<AlbumEntity> emoticonGroups, Context context) {
        this.albums = emoticonGroups;
        this.context = context;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so an id follows the position, not the album.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AlbumHolder holder = null;
        if (view == null) {
            holder = new AlbumHolder();
            view = View.inflate(context, R.layout.item_select_album, null);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.count = (TextView) view.findViewById(R.id.tv_count);
            holder.cover = (ImageView) view.findViewById(R.id.iv_account_icon);
            view.setTag(holder);
        } else {
            holder = (AlbumHolder) view.getTag();
        }
        AlbumEntity albumEntity = albums.get(i);
        holder.name.setText(albumEntity.name);
        // The count is wrapped in parentheses, e.g. an album with 12 items shows "(12)".
        holder.count.setText(String.format("%s%d%s", "(", albumEntity.emoticonBeans.size(), ")"));
        // the "all" album (bucketId -1) shows the cover of the first real album
        if (albumEntity.bucketId == -1) {
            // Index 1 is read no matter where the -1 entry sits; with a single entry the
            // placeholder drawable is shown instead.
            if (albums.size() > 1) {
                AlbumEntity albumEntity1 = albums.get(1);
                ImageLoaderManager.withContext(context).loadUrl(albumEntity1.converUri).into(holder.cover);
            } else {
                ImageLoaderManager.withContext(context).loadResource(R.drawable.place_holder).into(holder.cover);
            }
        } else {
            ImageLoaderManager.withContext(context).loadUrl(albumEntity.converUri).into(holder.cover);
        }
        // The root layout is looked up on every bind rather than cached in the holder. Selected
        // albums get one background colour and all others get the second.
        LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.root);
        if (albumEntity.isSelect) {
            rootLayout.setBackgroundColor(Color.parseColor("#e8ebef"));
        } else {
            rootLayout.setBackgroundColor(Color.parseColor("#f2f4f7"));
        }
        return view;
    }

    class AlbumHolder {
        TextView name;
        TextView count;
        ImageView cover;
    }
}
