/*
 * Holds a training session: a content list read from the chats key, plus root, a TrainRule, a
 * star_autokid string and a private flag. generateTrainContentList turns each top-level
 * TrainContentItem into a TheaterCreateContentEntity for the given UStar. Those items convert
 * their own nested replies. The nested TrainRule can also be built from the separate TrainRule
 * bean in this package through valueOf, which maps that bean's category, word and emoji fields
 * onto this shape.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson maps contentList to "chats".
 */
public class TrainContentWrapper {

    @SerializedName("chats")
    private List<TrainContentItem> contentList;

    private String root;
    private TrainRule rule;

    private String star_autokid ;

    private boolean is_private ;

    /**
     * Returns a new list. It is empty when contentList is null or empty; otherwise it holds one
     * entity per item, in order. An item that yields null is skipped, so the result can be shorter
     * than contentList.
     */
    public List<TheaterCreateContentEntity> generateTrainContentList(UStar star) {
        List<TheaterCreateContentEntity> list = new ArrayList<>();
        if (contentList == null || contentList.isEmpty()) {
            return list;
        }
        for (TrainContentItem item : contentList) {
            TheaterCreateContentEntity entity = item.transformToTheaterCreateContentEntity(star);
            if (entity != null) {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Returns the field itself, which may be null, unlike generateTrainContentList, which treats
     * null as empty.
     */
    public List<TrainContentItem> getContentList() {
        return contentList;
    }

    public String getRoot() {
        return root;
    }

    public TrainRule getRule() {
        return rule;
    }

    public String getStar_autokid() {
        return star_autokid;
    }

    public boolean isPrivate() {
        return is_private;
    }

    public void setContentList(List<TrainContentItem> contentList) {
        this.contentList = contentList;
    }

    public void setPrivate(boolean aPrivate) {
        is_private = aPrivate;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setRule(TrainRule rule) {
        this.rule = rule;
    }

    public void setStar_autokid(String star_autokid) {
        this.star_autokid = star_autokid;
    }

    /**
     * Serializable rule carried by the wrapper. Its fields have no initializers, so missing values
     * stay 0 or null.
     */
    public static class TrainRule implements Serializable {

        private String target_type;
        private int cate;
        private long emoji_id;
        private int income;
        private List<String> words;
        private String english_word;

        public int getCate() {
            return cate;
        }

        public long getEmoji_id() {
            return emoji_id;
        }

        public String getEnglish_word() {
            return english_word;
        }

        public int getIncome() {
            return income;
        }

        public String getTarget_type() {
            return target_type;
        }

        /**
         * The empty list returned for null is not stored, so additions to it are lost. Use
         * setWords instead.
         */
        public List<String> getWords() {
            return words == null ? new ArrayList<>() : words;
        }

        public void setCate(int cate) {
            this.cate = cate;
        }

        public void setEmoji_id(long emoji_id) {
            this.emoji_id = emoji_id;
        }

        public void setEnglish_word(String english_word) {
            this.english_word = english_word;
        }

        public void setIncome(int income) {
            this.income = income;
        }

        public void setTarget_type(String target_type) {
            this.target_type = target_type;
        }

        public void setWords(List<String> words) {
            this.words = words;
        }

        /**
         * Copies from the package-level TrainRule, which uses different names: cate1_id becomes
         * cate, wordS becomes a words list and english_words becomes english_word. A null argument
         * throws a NullPointerException.
         */
        public static TrainRule valueOf(com.ralteto.mobile.hhjz.ui.train.bean.TrainRule trainRule) {
            TrainRule trainRule1 = new TrainRule();
            trainRule1.cate = trainRule.cate1_id;
            trainRule1.income = trainRule.income;
            trainRule1.target_type = trainRule.target_type;
            if (trainRule1.words == null) {
                trainRule1.words = new ArrayList<>();
            }
            // Only a non-null wordS is added, so words holds zero or one entry. Example: wordS
            // "hi" gives words ["hi"], and a null wordS gives [].
            if (trainRule.wordS != null) {
                trainRule1.words.add(trainRule.wordS);
            }
            trainRule1.english_word = trainRule.english_words;
            trainRule1.emoji_id = trainRule.emoji_id;
            return trainRule1;
        }
    }
}
