/*
 * Sends a tap on a square feed entry to the matching detail screen. The destination comes from the
 * item's flags, its numeric item type, or a content-type string, depending on the method called.
 * The methods share no state and can be called in any order. None of the switches has a default
 * branch, so an unmatched type or string opens nothing.
 */
package com.ralteto.mobile.hhjz.post.navigation;

import android.content.Context;
import android.util.Log;

import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YcOcTextDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.DDCirclePostDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareArticleDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquarePicDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareVideoDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

public class ClickDispatcher {

    /**
     * Picks the screen from the item's flags rather than its item type. Square items open the
     * article, picture or video detail, and every other item opens the circle post detail. A
     * square item that is none of those three kinds opens nothing.
     */
    public static void handleActivityClick(final Context context, SquareItemWrapper.SquareItem it, boolean is_follower) {
        Log.e("######", "onFollowClick onActivityClick");
        if (it.isFromSquare()) {
            if (it.isArticle()) {
                SquareArticleDetailActivity.Companion.routeActivity(context, it.post_id, is_follower);
            } else if (it.isPic()) {
                SquarePicDetailActivity.Companion.routeActivityWithComment(context, it.post_id, is_follower);
            } else if (it.isVideo()) {
                // The video screen takes the whole item instead of post_id, plus a UIConfig built
                // from the follower flag.
                SquareVideoDetailActivity.Companion.roteActivity(context,it,new SquareVideoDetailActivity.UIConfig(is_follower,false));
            }
        } else {
            DDCirclePostDetailActivity.Companion.routeActivity(context, it.post_id, is_follower);
        }

    }

    /**
     * Types 0 and 5 share the picture detail with comments, 2 opens an article, 1 opens a video,
     * and 7 sends comment_link to the scheme handler.
     */
    public static void handleItemClick(final Context context, SquareItemWrapper.SquareItem it, boolean is_follower) {
        Log.e("######", "onFollowClick 66");
        switch (it.getItemType()) {
            case 0:
            case 5:
                SquarePicDetailActivity.Companion.routeActivityWithComment(context, it.post_id, is_follower);
                break;
            case 2:
                SquareArticleDetailActivity.Companion.routeActivity(context, it.post_id, is_follower);
                break;
            case 1:
                SquareVideoDetailActivity.Companion.roteActivity(context, it, new SquareVideoDetailActivity.UIConfig(is_follower, false));
                break;
            case 7:
                IntentHelper.handleScheme(context, it.comment_link);
                break;
        }
    }

    /**
     * Used when only an id is at hand. A null contentType throws NullPointerException, because the
     * code switches on the String.
     */
    public static void handleContentTypeClick(final Context context, String contentType, final String id, boolean is_follower) {
        Log.e("######", "onFollowClick 34 " + contentType);
        switch (contentType) {

            case "p_images":
                SquarePicDetailActivity.Companion.routeActivityWithComment(context, id, is_follower);

                break;

            case "p_article":
                SquareArticleDetailActivity.Companion.routeActivity(context, id, is_follower);
                break;
            case "p_text":
                YcOcTextDetailActivity.Companion.routeActivity(context, id, is_follower, "", "", "");
                break;
            case "p_video":
                // The video route needs a SquareItem, so one is built from the id alone.
                SquareItemWrapper.SquareItem args = new SquareItemWrapper.SquareItem(id);
                SquareVideoDetailActivity.Companion.roteActivity(context, args, new SquareVideoDetailActivity.UIConfig(is_follower, false));
                break;
        }
    }

    /**
     * Uses the overloads without the follower flag and the picture route without comments. It adds
     * type 4 through getAdLink(), follows content_link for type 7, and ignores type 5.
     */
    public static void openItemDetail(final Context context, SquareItemWrapper.SquareItem it, boolean is_follower) {
        Log.e("######", "onFollowClick 55");
        switch (it.getItemType()) {
            case 4:
                IntentHelper.handleScheme(context, it.getAdLink());
                break;
            case 0:
                SquarePicDetailActivity.Companion.routeActivity(context, it.post_id);
                break;
            case 2:
                SquareArticleDetailActivity.Companion.routeActivity(context, it.post_id);
                break;
            case 1:
                SquareVideoDetailActivity.Companion.roteActivity(context, it);
                break;
            case 7:
                IntentHelper.handleScheme(context, it.content_link);
                break;
        }
    }


}
