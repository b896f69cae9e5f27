/*
 * Opens the detail screen that fits a post, choosing the target activity from the post's source
 * flags, its item type number or a kind string. Each method is a static dispatcher: it forwards
 * the post id, pinned flag, clickFrom and extra key/value strings to the chosen activity's route
 * method, or hands a link to IntentHelper.handleScheme. Inputs that match no branch open nothing.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper;

import android.content.Context;

import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YcOcArticleDetailActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YcOcPicDetailActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YcOcTextDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.DDCirclePostDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareVideoDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

public class PostDetailNavigator {
    /**
     * 根据帖子来源和类型打开对应的详情页，非广场帖子打开圈子帖子详情
     */
    public static void openSquarePost(Context context, SquareItemWrapper.SquareItem bean, boolean pinned, String clickFrom, String extraKey, String extraValue) {
        // Checks article, then picture, then video, so the first flag that matches wins; a square
        // post matching none of them opens nothing.
        if (bean.isFromSquare()) {
            if (bean.isArticle()) {
                YcOcArticleDetailActivity.Companion.routeActivityWithComment(context, bean.post_id, pinned, clickFrom, extraKey, extraValue);
            } else if (bean.isPic()) {
                YcOcPicDetailActivity.Companion.routeActivity(context, bean.post_id, pinned, clickFrom, extraKey, extraValue);
            } else if (bean.isVideo()) {
                // The video screen takes the whole item rather than its id, with the pinned flag
                // wrapped in a UIConfig whose second value is false.
                SquareVideoDetailActivity.Companion.roteActivity(context, bean, new SquareVideoDetailActivity.UIConfig(pinned, false));
            }
        } else {
            // Every post not from the square goes to the circle post detail, which receives only
            // the id and the pinned flag.
            DDCirclePostDetailActivity.Companion.routeActivity(context, bean.post_id, pinned);
        }
    }

    /**
     * 按条目类型打开对应的详情页
     */
    public static void openSquareItem(Context context, SquareItemWrapper.SquareItem bean, boolean pinned, String clickFrom, String extraKey, String extraValue) {
        // Types 0, 1, 2 and 5 open the picture, video, article and text screens; type 7 follows
        // the item's comment_link, and any other type is ignored.
        switch (bean.getItemType()) {
            case 0:
                YcOcPicDetailActivity.Companion.routeActivity(context, bean.post_id, pinned, clickFrom, extraKey, extraValue);
                break;
            case 1:
                SquareVideoDetailActivity.Companion.roteActivity(context, bean, new SquareVideoDetailActivity.UIConfig(pinned, false));
                break;
            case 2:
                YcOcArticleDetailActivity.Companion.routeActivityWithComment(context, bean.post_id, pinned, clickFrom, extraKey, extraValue);
                break;
            case 5:
                YcOcTextDetailActivity.Companion.routeActivity(context, bean.post_id, pinned, clickFrom, extraKey, extraValue);
                break;
            case 7:
                IntentHelper.handleScheme(context, bean.comment_link);
                break;
            default:
                break;
        }
    }

    /**
     * 直接调用方法open 帖子详情
     */
    public static void openPostByKind(Context context, String kind, String postId, boolean pinned, String clickFrom, String extraKey, String extraValue) {
        // A null kind throws NullPointerException from the string switch, and an unknown kind
        // opens nothing.
        switch (kind) {
            case "p_images":
                YcOcPicDetailActivity.Companion.routeActivity(context, postId, pinned, clickFrom, extraKey, extraValue);
                break;
            case "p_video":
                // The video screen needs an item, so one is built from the id alone.
                SquareVideoDetailActivity.Companion.roteActivity(context, new SquareItemWrapper.SquareItem(postId), new SquareVideoDetailActivity.UIConfig(pinned, false));
                break;
            case "p_article":
                YcOcArticleDetailActivity.Companion.routeActivityWithComment(context, postId, pinned, clickFrom, extraKey, extraValue);
                break;
            default:
                break;
        }
    }

    /**
     * 按条目类型打开详情页，广告和链接类条目按链接跳转
     */
    public static void openSquareItemCompact(Context context, SquareItemWrapper.SquareItem bean, boolean pinned, String clickFrom, String extraKey, String extraValue) {
        // Calls the shorter route overloads, which take no pinned value, and opens video without a
        // UIConfig. Type 4 follows the ad link, type 7 follows the item's content_link, and other
        // types are ignored.
        switch (bean.getItemType()) {
            case 0:
                YcOcPicDetailActivity.Companion.routeActivity(context, bean.post_id, clickFrom, extraKey, extraValue);
                break;
            case 1:
                SquareVideoDetailActivity.Companion.roteActivity(context, bean);
                break;
            case 2:
                YcOcArticleDetailActivity.Companion.routeActivity(context, bean.post_id, clickFrom, extraKey, extraValue);
                break;
            case 4:
                IntentHelper.handleScheme(context, bean.getAdLink());
                break;
            case 7:
                IntentHelper.handleScheme(context, bean.content_link);
                break;
            default:
                break;
        }
    }
}
