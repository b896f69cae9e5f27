/*
 * Assigns each @BindView field of the fragment by looking up its id in the given root view, and
 * clears those fields again on unbind. Each lookup throws when the id is missing, and the typed
 * lookups also check the view's class. The eleven fields set here are the same eleven nulled in
 * unbind.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class ReceivedInfoFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by the first unbind, and that null is what makes a second unbind throw.
   */
  private ReceivedInfoFragment target;

  @UiThread
  public ReceivedInfoFragment_ViewBinding(ReceivedInfoFragment target, View source) {
    this.target = target;

    target.cardView2 = Utils.findRequiredView(source, R.id.cardView2, "field 'cardView2'");
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_desc, "field 'bottomView'");
    target.tvMailMode = Utils.findRequiredViewAsType(source, R.id.tv_mail_mode, "field 'tvMailMode'", TextView.class);
    target.tvStamp = Utils.findRequiredViewAsType(source, R.id.tv_stamp, "field 'tvStamp'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.stampThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb_stamp, "field 'stampThumb'", ImageView.class);
    target.mailStamp = Utils.findRequiredView(source, R.id.mail_stamp, "field 'mailStamp'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first means a repeated call fails fast
    // instead of clearing the fields twice.
    ReceivedInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView2 = null;
    target.bottomView = null;
    target.tvMailMode = null;
    target.tvStamp = null;
    target.etName = null;
    target.etPhone = null;
    target.tvCity = null;
    target.etAddress = null;
    target.tvSave = null;
    target.stampThumb = null;
    target.mailStamp = null;
  }
}
