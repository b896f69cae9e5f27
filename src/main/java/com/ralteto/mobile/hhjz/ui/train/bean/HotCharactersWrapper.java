/*
 * Holds a list of character entries plus a separate Character holder for star data. ListEntity
 * carries fields for both characters and theatres, and Gson uses its @SerializedName annotations
 * to fill camelCase fields from snake-case or upper-case keys. Its is-methods answer type and
 * relation questions by passing star_id, theaterId, role_id or name to StarRelationUtils, so their
 * results depend on that helper, while isTheater and getTheaterStarNames read only local fields.
 * Both nested classes are Serializable with fixed serialVersionUIDs.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.ui.record.helper.StarRelationUtils;

import java.io.Serializable;
import java.util.List;

public class HotCharactersWrapper {
    public static final int DEFAULT_ID = -100;
    public static final int CREATE_ID = -200;
    public List<ListEntity> list;

    public static class ListEntity implements Serializable {

        /**
         * Java serialization rejects stored objects whose id differs, so keep this value while the
         * fields stay compatible.
         */
        private static final long serialVersionUID = 5221161033900140478L;
        public long autokid;
        public int star_id;
        public int avatarId;
        public String headimg;
        public String name;      //角色和主播名
        public String birthday;  //主播生日
        public int content_num;   //备忘录数量
        public int set_num;      //关注主播数量
        public String hot;
        public int is_friend;
        public String intro;
        @SerializedName("cover_img")
        public String coverImg; //主播和通告剧场的封面图片
        public int type;
        public int status;
        public int ctime;
        public int mtime; //用户跟该角色最后一次聊天的时间
        @SerializedName("theater_id")
        public String theaterId;
        public int sex;
        public int creator;
        public int creator_type;
        @SerializedName("theater_name")
        public String theaterName; //通告剧场的剧场名
        @SerializedName("actors")
        public List<String> starNames; //通告剧场的演员名
        public int role_id;
        /**
         * Gson fills this from the upper-case key SEARCH_TYPE; isTheater treats the value 1 as a
         * theatre result.
         */
        @SerializedName("SEARCH_TYPE")
        public int searchType;

        /**
         * Appends each actor name followed by two spaces, so ["A","B"] gives "A  B  " with a
         * trailing separator; a null or empty list gives "".
         */
        public String getTheaterStarNames(){
            if(starNames != null && starNames.size()>0){
                StringBuilder starNameStrBuffer = new StringBuilder();
                for(String starName:starNames){
                    starNameStrBuffer.append(starName);
                    starNameStrBuffer.append("  ");
                }
                return starNameStrBuffer.toString();
            }
            return "";
        }

        public boolean isTheater(){
            return searchType == 1;
        }

        public void setIs_friend(int is_friend) {
            this.is_friend = is_friend;
        }

        /**
         * This check and those after it all delegate to StarRelationUtils and differ only in
         * arguments: isInTheater passes theaterId, the rest pass star_id, and isInChat and
         * isFriend also pass role_id and name.
         */
        public boolean isDDAI(){
            return StarRelationUtils.isDdaiCode(star_id);
        }

        public boolean isInTheater(){
            return StarRelationUtils.isSignatureCached(theaterId);
        }

        public boolean isCreate(){
            return StarRelationUtils.isCreateCode(star_id);
        }

        public boolean isDefault(){
            return StarRelationUtils.isDefaultCode(star_id);
        }

        public boolean isRole(){
            return StarRelationUtils.isSpecialRelation(star_id);
        }

        public boolean isInChat(){
            return StarRelationUtils.isRelationAllowedNow(star_id, role_id, name);
        }

        public boolean isFriend(){
            return StarRelationUtils.isAllowedRelation(star_id, role_id, name);
        }
    }

    /**
     * Character用于记录星主这个数据类型
     */
    public static class Character implements Serializable {

        public int star_id;
        public int star_created_id;  //用户创建的默认的星主编号Id -100


        private static final long serialVersionUID = -5752313771312601758L;
        public String star_name;      //星主名
        public String headImage;  //星主头像url
    }
}
