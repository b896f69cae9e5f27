/*
 * Gson maps JSON keys such as theme_id and star_info onto camel-case fields through
 * @SerializedName. Data nests as themes, then category types, then ThemeStar items. Each ThemeStar
 * is either a star or a theater set, chosen by type. Its relation checks pass starId, the trio
 * starId, roleId and starName, or theaterId to StarRelationUtils, and return the result as is.
 */
package com.ralteto.mobile.hhjz.ui.role.bean;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.ui.record.helper.StarRelationUtils;

import java.io.Serializable;
import java.util.List;

public class RecommendFriendWrapper implements Serializable {

    public List<RecommendTheme> list;

    public static class RecommendTheme implements Serializable {
        @SerializedName("theme_id")
        public int themeId;
        @SerializedName("theme_name")
        public String themeName;
        @SerializedName("theme_cate")
        public List<ThemeType> themeTypes;

        /**
         * Not annotated, so Gson reads it from a JSON key named exactly "orientation".
         */
        public int orientation;

        /**
         * Only 0 is horizontal and only 1 vertical; any other value makes both predicates false.
         */
        public boolean isHorizontal() {
            return orientation == 0;
        }

        public boolean isVertical() {
            return orientation == 1;
        }
    }

    public static class ThemeType implements Serializable {
        @SerializedName("star_info")
        public List<ThemeStar> themeStars;
        @SerializedName("tcate_name")
        public String typeName;
    }

    public static class ThemeStar implements Serializable {

        @SerializedName("head_img")
        public String headImg;
        @SerializedName("star_name")
        public String starName;
        /**
         * 0 means a star and 1 a theater set; other values satisfy neither isStar nor isTheater.
         */
        public int type;
        @SerializedName("theater_id")
        public String theaterId;

        public int sex;

        @SerializedName("cover_img")
        public String coverImg;
        @SerializedName("role_id")
        public int roleId;
        @SerializedName("star_id")
        public int starId;

        @SerializedName("theater_affiche")
        public String theaterAffiche;
        @SerializedName("theater_name")
        public String theaterName;

        @SerializedName("actors")
        public List<String> starNames;


        public boolean isStar() {
            return type == 0;
        }

        public boolean isTheater() {
            return type == 1;
        }

        public boolean isFriend() {
            // Same arguments as isInChat but a different StarRelationUtils check.
            return StarRelationUtils.isAllowedRelation(starId, roleId, starName);
        }

        public boolean isDDAI() {
            return StarRelationUtils.isDdaiCode(starId);
        }

        public boolean isRole() {
            return StarRelationUtils.isSpecialRelation(starId);
        }

        public boolean isCreate() {
            return StarRelationUtils.isCreateCode(starId);
        }

        public boolean isInTheater() {
            // The only check keyed by theaterId rather than the star's ids.
            return StarRelationUtils.isSignatureCached(theaterId);
        }

        public boolean isInChat() {
            return StarRelationUtils.isRelationAllowedNow(starId, roleId, starName);
        }

        /**
         * Joins actor names with two trailing spaces each, so ["A","B"] gives "A  B  "; a null or
         * empty list gives "".
         */
        public String getTheaterStarNames() {
            if (starNames != null && starNames.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : starNames) {
                    stringBuilder.append(s);
                    stringBuilder.append("  ");
                }

                return stringBuilder.toString();
            }
            return "";
        }
    }
}
