/*
 * Holds a list of default training entries. Each entry has a category, an emoji, income, keywords
 * and a target type. getList and the string getters replace null with a new empty list or an empty
 * string. getCateEntity turns an entry into a CateEntity, so a default entry can be passed where a
 * CateEntity is expected.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import java.util.ArrayList;
import java.util.List;

public class TrainDefaultWrapper {
    private List<TrainDefaultEntity> list;

    /**
     * The empty list returned for null is not stored, so adding to it has no effect. Use setList
     * instead.
     */
    public List<TrainDefaultEntity> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<TrainDefaultEntity> list) {
        this.list = list;
    }

    public static class TrainDefaultEntity {
        /** 默认训练词分类id */
        private int cate_id;
        /** 默认训练词分类名称 */
        private String cate_name;
        /** 默认训练对应的emoji图片id */
        private long emoji_id;
        /** 默认训练对应的emoji图片名称 */
        private String emoji_name;
        /**
         * getCateEntity copies this value into CateEntity.income.
         */
        private int income;
        /** 默认训练的训练词 */
        private String keywords;
        /** 目标对话类型 */
        private int target_type;

        /**
         * Builds a new CateEntity on each call from cate_id, cate_name and income, and leaves
         * intro null. cate_name is copied raw, so it can be null even though getCate_name never
         * returns null.
         */
        public TrainDaoDaoWrapper.CateEntity getCateEntity() {
            TrainDaoDaoWrapper.CateEntity entity = new TrainDaoDaoWrapper.CateEntity();
            entity.income = this.income;
            entity.cate_id = this.cate_id;
            entity.cate_name = this.cate_name;
            return entity;
        }

        public int getCate_id() {
            return cate_id;
        }

        public String getCate_name() {
            return cate_name == null ? "" : cate_name;
        }

        public long getEmoji_id() {
            return emoji_id;
        }

        public String getEmoji_name() {
            return emoji_name == null ? "" : emoji_name;
        }

        public int getIncome() {
            return income;
        }

        public String getKeywords() {
            return keywords == null ? "" : keywords;
        }

        /**
         * An int here, while TrainContentWrapper.TrainRule stores target_type as a String, so
         * values moving between the two need converting.
         */
        public int getTarget_type() {
            return target_type;
        }

        public void setCate_id(int cate_id) {
            this.cate_id = cate_id;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public void setEmoji_id(long emoji_id) {
            this.emoji_id = emoji_id;
        }

        public void setEmoji_name(String emoji_name) {
            this.emoji_name = emoji_name;
        }

        public void setIncome(int income) {
            this.income = income;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setTarget_type(int target_type) {
            this.target_type = target_type;
        }
    }
}
