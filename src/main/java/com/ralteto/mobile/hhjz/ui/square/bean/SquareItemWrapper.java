/*
 * Holds the data model for a page of square posts as it is read from JSON, with Gson mapping
 * differently named keys through SerializedName. SquareItemWrapper carries the page's post list, a
 * theater list and a flag, and can flatten the posts' child lists. Each SquareItem is one post:
 * its accessors turn a missing nested object into an empty string, zero, false or an empty list.
 * For a reprint they read the original post stored in reprint_info.post_info. The post's content
 * type strings decide the adapter view type, and text previews are built from content blocks and
 * cut at 125 characters.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcUserIdentity;
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.LiveStreamingInfo;
import com.ralteto.mobile.hhjz.ui.mine.bean.Medal;
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils;
import com.ralteto.mobile.hhjz.utils.TextUtil2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SquareItemWrapper {
    /**
     * View type codes returned by SquareItem.getItemType for the multi-item list adapter; an ad
     * post (content type p_ad) maps to ACTIVITY.
     */
    public static final int PICTURE = 0;//图片
    public static final int VIDEO = 1;//视频
    public static final int ARTICLE = 2;//文章
    public static final int COLLECTION = 3;//合辑
    public static final int ACTIVITY = 4;//活动
    public static final int TEXT = 5;//文字
    public static final int THEATER = 6;//小剧场
    public static final int DIVERSION = 7;//章节
    public static final int EMPTY = -1;//默认

    public List<TheaterSearch> theater;
    /**
     * Top-level posts of the page; getAllChildList treats a null list as empty.
     */
    public List<SquareItem> list;
    public boolean over;

    // 构造一条广告帖子
    public static SquareItem getAdSquareItem(String imageUrl, String ad_link) {
        SquareItem squareItem = new SquareItem();
        SquareContent squareContent = new SquareContent();
        squareItem.content = squareContent;
        squareContent.type = "p_ad";
        squareContent.ad_link = ad_link;
        squareContent.imgs = Collections.singletonList(new SquareImage(imageUrl));
        return squareItem;
    }

    /**
     * Flattens one level only: it collects each top-level item's childList but not the top-level
     * items themselves or any deeper children. For example, two posts with 2 and 0 children (or a
     * null childList) give a new list of 2 items. A null list gives an empty list.
     */
    public List<SquareItem> getAllChildList() {
        if (this.list == null) {
            return new ArrayList<>();
        }
        List<SquareItem> childList = new ArrayList<>();
        for (SquareItem squareItem : this.list) {
            List<SquareItem> childItemList = squareItem.childList;
            if (childItemList != null) {
                childList.addAll(childItemList);
            }
        }
        return childList;
    }

    /**
     * A single post. Equality and hashing use only post_id, so collections treat two instances
     * with the same id as duplicates even when their other fields differ.
     */
    public static class SquareItem implements Serializable, MultiItemEntity {
        public SquareCollection navi; //合辑
        public String allow_interactive;
        public String collection;
        public String post_id;
        public String title;
        /**
         * Share fields default to empty strings, and share_title defaults to the same text the
         * private getters use when the server sends an empty value.
         */
        public String share_link = "";
        public String content_link = "";
        public String share_icon = "";
        public String share_title = "点击查看";
        public int read_num;       // 浏览量
        public SquareTipInfo tip;
        public SquareContent content;
        public SquareCreateInfo creator_info;
        public List<SquareItem> childList;
        /**
         * Defaults to the string "0" rather than null when the JSON has no theater_id.
         */
        public String theater_id = "0";
        public boolean is_follow_poster;
        public boolean is_favorite_collection;
        public int share_num;
        public int zan_num;
        public int favorite_num;
        public boolean zan;
        public boolean is_favorite;
        public int source_type;
        public int is_reading;
        public long ctime;
        public SquareContent censor_content;//过审内容
        public ReprintInfo reprint_info; //转载扩展状态
        public String comment_link = "";//评论链接
        public int final_status;

        public YcOcUserIdentity user_identity;
        public int reprint_num;
        public boolean isExpand;

        public List<TheaterCommentEntity> comments;
        public int reply_num;

        public SquareItem(String post_id) {
            this.post_id = post_id;
        }

        public SquareItem() {
        }

        /**
         * TextUtils.isEmpty is true for null as well as "", so a null share_link is turned into
         * "".
         */
        private String getShareLink() {
            return TextUtils.isEmpty(share_link) ? "" : share_link;
        }

        private String getShareDesc() {
            return "点击查看";
        }

        /**
         * A title sent as null or "" falls back to the fixed default text, so the share sheet
         * always gets a non-empty title.
         */
        private String getShareTitle() {
            return TextUtils.isEmpty(share_title) ? "点击查看" : share_title;
        }

        private String getShareThumbUrl() {
            return TextUtils.isEmpty(share_icon) ? "" : share_icon;
        }

        /**
         * Returns the creator's snuid, or "" when there is no creator or the value is null or
         * empty.
         */
        public String getSUid() {
            if (creator_info != null && TextUtils.isEmpty(creator_info.snuid) == false) {
                return creator_info.snuid;
            }
            return "";
        }

        /**
         * Delegates to the one-argument getArticleContent, which always applies the 125-character
         * cut, then collapses repeated newlines with TextUtil2.
         */
        public String getFormatContent(boolean isHtml) {
            return TextUtil2.removeConsecutiveNewlines(getArticleContent(isHtml));
        }

        /**
         * Same as the other overload, but the caller decides through isJumpReply whether the
         * 125-character cut applies before newlines are collapsed.
         */
        public String getFormatContent(boolean html, boolean isJumpReply) {
            return TextUtil2.removeConsecutiveNewlines(getArticleContent(html, isJumpReply));
        }

        /**
         * Assembles a web-page share entity from the private getters: the link and thumbnail
         * become "" when missing, the title falls back to the default text, and the description is
         * always the fixed text. The default icon comes from the R class imported at the top of
         * the file.
         */
        public ShareContentEntity getPostShareContentEntity() {
            ShareContentEntity shareContentEntity = new ShareContentEntity();
            shareContentEntity.setEntityType("share_web_type");
            shareContentEntity.setWebUrl(getShareLink());
            shareContentEntity.setTitle(getShareTitle());
            shareContentEntity.setDesc(getShareDesc());
            shareContentEntity.setThumbUrl(getShareThumbUrl());
            shareContentEntity.setDefaultIcon(R.mipmap.daodao);
            return shareContentEntity;
        }

        public String getCoverSrc() {
            return content != null ? content.cover_src : "";
        }

        public String getAdLink() {
            return content != null ? content.ad_link : "";
        }

        /**
         * Returns the content's own tag list when present, so changes a caller makes to it also
         * change the post.
         */
        public List<String> getTags() {
            return content != null && content.tags != null ? content.tags : new ArrayList<>();
        }

        public boolean isReprint() {
            return (content != null) && (content.isReprint());
        }

        public int getUserId() {
            return creator_info != null ? creator_info.user_id : 0;
        }

        public boolean hasMedal() {
            // True only when the creator exists and has at least one medal URL.
            return creator_info != null && creator_info.medals != null && creator_info.medals.size() > 0;
        }

        /**
         * Returns the creator's list itself. This is null when medals is null; hasMedal is the
         * null-safe check.
         */
        public List<String> getMedalUrls() {
            return creator_info != null ? creator_info.medals : new ArrayList<>();
        }

        /**
         * The five type checks accept either the post's own content type or a reprint (p_reprint)
         * whose reprint_type matches. For example, type p_reprint with reprint_type r_images makes
         * isPic true and isText false.
         */
        public boolean isText() {
            return content != null && (content.isText() || (content.isReprint() && content.isPrintText()));
        }

        public boolean isPic() {
            return content != null && (content.isImage() || (content.isReprint() && content.isPrintImage()));
        }

        public boolean isVideo() {
            return content != null && (content.isVideo() || (content.isReprint() && content.isPrintVideo()));
        }

        public boolean isArticle() {
            return content != null && (content.isArticle() || (content.isReprint() && content.isPrintArticle()));
        }

        public boolean isTheater() {
            return content != null && (content.isTheater() || (content.isReprint() && content.isPrintTheater()));
        }


        /**
         * Non-video posts and videos without a source both give "".
         */
        public String getVideoUrl() {
            return (isVideo() && content.video_src != null) ? content.video_src : "";
        }

        /**
         * A non-video post reports size 0 whatever video_size holds.
         */
        public long getVideoSize() {
            return isVideo() ? content.video_size : 0;
        }

        /**
         * Returns the icon of the creator's certification, or "" when the creator or the
         * certification is missing.
         */
        public String getDaRenIcon() {
            return this.creator_info != null && this.creator_info.certification_info != null ? creator_info.certification_info.icon : "";
        }

        /**
         * Unlike most accessors here, this and getCoverWidth read content directly, so content
         * must be non-null.
         */
        public int getCoverHeight() {
            return content.cover_height;
        }

        public int getCoverWidth() {
            return content.cover_width;
        }

        /**
         * A video post yields one synthesized image. It uses cover_src, or when that is empty,
         * video_src with the fixed query suffix appended. Its size comes from cover_width and
         * cover_height, so with cover_src empty and video_src "v.mp4" the image source is
         * "v.mp4?vframe/jpg/offset/1". Other posts return content.imgs itself, or a new empty
         * list.
         */
        public List<SquareImage> getImages() {
            if (isVideo()) {
                if (content != null) {
                    SquareImage squareImage = new SquareImage();
                    if (!TextUtils.isEmpty(content.cover_src)) {
                        squareImage.img_src = content.cover_src;
                    } else {
                        squareImage.img_src = content.video_src + "?vframe/jpg/offset/1";
                    }
                    squareImage.width = content.cover_width;
                    squareImage.height = content.cover_height;

                    return Arrays.asList(squareImage);
                }
            } else {
                return content != null && content.imgs != null ? content.imgs : new ArrayList<>();
            }

            return new ArrayList<>();
        }

        /**
         * Counts images only for picture posts, so a video post reports 0 even though getImages
         * returns one image for it.
         */
        public int getImageSize() {
            if (isPic() && content != null && content.imgs != null) {
                return content.imgs.size();
            }

            return 0;
        }


        /**
         * A reprint reads the collection of the original post (reprint_info.post_info.navi); any
         * other post reads its own navi. Either way a missing link yields 0. hasCollection and
         * getCollectionName follow the same rule.
         */
        public int getCollectionCount() {
            if (isReprint()) {
                if (reprint_info != null && reprint_info.post_info != null && reprint_info.post_info.navi != null) {
                    return reprint_info.post_info.navi.post_num;
                }
            } else if (navi != null) {
                return navi.post_num;
            }
            return 0;
        }

        public String getNick() {
            return creator_info != null ? creator_info.nick : "";
        }

        public String getAvatar() {
            return creator_info != null ? creator_info.headimage : "";
        }

        public String getAvatarPendant() {
            return creator_info != null ? creator_info.getAvatarPendant() : "";
        }

        public boolean hasCollection() {
            if (isReprint()) {
                return reprint_info != null && reprint_info.post_info != null && reprint_info.post_info.navi != null;
            }
            return navi != null;
        }

        public String getCollectionName() {
            if (isReprint()) {
                if (reprint_info != null && reprint_info.post_info != null && reprint_info.post_info.navi != null) {
                    return reprint_info.post_info.navi.title;
                }
            } else if (navi != null) {
                return navi.title;
            }
            return "";
        }

        /**
         * Reprint notice state: toast only says whether to show toast_text. The text getters
         * return "" unless the flag is set and the text is non-empty.
         */
        public boolean isReprintNegativeToast() {
            return reprint_info != null && reprint_info.toast;
        }

        public String getReprintNegativeToast() {
            return reprint_info != null && reprint_info.toast && !TextUtils.isEmpty(reprint_info.toast_text) ? reprint_info.toast_text : "";
        }

        public String getReprintNegativeToastV2() {
            return reprint_info != null && reprint_info.toast && !TextUtils.isEmpty(reprint_info.toast_text) ? reprint_info.toast_text : "";
        }

        /**
         * display works the same way for display_text: the flag and non-empty text must both be
         * present.
         */
        public boolean isReprintDisplay() {
            return reprint_info != null && reprint_info.display;
        }

        public String getReprintNegativeDisplay() {
            return reprint_info != null && reprint_info.display && !TextUtils.isEmpty(reprint_info.display_text) ? reprint_info.display_text : "";
        }

        /**
         * Compares the creator id with CurrentUser.getUserId(). A missing creator gives 0, so the
         * result then depends on whether the current id is also 0. isMySelf uses the identical
         * comparison.
         */
        public boolean isMine() {
            return getUserId() == CurrentUser.getUserId();
        }

        /**
         * Checks who wrote the original post by calling isMine on reprint_info.post_info.
         */
        public boolean isMyReprint() {
            return reprint_info != null && reprint_info.post_info != null && reprint_info.post_info.isMine();
        }

        /**
         * The theater getters read the fields of content.card, returning "" when either content or
         * card is missing.
         */
        public String getTheaterTitle() {
            return content != null && content.card != null ? content.card.title : "";
        }

        public String getTheaterLink() {
            return content != null && content.card != null ? content.card.link : "";
        }

        public String getTheaterCoverImg() {
            return content != null && content.card != null ? content.card.img : "";
        }

        public String getTheaterDesc() {
            return content != null && content.card != null ? content.card.desc : "";
        }

        public String getTheaterMember() {
            return content != null && content.card != null ? content.card.text : "";
        }

        /**
         * The chapter count is kept as a string on the card and returned unchanged.
         */
        public String getTheaterChapterNum() {
            return content != null && content.card != null ? content.card.num : "";
        }

        /**
         * A reprint shows the original post's text, not its own; a missing original gives "".
         */
        public String getText() {
            if (isReprint()) {
                return reprint_info != null && reprint_info.post_info != null && reprint_info.post_info.content != null ? reprint_info.post_info.content.text : "";
            }
            return content != null ? content.text : "";
        }

        /**
         * getHtml_text on the content falls back to plain text when html_text is empty, so this
         * never prefers an empty HTML value over available text.
         */
        public String getHtmlText() {
            if (isReprint()) {
                return reprint_info != null && reprint_info.post_info != null && reprint_info.post_info.content != null ? reprint_info.post_info.content.getHtml_text() : "";
            }
            return content != null ? content.getHtml_text() : "";
        }

        public String getArticleContent(boolean isHtml) {
            return getArticleContent(isHtml, true);
        }

        /**
         * Takes blocks from the original post for a reprint, or from the post's own content
         * otherwise. It then concatenates them in order: text blocks add their text (or HTML text
         * when isHtml), image, theater and link blocks add fixed placeholders, and blocks of any
         * other type add nothing.
         */
        public String getArticleContent(boolean isHtml, boolean isJumpReply) {
            StringBuilder articleContentBuilder = new StringBuilder();
            // Starts as an empty list so that a reprint with no original content, or a post with
            // null content, produces "".
            List<SquareBlocks> blocks = new ArrayList<>();

            if (isReprint()) {
                if (reprint_info != null && reprint_info.post_info != null && reprint_info.post_info.content != null) {
                    blocks = reprint_info.post_info.content.blocks;
                }
            } else if (content != null) {
                blocks = content.blocks;
            }

            // The blocks field can be null after deserialization, because it is read directly
            // rather than through getBlocks.
            if (blocks != null && blocks.size() > 0) {
                for (SquareBlocks block : blocks) {
                    if (block.isText()) {
                        articleContentBuilder.append(isHtml ? block.getHtml_text() : block.text);
                    } else if (block.isImage()) {
                        articleContentBuilder.append("[图片]");
                    } else if (block.isTheater()) {
                        articleContentBuilder.append("[小剧场]");
                    } else if (block.isLink()) {
                        articleContentBuilder.append("[链接]");
                    }
                }
            }

            // The cut counts characters of the whole concatenation, placeholders included, and
            // each placeholder counts 4. A 130-character result becomes its first 125 characters
            // plus "...", which is 128 characters.
            if (isJumpReply) {
                if (articleContentBuilder.length() > 125) {
                    return articleContentBuilder.subSequence(0, 125) + "...";
                }
            }

            return articleContentBuilder.toString();
        }

        /**
         * Builds the same plain-text concatenation, but only from the post's own content, ignoring
         * reprint_info. For a non-reprint post it tells whether getArticleContent(false, true)
         * would return the text without cutting it.
         */
        public boolean isAllContent() {
            StringBuilder articleContentBuilder = new StringBuilder();
            List<SquareBlocks> blocks = new ArrayList<>();

            if (content != null) {
                blocks = content.blocks;
            }

            if (blocks != null && blocks.size() > 0) {
                for (SquareBlocks block : blocks) {
                    if (block.isText()) {
                        articleContentBuilder.append(block.text);
                    } else if (block.isImage()) {
                        articleContentBuilder.append("[图片]");
                    } else if (block.isTheater()) {
                        articleContentBuilder.append("[小剧场]");
                    } else if (block.isLink()) {
                        articleContentBuilder.append("[链接]");
                    }
                }
            }

            return articleContentBuilder.length() <= 125;
        }

        /**
         * Reprints take the title of the original post's content; other posts use their own
         * content title, and a missing source gives "".
         */
        public String getArticleTitle() {
            if (isReprint()) {
                return reprint_info != null && reprint_info.post_info != null && reprint_info.post_info.content != null ? reprint_info.post_info.content.title : "";
            }
            return content != null ? content.title : "";
        }

        /**
         * True only for a reprint whose reprint_type is r_article.
         */
        public boolean isReprintArticle() {
            return isReprint() && content != null && content.isPrintArticle();
        }

        /**
         * Null desc is treated as "". Text over 125 characters is cut to 125 plus "..." without
         * collapsing newlines. Shorter text has consecutive newlines collapsed but is not cut.
         */
        public String getChapterContent() {
            if (content != null && content.card != null) {
                String desc = content.card.desc == null ? "" : content.card.desc;
                if (desc.length() > 125) {
                    return desc.subSequence(0, 125) + "...";
                }
                return TextUtil2.removeConsecutiveNewlines(desc);
            }
            return "";
        }

        /**
         * Parses diversion_id as an integer: "12" gives 12. A null or non-numeric id throws
         * NumberFormatException, which is caught, so "abc" gives 0.
         */
        public int getChapterId() {
            if (content != null && content.diversion != null) {
                try {
                    return Integer.valueOf(content.diversion.diversion_id);
                } catch (Exception e) {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        @Override
        public int getItemType() {
            if (content != null && content.type != null) {
                if (content.isImage() || (content.isReprint() && content.isPrintImage())) {
                    return PICTURE;
                } else if (content.isVideo() || (content.isReprint() && content.isPrintVideo())) {
                    return VIDEO;
                } else if (content.isArticle() || (content.isReprint() && content.isPrintArticle())) {
                    return ARTICLE;
                } else if (content.isText() || (content.isReprint() && content.isPrintText())) {
                    return TEXT;
                } else if (content.isAd()) {
                    return ACTIVITY;
                } else if (content.isTheater() || content.isPrintTheater()) {
                    return THEATER;
                } else if (content.isDiversion()) {
                    return DIVERSION;
                } else {
                    return TEXT;
                }
            } else {
                return TEXT;
            }
        }

        /**
         * source_type 1 and 2 select the two sources; any other value makes both checks false.
         */
        public boolean isFromFriendCircle() {
            return source_type == 1;
        }

        public boolean isFromSquare() {
            return source_type == 2;
        }

        /**
         * Returns a boxed Boolean, true when an identity exists with a non-zero id.
         */
        public Boolean isCosplay() {
            return user_identity != null && user_identity.getIdentityId() != 0;
        }

        /**
         * Also requires a non-zero identity type, so it implies isCosplay but not the reverse.
         */
        public Boolean isNotUser() {
            return user_identity != null && user_identity.getIdentityId() != 0 && user_identity.getIdentityType() != 0;
        }

        public boolean isMySelf() {
            return getUserId() == CurrentUser.getUserId();
        }


        /**
         * Delegates to the content check, so the diversion object must exist and be a chapter, not
         * just the type string.
         */
        public boolean isDiversion() {
            return content != null && content.isDiversion();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SquareItem squareItem = (SquareItem) o;
            return Objects.equals(post_id, squareItem.post_id);
        }

        @Override
        public int hashCode() {
            return Objects.hash(post_id);
        }
    }

    /**
     * Collection (合辑) a post belongs to; post_num feeds getCollectionCount and title feeds
     * getCollectionName. next and previous are nested instances of the same type.
     */
    public static class SquareCollection implements Serializable {
        public String title;
        public int post_num;
        public SquareCollection next;
        public SquareCollection previous;
        public String post_id;
    }

    /**
     * SerializedName maps the JSON keys desc, icon, link and color onto these prefixed field names
     * when Gson reads the tip.
     */
    public static class SquareTipInfo implements Serializable {

        @SerializedName("desc")
        public String tipDesc;

        @SerializedName("icon")
        public String tipIcon;

        @SerializedName("link")
        public String tipLink;

        @SerializedName("color")
        public String tipBgColor;
    }

    /**
     * Content of a post. type selects the kind of post, and reprint_type the kind of reprinted
     * original; the type checks below compare these against fixed strings, and a null value makes
     * every check false.
     */
    public static class SquareContent implements Serializable {
        public String type;              // 类型
        public String text;              // 文本内容
        public long video_size;          // 视频大小
        public String video_src;         // 视频源
        public String cover_src;         // 封面图片地址
        public int cover_width;         // 封面宽
        public int cover_height;        // 封面高
        public int live_record_id;
        public int live_id;
        public int live_status;
        public int post_num;
        public String title;            // 标题
        public String ad_link;

        public String reprint_id;       // 转载id
        public String reprint_type;     // 转载类型
        public String reprint_sub_id;   // 转载二级id
        public CardContent card;

        public List<String> tags;        // 标签
        public List<SquareImage> imgs;
        public List<SquareBlocks> blocks;
        public String html_text;

        // 文章显示前X字的字段
        public String getArticleContent(boolean html) {
            StringBuilder articleContentBuilder = new StringBuilder();
            if (blocks != null && blocks.size() > 0) {
                for (SquareBlocks block : blocks) {
                    if (block.isText()) {
                        articleContentBuilder.append(html ? block.getHtml_text() : block.text);
                    } else if (block.isImage()) {
                        articleContentBuilder.append("[图片]");
                    } else if (block.isTheater()) {
                        articleContentBuilder.append("[小剧场]");
                    } else if (block.isLink()) {
                        articleContentBuilder.append("[链接]");
                    }
                }
            }

            if (articleContentBuilder.length() > 125) {
                return articleContentBuilder.subSequence(0, 125) + "...";
            } else {
                return articleContentBuilder.toString();
            }
        }

        /**
         * Returns html_text unless it is null or empty, in which case it returns text, which may
         * itself be null.
         */
        public String getHtml_text() {
            if (TextUtils.isEmpty(html_text)) {
                return text;
            }
            return html_text;
        }

        /**
         * Stores a new empty list in the field, so blocks added through the returned list stay
         * with the content. Methods that read blocks directly still see null until this has been
         * called once.
         */
        public List<SquareBlocks> getBlocks() {
            if (blocks == null) {
                blocks = new ArrayList<>();
            }
            return blocks;
        }

        /**
         * Same concatenation as getArticleContent(false) without the cut; true when the result is
         * at most 125 characters, meaning that method would return it uncut.
         */
        public boolean isAllContent() {
            StringBuilder articleContentBuilder = new StringBuilder();
            if (blocks != null && blocks.size() > 0) {
                for (SquareBlocks block : blocks) {
                    if (block.isText()) {
                        articleContentBuilder.append(block.text);
                    } else if (block.isImage()) {
                        articleContentBuilder.append("[图片]");
                    } else if (block.isTheater()) {
                        articleContentBuilder.append("[小剧场]");
                    } else if (block.isLink()) {
                        articleContentBuilder.append("[链接]");
                    }
                }
            }
            return articleContentBuilder.length() <= 125;
        }

        /**
         * Requires both the p_diversion type and a diversion object whose type marks it as a
         * chapter.
         */
        public boolean isDiversion() {
            return type != null && type.equals("p_diversion") && diversion != null && diversion.isChapter();
        }

        public boolean isText() {
            return type != null && type.equals("p_text");
        }

        public boolean isImage() {
            return type != null && type.equals("p_images");
        }

        public boolean isVideo() {
            return type != null && type.equals("p_video");
        }

        public boolean isArticle() {
            return type != null && type.equals("p_article");
        }

        public boolean isTheater() {
            return type != null && type.equals("p_theater");
        }

        public boolean isReprint() {
            return type != null && type.equals("p_reprint");
        }

        public boolean isAd() {
            return type != null && type.equals("p_ad");
        }

        /**
         * The reprint_type checks ignore type, so SquareItem combines them with isReprint, except
         * in the theater branch of getItemType.
         */
        public boolean isPrintText() {
            return reprint_type != null && reprint_type.equals("r_text");
        }

        public boolean isPrintImage() {
            return reprint_type != null && reprint_type.equals("r_images");
        }

        public boolean isPrintVideo() {
            return reprint_type != null && reprint_type.equals("r_video");
        }

        public boolean isPrintArticle() {
            return reprint_type != null && reprint_type.equals("r_article");
        }

        public boolean isPrintTheater() {
            return reprint_type != null && reprint_type.equals("r_theater_chapter");
        }

        /**
         * Diversion link read by isDiversion and SquareItem.getChapterId; it may be null.
         */
        public Diversion diversion;

        /**
         * Card shown for theater and chapter posts; the SquareItem theater getters and
         * getChapterContent read its fields.
         */
        public static class CardContent implements Serializable {
            public String title;          // 剧场标题
            public String img;            // 剧场图片
            public String desc;           // 剧场描述
            public String text;
            public String link;           // 剧场跳转链接
            public String num;             //剧场总章节数

        }

        public static class Diversion implements Serializable {
            public String diversion_id;
            public String diversion_type;

            /**
             * Calling equals on the constant makes a null diversion_type give false instead of
             * throwing.
             */
            public boolean isChapter() {
                return "d_theater_chapter".equals(diversion_type);
            }

        }


    }


    /**
     * Image entry of a post. The size fields stay 0 when the URL-only constructor is used.
     */
    public static class SquareImage implements Serializable {
        public String img_src;
        public int height;
        public int width;

        public SquareImage() {
        }

        /**
         * The parameters come in width then height order, while isLarge passes height before width
         * to ImageSizeUtils.isLongImage.
         */
        public SquareImage(String img_src, int width, int height) {
            this.height = height;
            this.img_src = img_src;
            this.width = width;
        }

        public SquareImage(String img_src) {
            this.img_src = img_src;
        }

        public boolean isLarge() {
            return ImageSizeUtils.isLongImage(height, width);
        }
    }

    /**
     * Creator profile attached to a post. As a FollowMultiEntity it always reports item type -1.
     */
    public static class SquareCreateInfo implements Serializable, FollowMultiEntity {
        public String nick;              // 昵称
        public String headimage;         // 头像路径
        public int user_id;
        public boolean is_follow;
        public boolean is_unread_fan;
        public LiveStreamingInfo live_streaming_info;
        public String desc;
        public int gender;
        /**
         * Identity type: 0 is an ordinary user, 1 and 2 are the two role identities tested by
         * isOc, isYc and isCos.
         */
        public int identity_type;        //身份类型 0 普通用户  1 oc  2 yc
        public String identity_id;         //身份id
        public boolean is_clerk;//是否是天使
        public HeadWearEntity avatar_pendant;
        public CertificationInfo certification_info;
        public List<Medal> medal_list;
        public List<String> medals;
        public String snuid;
        public long pendant_id;
        public long post_black; //是否拉黑
        public boolean is_mutual_follow;

        /**
         * Returns the pendant cover from HeadWearEntity, or "" when no pendant is set.
         */
        public String getAvatarPendant() {
            return this.avatar_pendant != null ? avatar_pendant.getCover() : "";
        }

        public boolean isOc() {
            return identity_type == 1;
        }

        public boolean isYc() {
            return identity_type == 2;
        }

        /**
         * True for either role identity; 0 and any other value give false.
         */
        public boolean isCos() {
            return identity_type == 1 || identity_type == 2;
        }

        public boolean isAngel() {
            return is_clerk ? true : false;
        }

        public boolean isNormal() {
            return identity_type == 0;
        }

        @Override
        public int getItemType() {
            return -1;
        }
    }

    /**
     * Certification of a creator; SquareItem.getDaRenIcon reads its icon.
     */
    public static class CertificationInfo implements Serializable {
        public String desc;
        public String name;
        public String icon;
    }

    public static class SquareAvatar implements Serializable {
        public int pendant_id;
        public int is_vip_exclusive;
        public int is_default;
        public String pendant_name;
        public String pendant_url;
        public String background_color;
    }

    /**
     * Theater details carried with a reprint, where ReprintInfo.theater_info holds this bean.
     */
    public static class TheaterInfoBean implements Serializable {
        public String theater_id;
        public String theater_name;
        public String label_id;
        public String cover_img;
        public String union_num;
        public String style;
        public long theater_type;
        public long chapter_num; //话数
        public long recommend;
        public String type;
        public int chapter_id;
        public int theater_status;
        public String theater_affiche; //公告
        public boolean joined; //是否加入剧场
        public boolean chapter_reprint; //是否二级转载
        public long follow_num; //关注数
        public boolean kanguo; //是否看过
        public String reprint_title;
        public int hot; //热度
        public long discuss_num; //帖子数量
        public long read_total;
        public List<String> tags;
        public List<String> actors; //角色

        public ChapterInfoBean chapter_info;

        /**
         * Joins the actor names with "、" and then deletes the last character, the trailing
         * separator; this works because the separator is a single character. For example,
         * ["A","B"] gives "A、B", and a null or empty list gives "".
         */
        public String getActors() { //获取所有演员
            if (actors != null && actors.size() != 0) {
                StringBuilder sb = new StringBuilder();
                for (String s : actors) {
                    sb.append(s + "、");
                }
                sb.deleteCharAt(sb.length() - 1);
                return sb.toString();
            }
            return "";
        }
    }

    /**
     * Chapter details of a theater, holding its guide script and refusal reason.
     */
    public static class ChapterInfoBean implements Serializable {

        public String gsnu;
        public String vision_result;
        public long mtime;
        public String resource_name;
        public long status;
        public long theater_id;
        public boolean is_release;
        public boolean is_update;
        public String root_guide_id;
        public long ctime;
        public int release_id;
        public String guide_id;
        public boolean root;
        public long dtime;
        public boolean is_history;
        public long guider;

        public GuideBean guide;

        public RefuseReasonBean refuse_reason;

    }

    public static class RefuseReasonBean implements Serializable {

        public String title; //驳回标题
        public String text; //驳回原因


    }

    /**
     * Named guide holding an ordered list of chat entries.
     */
    public static class GuideBean implements Serializable {

        public String name;
        public List<ChatBean> chat;
    }

    public static class ChatBean implements Serializable {

        public long content_id;
        public long parent_content_id;
        public boolean is_release;
        public String creator;
        public String ctime;
        public String actor;
        public long op;
        public long like_user_num;
        public long reply_num;
        public long open;
        public long sort_index;

        public StarBean star;
        public List<TplBean> tpl;
    }

    public static class StarBean implements Serializable {

        public long autokid;
        public long day_num;
        public long user_id;
        public long actor_id;
        public String self_nick;
        public long sex;
        public String first_day;
        public String last_day;
        public long share_img;
        public String headimg;
        public String group_chat_key;
        public long is_friend;
        public String person_key;
        public long value;
        public long role_id;
        public String star_character;
        public String key;
        public long star_create_id;
        public long intimacy;
        public long mtime;
        public String bg_img;
        public long on_line;
        public String star_name;
        public long ctime;
        public String star_nick;
        public long make_friend_time;
        public long is_top;
        public long is_theater;
        public long operate;
    }

    public static class TplBean implements Serializable {

        public ContentBean content;
        public PropsBean props;

        public static class ContentBean implements Serializable {

            public String text;
            public String title;
            public String type;
            public String video_src;
        }

        public static class PropsBean implements Serializable {

            public String from;
            public String copyright;
            public String copyright_type;
            public long copyright_user;
        }
    }

    public static class SquarePost implements Serializable {
        public String post_id;
    }

    /**
     * One block of post content. type decides which of the other fields apply: text blocks use
     * text and html_text, image blocks the image fields, and theater blocks the theater fields.
     */
    public static class SquareBlocks implements Serializable {
        public String type; // 块类型
        public String text; // 文本内容

        public String href;

        public String img_src;
        public int height;
        public int width;

        public String theater_id;
        public String name;
        public String cover_img;
        public String actors;
        public int theater_status;

        public String html_text;

        /**
         * Each block type check calls equals on the constant, so a block with null type matches
         * none of them and adds nothing to previews.
         */
        public boolean isText() {
            return "text".equals(type);
        }

        /**
         * Like SquareContent.getHtml_text, it returns text whenever html_text is null or empty.
         */
        public String getHtml_text() {
            if (TextUtils.isEmpty(html_text)) {
                return text;
            }
            return html_text;
        }

        public boolean isImage() {
            return "image".equals(type);
        }

        public boolean isTheater() {
            return "theater".equals(type);
        }

        public boolean isLink() {
            return "text_link".equals(type);
        }

    }

    /**
     * Reprint data for a post. post_info is a complete SquareItem for the original post, and
     * SquareItem's reprint branches read title, text, blocks, collection and author through it.
     */
    public static class ReprintInfo implements Serializable {
        // 原贴不存在
        public boolean is_delete;
        // 原贴为小剧场
        public boolean is_theater;
        // 原贴
        public SquareItem post_info;
        // 小剧场相关
        public TheaterInfoBean theater_info;
        public boolean display;
        public String display_text;
        // toast的状态，如果toast为true，显示toast_text
        public boolean toast;
        public String toast_text;
    }

}
