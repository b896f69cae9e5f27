/*
 * Binds StarInfoActivity's view fields to the views in its layout and clears them again. The
 * one-argument constructor uses the window's decor view as the search root and delegates to the
 * two-argument one. That constructor looks up each id and assigns the matching field, failing if a
 * required view is missing or of the wrong type. unbind drops the activity reference and nulls
 * every bound field, and it can succeed only once per binding.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton;

public class StarInfoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
     */
    private StarInfoActivity activity;

    @UiThread
    public StarInfoActivity_ViewBinding(StarInfoActivity activity) {
        // The decor view is the root of the whole window, so ids anywhere in the activity's
        // content are found; the content view must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public StarInfoActivity_ViewBinding(StarInfoActivity activity, View source) {
        this.activity = activity;
        // Utils.findRequiredViewAsType looks up the id under source and casts it to the given
        // class; the description string names the field in the error raised when the view is
        // absent or the cast fails.
        activity.rlRole = Utils.findRequiredViewAsType(source, R.id.rl_role, "field 'rlRole'", RelativeLayout.class);
        activity.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
        activity.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivAvatar'", ImageView.class);
        activity.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
        activity.tvCalled = Utils.findRequiredViewAsType(source, R.id.tv_called, "field 'tvCalled'", TextView.class);
        // etCall and etCalled are bound as TextView, so the activity fields must be declared as
        // TextView or a supertype.
        activity.etCall = Utils.findRequiredViewAsType(source, R.id.et_call, "field 'etCall'", TextView.class);
        activity.etCalled = Utils.findRequiredViewAsType(source, R.id.et_called, "field 'etCalled'", TextView.class);
        activity.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        activity.tv_send_msg = Utils.findRequiredViewAsType(source, R.id.tv_send_msg, "field 'tv_send_msg'", TextView.class);
        activity.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
        activity.tv_role_desc = Utils.findRequiredViewAsType(source, R.id.tv_role_desc, "field 'tv_role_desc'", TextView.class);
        // Fields bound with findRequiredView receive a plain View with no cast, so the activity
        // field must accept a View.
        activity.plus_content = Utils.findRequiredView(source, R.id.plus_content, "field 'plus_content'");
        activity.tv_delete_member = Utils.findRequiredViewAsType(source, R.id.tv_delete_member, "field 'tv_delete_member'", TextView.class);
        activity.tv_add_friend = Utils.findRequiredView(source, R.id.tv_add_friend, "field 'tv_add_friend'");
        activity.other_content = Utils.findRequiredView(source, R.id.other_content, "field 'other_content'");
        activity.rl_vote = Utils.findRequiredViewAsType(source, R.id.rl_vote, "field 'rl_vote'", RelativeLayout.class);
        activity.rl_gift = Utils.findRequiredViewAsType(source, R.id.rl_gift, "field 'rl_gift'", RelativeLayout.class);
        activity.tv_gift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tv_gift'", TextView.class);
        activity.rl_goodnight = Utils.findRequiredViewAsType(source, R.id.rl_goodnight, "field 'rl_goodnight'", RelativeLayout.class);
        activity.tvGoodNightStatus = Utils.findRequiredViewAsType(source, R.id.tv_goodNight_status, "field 'tvGoodNightStatus'", TextView.class);
        activity.llGoodNight = Utils.findRequiredViewAsType(source, R.id.ll_goodnight, "field 'llGoodNight'", LinearLayout.class);
        activity.tvGoodNightTime = Utils.findRequiredViewAsType(source, R.id.tv_goodnight_time, "field 'tvGoodNightTime'", TextView.class);
        activity.tvGoodNightRepeat = Utils.findRequiredViewAsType(source, R.id.tv_goodnight_repeat, "field 'tvGoodNightRepeat'", TextView.class);
        activity.rl_exclusive_reply = Utils.findRequiredViewAsType(source, R.id.rl_exclusive_reply, "field 'rl_exclusive_reply'", RelativeLayout.class);
        activity.rl_emoticon = Utils.findRequiredViewAsType(source, R.id.rl_emoticon, "field 'rl_emoticon'", RelativeLayout.class);
        activity.imgEmoticonTip = Utils.findRequiredView(source, R.id.imgEmoticonTip, "field 'imgEmoticonTip'");
        // corpusSwitch is cast to the app's SwitchButton, so the layout must use that class for
        // the corpusSwitch id.
        activity.corpusSwitch = Utils.findRequiredViewAsType(source, R.id.corpusSwitch, "field 'corpusSwitch'", SwitchButton.class);
        activity.rlCorpus = Utils.findRequiredView(source, R.id.rl_corpus, "field 'rlCorpus'");
    }

    /**
     * Subclasses overriding unbind must call this version so these fields still get cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        StarInfoActivity activity = this.activity;
        // A second unbind throws instead of silently doing nothing.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer keeps the activity
        // reachable.
        this.activity = null;
        // Nulling each field releases the views, so the activity does not keep its view tree
        // through them; the fields must not be used after this.
        activity.rlRole = null;
        activity.tvRole = null;
        activity.ivAvatar = null;
        activity.tvCall = null;
        activity.tvCalled = null;
        activity.etCall = null;
        activity.etCalled = null;
        activity.tv_title = null;
        activity.tv_send_msg = null;
        activity.tv_back = null;
        activity.tv_role_desc = null;
        activity.plus_content = null;
        activity.tv_delete_member = null;
        activity.tv_add_friend = null;
        activity.other_content = null;
        activity.rl_vote = null;
        activity.rl_gift = null;
        activity.tv_gift = null;
        activity.rl_goodnight = null;
        activity.tvGoodNightStatus = null;
        activity.llGoodNight = null;
        activity.tvGoodNightTime = null;
        activity.tvGoodNightRepeat = null;
        activity.rl_exclusive_reply = null;
        activity.rl_emoticon = null;
        activity.imgEmoticonTip = null;
        activity.corpusSwitch = null;
        activity.rlCorpus = null;
    }
}
