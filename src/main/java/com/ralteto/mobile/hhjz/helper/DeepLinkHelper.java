/*
 * Turns incoming links and push payloads into in-app navigation requests. Most recognised inputs
 * become a BundleEvent, or for two theater paths a SchemeShareEvent, posted through
 * EventBusHelper.postStickyEvent; the event is keyed by an action name such as "openNativePage" or
 * "openWebPage" and carries its parameters in a Bundle. parseIMLink reads chat-push data from an
 * Intent's uri or its extras, while parseLink dispatches a single Uri by scheme, host and path.
 * For most handled cases both methods end the same way: after posting, the calling activity is
 * finished and true is returned only when HomeActivity is found on the ActivityStack, and
 * otherwise false leaves the activity to the caller. No state is kept between calls.
 */
package com.ralteto.mobile.hhjz.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralteto.mobile.hhjz.bean.PushBean;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.BundleEvent;
import com.ralteto.mobile.hhjz.event.SchemeShareEvent;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.contact.bean.WebGame;
import com.ralteto.mobile.hhjz.ui.flower.utils.TaobaoTradeUtils;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.utils.TextUtil;

import io.rong.imlib.model.Conversation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so nothing is cached and calls need no particular
 * order.
 */
public class DeepLinkHelper {

    /**
     * Tries two sources in turn, the uri query first and then the push extras, and posts at most
     * one "openNativePage" event with Constants.URL set to "notify". It returns true only after
     * posting and finishing the activity because HomeActivity is on the stack. It returns false
     * when nothing was recognised or JSON parsing failed, and also when HomeActivity is absent,
     * though in that last case the event has already been posted.
     */
    public static boolean parseIMLink(Activity activity, Intent intent) {
        Bundle bundle = intent.getExtras();
        Uri data = intent.getData();
        Log.d("DDLinkHelper", "parseIMLink:" + data);

        // isFromPush is read only from the uri; in the extras branch it stays null and is used
        // only in logging.
        String isFromPush = null;
        String targetId = null;
        String conversationType = null;

        // A null uri leaves all three values null, so the branch choice below then depends only on
        // whether extras exist.
        if (data != null) {
            isFromPush = data.getQueryParameter("isFromPush");
            targetId = data.getQueryParameter("targetId");
            conversationType = data.getQueryParameter("ConversationType");
        }

        // The uri carries the conversation itself, or there are no push extras to read from
        if ((!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(conversationType)) || bundle == null) {
            // The uri branch is also taken when extras are absent even if targetId or
            // ConversationType is missing, so the posted bundle may carry null ids.
            Log.d("DDLinkHelper", "isFromPush:" + isFromPush + ",uri:" + data);
            // With neither a uri nor extras there is nothing to read, and nothing is posted.
            if(data==null){
               return false;
            }
            String scheme = data.getScheme();
            String host = data.getHost();
            String path = data.getPath();
            Log.d("DDLinkHelper", "scheme:" + scheme + ",host:" + host + ",path:" + path + ",isFromPush:" + isFromPush + ",targetId:" + targetId + ",conversationType:" + conversationType);
            if ("rong".equals(scheme) && "com.ralteto.mobile.hhjz".equals(host) && "true".equals(isFromPush)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, "notify");
                b.putString("notify_type", "conversation");
                b.putString("targetId", targetId);
                b.putString("conversation_type", conversationType);
                // The event is posted before the stack check, so a receiver still gets the request
                // when this method returns false.
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
                if(ActivityStack.getInstance().findActivity(HomeActivity.class)==null){
                    return false;
                }
                activity.finish();
                return true;
            }
            return false;
        }

        // Extras come in two layouts: an "options" JSON string whose "rc" field is itself a JSON
        // string, or the "rc" JSON string placed directly in the extras. "options" wins whenever
        // it is non-empty, and an empty "rc" in either layout returns false.
        String check = bundle.getString("options");
        try {
            JSONObject jsonObject;
            if (TextUtils.isEmpty(check)) {
                String rcOppo = bundle.getString("rc");
                Log.d("DDLinkHelper", "rcOppo:" + rcOppo);
                if (TextUtils.isEmpty(rcOppo)) {
                    return false;
                }
                jsonObject = new JSONObject(rcOppo);
            } else {
                JSONObject optionsJsonObject = new JSONObject(check);
                // getString throws JSONException when "rc" is missing from options, and the catch
                // below turns that into false.
                String rcObjStr = optionsJsonObject.getString("rc");
                if (TextUtils.isEmpty(rcObjStr)) {
                    return false;
                }
                jsonObject = new JSONObject(rcObjStr);
            }

            // optString yields "" for a missing key, so the isEmpty test covers both an absent and
            // an empty targetId. getString then requires fromUserId and throws if it is also
            // missing. Example: {"targetId":"","fromUserId":"u7",...} routes to "u7".
            targetId = jsonObject.optString("targetId");
            if (TextUtils.isEmpty(targetId)) {
                targetId = jsonObject.getString("fromUserId");
            }
            // The numeric conversationType is required (getInt throws if it is absent) and is
            // converted to the library's ConversationType, whose name string is what gets stored.
            conversationType = Conversation.ConversationType.setValue(jsonObject.getInt("conversationType")).getName();
            String objectName = jsonObject.getString("objectName");
            String notify_type = "conversation";
            // Call invite and hangup message types open the "guest" page instead of the
            // conversation; every other objectName, for example "RC:TxtMsg", keeps "conversation".
            if("RC:VCInvite".equals(objectName) || "RC:VCHangup".equals(objectName)){
                notify_type = "guest";
            }

            Log.d("DDLinkHelper", "isFromPush:" + isFromPush + ",uri:" + intent.getData()+ "," + jsonObject.toString() + ",targetId:" + targetId + ",conversationType:" + conversationType);
            Bundle b = new Bundle();
            b.putString(Constants.URL, "notify");
            b.putString("notify_type", notify_type);
            b.putString("targetId", targetId);
            b.putString("conversation_type", conversationType);
            EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            if(ActivityStack.getInstance().findActivity(HomeActivity.class)==null){
                return false;
            }
            activity.finish();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Dispatches one Uri. With scheme ddlink or ddjz and host openNativePage, the path selects a
     * branch that usually posts an "openNativePage" BundleEvent, then control reaches the shared
     * exit check at the end. In that event, Constants.URL holds the path and the other entries
     * copy query parameters, often under new keys; an absent parameter is stored as null, since
     * getQueryParameter returns null for missing keys. Other scheme and host pairs handle an
     * authorization result, a web page request or an action link, or return false.
     */
    public static boolean parseLink(Activity activity, Uri uri) {
        String path;
        LogUtils.logDebug("DDLinkHelper", "parseLink");
        // A null uri or a null path returns false before any event is posted.
        if(uri==null){
            return false;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        path = uri.getPath();
        LogUtils.logDebug("DDLinkHelper", "path:" + uri.toString());
        if (path == null) {
            return false;
        }
        if (path.startsWith("/")) {
            try {
                path = path.substring(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both schemes share the same path table, and matching is case-sensitive for every path
        // except "luckypie".
        if (("ddlink".equals(scheme) || "ddjz".equals(scheme)) && "openNativePage".equals(host)) {
            if ("cpfamily_group_lists".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("user_sugar_wallet".equals(path)) {
                // The query key "type" is renamed to "wallet_type" here, to "character_type" and
                // "chat_type" in the next two branches, and to "notify_type" for "notify".
                String type = uri.getQueryParameter("type");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("wallet_type", type);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("character_home_page".equals(path)) {
                String character_id = uri.getQueryParameter("character_id");
                String type = uri.getQueryParameter("type");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("character_id", character_id);
                b.putString("character_type", type);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("dd_chat".equals(path)) {
                String chat_id = uri.getQueryParameter("chat_id");
                String type = uri.getQueryParameter("type");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("chat_id", chat_id);
                b.putString("chat_type", type);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("oc_yc_cp_home".equals(path)) {
                // All three ids are copied as strings under the same key names; a missing id is
                // stored as null rather than skipped.
                String cp_id = uri.getQueryParameter("cp_id");
                String identity_id = uri.getQueryParameter("identity_id");
                String identity_type = uri.getQueryParameter("identity_type");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("cp_id", cp_id);
                b.putString("identity_id", identity_id);
                b.putString("identity_type", identity_type);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("user_corpus_create".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("user_visitors".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("user_fans".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("user_followed".equals(path)) {
                String sunid = uri.getQueryParameter("snuid");
                Bundle b = new Bundle();
                b.putString("snuid", sunid);
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("postoffice_letters".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("user_sugars_charged".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("family_im".equals(path)) {
                // The query keys "id" and "no" become "family_id" and "family_no"; the same "id"
                // key becomes "live_id" for "live_home".
                String id = uri.getQueryParameter("id");
                String no = uri.getQueryParameter("no");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("family_id", id);
                b.putString("family_no", no);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("family_detail".equals(path)) {
                String id = uri.getQueryParameter("id");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("family_id", id);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("live_home".equals(path)) {
                String id = uri.getQueryParameter("id");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("live_id", id);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("roleHomePage".equals(path)) {
                // The whole uri string is URL-decoded once before parsing, so parameters that were
                // percent-encoded inside another value become top-level. Example:
                // "...roleHomePage?x=1%26star_key%3Dk" decodes to "...?x=1&star_key=k" and yields
                // star_key "k". URLDecoder also turns '+' into a space.
                String decodePath = "";
                try {
                    decodePath = URLDecoder.decode(uri.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d("DDLinkHelper", "decodePath:" + decodePath);
                Uri decodeUri = Uri.parse(decodePath);
                String starKey = decodeUri.getQueryParameter("star_key");
                String starValue = decodeUri.getQueryParameter("star_value");
                String linkUuid = decodeUri.getQueryParameter("link_uuid");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("star_key", starKey);
                b.putString("star_value", starValue);
                b.putString("link_uuid", linkUuid);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("star_dynamic_detatil".equals(path)) {
                String dynamicId = uri.getQueryParameter("dynamic_id");
                String postType = uri.getQueryParameter("post_type");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("dynamic_id", dynamicId);
                b.putString("post_type", postType);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("cosplay".equals(path)) {
                // The camelCase query keys autoKid, starKey and starValue map to the bundle keys
                // autokid, star_key and star_value.
                String autoKid = uri.getQueryParameter("autoKid");
                String starKid = uri.getQueryParameter("starKey");
                String starValue = uri.getQueryParameter("starValue");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("autokid", autoKid);
                b.putString("star_key", starKid);
                b.putString("star_value", starValue);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("cafeIndex".equals(path)) {
                // The query key "p" is stored as a string under Constants.INDEX.
                String index = uri.getQueryParameter("p");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString(Constants.INDEX, index);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("guest".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("voiceAccept".equals(path)) {
                // Query key spelling differs by path: voiceAccept and cafePriceList read
                // "clerkId", while userReportClerk reads "clerk_id"; all three store it as
                // "clerk_id".
                String clerkId = uri.getQueryParameter("clerkId");
                String callerId = uri.getQueryParameter("callerId");
                String groupId = uri.getQueryParameter("groupId");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("clerk_id", clerkId);
                b.putString("caller_id", callerId);
                b.putString("group_id", groupId);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("userReportClerk".equals(path)) {
                String clerkId = uri.getQueryParameter("clerk_id");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("clerk_id", clerkId);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("cafeChatRoom".equals(path)) {
                String groupId = uri.getQueryParameter("group_id");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("group_id", groupId);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("cafePriceList".equals(path)) {
                String clerkId = uri.getQueryParameter("clerkId");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("clerk_id", clerkId);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("notify".equals(path)) {
                String type = uri.getQueryParameter("type");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("notify_type", type);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("openTheater".equals(path) || "theater_chat".equals(path)) {
                // ddjz://openNativePage/openTheater?theater_id=1&chapter_id=2
                // ddjz://openNativePage/theater_chat?theater_id=1&chapter_id=2
                String theaterId = uri.getQueryParameter("theater_id");
                // These two paths post a SchemeShareEvent with the chapter_id string unparsed
                // instead of a BundleEvent, so no Constants.URL entry is involved.
                String chapterIdStr = uri.getQueryParameter("chapter_id");
                EventBusHelper.postStickyEvent(new SchemeShareEvent(theaterId, chapterIdStr, 0));
            } else if ("post_detail".equals(path) || "postDetail".equals(path)) {
                // post_detail and postDetail share one handler. post_type defaults to "p_images"
                // when it is missing or empty, so post_detail?post_id=9 posts post_type
                // "p_images"; post_comment and hc_post_detail apply the same default.
                String postId = uri.getQueryParameter("post_id");
                String postType = uri.getQueryParameter("post_type");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("post_id", postId);
                b.putString("post_type", TextUtils.isEmpty(postType) ? "p_images" : postType);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("post_comment".equals(path)) {
                String postId = uri.getQueryParameter("post_id");
                String postType = uri.getQueryParameter("post_type");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("post_id", postId);
                b.putString("post_type", TextUtils.isEmpty(postType) ? "p_images" : postType);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("theater_comment".equals(path)) {
                // The theater_id query value is stored under "intent_theater_id", the key every
                // theater comment branch uses.
                String postId = uri.getQueryParameter("theater_id");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("intent_theater_id", postId);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("theater_content_comment".equals(path)) {
                String theaterId = uri.getQueryParameter("theater_id");
                String contentId = uri.getQueryParameter("content_id");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("intent_theater_id", theaterId);
                b.putString(Constants.CONTENT_ID, contentId);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            }else if ("post_comment_child".equals(path)) {
                String postId = uri.getQueryParameter("post_id");
                // The comment_muid query value is stored under Constants.COMMENT_MUID, and
                // content_id under Constants.CONTENT_ID, in all the comment-child branches.
                String commentMuid = uri.getQueryParameter("comment_muid");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("post_id", postId);
                b.putString(Constants.COMMENT_MUID, commentMuid);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            }else if ("theater_comment_child".equals(path)) {
                String theaterId = uri.getQueryParameter("theater_id");
                String commentMuid = uri.getQueryParameter("comment_muid");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString(Constants.COMMENT_MUID, commentMuid);
                b.putString("intent_theater_id", theaterId);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            }else if ("theater_content_comment_child".equals(path)) {
                String theaterId = uri.getQueryParameter("theater_id");
                String commentMuid = uri.getQueryParameter("comment_muid");
                String contentId = uri.getQueryParameter("content_id");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString(Constants.COMMENT_MUID, commentMuid);
                b.putString(Constants.CONTENT_ID, contentId);
                b.putString("intent_theater_id", theaterId);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("ustar_chat".equals(path)) {
                String starAutoKid = uri.getQueryParameter("star_autokid");
                // star_autokid is wrapped in a PushBean and serialized by JsonUtils under
                // Constants.BRIDGE2_PARAM, whereas dd_post_office stores the same parameter as a
                // plain string.
                PushBean pushBean = new PushBean();
                pushBean.star_autokid = starAutoKid;
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString(Constants.BRIDGE2_PARAM, JsonUtils.toJson(pushBean));
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("tag_detail".equals(path)) {
                String tag = uri.getQueryParameter("tag");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("tag", tag);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("sns_home".equals(path)) {
                String snuid = uri.getQueryParameter("snuid");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("snuid", snuid);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("h5".equals(path)) {
                String link = uri.getQueryParameter("link");
                Bundle b = new Bundle();
                // Constants.URL holds the "link" query value rather than the path, so a missing
                // link leaves it null.
                b.putString(Constants.URL, link);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("Login".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("UmengHelper".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("report".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("mine".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("wallet".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("luckypie".equalsIgnoreCase(path)) {
                // Only this comparison ignores case, so "LuckyPie" also matches, and the incoming
                // casing is what gets stored.
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("taobao".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("jingdong".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("SpendEarnOrderDetail".equals(path)) {
                // nothing is posted for this path
            } else if ("Order".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("Record".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("qq".equals(path)) {
                // nothing is posted for this path
            } else if ("auditStar".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("emoji_open".equals(path)) {
                String starId = uri.getQueryParameter("star_id");
                String autoKid = uri.getQueryParameter("auto_kid");
                String starName = uri.getQueryParameter("star_name");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putInt("intent_type", 4);
                // A missing or empty star_id becomes 0. A non-numeric value makes Integer.parseInt
                // throw NumberFormatException, which this method does not catch, so no event is
                // posted and the exception leaves parseLink.
                b.putInt(BrowserActivity.STAR_ID_KEY, TextUtils.isEmpty(starId) ? 0 : Integer.parseInt(starId));
                b.putString(BrowserActivity.AUTO_KID_KEY, autoKid);
                b.putString(BrowserActivity.STAR_NAME_KEY, starName);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("notice".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("theater_chat".equals(path)) {
                String theaterId = uri.getQueryParameter("theater_id");
                String chapterIdStr = uri.getQueryParameter("chapter_id");
                int chapterId = 0;
                if (!TextUtils.isEmpty(chapterIdStr)) {
                    chapterId = Integer.parseInt(chapterIdStr);
                }
                PushBean pushBean = new PushBean(theaterId, chapterId);
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString(Constants.BRIDGE2_PARAM, JsonUtils.toJson(pushBean));
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("create_theater".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("dd_post_office".equals(path)) {
                String starAutoKid = uri.getQueryParameter("star_autokid");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("star_autokid", starAutoKid);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("hc_post_detail".equals(path)) {
                String postId = uri.getQueryParameter("post_id");
                String postType = uri.getQueryParameter("post_type");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("post_id", postId);
                b.putString("post_type", TextUtils.isEmpty(postType) ? "p_images" : postType);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("buy_vip".equals(path)) {
                String enterpage = uri.getQueryParameter("enter_page");
                String autokid = uri.getQueryParameter("autokid");
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                b.putString("enter_page", enterpage);
                b.putString("autokid", autokid);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("web_game".equals(path)) {
                String loading = uri.getQueryParameter("loading");
                String icon = uri.getQueryParameter("icon");
                String name = uri.getQueryParameter("name");
                String url = uri.getQueryParameter("url");
                String share_url = uri.getQueryParameter("share_url");
                String share_title = uri.getQueryParameter("share_title");
                String share_text = uri.getQueryParameter("share_text");
                String share_icon = uri.getQueryParameter("share_icon");
                // Every string parameter except loading is replaced by "" when absent, so WebGame
                // never receives a null string from here.
                if (icon == null) {
                    icon = "";
                }
                if (name == null) {
                    name = "";
                }
                if (url == null) {
                    url = "";
                }
                boolean have_loading = true;
                try {
                    // parseBoolean returns true only for "true" in any case; a missing or
                    // different value gives false and overrides the initial true.
                    have_loading = Boolean.parseBoolean(loading);
                } catch (Exception e) {

                }
                if (share_url == null) {
                    share_url = "";
                }
                if (share_title == null) {
                    share_title = "";
                }
                if (share_text == null) {
                    share_text = "";
                }
                if (share_icon == null) {
                    share_icon = "";
                }
                WebGame webGame = new WebGame("", icon, name, url, have_loading, share_url, share_title, share_text, share_icon);
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                // WebGame is passed as a Parcelable under "web_game" alongside the path.
                b.putParcelable("web_game", webGame);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else if ("reservePostOffice".equals(path)) {
                Bundle b = new Bundle();
                b.putString(Constants.URL, path);
                EventBusHelper.postStickyEvent(new BundleEvent("openNativePage", b));
            } else {
                // An unmatched path falls back to an "underurl" query value, which posts an
                // "openWebPage" event only when TextUtil.isHttpUrl accepts it. Otherwise nothing
                // is posted, yet control still reaches the exit check below.
                String underurl = uri.getQueryParameter("underurl");
                if (TextUtil.isHttpUrl(underurl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(BrowserActivity.URL_KEY, underurl);
                    EventBusHelper.postStickyEvent(new BundleEvent("openWebPage", bundle));
                }
            }
        } else if (("ddjz".equals(scheme)) && "authorize_back".equals(host)) {
            // Only a result of exactly "success" enables recording through setRecordEnabled; any
            // other or missing result disables it.
            String authorize_result = uri.getQueryParameter("result");
            if ("success".equals(authorize_result)) {
                TaobaoTradeUtils.setRecordEnabled(true);
            } else {
                TaobaoTradeUtils.setRecordEnabled(false);
            }
            // This branch finishes the activity and returns true without checking for
            // HomeActivity.
            activity.finish();
            return true;
        } else if ((("ddlink".equals(scheme)) && "openWebPage".equals(host))
                || (("ddjz".equals(scheme)) && "open_web_page".equals(host))) {
            // Both host spellings read "target". A target that fails TextUtil.isHttpUrl posts
            // nothing but still falls through to the exit check.
            String targetUrl = uri.getQueryParameter("target");
            if (TextUtil.isHttpUrl(targetUrl)) {
                Bundle b = new Bundle();
                b.putString(BrowserActivity.URL_KEY, targetUrl);
                EventBusHelper.postStickyEvent(new BundleEvent("openWebPage", b));
            }
        } else if (("https".equals(scheme)) && "www.linkhost.example".equals(host)) {
            // The event name is taken from the "action" query value, so a missing action
            // constructs the event with a null name.
            String actionType = uri.getQueryParameter("action");
            String target = uri.getQueryParameter("target");
            Bundle b = new Bundle();
            b.putString(Constants.URL, target);
            EventBusHelper.postStickyEvent(new BundleEvent(actionType, b));
            // Action links always return false and never finish the activity, even after posting.
            return false;
        } else {
            // Any other scheme and host pair returns false with nothing posted.
            return false;
        }

        // This shared exit follows the openNativePage and web page branches, including those that
        // posted nothing, such as SpendEarnOrderDetail. The activity is finished and true returned
        // only when HomeActivity is on the stack; otherwise false leaves it running.
        if (ActivityStack.getInstance().findActivity(HomeActivity.class) == null) {
            return false;
        }
        activity.finish();
        return true;

    }


}
