/*
 * Holds a list of events, each made of an action against a target, with an optional second target
 * and root, and turns that nested data into what a multi-type list needs: an item type from
 * getItemType, display text, names, avatars, ids and deletion flags. Gson fills the fields from
 * JSON, and the SerializedName fields map to differently named keys. The getters null-check each
 * nested bean and return "", 0, "0", an empty list, false or null rather than failing, so a view
 * can call them in any order. Whose name, avatar or id is shown is decided first by isDDUSerAction
 * and its target counterparts, which separate actions with no or a valid plain user_identity from
 * the other identity kinds.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcUserIdentity;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils;
import com.ralteto.mobile.hhjz.utils.TextUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Carries the events list together with counters and flags read from the same JSON object;
 * unannotated fields are read under their own names by Gson's default policy.
 */
public class CommentOrZanWrapper {

    public String last_like_muid;

    public String last_muid;

    public boolean over;

    public List<EventsBean> events;

    @SerializedName("unread_num")
    public int unreadNum;

    @SerializedName("theme_id")
    public int columnId;

    @SerializedName("theme_name")
    public String themeName;

    /**
     * Item-type codes returned by EventsBean.getItemType. CIRCLE_IPC and CIRCLE_VIDEO share the
     * values 0 and 1 with POST_PIC and POST_VIDEO, so a switch on the int cannot tell those pairs
     * apart; getItemType never returns TYPE_YC or TYPE_OC.
     */
    public static final int POST_PIC = 0;
    public static final int POST_VIDEO = 1;
    public static final int POST_ARTICLE = 2;
    public static final int CIRCLE_IPC = 0;
    public static final int CIRCLE_VIDEO = 1;
    public static final int CIRCLE_TEXT = 3;
    public static final int FORWARD_THEATER = 6;
    public static final int FORWARD_ARTICLE = 7;
    public static final int FORWARD_PIC = 8;
    public static final int FORWARD_VIDEO = 9;
    public static final int COMMENT = 10;
    public static final int COMMENT_IN_COMMENT = 11;
    public static final int COMMENT_IN_DISCUSS = 12;
    public static final int COMMENT_IN_THEATER_COMMENT = 13;
    public static final int COMMENT_IN_THEATER_CHATLOG = 14;
    public static final int TYPE_ZAN = 15;
    public static final int TYPE_BEATS = 16;
    public static final int TYPE_YC = 17;
    public static final int TYPE_OC = 18;

    /**
     * MultiItemEntity lets the BaseRecyclerViewAdapterHelper multi-type adapter pick a layout from
     * getItemType. Any of action, target, second_target and root may be null, and every getter
     * below checks before reading them.
     */
    public static class EventsBean  implements MultiItemEntity {

        /**
         * Initialised to "" so the field stays non-null when the JSON key is absent, since Gson
         * builds the object through the implicit no-arg constructor.
         */
        public String snuid = "";
        public String muid;
        public long ctime;
        public long mtime;
        public long dtime;
        public int user_id;
        public long read_at;

        /**
         * Boxed so it can be null when the key is missing, a third state besides true and false.
         */
        public Boolean is_belong_post;

        public ActionBean action;
        public TargetBean target;
        public TargetBean root;
        public SecondTargetBean second_target;
        /**
         * When present with a nonzero actor_id, isUsedActor is true, and getOtherName and
         * getOtherAvatar prefer its nick and headimg for plain-user actions.
         */
        public Imitation imitation; // 演员

        public static class Imitation {
            public String nick;
            public String headimg;
            public long actor_id;
        }

        /**
         * These three match action.type against fixed strings; with no action the type is "" and
         * all three are false.
         */
        public boolean isCosplayDynamicLike() {
            return getActionType().equals("dynamic_like");
        }

        public boolean isZAN() {
            return getActionType().equals("zan");
        }

        public boolean isBeats() { return getActionType().equals("heartbeat"); }

        /**
         * Only an action that passes isDDUSerAction exposes the creator's avatar_pendant;
         * identity-type actions get null even if creator_info carries one.
         */
        public HeadWearEntity getHeadWearEntity() {
            if (isDDUSerAction() && action != null && action.creator_info != null) {
                return action.creator_info.avatar_pendant;
            }
            return null;
        }

        /**
         * Goes through ContentBean.getHtml_text, so plain text is used when html_text is null or
         * empty; "" only when action or its content is missing.
         */
        public String getActionContentHtmlText() {
            if (action != null && action.content != null) {
                return action.content.getHtml_text();
            }
            return "";
        }

        /**
         * Caps the article summary at 125 characters plus "...", then runs
         * TextUtil2.removeConsecutiveNewlines. Example: 200 characters of block text become 125 +
         * "..." = 128 before the newline pass, which may shorten it further because the cut is
         * made first.
         */
        public String getFormatContent(boolean html) {
            String content = getArticleContent(html);
            if (content.length() > 125) {
                content = content.subSequence(0, 125) + "...";
            }
            content = TextUtil2.removeConsecutiveNewlines(content);
            return content;
        }

        /**
         * Checks root, action, target and second_target in that order and stops at the first one
         * flagged deleted. Because of the else-if chain, a deleted root with null content returns
         * "" even when a deleted action has text; nothing deleted also gives "".
         */
        public String getDeleteDesc() {
            if (root != null && root.is_delete) {
                if (root.content != null) {
                    return root.content.text;
                }
            } else if (action != null && action.is_delete) {
                if (action.content != null) {
                    return action.content.text;
                }
            } else if (target != null && target.is_delete) {
                if (target.content != null) {
                    return target.content.text;
                }
            } else if (second_target != null && second_target.is_delete) {
                if (second_target.content != null) {
                    return second_target.content.text;
                }
            }
            return "";
        }

        /**
         * Both link getters return "" rather than null, so callers can pass the result on without
         * a null check.
         */
        public String getTargetLink() {
            if (target != null && target.link != null) {
                return target.link;
            }
            return "";
        }

        public String getSecondTargetLink() {
            if (second_target != null && second_target.link != null) {
                return second_target.link;
            }
            return "";
        }

        /**
         * ctime is in epoch seconds. It is multiplied by 1000L, as a long, to get milliseconds for
         * formatting. A time from another year shows the full year.
         */
        public String getFormatTime() {
            if (DateUtils2.getCurrentYear() == DateUtils2.yearOfEpochSeconds(ctime)) {
                // Only the current month and day give the 今天 prefix with the time alone; any other
                // day of the current year gives month, day and time without the year.
                if (DateUtils2.getCurrentMonth() == DateUtils2.monthOfEpochSeconds(ctime) + 1
                        && DateUtils2.getCurrentDayOfMonth() == DateUtils2.dayOfMonthOfSeconds(ctime)) {
                    return "今天 " + TimeUtils.formatDate(ctime * 1000L, "HH:mm");
                } else {
                    return TimeUtils.formatDate(ctime * 1000L, "MM-dd HH:mm");
                }
            }

            return TimeUtils.formatDate(ctime * 1000L, "yyyy-MM-dd HH:mm");
        }

        /**
         * Its type is compared elsewhere with "post", "theater", "theater_chapter" and
         * "theater_content"; its user_identity decides isDDUSerSecondTarget.
         */
        public static class SecondTargetBean {
            public String type;
            public int content_id;
            public ContentBean content;
            public boolean is_delete;
            public String link;
            public String theater_id;
            public YcOcUserIdentity user_identity;
        }

        // action表示粉丝，粉丝粉丝，评论的评论
        public static class ActionBean {
            public String muid;
            public String type;
            public ContentBean content;
            public CreatorInfoBean creator_info;
            public boolean is_delete;
            public String post_id;//跳转过去的
            public String link;
            /**
             * Only the type of this nested action is read here, by getActionReplyCommentType;
             * "comment" there marks isReplyComment, while null or "" allows isPostComment.
             */
            public ActionBean reply_comment; // 在举报评论，回复评论等场景使用,对应被回复的评论
            public String reprint_hobby_circle_id; // 转发审核ID
            /**
             * isReprintPost tests this for exactly 1; any other value counts as not reprinted.
             */
            public int is_reprint_hobby_circle;

            /**
             * isOc and isYc delegate to user_identity, declared further down, and are false when
             * it is absent.
             */
            public boolean isOc() {
                if (user_identity != null) {
                    return user_identity.isOC();
                }
                return false;
            }

            public boolean isYc() {
                if (user_identity != null) {
                    return user_identity.isYC();
                }
                return false;
            }

            /**
             * A user_identity that is not isUser takes priority and supplies the nickname;
             * otherwise the creator's nick, else "". getCreateHead below follows the same order
             * for the avatar.
             */
            public String getCreateName() {
                if (user_identity != null && !user_identity.isUser()) {
                    return user_identity.getIdentityNickName();
                }
                if (creator_info != null) {
                    return creator_info.nick;
                }
                return "";
            }

            public YcOcUserIdentity user_identity;

            public String getCreateHead() {
                if (user_identity != null && !user_identity.isUser()) {
                    return user_identity.getIdentityIcon();
                } else if (creator_info != null) {
                    return creator_info.headimage;
                }
                return "";
            }

        }

        /**
         * Shared by action, target, second_target and root. The type strings tested in this file
         * are p_images, p_video, p_article, p_text and p_reprint, and reprint_type is r_article,
         * r_video, r_images or r_theater_chapter.
         */
        public static class ContentBean {
            public String text;
            public String img_src;
            public String type; // p_article,p_video,
            /**
             * These two default to "0" and 0 when the JSON leaves them out.
             */
            public String user_identity_id = "0";
            public String star_nick;
            public int user_identity_type = 0;
            public String link;
            public List<SquareItemWrapper.SquareImage> imgs;// as_images
            public String muid;
            public List<Block> blocks; // as_article
            public String text_img_src;
            public boolean is_video;
            public String html_text;

            public SquareItemWrapper.ReprintInfo reprint_info;
            public String reprint_type;

            public String content;
            public String title;
            public Collection navi; // 合集
            /** The article and the post it belongs to, for the article preview link. */
            @SerializedName("article_id")
            public String articleId;
            @SerializedName("post_id")
            public String postId;

            // 顶部封面
            public String cover_src;
            public int cover_width;
            public int cover_height;

            /**
             * Prefers html_text and falls back to text when html_text is null or empty, so content
             * without markup still yields its plain text.
             */
            public String getHtml_text() {
                if (html_text != null && !html_text.isEmpty()) {
                    return html_text;
                }
                return text;
            }
        }

        /**
         * previous and next point to neighbouring Collection objects, forming a chain that ends
         * wherever Gson leaves them null.
         */
        public static class Collection {
            public String title;
            public String post_id;
            public Collection previous;
            public Collection next;
            public int post_num;
        }

        /**
         * getArticleContent renders only the four types tested here (text, image, text_link,
         * theater) and skips blocks of any other type.
         */
        public static class Block {
            public String type;
            public String text;
            public String html_text;
            public long chapter_id;

            /**
             * Unlike ContentBean.getHtml_text, this has no fallback to text and returns html_text
             * as it is.
             */
            public String getHtml_text() {
                return html_text;
            }

            public boolean isText() {
                return "text".equals(type);
            }

            public boolean isImage() {
                return "image".equals(type);
            }

            public boolean isLink() {
                return "text_link".equals(type);
            }

            public boolean isTheater() {
                return "theater".equals(type);
            }
        }

        /**
         * Built directly from a url and size; isLarge passes height first and width second to
         * ImageSizeUtils.isLongImage.
         */
        public static class AtStarImage extends SquareItemWrapper.SquareImage {

            public String img_src;
            public int height;
            public int width;

            public AtStarImage(String url, int height, int width) {
                this.height = height;
                this.img_src = url;
                this.width = width;
            }

            @Override
            public boolean isLarge() {
                return ImageSizeUtils.isLongImage(height, width);
            }
        }

        public static class TargetBean {
            public String muid;

            // target = comment，表示这条评论下的评论
            // = post文章或者视频
            // = theater,
            // = theater_content,类型是小剧场聊天室
            public String type;
            public long content_id;
            public ContentBean content;
            public CreatorInfoBean creator_info;
            public boolean is_delete;
            public String link;
            public String theater_id;
            public boolean is_video = false;

            public YcOcUserIdentity user_identity;

            /**
             * Uses the content image first, then the identity icon when that is null or empty by
             * TextUtils.isEmpty; returns null, not "", when neither exists.
             */
            public String getContentImg() {
                String img = null;
                if (content != null) {
                    img = content.img_src;
                }
                if (TextUtils.isEmpty(img) && user_identity != null) {
                    img = user_identity.getIdentityIcon();
                }
                return img;
            }

            public String getCreateName() {
                if (user_identity != null && !user_identity.isUser()) {
                    return user_identity.getIdentityNickName();
                }
                if (creator_info != null) {
                    return creator_info.nick;
                }
                return "";
            }

            public String getCreateHead() {
                if (user_identity != null && !user_identity.isUser()) {
                    return user_identity.getIdentityIcon();
                } else if (creator_info != null) {
                    return creator_info.headimage;
                }
                return "";
            }

            /**
             * When belong.content_id is nonzero, isBelongTalk is true and getContentId and
             * getTheaterId read ids from here instead of from second_target.
             */
            public BelongBean belong;

            public static class BelongBean {
                public String type;
                public long content_id;
                public String theater_id;
                public long creator_id;
                public String muid;
            }
        }

        /**
         * Creator data read by the event's medal, name, avatar, badge and theater-role getters;
         * official and theater_user_type are compared with fixed numbers there.
         */
        public static class CreatorInfoBean {
            public String nick;
            public String headimage;
            public String snuid;
            public int user_id;
            public int gender;
            public SquareItemWrapper.CertificationInfo certification_info;
            public List<Medal> medal_list;
            public List<String> medals;
            public int official; // 认证别人id是否官方认证
            public int theater_user_type; // 小剧场 0普通用户，1作者，2骑士

            public HeadWearEntity avatar_pendant;
        }

        /**
         * Returns the action creator's medals, or a new empty list on each call, so adding to that
         * empty list changes nothing stored on the event.
         */
        public List<Medal> getMedalList() {
            if (action != null && action.creator_info != null && action.creator_info.medal_list != null) {
                return action.creator_info.medal_list;
            }
            return new ArrayList<>();
        }

        public List<String> getMedals() {
            if (action != null && action.creator_info != null && action.creator_info.medals != null) {
                return action.creator_info.medals;
            }
            return new ArrayList<>();
        }

        public boolean isComment() {
            return target != null && "comment".equals(target.type);
        }

        /**
         * True when either second_target or target has type "post"; second_target is checked first
         * but either one is enough.
         */
        public boolean isPost() {
            if (second_target != null && "post".equals(second_target.type)) {
                return true;
            }
            return target != null && "post".equals(target.type);
        }

        public boolean isDDCircle() {
            return target != null && "circle".equals(target.type);
        }


        public boolean isPostPic() {
            // Objects.equals keeps these tests tolerant of a null action.type or content.type,
            // which the "" defaults of getActionType and getActionContentType do not cover.
            return (Objects.equals("post", getActionType()) && Objects.equals("p_images", getActionContentType()));
        }

        public boolean isPostVideo() {
            return (Objects.equals("post", getActionType()) && Objects.equals("p_video", getActionContentType()));
        }

        public boolean isPostArticle() {
            return (Objects.equals("post", getActionType()) && Objects.equals("p_article", getActionContentType()));
        }

        /**
         * Tests run in this order and the first match wins; CIRCLE_TEXT is the fallback for
         * anything unmatched, including an event with no action.
         */
        @Override
        public int getItemType() {
            if (isPostVideo()) return POST_VIDEO;
            if (isPostPic()) {
                return POST_PIC;
            }
            if (isPostArticle()) return POST_ARTICLE;
            if (isCircleText()) return CIRCLE_TEXT;
            // Example: action.type "post", content.type "p_reprint", reprint_type "r_video" fails
            // every post test and the theater, article and pic reprint tests, then matches
            // isReprintVideo and returns FORWARD_VIDEO (9).
            if (isReprintTheater()) return FORWARD_THEATER;
            if (isReprintArticle()) return FORWARD_ARTICLE;
            if (isReprintPic()) return FORWARD_PIC;
            if (isReprintVideo()) return FORWARD_VIDEO;
            // Example: action.type "comment", target.type "comment", second_target.type "post" and
            // reply_comment.type "comment" give COMMENT_IN_COMMENT (11); the same action on a
            // target of type "post" with no reply_comment falls to isPostComment and gives COMMENT
            // (10).
            if (isReplyComment()) return COMMENT_IN_COMMENT;
            if (isPostComment()) return COMMENT;
            if (isTheaterDiscuss()) return COMMENT_IN_DISCUSS;
            if (isTheaterReplyComment()) return COMMENT_IN_THEATER_COMMENT;
            if (isTheaterChapterComment()) return COMMENT_IN_THEATER_CHATLOG;
            // Zan and heartbeat come last; their action types match none of the post or comment
            // tests above, so moving them does not change the result.
            if (isTypeZan()) return TYPE_ZAN;
            if (isTypeBeats()) return TYPE_BEATS;
            return CIRCLE_TEXT;
        }

        /**
         * The four reprint tests share the "post" and "p_reprint" check and differ only in
         * reprint_type; any other reprint_type matches none of them.
         */
        public boolean isReprintArticle() {
            return (Objects.equals("post", getActionType()) && Objects.equals("p_reprint", getActionContentType()))
                    && Objects.equals("r_article", getActionReprintType());
        }

        public boolean isReprintVideo() {
            return (Objects.equals("post", getActionType()) && Objects.equals("p_reprint", getActionContentType()))
                    && Objects.equals("r_video", getActionReprintType());
        }

        public boolean isReprintPic() {
            return (Objects.equals("post", getActionType()) && Objects.equals("p_reprint", getActionContentType()))
                    && Objects.equals("r_images", getActionReprintType());
        }

        public boolean isReprintTheater() {
            return (Objects.equals("post", getActionType()) && Objects.equals("p_reprint", getActionContentType()))
                    && Objects.equals("r_theater_chapter", getActionReprintType());
        }

        /**
         * A comment on a post counts here only when it is not a reply: the reply type is null
         * (reply_comment without a type) or "" (no reply_comment).
         */
        public boolean isPostComment() {
            return (Objects.equals("post", getTargetType()) && Objects.equals("comment", getActionType())
                    && (getActionReplyCommentType() == null || getActionReplyCommentType().equals("")));
        }

        // 闲聊发布类型
        public boolean isCircleText() {
            return (Objects.equals("post", getActionType()) &&
                    Objects.equals("p_text", getActionContentType()));
        }

        // 目标类型是小剧场评论
        public boolean isTheaterDiscuss() {
            return (Objects.equals("theater", getTargetType()) && Objects.equals("comment", getActionType()));
        }

        // 目标类型是小剧场章节评论
        public boolean isTheaterChapterComment() {
            // Matches a second target of type theater_chapter or theater_content whatever the
            // target type is, as long as the action is a comment.
            return (Objects.equals("theater_chapter", getSecondTargeetType())
                    || Objects.equals("theater_content", getSecondTargeetType()))
                    && Objects.equals("comment", getActionType());
        }

        // 目标类型是小剧场一级评论
        public boolean isSecondTheater() {
            return second_target != null && "theater".equals(second_target.type);
        }

        public boolean isSecondTargetTheaterContent() {
            return second_target != null && "theater_content".equals(second_target.type);
        }

        // 类型是二级评论
        public boolean isTheaterReplyComment() {
            // Differs from isReplyComment by a "theater" second target instead of "post", and by
            // not looking at reply_comment at all.
            return (Objects.equals("comment", getTargetType()) && Objects.equals("theater", getSecondTargeetType())
                    && Objects.equals("comment", getActionType()));
        }

        // 回复评论
        public boolean isReplyComment() {
            return (Objects.equals("comment", getTargetType()) && Objects.equals("post", getSecondTargeetType())
                    && Objects.equals("comment", getActionType()) && Objects.equals("comment", getActionReplyCommentType()));
        }

        /**
         * True for action type "post" with content type p_article, p_images, p_video or p_text, or
         * p_reprint with one of the four known reprint types; a reprint with another reprint_type
         * is false.
         */
        public boolean isAtPost() {
            return isPostArticle() || isPostPic() || isPostVideo() || isCircleText() || isReprintVideo() || isReprintPic()
                    || isReprintArticle() || isReprintTheater();
        }

        // 点赞的方式不一样
        public boolean isTypeZan() {
            if (Objects.equals("zan", getActionType())) {
                return true;
            } else {
                return false;
            }
        }

        // 心动的方式不一样
        public boolean isTypeBeats() {
            if (Objects.equals("heartbeat", getActionType())) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * 过滤官方用户
         *
         * @return
         */
        public boolean isOfficial() {
            // Requires a plain-user action and official exactly 1; any other value is treated as
            // not official.
            return isDDUSerAction() && action != null && action.creator_info != null && action.creator_info.official == 1;
        }

        /**
         * 过滤开启小剧场用户
         *
         * @return
         */
        public boolean isTheaterCreator() {
            // Only theater_user_type 1 passes here, while isTheaterKnight below also accepts 2, so
            // every action that passes this check also passes isTheaterKnight.
            return isDDUSerAction() && action != null && action.creator_info != null && action.creator_info.theater_user_type == 1;
        }

        /**
         * 二级目标内容是否为视频
         *
         * @return
         */
        public boolean isVideoContent() {
            if (second_target != null && second_target.content != null && second_target.content.is_video) {
                return true;
            } else {
                return false;
            }
        }

        public boolean isTheaterKnight() {
            return isDDUSerAction() && action != null && action.creator_info != null
                    && (action.creator_info.theater_user_type == 1 || action.creator_info.theater_user_type == 2);
        }

        // 目标类型是小剧场评论
        public boolean isTheaterContent() {
            return target != null && "theater_content".equals(target.type);
        }

        /**
         * 对我的回复被删除
         *
         * @return
         */
        public boolean isMyReplyDeleted() {
            // isMyReplyDeleted reads the target's flag and isOtherReplyDeleted the action's;
            // isTargetDelete and isActionDelete below test the same fields.
            return target != null && target.is_delete;
        }

        /**
         * 对我的回复，其它被删除
         *
         * @return
         */
        public boolean isOtherReplyDeleted() {
            return action != null && action.is_delete;
        }

        public boolean isTheaterVideo() {
            return target != null && target.content != null && target.content.is_video;
        }

        public String getTheaterContent() {
            String content = "";
            if (target != null && target.content != null) {
                content = target.content.text;
            }
            return content;
        }

        public String getActionMuid() {
            if (action != null) {
                return action.muid;
            }
            return "";
        }

        /**
         * 动作类型
         *
         * @return
         */
        public String getActionType() {
            if (action != null) {
                return action.type;
            }
            return "";
        }

        /**
         * 用户ID
         * @return
         */
        public int getActionUserId() {
            // A plain-user action gives creator_info.user_id, any other gives the identity id.
            // With no action isDDUSerAction is false and the else branch finds nothing, so the
            // result is 0.
            int userId = 0;
            if(isDDUSerAction()){
                //如果是用户身份，取用户ID
                if(action != null && action.creator_info != null){
                    userId = action.creator_info.user_id;
                }
            }else{
                //oc或者yc
                if(action != null && action.user_identity != null){
                    userId = action.user_identity.getIdentityId();
                }
            }
            return userId;
        }

        /**
         * 获取回复的类型
         *
         * @return
         */
        public String getActionReplyCommentType() {
            if (action != null && action.reply_comment != null) {
                return action.reply_comment.type;
            }
            return "";
        }

        public String getActionReprintType() {
            if (action != null && action.content != null) {
                return action.content.reprint_type;
            }
            return "";
        }

        public String getActionContentType() {
            if (action != null && action.content != null) {
                return action.content.type;
            }
            return "";
        }

        public String getActionSnuid() {
            if (action != null && action.creator_info != null) {
                return action.creator_info.snuid;
            }
            return "";
        }

        /**
         * 我的回复文案
         *
         * @return
         */
        public String getMyReplyText() {
            // A deleted target returns fixed placeholder text before its content is read;
            // otherwise the target's text, or "" when any part is missing.
            if (target != null && target.is_delete) {
                return "[对方已删除评论]";
            }
            return (target != null && target.content != null && target.content.text != null) ? target.content.text : "";
        }

        public String getActionLink() {
            return (action != null && action.link != null) ? action.link : "";
        }

        /**
         * 根内容文字
         *
         * @return
         */
        public String getRootContent() {
            // Unlike getMyReplyText, this and getOtherReplyText return content.text unchecked, so
            // they give null when the bean exists without text.
            return (root != null && root.content != null) ? root.content.text : "";
        }

        /**
         * 对方回复文字
         *
         * @return
         */
        public String getOtherReplyText() {
            return (action != null && action.content != null) ? action.content.text : "";
        }

        public String getOtherReplyHtmlText() {
            if (action != null && action.content != null) {
                return action.content.getHtml_text();
            }
            return "";
        }

        /**
         * Only actions passing isDDUSerAction show the certification icon; identity-type actions
         * always get "".
         */
        public String getDaRenIcon(){
            if(isDDUSerAction() && action != null && action.creator_info != null &&
                    action.creator_info.certification_info != null){
                return action.creator_info.certification_info.icon;
            }
            return "";
        }

        public String getOtherReplyImage() {
            return (action != null && action.content != null) ? action.content.text_img_src : "";
        }

        /**
         * Example: target.belong.content_id 42 gives 42; with belong absent or 0 and
         * second_target.content_id 7 it gives 7; with neither it gives 0. The belong id is a long
         * narrowed to int.
         */
        public int getContentId() {
            if (isBelongTalk()) {//是否小剧场聊天室，是的话返回target_id
                return (int) getTargetContentId();
            }
            return getSecondTargetContentId();
        }

        /**
         * 是否小剧场聊天室评论
         *
         * @return
         */
        public boolean isBelongTalk() {
            // This is true only when target and target.belong are present and belong.content_id
            // is nonzero, so an event with no target does not count as a chat-room comment.
            return target != null && target.belong != null && target.belong.content_id != 0;
        }


        /**
         * 获取上一级的类型
         *
         * @return
         */
        public String getTargetType() {
            return (target != null) ? target.type : "";
        }

        /**
         * 获取上上级的类型
         *
         * @return
         */
        public String getSecondTargeetType() {
            return (second_target != null) ? second_target.type : "";
        }

        public int getSecondTargetContentId() {
            return (second_target != null) ? second_target.content_id : 0;
        }

        /**
         * Defaults to "0" only when second_target is missing; a present second_target with a null
         * theater_id returns null.
         */
        public String getSecondTargetTheaterId() {
            return (second_target != null) ? second_target.theater_id : "0";
        }

        public String getSecondTargetText() {
            return (second_target != null && second_target.content != null && second_target.content.text != null) ?
                    second_target.content.text : "";
        }

        public String getSecondTargetImage() {
            String img = null;
            if (second_target != null && second_target.content != null && !TextUtils.isEmpty(second_target.content.img_src)) {
                img = second_target.content.img_src;
            }
            if (TextUtils.isEmpty(img) && second_target != null && second_target.user_identity != null) {
                img = second_target.user_identity.getIdentityIcon();
            }
            return img;
        }

        // 二级目标主键ID
        public long getTargetContentId() {
            // Reads belong's content_id, not target.content_id; 0 without target or belong.
            return (target != null && target.belong != null) ? target.belong.content_id : 0;
        }

        public String getSecondTargetName() {
            return getSecondTargetNick(true);
        }

        public String getTargetName() {
            return getTargetStarNick(true);
        }

        public String getTargetTheaterId() {
            return (target != null && target.belong != null) ? target.belong.theater_id : "0";
        }

        // 目标主键ID
        public int getTheaterContentId() {
            // With a target this narrows target.content_id to int; without one it falls to
            // getContentId, which then uses the second_target id because isBelongTalk needs a
            // target.
            return (target != null) ? (int) target.content_id : getContentId();
        }

        public String getTargetContent() {
            return (target != null && target.content != null) ?
                    target.content.text : "";
        }

        /**
         * Tries target.getContentImg (content image, then identity icon). Only when
         * defaultIdentity is true, the image is still empty and creator_info exists does it fall
         * back to getCreateHead; null is returned when nothing is found.
         */
        public String getTargetImage(boolean defaultIdentity) {
            String img = null;
            if (target != null && target.getContentImg() != null) {
                img = target.getContentImg();
            }
            if(!defaultIdentity){
                return img;
            }
            if (TextUtils.isEmpty(img) && target != null && target.creator_info != null) {
                img = target.getCreateHead();
            }
            return img;
        }

        /**
         * With no belong and no second target this resolves to "0". It can return null when the chosen
         * theater_id field itself is null.
         */
        public String getTheaterId() {
            if (isBelongTalk()) {
                return getTargetTheaterId();
            }
            return getSecondTargetTheaterId();
        }

        /**
         * When target exists this returns its theater_id, or "" if that is null, and never looks
         * at belong. When target is null, isBelongTalk is false, so the result comes from
         * second_target, or "0" when that is absent.
         */
        public String getTheaterIdV2() {
            return (target != null) ? (target.theater_id == null ? "" : target.theater_id) : getTheaterId();
        }


        public String getTargetTextImage() {
            return (target != null && target.content != null) ?
                    target.content.text_img_src : "";
        }

        /**
         * Example: a 14-character nick becomes its first 11 characters plus "...", giving "@" + 11
         * chars + "...:"; a 12-character nick is kept whole. The current user's name is used when
         * the target gives none, and "" results when both are empty.
         */
        public String getMyName() {
            String nickName;
            if (target != null && !TextUtils.isEmpty(target.getCreateName())) {
                nickName = target.getCreateName();
            } else {
                //如果点对点是空,取自己的
                nickName = CurrentUser.getCurrentUser().getName();
            }
            if (nickName != null && nickName.length() > 12) {
                nickName = nickName.substring(0, 11) + "...";
            }
            if (!TextUtils.isEmpty(nickName)) {
                nickName = "@" + nickName + ":";
            } else {
                nickName = "";
            }
            return nickName;
        }

        /**
         * Needs creator_info even when the name would come from user_identity, and adds no
         * trailing colon, unlike getMyName.
         */
        public String getPostCreateNick() {
            String nickName = "";
            if (target != null && target.creator_info != null && !TextUtils.isEmpty(target.getCreateName())) {
                nickName = target.getCreateName();
                nickName = "@" + nickName;
            }
            return nickName;
        }

        /**
         * True whenever second_target is absent, whatever the other beans hold.
         */
        public boolean isCommentItem() {
            return second_target == null;
        }

        public boolean isTheater() {
            return target != null && "theater".equals(target.type);
        }

        /**
         * 删除了范围
         *
         * @return
         */
        public boolean isDelete() {
            // True when any one of the four beans is flagged deleted, so one deleted level marks
            // the whole event.
            return (action != null && action.is_delete)
                    || (root != null && root.is_delete)
                    || (target != null && target.is_delete)
                    || (second_target != null && second_target.is_delete);
        }

        public boolean isActionDelete() {
            return action != null && action.is_delete;
        }

        // 判断最外圈的评论是中间不是被删除的
        public boolean isRootDelete() {
            return root != null && root.is_delete;
        }

        // 有target的判断
        public boolean isTargetDelete() {
            return target != null && target.is_delete;
        }

        // 二级目标删除了
        public boolean isSecondTargetDelete() {
            if (second_target != null) {
                return second_target.is_delete;
            }
            return false;
        }

        /**
         * 过滤YC，OC账号
         *
         * @return
         */
        public boolean isDDUSerAction() {
            // No action gives false; an action without user_identity gives true; an action with
            // one needs both isValidId and isUser. The two methods below apply the same rule to
            // second_target and target.
            boolean ddUser = action != null && action.user_identity != null && action.user_identity.isValidId() && action.user_identity.isUser();
            boolean listUser = action != null && action.user_identity == null;
            return ddUser || listUser;
        }

        public boolean isDDUSerSecondTarget() {
            boolean ddUser = second_target != null && second_target.user_identity != null && second_target.user_identity.isValidId() && second_target.user_identity.isUser();
            boolean listUser = second_target != null && second_target.user_identity == null;
            return ddUser || listUser;
        }

        public boolean isDDUSerTarget() {
            boolean ddUser = target != null && target.user_identity != null && target.user_identity.isValidId() && target.user_identity.isUser();
            boolean listUser = target != null && target.user_identity == null;
            return ddUser || listUser;
        }

        public String getActionContent() {
            return (action != null && action.content != null) ? action.content.text : "";
        }

        public String getPostContent() {
            return (target != null && target.content != null) ? target.content.text : "";
        }

        /**
         * Returns a new empty list on each call when action content has no blocks, so
         * getArticleContent can loop without a null check.
         */
        public List<Block> getBlocks() {
            if (action != null && action.content != null && action.content.blocks != null) {
                return action.content.blocks;
            }
            return new ArrayList<>();
        }

        /**
         * Example: blocks [text "hi", image, text_link] give "hi[图片][链接]"; with html true the text
         * block contributes getHtml_text instead of text.
         */
        public String getArticleContent(boolean html) {
            StringBuilder editShareContent = new StringBuilder();
            List<Block> blocks = getBlocks();
            for (Block model : blocks) {
                if (model.isText()) {
                    editShareContent.append(html ? model.getHtml_text() : model.text);
                } else if (model.isImage()) {
                    editShareContent.append("[图片]");
                } else if (model.isTheater()) {
                    editShareContent.append("[小剧场]");
                } else if (model.isLink()) {
                    editShareContent.append("[链接]");
                }
            }
            return editShareContent.toString();
        }

        // 自己账号开启了演员模式，被人评论
        public boolean isUsedActor() {
            // True only for a plain-user action that carries an imitation with a nonzero actor_id.
            return isDDUSerAction() && imitation != null && imitation.actor_id != 0;
        }

        /**
         * Plain-user actions prefer a non-empty imitation nick, then action.getCreateName. Other
         * actions use the identity nickname, replaced by "账号不存在" when empty; with no action the
         * result is "".
         */
        public String getOtherName() {
            String name = "";
            if (isDDUSerAction()) {
                if (imitation != null && !TextUtils.isEmpty(imitation.nick)) {
                    name = imitation.nick;
                } else if (action != null && action.getCreateName() != null) {
                    name = action.getCreateName();
                }
            } else {
                if (action != null && action.user_identity != null) {
                    name = action.user_identity.getIdentityNickName();
                    if (TextUtils.isEmpty(name)) {
                        name = "账号不存在";
                    }
                }
            }
            return name;
        }

        public boolean isReprintPost() {
            return action != null && action.is_reprint_hobby_circle == 1;
        }

        /**
         * Same precedence as getOtherName: imitation headimg, then action.getCreateHead for plain
         * users, or the identity icon otherwise; "" when nothing applies.
         */
        public String getOtherAvatar() {
            String read = "";
            if (isDDUSerAction()) {
                if (imitation != null && !TextUtils.isEmpty(imitation.headimg)) {
                    read = imitation.headimg;
                } else if (action != null && action.getCreateHead() != null) {
                    read = action.getCreateHead();
                }
            } else {
                if (action != null && action.user_identity != null) {
                    read = action.user_identity.getIdentityIcon();
                }
            }
            return read;
        }

        public String getTargetStarNick(boolean addAt) {
            if (isDDUSerTarget()) {
                if (target != null && target.content != null && !TextUtils.isEmpty(target.content.star_nick)) {
                    return addAt ? ("@" + target.content.star_nick + ":") : target.content.star_nick;
                }
            } else {
                if (target != null && target.user_identity != null) {
                    return addAt ? ("@" + target.user_identity.getIdentityNickName() + ":") : target.user_identity.getIdentityNickName();
                }
            }
            return "";
        }

        /**
         * Same choice as getTargetStarNick, applied to second_target, but addAt adds only the "@"
         * prefix without a colon.
         */
        public String getSecondTargetNick(boolean addAt) {
            if (isDDUSerSecondTarget()) {
                if (second_target != null && second_target.content != null && !TextUtils.isEmpty(second_target.content.star_nick)) {
                    return addAt ? ("@" + second_target.content.star_nick) : second_target.content.star_nick;
                }
            } else {
                if (second_target != null && second_target.user_identity != null) {
                    return addAt ? ("@" + second_target.user_identity.getIdentityNickName()) : second_target.user_identity.getIdentityNickName();
                }
            }
            return "";
        }

        /**
         * "" when there is no action or no reprint_hobby_circle_id; isReprintPost reads a separate
         * flag, so the two are not tied together.
         */
        public String getReprintPostId() {
            return (action != null && action.reprint_hobby_circle_id != null) ? action.reprint_hobby_circle_id : "";
        }
    }
}
