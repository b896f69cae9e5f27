/*
 * Connects MineFragment's view fields to the views in its layout. The constructor looks up each id
 * under the given root view and assigns it, checking the expected class for typed fields, and
 * unbind nulls every one of those fields again. One instance serves one target once: unbind drops
 * the target reference first, so calling it again throws IllegalStateException. The constructor is
 * marked for the UI thread, and any subclass that overrides unbind has to call through to it.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.view.OcAndYuCView;
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView;
import com.ralteto.mobile.hhjz.widget.CustomerRedPointOrNewView;
import com.ralteto.mobile.hhjz.widget.RedDotView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value marks the binding as
   * already released.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // A lookup fails immediately, naming the quoted field, when the id is absent from the layout
    // or, for typed lookups, when the view is not of the requested class. A layout change
    // therefore breaks here rather than later.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rlHeaderContent = Utils.findRequiredViewAsType(source, R.id.rl_header_content, "field 'rlHeaderContent'", RelativeLayout.class);
    target.rlHeaderInfo = Utils.findRequiredViewAsType(source, R.id.rl_header_info, "field 'rlHeaderInfo'", RelativeLayout.class);
    // Custom widget types from other packages are checked the same way as platform views, so
    // changing a layout tag to another class needs the matching field type changed too.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarMultiView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMyPage = Utils.findRequiredViewAsType(source, R.id.tv_mypage, "field 'tvMyPage'", TextView.class);
    target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
    target.rlMsg = Utils.findRequiredViewAsType(source, R.id.rl_msg, "field 'rlMsg'", RelativeLayout.class);
    target.rlCommentMentioned = Utils.findRequiredViewAsType(source, R.id.rl_comment_mentioned, "field 'rlCommentMentioned'", RelativeLayout.class);
    target.rlBeats = Utils.findRequiredViewAsType(source, R.id.rl_beats, "field 'rlBeats'", RelativeLayout.class);
    // The four red-dot fields are bound to the *_num ids, not to ids matching their own names, and
    // any renaming on either side must keep this pairing.
    target.rdNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice_num, "field 'rdNotice'", RedDotView.class);
    target.rdMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'rdMsg'", RedDotView.class);
    target.rdCommentMentioned = Utils.findRequiredViewAsType(source, R.id.tv_comment_mentioned_num, "field 'rdCommentMentioned'", RedDotView.class);
    target.rdBeats = Utils.findRequiredViewAsType(source, R.id.tv_beats_num, "field 'rdBeats'", RedDotView.class);
    target.rlInvite = Utils.findRequiredViewAsType(source, R.id.rl_invite, "field 'rlInvite'", RelativeLayout.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    target.tvLimitActivity = Utils.findRequiredViewAsType(source, R.id.tv_limit_activity, "field 'tvLimitActivity'", TextView.class);
    target.ivRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_red_point, "field 'ivRedPoint'", ImageView.class);
    // Several menu rows are typed as CustomerRedPointOrNewView, so their layout tags must use that
    // widget for the typed lookup to pass.
    target.rlMail = Utils.findRequiredViewAsType(source, R.id.rl_mail, "field 'rlMail'", CustomerRedPointOrNewView.class);
    target.moreItemParent = Utils.findRequiredViewAsType(source, R.id.moreItemParent, "field 'moreItemParent'", LinearLayout.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", CustomerRedPointOrNewView.class);
    target.rlPictureCustomize = Utils.findRequiredViewAsType(source, R.id.rl_picture_customize, "field 'rlPictureCustomize'", CustomerRedPointOrNewView.class);
    target.rlWelfare = Utils.findRequiredViewAsType(source, R.id.rl_welfare, "field 'rlWelfare'", CustomerRedPointOrNewView.class);
    target.rlTune = Utils.findRequiredViewAsType(source, R.id.rl_tune, "field 'rlTune'", CustomerRedPointOrNewView.class);
    target.rlCollection = Utils.findRequiredViewAsType(source, R.id.rl_collection, "field 'rlCollection'", CustomerRedPointOrNewView.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", CustomerRedPointOrNewView.class);
    target.notice_view = Utils.findRequiredViewAsType(source, R.id.notice_view, "field 'notice_view'", RelativeLayout.class);
    target.rlShopping = Utils.findRequiredViewAsType(source, R.id.rl_shopping, "field 'rlShopping'", CustomerRedPointOrNewView.class);
    // llMedals maps to the id ll_container, so searching the layout for the field name alone will
    // not find its entry.
    target.llMedals = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llMedals'", LinearLayout.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    // This lookup is untyped, so rlRemitAd accepts any View class in the layout.
    target.rlRemitAd = Utils.findRequiredView(source, R.id.rl_remit_ad, "field 'rlRemitAd'");
    target.tvVipDesc = Utils.findRequiredViewAsType(source, R.id.tv_vip_desc, "field 'tvVipDesc'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    // Here the field names differ from the ids: tvPostNum reads post_num, followLayout reads
    // ll_follow, and tvFollowNum reads tv_follow.
    target.tvPostNum = Utils.findRequiredViewAsType(source, R.id.post_num, "field 'tvPostNum'", TextView.class);
    target.followLayout = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'followLayout'", LinearLayout.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollowNum'", TextView.class);
    // edtFans and edtVisitor, like the rd* fields, are typed RedDotView.
    target.edtFans = Utils.findRequiredViewAsType(source, R.id.edt_fans, "field 'edtFans'", RedDotView.class);
    target.tvVisitor = Utils.findRequiredViewAsType(source, R.id.tv_visitor, "field 'tvVisitor'", TextView.class);
    target.edtVisitor = Utils.findRequiredViewAsType(source, R.id.edt_visitor, "field 'edtVisitor'", RedDotView.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFansNum'", TextView.class);
    // The header count and cover views use untyped lookups against count_view and bg_cover, so any
    // view class works there.
    target.headerCountView = Utils.findRequiredView(source, R.id.count_view, "field 'headerCountView'");
    target.headerBgCover = Utils.findRequiredView(source, R.id.bg_cover, "field 'headerBgCover'");
    target.llFans = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    target.llVisitor = Utils.findRequiredViewAsType(source, R.id.ll_visitor, "field 'llVisitor'", LinearLayout.class);
    target.rlWallet = Utils.findRequiredViewAsType(source, R.id.rl_wallet, "field 'rlWallet'", CustomerRedPointOrNewView.class);
    target.ocAndycView = Utils.findRequiredViewAsType(source, R.id.ocAndycView, "field 'ocAndycView'", OcAndYuCView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local and nulling the field before clearing it means a repeated
    // unbind fails fast on the check below.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor field for field. A view added there must also be nulled here, or the
    // fragment keeps that reference after unbinding.
    target.swipeRefreshLayout = null;
    target.rlHeaderContent = null;
    target.rlHeaderInfo = null;
    target.avatarView = null;
    target.tvName = null;
    target.tvMyPage = null;
    target.rlNotice = null;
    target.rlMsg = null;
    target.rlCommentMentioned = null;
    target.rlBeats = null;
    target.rdNotice = null;
    target.rdMsg = null;
    target.rdCommentMentioned = null;
    target.rdBeats = null;
    target.rlInvite = null;
    target.tvInvite = null;
    target.tvLimitActivity = null;
    target.ivRedPoint = null;
    target.rlMail = null;
    target.moreItemParent = null;
    target.rlSetting = null;
    target.rlPictureCustomize = null;
    target.rlWelfare = null;
    target.rlTune = null;
    target.rlCollection = null;
    target.rlShare = null;
    target.notice_view = null;
    target.rlShopping = null;
    target.llMedals = null;
    target.tvId = null;
    target.rlRemitAd = null;
    target.tvVipDesc = null;
    target.tvBuy = null;
    target.tvPostNum = null;
    target.followLayout = null;
    target.tvFollowNum = null;
    target.edtFans = null;
    target.tvVisitor = null;
    target.edtVisitor = null;
    target.tvFansNum = null;
    target.headerCountView = null;
    target.headerBgCover = null;
    target.llFans = null;
    target.llVisitor = null;
    target.rlWallet = null;
    target.ocAndycView = null;
  }
}
