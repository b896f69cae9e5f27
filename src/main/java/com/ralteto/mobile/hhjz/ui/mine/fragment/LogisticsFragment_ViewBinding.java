/*
 * Assigns LogisticsFragment's ten view fields from their layout ids when constructed with the root
 * view, and clears them all in unbind. unbind detaches the target first, so a second call throws
 * instead of passing silently.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class LogisticsFragment_ViewBinding implements Unbinder {
  private LogisticsFragment target;

  @UiThread
  public LogisticsFragment_ViewBinding(LogisticsFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout, and the typed variant also
    // checks the view's class. The quoted field name labels that failure.
    target.tvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'tvDelivery'", TextView.class);
    target.tvPaiSong = Utils.findRequiredViewAsType(source, R.id.tv_paisong, "field 'tvPaiSong'", TextView.class);
    target.tvSigned = Utils.findRequiredViewAsType(source, R.id.tv_signed, "field 'tvSigned'", TextView.class);
    target.dot1 = Utils.findRequiredView(source, R.id.dot1, "field 'dot1'");
    target.dot2 = Utils.findRequiredView(source, R.id.dot2, "field 'dot2'");
    target.dot3 = Utils.findRequiredView(source, R.id.dot3, "field 'dot3'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.imgEmptyImg = Utils.findRequiredViewAsType(source, R.id.img_no_logistics, "field 'imgEmptyImg'", ImageView.class);
    target.tvEmptyDesc = Utils.findRequiredViewAsType(source, R.id.tv_empty_desc, "field 'tvEmptyDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added to one list must be
    // added to the other.
    target.tvDelivery = null;
    target.tvPaiSong = null;
    target.tvSigned = null;
    target.dot1 = null;
    target.dot2 = null;
    target.dot3 = null;
    target.emptyView = null;
    target.contentView = null;
    target.imgEmptyImg = null;
    target.tvEmptyDesc = null;
  }
}
