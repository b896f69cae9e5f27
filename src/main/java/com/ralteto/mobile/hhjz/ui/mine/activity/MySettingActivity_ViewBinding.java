/*
 * Binds the views of MySettingActivity and clears them again. The constructor looks up each
 * annotated id in a root view and assigns the result to the matching field of the activity, and
 * unbind sets the same fields back to null. findRequiredView fails when an id is missing from the
 * layout, and the typed lookups also fail when the view is of another class; the quoted field name
 * is used in that error. The single-argument constructor uses the window's decor view as root, so
 * it needs the content view to be set first.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class MySettingActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private MySettingActivity target;

    @UiThread
    public MySettingActivity_ViewBinding(MySettingActivity target) {
        // The decor view is the root of the whole window, so the ids are searched across the full
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MySettingActivity_ViewBinding(MySettingActivity target, View source) {
        this.target = target;
        // Each typed lookup checks that the view is of the given class before it assigns it, so a
        // layout change that swaps a view's type fails here, not at first use.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        // There is no type argument here, since the field is a plain View; the same holds for
        // clRecommendTag.
        target.accountSettingView = Utils.findRequiredView(source, R.id.accountSettingView, "field 'accountSettingView'");
        target.bindingView = Utils.findRequiredViewAsType(source, R.id.bindingView, "field 'bindingView'", TextView.class);
        target.tvPwdLock = Utils.findRequiredViewAsType(source, R.id.tv_pwd_lock, "field 'tvPwdLock'", TextView.class);
        target.clCurrency = Utils.findRequiredViewAsType(source, R.id.cl_currency, "field 'clCurrency'", ConstraintLayout.class);
        target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
        target.tvCacheLength = Utils.findRequiredViewAsType(source, R.id.tv_cache_length, "field 'tvCacheLength'", TextView.class);
        target.clClearCache = Utils.findRequiredViewAsType(source, R.id.cl_clear_cache, "field 'clClearCache'", ConstraintLayout.class);
        target.tvGoodEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_good_evaluate, "field 'tvGoodEvaluate'", TextView.class);
        target.tvAboutUs = Utils.findRequiredViewAsType(source, R.id.tv_about_us, "field 'tvAboutUs'", TextView.class);
        target.tvHelpAndFeedback = Utils.findRequiredViewAsType(source, R.id.tv_help_and_feedback, "field 'tvHelpAndFeedback'", TextView.class);
        target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        target.clCheckUpdate = Utils.findRequiredViewAsType(source, R.id.cl_check_update, "field 'clCheckUpdate'", ConstraintLayout.class);
        target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
        target.clPushSetting = Utils.findRequiredViewAsType(source, R.id.cl_push_switch, "field 'clPushSetting'", ConstraintLayout.class);
        target.tvEmojiOriginal = Utils.findRequiredViewAsType(source, R.id.tv_emoji_original, "field 'tvEmojiOriginal'", TextView.class);
        target.clTeenMode = Utils.findRequiredViewAsType(source, R.id.cl_teen_mode, "field 'clTeenMode'", ConstraintLayout.class);
        target.tvTeenModeStatus = Utils.findRequiredViewAsType(source, R.id.tv_teen_mode_status, "field 'tvTeenModeStatus'", TextView.class);
        target.clShieldTag = Utils.findRequiredViewAsType(source, R.id.cl_shield_tag, "field 'clShieldTag'", ConstraintLayout.class);
        target.clSplashTag = Utils.findRequiredViewAsType(source, R.id.cl_splash_tag, "field 'clSplashTag'", ConstraintLayout.class);
        target.clRecommendTag = Utils.findRequiredView(source, R.id.cl_recommend_tag, "field 'clRecommendTag'");
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        target.tvPersonalInfo = Utils.findRequiredViewAsType(source, R.id.tv_personal_info, "field 'tvPersonalInfo'", TextView.class);
        target.tvThirdShareInfo = Utils.findRequiredViewAsType(source, R.id.tv_third_share_info, "field 'tvThirdShareInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MySettingActivity target = this.target;
        // A second call to unbind finds target already null and throws instead of clearing
        // anything twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so even a call made while fields are still being
        // nulled sees the cleared state.
        this.target = null;

        // Setting every bound field to null drops the activity's references to the views, so any
        // later access in MySettingActivity gets a NullPointerException.
        target.tvBack = null;
        target.accountSettingView = null;
        target.bindingView = null;
        target.tvPwdLock = null;
        target.clCurrency = null;
        target.tvCurrency = null;
        target.tvCacheLength = null;
        target.clClearCache = null;
        target.tvGoodEvaluate = null;
        target.tvAboutUs = null;
        target.tvHelpAndFeedback = null;
        target.tvLogout = null;
        target.clCheckUpdate = null;
        target.tvCurrentVersion = null;
        target.clPushSetting = null;
        target.tvEmojiOriginal = null;
        target.clTeenMode = null;
        target.tvTeenModeStatus = null;
        target.clShieldTag = null;
        target.clSplashTag = null;
        target.clRecommendTag = null;
        target.tvProtocol = null;
        target.tvPrivacy = null;
        target.tvPersonalInfo = null;
        target.tvThirdShareInfo = null;
    }
}
