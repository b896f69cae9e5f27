/*
 * Holds a parsed list of notices, each a MultiItemEntity whose int type picks its row type in a
 * multi-item list, and whose content is a list of typed parts. hasVideo, hasAudio and hasImage
 * scan those parts for any part of one kind. getText and getAsideText return the text of the first
 * part of their kind, read from a JSON string into ReplyText through JsonUtils. Read state lives
 * only in read_at, where zero means unread. ContentBean and OriginalPicBean are inner (non-static)
 * classes, so each instance is bound to an enclosing Notice.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralteto.mobile.hhjz.bean.ReplyText;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;

import java.util.List;

public class NoticeWrapper {

    public List<Notice> list;

    public class Notice implements MultiItemEntity {

        public String gtpl_id;
        public String headimage;
        public String nick;
        public int autokid;
        public int ctime;
        public int read_at;
        public List<ContentBean> content;
        public String timeStr;
        public int content_id;
        public int type;
        public String cnt1;
        public int image_id;
        public OriginalPicBean sticker;

        @Override
        public int getItemType() {
            // The multi-item adapter reads the row's view type straight from this raw type value,
            // with no mapping in between.
            return type;
        }

        public boolean isLikeReply() {
            // Only type 0 counts as a like reply; every other type value returns false here.
            return type == 0;
        }

        public void setReaded(int read) {
            // Stores any int as given; because isUnRead tests only for zero, passing 0 marks the
            // notice unread again.
            this.read_at = read;
        }

        public boolean isUnRead() {
            // Zero is also the int default when the field is never filled, so a notice with no
            // read_at reads as unread.
            return read_at == 0;
        }

        public boolean hasVideo() {
            // Null or empty content gives false; otherwise the loop stops and returns true at the
            // first video part.
            if (content == null || content.size() == 0) {
                return false;
            }
            for (ContentBean bean : content) {
                if (bean.isVideo()) {
                    return true;
                }
            }
            return false;
        }

        public boolean hasAudio() {
            if (content == null || content.size() == 0) {
                return false;
            }
            for (ContentBean bean : content) {
                if (bean.isAudio()) {
                    return true;
                }
            }
            return false;
        }

        public boolean hasImage() {
            // Both "image" and "gif" parts count, through ContentBean.isImage.
            if (content == null || content.size() == 0) {
                return false;
            }
            for (ContentBean bean : content) {
                if (bean.isImage()) {
                    return true;
                }
            }
            return false;
        }

        // 提示信息
        public String getText() {
            // Returns null when content is null, empty or has no text part. Returns "" when the
            // first text part's JSON parses to null, otherwise that part's text; later text parts
            // are ignored.
            if (content == null || content.size() == 0) {
                return null;
            }
            for (ContentBean bean : content) {
                if (bean.isText()) {
                    // The part's content is a JSON string rather than plain text, so it is parsed
                    // into ReplyText before its text field is read.
                    ReplyText text = JsonUtils.fromJson(bean.content, ReplyText.class);
                    return text == null ? "" : text.text;
                }
            }
            return null;
        }

        public String getAsideText() {
            // Same rules as getText, but for the first aside part: null when there is none, ""
            // when its JSON parses to null.
            if (content == null || content.size() == 0) {
                return null;
            }
            for (ContentBean bean : content) {
                if (bean.isAside()) {
                    ReplyText text = JsonUtils.fromJson(bean.content, ReplyText.class);
                    return text == null ? "" : text.text;
                }
            }
            return null;
        }

        public String getOriginalPicUrl() {
            // Null when there is no sticker; the sticker's width and height are not used here.
            if (sticker != null) {
                return sticker.url;
            }
            return null;
        }


        public class ContentBean {
            public static final String IMAGE = "image";
            public static final String GIF = "gif";
            public static final String TEXT = "text";
            public static final String VIDEO = "video";
            public static final String AUDIO = "audio";
            public static final String ASIDE = "aside";
            public String type;
            public String content;

            public boolean isImage() {
                // A notice whose only part has type "gif" still makes hasImage true. Each check
                // calls equals on the constant, so a null type matches no kind.
                return IMAGE.equals(type)||GIF.equals(type);
            }

            public boolean isText() {
                return TEXT.equals(type);
            }

            public boolean isAudio() {
                return AUDIO.equals(type);
            }

            public boolean isVideo() {
                return VIDEO.equals(type);
            }

            public boolean isAside() {
                return ASIDE.equals(type);
            }
        }

        public class OriginalPicBean {
            public int height;
            public int width;
            public String url;
        }
    }


}
