/*
 * Routes navigation requests from the hybrid web layer to native screens. openPage is the entry
 * point. A null route opens the in-app browser. "openNativePage" hands the Bundle to
 * openNativeTarget, which switches on a target name and then launches an activity, shows a dialog,
 * posts an event or starts a network request. "open_qq_group" fires a browsable view intent, and
 * every other route opens a web page. loadTheater, openRoleHomePage and openEmoticonPage make a
 * Retrofit call first and pick the destination in the callback. The class has no fields, and every
 * method is static and works only from the Context and Bundle passed in.
 */
package com.ralteto.mobile.hhjz.ui.common.x5web;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.ralteto.mobile.hhjz.bean.PushBean;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.OpenChatPageEvent;
import com.ralteto.mobile.hhjz.event.SkipToIMCompanyEvent;
import com.ralteto.mobile.hhjz.event.ShowSpecifiedFragmentEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.post.navigation.ClickDispatcher;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.common.MiniGameWebActivity;
import com.ralteto.mobile.hhjz.ui.common.link.FeedbackHelper;
import com.ralteto.mobile.hhjz.ui.contact.bean.RoleHomeJump;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.WebGame;
import com.ralteto.mobile.hhjz.ui.conversation.ConversationActivity;
import com.ralteto.mobile.hhjz.ui.conversation.ConversationListActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OcYcCpHomeActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OcYcImActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeBundle;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcImBundle;
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonAccessResult;
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonMainActivity;
import com.ralteto.mobile.hhjz.ui.family.FamilyDetailActivity;
import com.ralteto.mobile.hhjz.ui.family.FamilyIMActivity;
import com.ralteto.mobile.hhjz.ui.family.FamilyMainActivity;
import com.ralteto.mobile.hhjz.ui.flower.activity.FlowerMoneyActivity;
import com.ralteto.mobile.hhjz.ui.flower.activity.OrderActivity;
import com.ralteto.mobile.hhjz.ui.flower.activity.OrderDetailActivity;
import com.ralteto.mobile.hhjz.ui.flower.activity.X5JingDongWebActivity;
import com.ralteto.mobile.hhjz.ui.flower.activity.X5TaoBaoWebActivity;
import com.ralteto.mobile.hhjz.ui.flower.bean.NativePage;
import com.ralteto.mobile.hhjz.ui.flower.utils.JdUrlUtil;
import com.ralteto.mobile.hhjz.ui.flower.utils.UrlMatcher;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.LoginActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.AtStarActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.BookEmailActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.CommentActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.DDChargeRecordActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.DDPostOfficeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.FollowUserActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MessageActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MyDDWalletActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MyLetterActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.SelectPhotoActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.VisitorActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.WalletActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.ReportActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.DDCirclePostDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.FollowFansActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareAllCommentActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareCommentDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.TopicActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.CreateTheaterActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterCommentActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterCommentDetailActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterDiscussActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainAndReviewActivity;
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CosplayDynamicDetailActivity;
import com.ralteto.mobile.hhjz.ui.virtual.im.ComplainIMClerkActivity;
import com.ralteto.mobile.hhjz.ui.virtual.im.ConsumerIMActivity;
import com.ralteto.mobile.hhjz.ui.virtual.im.CosplayActivity;
import com.ralteto.mobile.hhjz.ui.virtual.im.GiveCoffeeDialogV2;
import com.ralteto.mobile.hhjz.ui.virtual.im.VoiceAcceptActivity;
import com.ralteto.mobile.hhjz.ui.virtual.talent.RoleSquareMainPageActivity;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;

import io.reactivex.functions.Consumer;
import io.rong.imlib.model.Conversation;

import java.util.Objects;

public class NativePageRouter {
    /**
     * Finds the FragmentActivity behind a Context by unwrapping ContextWrapper layers one
     * getBaseContext() at a time. For example, a wrapper around a wrapper around an activity takes
     * two recursive steps to reach it. It returns null when it reaches a context that is neither a
     * FragmentActivity nor a ContextWrapper, such as an application context. Callers must handle
     * that null.
     */
    private static FragmentActivity findFragmentActivity(Context context) {
        if ((context instanceof FragmentActivity)) {
            return (FragmentActivity) context;
        }

        if (context instanceof ContextWrapper) {
            return findFragmentActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Dispatches on the target name stored under BrowserActivity.URL_KEY; in this path that key
     * holds a page name, not a URL. Each case reads its own extras from the same Bundle. Unknown
     * targets fall through the switch and do nothing. Extras must be non-null, because the first
     * line reads from it directly.
     */
    private static void openNativeTarget(Context context, Bundle extras) {
        String target = extras.getString(BrowserActivity.URL_KEY);
        // Maps a missing key to "", so the next check covers both null and empty with a single
        // return.
        if (target == null) {
            target = "";
        }
        if (TextUtils.isEmpty(target)) return;
        Log.d("QnHybridController", "target:" + target);
        Intent i;
        switch (target) {
            case "Login":
                // The login screen opens only for a logged-out user. For a logged-in user this
                // target does nothing.
                if (!CurrentUser.isLoggedIn()) {
                    i = new Intent(context, LoginActivity.class);
                    context.startActivity(i);
                }
                break;
            case "mine":
                i = new Intent(context, HomeActivity.class);

                i.putExtra("page_id", HomeActivity.PAGE_MINE);
                // The raw bridge parameter string is forwarded unchanged, so HomeActivity receives
                // whatever payload the web side sent, or null.
                i.putExtra(Constants.BRIDGE2_PARAM, extras.getString(Constants.BRIDGE2_PARAM));
                context.startActivity(i);
                break;
            case "sns_home": {
                String snuid = extras.getString("snuid");
                Log.e("#####", "sns_home snuid " + snuid);
                SquareMainPageActivity.start(context, 0, snuid);
                break;
            }
            case "oc_home": {
                String cosId = extras.getString("cosid");
                Log.e("#####", "oc_home ocId " + cosId);
                OCosplayMainPageActivity.OCosplayMainPageRouter.routeActivity(context, cosId);
                break;
            }
            case "theater_comment": {
                String theaterId = extras.getString("intent_theater_id");
                Intent intent = new Intent(context, TheaterDiscussActivity.class);
                intent.putExtra(TheaterDiscussActivity.INTENT_THEATER_ID, theaterId);
                context.startActivity(intent);
                break;
            }
            case "theater_comment_child": {
                String commentId = extras.getString(Constants.COMMENT_MUID);
                String theaterId = extras.getString("intent_theater_id");
                Intent intent = new Intent(context, TheaterCommentDetailActivity.class);
                intent.putExtra(TheaterCommentDetailActivity.INTENT_MUID, commentId);
                // A missing theater id is replaced with "". The comment id is passed as read and
                // may be null.
                intent.putExtra(TheaterCommentDetailActivity.INTENT_THEATER_ID, theaterId == null ? "" : theaterId);
                context.startActivity(intent);
                break;
            }
            case "theater_content_comment": {
                String theaterId = extras.getString("intent_theater_id");
                String contentId = extras.getString(Constants.CONTENT_ID);
                int contentKey;
                // The content id must parse as an int, because the chat-log lookup is keyed by an
                // int. A null id is turned into "", which also fails to parse. For example, "42"
                // gives key 42, while null or "abc" leaves the case through the break and opens
                // nothing.
                try {
                    contentKey = Integer.parseInt(contentId == null ? "" : contentId);
                } catch (NumberFormatException e) {
                    break;
                }
                // Looks up the current user's chat log for that key. The result goes into the
                // IntentConfig together with the original string id.
                ChatLog log = HelperRegistry.getChatLogHelper().getChatLogByUserAndKey(CurrentUser.getUserId(), contentKey);
                TheaterCommentActivity.Companion.routeActivity(
                        context,
                        new TheaterCommentActivity.IntentConfig(log, contentId == null ? "" : contentId)
                );
                break;
            }
            case "theater_content_comment_child": {
                String commentId = extras.getString(Constants.COMMENT_MUID);
                String contentId = extras.getString(Constants.CONTENT_ID);
                String theaterId = extras.getString("intent_theater_id");

                Intent intent = new Intent(context, TheaterCommentDetailActivity.class);
                intent.putExtra(TheaterCommentDetailActivity.INTENT_MUID, commentId);
                intent.putExtra(TheaterCommentDetailActivity.INTENT_THEATER_ID, theaterId == null ? "" : theaterId);
                context.startActivity(intent);
                break;
            }
            case "character_home_page": {
                try {
                    String characterId = extras.getString("character_id");
                    // The type picks the screen: 0 is the square page, which needs the id as an
                    // int; 1 is the OC page; 2 is the YC page. Any other value opens nothing. For
                    // example, type "0" with id "abc" throws NumberFormatException. It is caught
                    // and logged, so no page opens. A missing character_type also throws here.
                    int characterType = Integer.parseInt(extras.getString("character_type"));
                    if (characterType == 0) {
                        SquareMainPageActivity.start(context, Integer.parseInt(characterId), "");
                    } else if (characterType == 1) {
                        OCosplayMainPageActivity.OCosplayMainPageRouter.routeActivity(context, characterId);
                    } else if (characterType == 2) {
                        YCosplayMainPageActivity.Companion.routeActivity(context, characterId);
                    }
                } catch (Exception e) {
                    Log.e("openNativePage", "character_home_page err:" + e);
                }
                break;
            }
            case "yc_home": {
                String cosId = extras.getString("cosid");
                Log.e("#####", "yc_home ycId " + cosId);
                YCosplayMainPageActivity.Companion.routeActivity(context, cosId);
                break;
            }
            case "reservePostOffice":
                // Both post-office targets are gated by remote config flags read at call time.
                // When a flag is off, a toast is shown instead of a screen.
                if (OnlineConfig.getInstance().isFutureAccessOpen()) {
                    BookEmailActivity.start(context);
                } else {
                    ToastUtils.show("链接已失效");
                }
                break;
            case "dd_post_office":
                if (OnlineConfig.getInstance().isPostofficeOpen()) {
                    DDPostOfficeActivity.start(context);
                } else {
                    ToastUtils.show("链接已失效");
                }
                break;
            case "notice":
                // Posts OpenChatPageEvent with no arguments; only its receiver decides which chat
                // to show. No activity is started from here.
                EventBusHelper.postStickyEvent(new OpenChatPageEvent());
                break;
            case "Record":
                i = new Intent(context, HomeActivity.class);
                i.putExtra("page_id", HomeActivity.PAGE_RECORD);
                context.startActivity(i);
                break;
            case "Order":
                context.startActivity(new Intent(context, OrderActivity.class));
                break;
            case "SpendEarnOrderDetail":
                i = new Intent(context, OrderDetailActivity.class);
                // Needs the order id from the bridge JSON. If parsing gives null, the method
                // returns before the prepared intent is ever started.
                NativePage.OrderParam orderParam = JsonUtils.fromJson(extras.getString(Constants.BRIDGE2_PARAM), NativePage.OrderParam.class);
                if (orderParam == null) return;
                i.putExtra(OrderDetailActivity.EXTRA_ORDER_ID, orderParam.order_id);
                context.startActivity(i);
                break;
            case "postoffice_letters":
                MyLetterActivity.Companion.start(context);
                break;
            case "report":
                ReportActivity.start(context);
                break;
            case "theater_chat": {
                PushBean bean = JsonUtils.fromJson(extras.getString(Constants.BRIDGE2_PARAM), PushBean.class);
                if (bean == null) {
                    return;
                }
                // A theater the user has already joined opens at once through the event, with type
                // 1 and the requested chapter. Otherwise loadTheater fetches and stores the
                // theater first, and it posts the same event only on success.
                if (HelperRegistry.getTheaterStore().hasJoinedTheater(bean.theater_id)) {
                    EventBusHelper.postStickyEvent(new OpenChatPageEvent(bean.theater_id, 1, bean.chapter_id, bean.needDelay));
                } else {
                    loadTheater(bean.theater_id, bean.chapter_id, bean.needDelay);
                }
                break;
            }
            case "ustar_chat": {
                PushBean bean = JsonUtils.fromJson(extras.getString(Constants.BRIDGE2_PARAM), PushBean.class);
                if (bean == null) {
                    return;
                }
                // Star chats use type 2. The numeric star_autokid is turned into a String for the
                // event's id.
                EventBusHelper.postStickyEvent(new OpenChatPageEvent(String.valueOf(bean.star_autokid), 2));
                break;
            }
            case "post_comment": {
                String postId = extras.getString("post_id");
                String postType = extras.getString("post_type");

                SquareAllCommentActivity.Companion.routeActivity(context, postId == null ? "" : postId);
                break;
            }
            case "post_comment_child": {
                String commentId = extras.getString(Constants.COMMENT_MUID);
                String postId = extras.getString("post_id");
                String identity_type = extras.getString("identity_type");
                boolean isIdentityAll = false;
                try {
                    // identity_type "0" gives false, and any other integer such as "2" gives true.
                    // A null or non-numeric value throws, which is swallowed, so the flag stays
                    // false.
                    isIdentityAll = Integer.parseInt(identity_type) != 0;
                } catch (Exception e) {
                }

                SquareCommentDetailActivity.Companion.routeActivity(
                        context,
                        commentId == null ? "" : commentId,
                        postId == null ? "" : postId,
                        isIdentityAll
                );
                break;
            }
            case "hc_post_detail": {
                String postId = extras.getString("post_id");
                String postType = extras.getString("post_type");
                DDCirclePostDetailActivity.Companion.routeActivity(context, postId);
                break;
            }
            case "tag_detail": {
                String tag = extras.getString("tag");
                TopicActivity.Companion.routeActivity(context, tag);
                break;
            }
            case "postDetail":
            case "post_detail": {
                String postId = extras.getString("post_id");
                String postType = extras.getString("post_type");
                // Both post-detail spellings go through ClickDispatcher. A missing post_type
                // becomes "", and post_id is passed as read.
                ClickDispatcher.handleContentTypeClick(context, postType == null ? "" : postType, postId, false);
                break;
            }
            case "buy_vip": {
                // getInt returns 0 when enter_page is absent. A missing autokid is sent as "0".
                int enterPage = extras.getInt("enter_page");
                String autokid = extras.getString("autokid");
                VIPServiceActivity.Companion.launch(context, enterPage, autokid == null ? "0" : autokid, null);
                break;
            }
            case "user_sugar_wallet": {
                try {
                    // The wallet opens only when wallet_type parses as an int. If it is null or
                    // non-numeric, the exception is caught and nothing opens.
                    int walletType = Integer.parseInt(extras.getString("wallet_type"));
                    MyDDWalletActivity.Companion.startActivity(context, walletType);
                } catch (Exception e) {

                }
                break;
            }
            case "wallet":
                WalletActivity.start(context);
                break;
            case "emoji_open":
                // Does not open a screen directly. openEmoticonPage first asks the server whether
                // the star has emoticons, using the star id and name extras.
                openEmoticonPage(context, extras.getInt(BrowserActivity.STAR_ID_KEY), extras.getString(BrowserActivity.AUTO_KID_KEY), extras.getString(BrowserActivity.STAR_NAME_KEY));
                break;
            case "user_followed": {
                String fan_snuid = extras.getString("snuid");
                // Passes the current user's id together with the snuid from the bundle.
                FollowUserActivity.Companion.routeActivity(context, CurrentUser.getUserId(), fan_snuid);
                break;
            }
            case "user_fans":
                FollowFansActivity.Companion.startActivity(context);
                break;
            case "user_visitors":
                VisitorActivity.Companion.startActivity(context);
                break;
            case "guest":
                // Unlike the "guest" branch under "notify", which starts HomeActivity on the
                // contact page, this only posts an event naming that page.
                EventBusHelper.post(new ShowSpecifiedFragmentEvent(HomeActivity.PAGE_CONTACT));
                break;
            case "notify":
                String type = extras.getString("notify_type");

                // Objects.equals keeps a null notify_type from throwing; it just matches no branch
                // and nothing opens.
                if (Objects.equals("comment", type)) {
                    CommentActivity.Companion.startActivity(context);
                } else if (Objects.equals("at", type)) {
                    AtStarActivity.AtStarLauncher.start(context);
                } else if (Objects.equals("private", type)) {
                    MessageActivity.start(context);
                } else if (Objects.equals("conversation", type)) {
                    String targetId = extras.getString("targetId");
                    // equalsIgnoreCase against the GROUP type name gives false for a null
                    // conversation_type, so such links open the conversation list.
                    if (Conversation.ConversationType.GROUP.getName().equalsIgnoreCase(extras.getString("conversation_type"))) {
                        // 家族群聊
                        if (targetId != null && (targetId.startsWith("F") || targetId.startsWith("f"))) {
                            FamilyIMActivity.Companion.startActivity(context, "", targetId, "");
                        } else {
                            ConsumerIMActivity.Companion.start(context, targetId);
                        }
                    } else {
                        ConversationListActivity.Companion.start(context);
                    }
                } else if ("guest".equals(type)) {
                    i = new Intent(context, HomeActivity.class);
                    i.putExtra("page_id", HomeActivity.PAGE_CONTACT);
                    context.startActivity(i);
                }
                break;
            case "user_sugars_charged":
                DDChargeRecordActivity.Companion.startActivity(context);
                break;
            case "dd_chat": {
                String who = extras.getString("chat_id");
                String chat_type = extras.getString("chat_type");
                // chat_type "0" opens a one-to-one conversation, and "1" opens the OC/YC group
                // chat, using chat_id as its group id. Any other value opens nothing.
                if ("0".equals(chat_type)) {
                    ConversationActivity.Companion.startActivity(context, who);
                } else if ("1".equals(chat_type)) {
                    OcYcImBundle ocYcImBundle = new OcYcImBundle();
                    ocYcImBundle.setGroupId(who);
                    OcYcImActivity.Companion.startActivity(context, ocYcImBundle);
                }
                break;
            }
            case "cosplay": {
                String autokid = extras.getString("autokid");
                String star_key = extras.getString("star_key");
                String star_value = extras.getString("star_value");
                CosplayActivity.Companion.startActivity(context, autokid, star_key, star_value);
                break;
            }
            case "cafePriceList": {
                String clerkOwner = extras.getString("clerk_id");
                // The dialog needs a support FragmentManager, so the context is unwrapped to its
                // FragmentActivity. When none is found, no dialog is shown.
                FragmentActivity activity = findFragmentActivity(context);
                if (activity != null) {
                    GiveCoffeeDialogV2 file = new GiveCoffeeDialogV2(clerkOwner, 0, "0", false, null);
                    file.show(activity.getSupportFragmentManager(), "giveCoffeeDialog");
                }
                break;
            }
            case "voiceAccept": {
                String clerkOwner = extras.getString("clerk_id");
                String callerId = extras.getString("caller_id");
                String groupId = extras.getString("group_id");
                // This call takes no Context; only the three ids from the bundle are passed.
                VoiceAcceptActivity.Companion.startActivity(clerkOwner, callerId, groupId);
                break;
            }
            case "jingdong": {
                i = new Intent(context, X5JingDongWebActivity.class);
                NativePage.TaoBaoParam param = JsonUtils.fromJson(extras.getString(Constants.BRIDGE2_PARAM), NativePage.TaoBaoParam.class);
                // The URL comes from the "url" field of the bridge JSON when it parses, and
                // otherwise from the Constants.URL extra. The "taobao" case below uses the same
                // fallback.
                String url = param == null ? extras.getString(Constants.URL) : param.url;
                i.putExtra(BrowserActivity.URL_KEY, url);
                context.startActivity(i);
                break;
            }
            case "userReportClerk": {
                String clerkId = extras.getString("clerk_id");
                ComplainIMClerkActivity.Companion.startActivity(context, clerkId);
                break;
            }
            case "luckyPie":
            case "luckypie":
                context.startActivity(new Intent(context, FlowerMoneyActivity.class));
                break;
            case "taobao": {
                i = new Intent(context, X5TaoBaoWebActivity.class);
                NativePage.TaoBaoParam param = JsonUtils.fromJson(extras.getString(Constants.BRIDGE2_PARAM), NativePage.TaoBaoParam.class);
                String url = param == null ? extras.getString(Constants.URL) : param.url;
                i.putExtra(BrowserActivity.URL_KEY, url);
                context.startActivity(i);
                break;
            }
            case "auditStar": {
                LogUtils.logDebug("TrainAndReviewActivity", "auditStar");
                i = new Intent(context, TrainAndReviewActivity.class);
                // Both training targets open TrainAndReviewActivity. The open_audit_star flag is
                // true here and false for user_corpus_create.
                i.putExtra("open_audit_star", true);
                context.startActivity(i);
                break;
            }
            case "user_corpus_create": {
                i = new Intent(context, TrainAndReviewActivity.class);
                i.putExtra("open_audit_star", false);
                context.startActivity(i);
                break;
            }
            case "live_home": {
                String liveId = extras.getString("live_id");
                try {
                    Integer.parseInt(liveId);
                } catch (Exception e) {
                }

                break;
            }
            case "qq": {
                // Builds a browsable VIEW intent from the bridge parameter URI. Failures from
                // startActivity, such as no app handling the URI, are caught, so the tap simply
                // does nothing.
                i = new Intent(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(extras.getString(Constants.BRIDGE2_PARAM)));
                try {
                    context.startActivity(i);
                } catch (Exception e) {

                }
                break;
            }
            case "create_theater": {
                // The cast requires the context passed in to be an Activity. Any other context
                // throws ClassCastException here.
                CreateTheaterActivity.Companion.routeActivity((Activity) context);
                break;
            }
            case "UmengHelper":
                FeedbackHelper.openFeedback();
                break;
            case "cafeChatRoom": {
                String clerkId = extras.getString("group_id");
                // The group_id extra is passed as the chat id, together with fixed defaults of "",
                // 0L and false.
                ConsumerIMActivity.Companion.start(context, clerkId, "", 0L, false);
                break;
            }
            case "cpfamily_group_lists": {
                FamilyMainActivity.Companion.start(context);
                break;
            }
            case "family_detail": {
                String familyId = extras.getString("family_id");
                FamilyDetailActivity.Companion.start(context, familyId);
                break;
            }

            case "family_im": {
                String familyId = extras.getString("family_id");
                String familyNo = extras.getString("family_no");
                FamilyIMActivity.Companion.startActivity(context, familyId, familyNo, "");
                break;
            }

            case "oc_yc_cp_home": {
                try {
                    String cpId = extras.getString("cp_id");
                    String identityId = extras.getString("identity_id");
                    String identityType = extras.getString("identity_type");

                    // identity_type must parse as an int. A null or non-numeric value throws
                    // inside the try, and no CP home page opens.
                    OcYcCpHomeBundle ocYcCpHomeBundle = new OcYcCpHomeBundle(identityId, Integer.parseInt(identityType), "", 0, cpId);
                    OcYcCpHomeActivity.Companion.startActivity(context, ocYcCpHomeBundle);
                } catch (Exception e) {

                }
                break;
            }
            case "star_dynamic_detatil": {
                String dynamic_id = extras.getString("dynamic_id");
                String post_type = extras.getString("post_type");
                CosplayDynamicDetailActivity.Companion.start(context, dynamic_id);
                break;
            }
            case "web_game": {
                // Reads a Parcelable WebGame rather than a string. A missing or absent game is
                // skipped, and the page opens nothing.
                WebGame game = extras.getParcelable("web_game");
                if (game != null) {
                    MiniGameWebActivity.Companion.loadGame(context, game);
                }
                break;
            }
            case "roleHomePage": {
                String key = extras.getString("star_key");
                String value = extras.getString("star_value");
                String uuid = extras.getString("link_uuid");
                // Opening the role home page needs a server round trip, and openRoleHomePage picks
                // the screen from the reply.
                openRoleHomePage(context, key, value, uuid);
                break;
            }

            case "cafeIndex":
                String clerkTab = extras.getString(Constants.INDEX);
                // Starts HomeActivity on the cafe guest page first, then posts
                // SkipToIMCompanyEvent carrying the tab index read from Constants.INDEX.
                i = new Intent(context, HomeActivity.class);
                i.putExtra("page_id", HomeActivity.PAGE_CAFE_GUEST);
                context.startActivity(i);
                EventBusHelper.post(new SkipToIMCompanyEvent(clerkTab));
                break;

        }
    }

    /**
     * Fetches a theater the user has not joined, stores it locally, then opens its chat through
     * OpenChatPageEvent. The event is posted only from onSuccess, so a failed request shows the
     * error message and opens nothing.
     */
    private static void loadTheater(String theaterId, int chapterId, boolean needDelay){
        // doOnNext runs before compose and subscribe, so the storing happens before the callback
        // sees the result.
        RetrofitManager.getInstance().getAuthApi().getTheater(theaterId).doOnNext(new Consumer<HttpResult<TheaterWrapper>>() {
            @Override
            public void accept(HttpResult<TheaterWrapper> listHttpResult) throws Exception {
                // Stores data only when the response reports success and every level down to the
                // theater is non-null. Otherwise nothing is written.
                if (listHttpResult.success && listHttpResult.data != null && listHttpResult.data.theater != null) {
                    HelperRegistry.getTheaterStore().saveTheater(listHttpResult.data.theater);
                    //存储拓展字段
                    HelperRegistry.getUStarRepository().saveStars(listHttpResult.data.theater.getStars());
                    HelperRegistry.getTheaterChapterStore().saveChapters(listHttpResult.data.theater.getChapters());
                    // The chapter, star and guider lists are cleared only after the chapters and
                    // stars have been saved. Swapping these steps would save empty lists.
                    listHttpResult.data.theater.getChapters().clear();
                    listHttpResult.data.theater.getStars().clear();
                    listHttpResult.data.theater.getGuiders().clear();
                }
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<TheaterWrapper>() {
            @Override
            protected void onFailure(String message) {
                ToastUtils.show(message);
            }

            @Override
            protected void onSuccess(TheaterWrapper theater) {
                // The event reuses the theater id, chapter and delay flag captured from the
                // caller, not fields of the response.
                EventBusHelper.postStickyEvent(new OpenChatPageEvent(theaterId, 1, chapterId, needDelay));
            }
        });
    }

    /**
     * Asks the server where a role link should go, using the star key, star value and link uuid.
     * The answer is acted on in the callback.
     */
    public static void openRoleHomePage(Context context, String starKey, String starValue, String uuid) {
        RetrofitManager.getInstance().getCommonApi().getRoleHomeJump(starKey, starValue, uuid).compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<RoleHomeJump>() {
            @Override
            protected void onSuccess(RoleHomeJump data) {
                // When both flags are set, the role square page opens. canJump alone opens the
                // user's square page with the star key and value turned into strings. When canJump
                // is false, a toast is shown instead.
                if (data.isOpenStarPage() && data.getCanJump()) {
                    RoleSquareMainPageActivity.Companion.routeActivity(context, data.getStarKey(), data.getStarValue(), data.getUserId());
                } else if (data.getCanJump()) {
                    SquareMainPageActivity.start(context, data.getUserId(), "", String.valueOf(data.getStarKey()), String.valueOf(data.getStarValue()));
                } else {
                    ToastUtils.showText("链接已失效");
                }
            }

            @Override
            protected void onFailure(String msg) {
                // Request failures show the callback's message as a toast and open no page.
                ToastUtils.showText(msg);
            }
        });
    }

    /**
     * Checks emoticon access for the star, sending the int id as a String. The destination is
     * chosen from the reply.
     */
    public static void openEmoticonPage(Context context, int starId, String autoKid, String starName) {
        RetrofitManager.getInstance().getCommonApi().checkEmoticonAccess(String.valueOf(starId)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<EmoticonAccessResult>() {
            @Override
            protected void onSuccess(EmoticonAccessResult data) {
                // A star that has emoticons opens the emoticon page. Otherwise the photo picker
                // opens for that star, using the autoKid and name passed in.
                if (data.hasEmoticons()) {
                    EmoticonMainActivity.Companion.start(context, String.valueOf(starId));
                } else {
                    SelectPhotoActivity.startForStar(context, starId, autoKid, starName);
                }
            }

            @Override
            protected void onFailure(String msg) {
                ToastUtils.showText(msg);
            }
        });
    }

    public static void openPage(Context context, String route, Bundle extras) {
        // A null route still opens the browser. The extras are copied only when present, so this
        // is the one path that accepts a null Bundle.
        if (route == null) {
            Intent i = new Intent(context, BrowserActivity.class);
            if (extras != null) {
                i.putExtras(extras);
            }
            context.startActivity(i);
            return;
        }
        Intent i;
        switch (route) {
            // Native targets are resolved by name in openNativeTarget, not by URL.
            case "openNativePage":
                openNativeTarget(context, extras);
                break;
            case "webview":
            case "openWebPage":
            // Any route other than "openNativePage" and "open_qq_group" lands here, because Java
            // matches exact case labels before default. So "open_qq_group" below is still
            // reachable even though it comes after default.
            default:
                // unknown routes are opened as web pages too
                String url = extras.getString(BrowserActivity.URL_KEY);
                // URLs recognised by UrlMatcher or JdUrlUtil go to their dedicated web activities,
                // which receive only the URL. Every other URL opens BrowserActivity with the full
                // extras Bundle.
                if (UrlMatcher.isTaobaoUrl(url)) {
                    i = new Intent(context, X5TaoBaoWebActivity.class);
                    i.putExtra(BrowserActivity.URL_KEY, url);
                } else if (JdUrlUtil.isJdLink(url)) {
                    i = new Intent(context, X5JingDongWebActivity.class);
                    i.putExtra(BrowserActivity.URL_KEY, url);
                } else {
                    i = new Intent(context, BrowserActivity.class);
                    i.putExtras(extras);
                }
                context.startActivity(i);
                break;
            // Opens the URL from BrowserActivity.URL_KEY through a browsable VIEW intent. Any
            // failure from startActivity is caught, and nothing opens.
            case "open_qq_group": {
                i = new Intent(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(extras.getString(BrowserActivity.URL_KEY)));
                try {
                    context.startActivity(i);
                } catch (Exception e) {

                }
                break;
            }
        }
    }


}
