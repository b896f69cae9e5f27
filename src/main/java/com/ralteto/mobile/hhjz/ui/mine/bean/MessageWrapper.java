/*
 * Message list payload. Each ListEntity maps its content_type to an adapter view type and parses
 * its JSON content into a MessageText, whose target may itself be JSON holding an android field.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;

import java.util.List;

public class MessageWrapper {
    public List<ListEntity> list;

    /**
     * A non-static inner class, so every instance is tied to an enclosing MessageWrapper.
     */
    public class ListEntity implements MultiItemEntity {
        public int user_group;

        public String content;
        public String content_type;
        public int is_timed;
        public int is_unread;
        public long send_time;
        public String tag;
        public int user_id;

        public ListEntity() {
        }

        /**
         * Maps text to 0, text_image to 1 and text_image_link to 2. Any other value, including
         * null, falls back to 0 like text.
         */
        @Override // com.chad.library.adapter.base.entity.MultiItemEntity
        public int getItemType() {
            if ("text".equals(this.content_type)) {
                return 0;
            }
            if ("text_image".equals(this.content_type)) {
                return 1;
            }
            return "text_image_link".equals(this.content_type) ? 2 : 0;
        }

        /**
         * Returns null for null or empty content; otherwise parses the content with JsonUtils.
         */
        public MessageText getNoticeText() {
            if (TextUtils.isEmpty(this.content)) {
                return null;
            }
            return JsonUtils.fromJson(this.content, MessageText.class);
        }
    }

    public static class MessageText {
        public String action;
        public int height;
        public String highlight;

        public String imageUrl;
        public String link;
        public String target;
        public String text;
        public String theater_id;
        public int width;

        public static class Target {
            public String android;
        }

        /**
         * Tries to read target as a JSON object and returns its android field, which may be null.
         * If parsing yields null it returns the raw target, and if parsing throws it prints the
         * trace and also returns the raw target. Example: a target holding an object with android
         * set to x gives x.
         */
        public String getTarget() {
            try {
                Target target = JsonUtils.fromJson(this.target, Target.class);
                return target != null ? target.android : this.target;
            } catch (Exception e) {
                e.printStackTrace();
                return this.target;
            }
        }
    }
}
