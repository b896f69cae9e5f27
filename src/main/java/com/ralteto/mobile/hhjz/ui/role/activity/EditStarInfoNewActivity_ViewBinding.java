/*
 * Connects the activity's four view fields to views in its layout and clears them again on unbind.
 * The constructor looks up each required view by id under a root view, the window's decor view by
 * default, and assigns it to the matching field. unbind nulls those fields and may be called only
 * once.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralteto.mobile.hhjz.widget.SetStarInfoView;

import io.rong.imkit.R;

public class EditStarInfoNewActivity_ViewBinding implements Unbinder {
  private EditStarInfoNewActivity target;

  @UiThread
  public EditStarInfoNewActivity_ViewBinding(EditStarInfoNewActivity target) {
    // Uses the activity's decor view as the root, so all four ids must exist somewhere in its
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditStarInfoNewActivity_ViewBinding(EditStarInfoNewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, 2131300925, "field 'tv_save'", TextView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, 2131300346, "field 'tv_back'", TextView.class);
    target.setStarInfoView = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.view_set_star_info, "field 'setStarInfoView'", SetStarInfoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditStarInfoNewActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_save = null;
    target.tv_back = null;
    target.setStarInfoView = null;
  }
}
