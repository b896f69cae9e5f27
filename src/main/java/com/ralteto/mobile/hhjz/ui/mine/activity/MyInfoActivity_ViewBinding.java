/*
 * Looks up the views of a MyInfoActivity screen by id, stores each in the matching activity field,
 * and clears them all on unbind. Each lookup is required, so a view that is missing from the
 * layout, or is of the wrong class, fails with the quoted field description instead of leaving a
 * null field. One binding instance owns one target; unbind nulls both the binding's reference and
 * every field, and may run only once.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which is how a second unbind is detected.
   */
  private MyInfoActivity target;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // Without an explicit root, lookups search the window's decor view, so the activity's content
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
    // The target is stored first so that unbind can find it later; each following line resolves
    // one id within source.
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // The title id comes from the imported io.rong.imkit R class, while every other id is
    // qualified with com.nex3z.flowlayout2.R; each one must still match a view in the inflated
    // layout.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // myId, showDaysView and showStyleScreen are bound as plain View with no cast, so a view of
    // any class with these ids is accepted.
    target.myId = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.rl_Id, "field 'myId'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.rlAvatar = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
    target.ivWear = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.iv_wear, "field 'ivWear'", ImageView.class);
    // The view with id et_nickName is stored as a TextView; any TextView subclass, such as an
    // EditText, passes the type check.
    target.tvNickName = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.et_nickName, "field 'tvNickName'", TextView.class);
    target.rlNickName = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_nickName, "field 'rlNickName'", RelativeLayout.class);
    target.tvSex = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.rlSex = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_sex, "field 'rlSex'", RelativeLayout.class);
    target.rlProfession = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_profession, "field 'rlProfession'", RelativeLayout.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_profession, "field 'tvProfession'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.rlLocation = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_location, "field 'rlLocation'", RelativeLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.rlBirthday = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_birthday, "field 'rlBirthday'", RelativeLayout.class);
    target.tvId = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_Id, "field 'tvId'", TextView.class);
    target.tvDeliveryAddress = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_delivery_address, "field 'tvDeliveryAddress'", TextView.class);
    target.llMedals = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.ll_medals, "field 'llMedals'", LinearLayout.class);
    target.tvMedals = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_medals, "field 'tvMedals'", TextView.class);
    target.rlMedals = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_medals, "field 'rlMedals'", RelativeLayout.class);
    target.tvStarName = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_star_name, "field 'tvStarName'", TextView.class);
    target.showDaysView = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.show_days_view, "field 'showDaysView'");
    target.tvIntroduction = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.tvScreenContent = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_screen_content, "field 'tvScreenContent'", TextView.class);
    target.tvEndFix = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_end_fix, "field 'tvEndFix'", TextView.class);
    target.showStyleScreen = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.show_style_screen, "field 'showStyleScreen'");
    // llCafeStaff and the voice, chat type, working time, tabs and charge rows after it are bound
    // unconditionally, so the layout must contain them whether or not the screen shows them.
    target.llCafeStaff = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.ll_cafe_staff, "field 'llCafeStaff'", LinearLayout.class);
    target.rlVoiceDemo = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_voice_demo, "field 'rlVoiceDemo'", RelativeLayout.class);
    target.tvVoiceDemo = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_voice_demo, "field 'tvVoiceDemo'", TextView.class);
    // The chat-related rows and their labels are bound in pairs, a container and then the text
    // inside it, and all are required like the rest.
    target.rlChatTypeSupport = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_chat_type_support, "field 'rlChatTypeSupport'", RelativeLayout.class);
    target.tvChatTypeSupport = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_chat_type_support, "field 'tvChatTypeSupport'", TextView.class);
    target.rlWorkingTime = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_work_time, "field 'rlWorkingTime'", RelativeLayout.class);
    target.tvWorkingTime = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_work_time, "field 'tvWorkingTime'", TextView.class);
    target.rlUrTabs = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_ur_tabs, "field 'rlUrTabs'", RelativeLayout.class);
    target.tvUrTabs = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_ur_tabs, "field 'tvUrTabs'", TextView.class);
    target.rlChatCharge = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_chat_charge, "field 'rlChatCharge'", RelativeLayout.class);
    target.tvChatCharge = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_chat_charge, "field 'tvChatCharge'", TextView.class);
    // tvChatChargeQuestion is the last binding; any field added to the activity needs a lookup
    // here and a matching clear in unbind.
    target.tvChatChargeQuestion = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_chat_charge_question, "field 'tvChatChargeQuestion'", TextView.class);
  }

  /**
   * CallSuper requires overriding subclasses to call this method; it releases every view reference
   * so the activity does not keep the view tree after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyInfoActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before clearing the fields, working from a local copy.
    this.target = null;

    // Every field set in the constructor is reset to null here, in the same order.
    target.tvCancel = null;
    target.tvTitle = null;
    target.myId = null;
    target.ivAvatar = null;
    target.rlAvatar = null;
    target.ivWear = null;
    target.tvNickName = null;
    target.rlNickName = null;
    target.tvSex = null;
    target.rlSex = null;
    target.rlProfession = null;
    target.tvProfession = null;
    target.tvLocation = null;
    target.rlLocation = null;
    target.tvBirthday = null;
    target.rlBirthday = null;
    target.tvId = null;
    target.tvDeliveryAddress = null;
    target.llMedals = null;
    target.tvMedals = null;
    target.rlMedals = null;
    target.tvStarName = null;
    target.showDaysView = null;
    target.tvIntroduction = null;
    target.tvScreenContent = null;
    target.tvEndFix = null;
    target.showStyleScreen = null;
    target.llCafeStaff = null;
    target.rlVoiceDemo = null;
    target.tvVoiceDemo = null;
    target.rlChatTypeSupport = null;
    target.tvChatTypeSupport = null;
    target.rlWorkingTime = null;
    target.tvWorkingTime = null;
    target.rlUrTabs = null;
    target.tvUrTabs = null;
    target.rlChatCharge = null;
    target.tvChatCharge = null;
    target.tvChatChargeQuestion = null;
  }
}
