/*
 * Fills CreateRecordGroupActivity's recyclerView and title fields with views looked up in a source
 * view, the window's decor view when none is given, and clears both on unbind.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class CreateRecordGroupActivity_ViewBinding implements Unbinder {
  private CreateRecordGroupActivity target;

  @UiThread
  public CreateRecordGroupActivity_ViewBinding(CreateRecordGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateRecordGroupActivity_ViewBinding(CreateRecordGroupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field in its message, when the id is missing or the
    // view has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateRecordGroupActivity target = this.target;
    // A second unbind throws, because the first one releases the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title = null;
  }
}
