/*
 * Binds the eight BindView fields of DDPostOfficeFragment to views in the inflated layout, and
 * clears them again later. The constructor looks up each id in source and assigns the view
 * directly to the fragment's package-private fields; findRequiredView and findRequiredViewAsType
 * fail when an id is missing or has the wrong type. unbind nulls the same eight fields and the
 * target, so it can run only once, and a second call throws IllegalStateException.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class DDPostOfficeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private DDPostOfficeFragment target;

    @UiThread
    public DDPostOfficeFragment_ViewBinding(DDPostOfficeFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvNoticeWrite = Utils.findRequiredView(source, R.id.notice_write_view, "field 'tvNoticeWrite'");
        target.imgGiftBg = Utils.findRequiredViewAsType(source, R.id.img_gift_bg, "field 'imgGiftBg'", ImageView.class);
        target.imgToFuture = Utils.findRequiredView(source, R.id.img_to_future, "field 'imgToFuture'");
        target.imgMyStamp = Utils.findRequiredView(source, R.id.img_my_stamp, "field 'imgMyStamp'");
        target.imgMyGift = Utils.findRequiredView(source, R.id.img_my_gift, "field 'imgMyGift'");
        target.imgMyBoard = Utils.findRequiredView(source, R.id.img_my_board, "field 'imgMyBoard'");
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DDPostOfficeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvNoticeWrite = null;
        target.imgGiftBg = null;
        target.imgToFuture = null;
        target.imgMyStamp = null;
        target.imgMyGift = null;
        target.imgMyBoard = null;
        target.tvTips = null;
    }
}
