/*
 * Serializable list of sticker missions with a code and a status. Each Mission is a list item
 * whose getItemType returns its type, which lets a multi-item adapter pick a layout per row.
 * Mission equality covers type, ids, size, star, choose and url. It ignores ctime, stickerInfo and
 * imageInfoBean.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class StickerMission implements Serializable{

    /**
     * These are the values Mission.type is compared against through getItemType: 0 for normal
     * rows, 1 for a footer row.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FOOTER = 1;
    public int code;
    public int status;
    public List<Mission> mission;

    public static class Mission implements Serializable,MultiItemEntity{
        /**
         * type : 0
         * mission_id : 1
         * image_id : 0
         * url :
         * height : 0
         * width : 0
         * star_id : 0
         * star_name :
         */

        public int type;
        @SerializedName("mission_id")
        public int missionId;
        @SerializedName("image_id")
        public int imageId;
        public String url;
        public int height;
        public int width;
        public long ctime;
        @SerializedName("star_id")
        public int starId;
        @SerializedName("star_name")
        public String starName;
        // 0表示未选中 1表示选中 其他表示排名
        public int choose;
        public Signature stickerInfo;
        /**
         * Each Mission creates its own bean here, so readers need no null check unless the field
         * is reassigned.
         */
        public ReviewRecord.ImageInfoBean imageInfoBean = new ReviewRecord.ImageInfoBean();

        @Override
        public int getItemType() {
            return type;
        }

        /**
         * choose takes part in equality, so selecting or ranking a Mission makes it unequal to a
         * copy taken before the change.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Mission mission = (Mission) o;
            return type == mission.type &&
                    missionId == mission.missionId &&
                    imageId == mission.imageId &&
                    height == mission.height &&
                    width == mission.width &&
                    starId == mission.starId &&
                    choose == mission.choose &&
                    Objects.equals(url, mission.url) &&
                    Objects.equals(starName, mission.starName);
        }

        /**
         * Hashes the same nine fields that equals compares. A Mission kept in a hash-based set
         * must be removed before its choose or any other compared field changes, and added back
         * afterwards.
         */
        @Override
        public int hashCode() {
            return Objects.hash(type, missionId, imageId, url, height, width, starId, starName, choose);
        }
    }
}
