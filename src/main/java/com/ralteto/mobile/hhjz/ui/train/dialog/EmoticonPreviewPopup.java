/*
 * Shows a fixed 160dp square popup holding one image view, into which loadEmoticon pulls a picture
 * by URL through Glide. The Activity given to the constructor is kept as the Glide context.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;

public class EmoticonPreviewPopup extends PopupWindow {
    private ImageView imageView;
    private Context context;

    public EmoticonPreviewPopup(Activity context) {
        super(context);
        this.context = context;
        this.setBackgroundDrawable(null);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_online_emoticon_preview, null);
        imageView = contentView.findViewById(R.id.iv_emoticon_preview);
        this.setContentView(contentView);
        // The size is fixed in dp and converted to pixels, so the preview keeps the same physical
        // size on every screen density.
        setWidth(DensityUtils.dpToPx(160));
        setHeight(DensityUtils.dpToPx(160));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * May be called again on the same popup to change the picture, since each load targets the
     * same image view.
     */
    public void loadEmoticon(String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
