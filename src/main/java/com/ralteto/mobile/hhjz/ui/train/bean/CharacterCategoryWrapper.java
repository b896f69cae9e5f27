/*
 * Holds a titled list of recommended characters, each a plain bean read and written through
 * accessors. CharacterRecommend classifies itself by star_id as the default star when it equals
 * DEFAULT_STAR_ID, which is -1, or as a created star when it is -200. isFriend asks the UStar
 * repository about the current user: by id -1 for the default star, by name for a created star,
 * and by star_id for any other.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;

import java.util.List;

public class CharacterCategoryWrapper {

    /**
     * Heading shown for this group of characters.
     */
    public String title;

    /**
     * The characters under title, in the order received.
     */
    public List<CharacterRecommend> list;

    //默认角色的id为-1，自定义为-200
    public static int DEFAULT_STAR_ID = -1;

    /**
     * One recommended character. Its fields are reached only through the accessors below, and its
     * star_id decides which lookup isFriend performs.
     */
    public static class CharacterRecommend {
        /**
         * autokid is a long, while every other numeric field is an int.
         */
        private long autokid;
        private String birthday;
        private int birthday_content_num;
        private int content_nocheck_num;
        private int content_num;
        private int creator;
        private int creator_type;
        private int ctime;
        private int firstlogin_content_num;
        private String headimg;
        private int interaction_content_num;
        private String intro;
        private int is_close;
        private int last_week_active_avg;
        private int manager_sort;
        private int mtime;
        private String name;
        private int nation;
        private int notice_content_num;
        private int recommend_sort;
        private int set_num;
        private int sex;
        private int star_id;
        private int status;
        private int today_active;
        private int today_add;
        private int type;
        private int type_recommend;
        private int type_recommend_sort;
        private int manager;
        private int yesterday_new_add;
        private int yesterday_set_num;
        private int is_recommend;
        /**
         * A stored value only; isFriend does not read it and queries the repository instead.
         */
        private int is_friend;

        /**
         * Getters return the stored field as is; an unset int reads 0 and an unset string reads
         * null.
         */
        public long getAutokid() {
            return autokid;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getBirthday_content_num() {
            return birthday_content_num;
        }

        public int getContent_nocheck_num() {
            return content_nocheck_num;
        }

        public int getContent_num() {
            return content_num;
        }

        public int getCreator() {
            return creator;
        }

        public int getCreator_type() {
            return creator_type;
        }

        public int getCtime() {
            return ctime;
        }

        public int getFirstlogin_content_num() {
            return firstlogin_content_num;
        }

        public String getHeadimg() {
            return headimg;
        }

        public int getInteraction_content_num() {
            return interaction_content_num;
        }

        public String getIntro() {
            return intro;
        }

        public int getIs_close() {
            return is_close;
        }

        /**
         * Returns the stored is_friend value, which can differ from the result of isFriend().
         */
        public int getIs_friend() {
            return is_friend;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public int getLast_week_active_avg() {
            return last_week_active_avg;
        }

        public int getManager() {
            return manager;
        }

        public int getManager_sort() {
            return manager_sort;
        }

        public int getMtime() {
            return mtime;
        }

        public String getName() {
            return name;
        }

        public int getNation() {
            return nation;
        }

        public int getNotice_content_num() {
            return notice_content_num;
        }

        public int getRecommend_sort() {
            return recommend_sort;
        }

        public int getSet_num() {
            return set_num;
        }

        public int getSex() {
            return sex;
        }

        public int getStar_id() {
            return star_id;
        }

        public int getStatus() {
            return status;
        }

        public int getToday_active() {
            return today_active;
        }

        public int getToday_add() {
            return today_add;
        }

        public int getType() {
            return type;
        }

        public int getType_recommend() {
            return type_recommend;
        }

        public int getType_recommend_sort() {
            return type_recommend_sort;
        }

        public int getYesterday_new_add() {
            return yesterday_new_add;
        }

        public int getYesterday_set_num() {
            return yesterday_set_num;
        }

        /**
         * Setters store the given value unchanged, with no checks.
         */
        public void setAutokid(long autokid) {
            this.autokid = autokid;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setBirthday_content_num(int birthday_content_num) {
            this.birthday_content_num = birthday_content_num;
        }

        public void setContent_nocheck_num(int content_nocheck_num) {
            this.content_nocheck_num = content_nocheck_num;
        }

        public void setContent_num(int content_num) {
            this.content_num = content_num;
        }

        public void setCreator(int creator) {
            this.creator = creator;
        }

        public void setCreator_type(int creator_type) {
            this.creator_type = creator_type;
        }

        public void setCtime(int ctime) {
            this.ctime = ctime;
        }

        public void setFirstlogin_content_num(int firstlogin_content_num) {
            this.firstlogin_content_num = firstlogin_content_num;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public void setInteraction_content_num(int interaction_content_num) {
            this.interaction_content_num = interaction_content_num;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setIs_close(int is_close) {
            this.is_close = is_close;
        }

        public void setIs_friend(int is_friend) {
            this.is_friend = is_friend;
        }

        public void setIs_recommend(int is_recommend) {
            this.is_recommend = is_recommend;
        }

        public void setLast_week_active_avg(int last_week_active_avg) {
            this.last_week_active_avg = last_week_active_avg;
        }

        public void setManager(int manager) {
            this.manager = manager;
        }

        public void setManager_sort(int manager_sort) {
            this.manager_sort = manager_sort;
        }

        public void setMtime(int mtime) {
            this.mtime = mtime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNation(int nation) {
            this.nation = nation;
        }

        public void setNotice_content_num(int notice_content_num) {
            this.notice_content_num = notice_content_num;
        }

        public void setRecommend_sort(int recommend_sort) {
            this.recommend_sort = recommend_sort;
        }

        public void setSet_num(int set_num) {
            this.set_num = set_num;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setStar_id(int star_id) {
            this.star_id = star_id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setToday_active(int today_active) {
            this.today_active = today_active;
        }

        public void setToday_add(int today_add) {
            this.today_add = today_add;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setType_recommend(int type_recommend) {
            this.type_recommend = type_recommend;
        }

        public void setType_recommend_sort(int type_recommend_sort) {
            this.type_recommend_sort = type_recommend_sort;
        }

        public void setYesterday_new_add(int yesterday_new_add) {
            this.yesterday_new_add = yesterday_new_add;
        }

        public void setYesterday_set_num(int yesterday_set_num) {
            this.yesterday_set_num = yesterday_set_num;
        }

        /**
         * DEFAULT_STAR_ID is a non-final static, so this check follows any change made to it
         * elsewhere.
         */
        public boolean isDefaultStar() {
            return star_id == DEFAULT_STAR_ID;
        }

        /**
         * -200 is written here directly, matching the note on DEFAULT_STAR_ID.
         */
        public boolean isCreate() {
            return star_id == -200;
        }

        public boolean isFriend() {
            // The default star is looked up by the literal id -1 for the current user.
            if (isDefaultStar()) {
                // Each call goes to the repository; this class keeps no cached answer.
                return HelperRegistry.getUStarRepository().hasStarRecord(-1, CurrentUser.getUserId());
            }
            // Created characters all share id -200, so they are told apart by name rather than by
            // id.
            if (isCreate()) {
                return HelperRegistry.getUStarRepository().hasCreatedStar(name, CurrentUser.getUserId());
            }
            // Any other character is looked up by its own star_id; e.g. star_id 35 calls
            // hasStarRecord(35, current user id).
            return HelperRegistry.getUStarRepository().hasStarRecord(star_id, CurrentUser.getUserId());
        }
    }
}
