/*
 * Shows a list of Album entries in an AdapterView, one row per album with its name, its item count
 * in parentheses and a cover image. Rows are recycled through a holder stored in the view tag. The
 * cover source and the row background depend on the album's bucket id and its all-album flag.
 */
package com.ralteto.mobile.hhjz.ui.album.ui.adapter;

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
import com.ralteto.mobile.hhjz.ui.album.entity.Album;
import com.ralteto.mobile.hhjz.ui.album.entity.MediaItem;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {


    // 图片文件夹数据源
    private List<Album> albums;
    // 上下文
    private Context context;

    public AlbumAdapter(List<Album> albumList, Context context) {
        this.albums = albumList;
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
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 mViewHolder;
        // A holder is created and stored as the tag only for a freshly inflated row. A recycled
        // row brings its holder back through getTag, which avoids running findViewById again.
        if (null == convertView) {
            mViewHolder = new ViewHolder2();
            convertView = View.inflate(context, R.layout.item_select_album, null);
            mViewHolder.title = convertView.findViewById(R.id.tv_item_album_title);
            mViewHolder.count = convertView.findViewById(R.id.tv_count);
            mViewHolder.cover = convertView.findViewById(R.id.iv_item_album);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder2) convertView.getTag();
        }
        Album album = albums.get(position);
        mViewHolder.title.setText(album.getBucketName());
        List<MediaItem> mediaItems = album.getMediaItems();
        // When the media list is null, the count view is cleared.
        if (mediaItems != null) {
            // A list of 12 items gives the text "(12)".
            mViewHolder.count.setText(String.format("%s%d%s", "(", mediaItems.size(), ")"));
        } else {
            mViewHolder.count.setText("");
        }
        // id 为 -1 的相册使用第二个相册的封面
        if (album.getBucketId() == -1) {
            // When the -1 album is the only entry, there is no second album to borrow a cover
            // from, so the placeholder drawable is shown.
            if (albums.size() > 1) {
                ImageLoaderManager.withContext(context).loadUrl(albums.get(1).getCoverPath()).into(mViewHolder.cover);
            } else {
                ImageLoaderManager.withContext(context).loadResource(R.drawable.place_holder).into(mViewHolder.cover);
            }
        } else {
            ImageLoaderManager.withContext(context).loadUrl(album.getCoverPath()).into(mViewHolder.cover);
        }
        // The root is looked up on every bind, outside the holder. Both branches set a colour
        // because a recycled row would otherwise keep the background of the album it showed
        // before.
        LinearLayout root = convertView.findViewById(R.id.root);
        if(album.isAllAlbum()) {
            root.setBackgroundColor(Color.parseColor("#e8ebef"));
        } else {
            root.setBackgroundColor(Color.parseColor("#f2f4f7"));
        }
        return convertView;
    }

    /**
     * 列表项视图
     */
    class ViewHolder2 {
        /**
         * 封面图
         */
        ImageView cover;
        /**
         * 相册名称
         */
        TextView title;
        /**
         * 相册中的数量
         */
        TextView count;

    }

}
