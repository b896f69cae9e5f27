/*
 * Serializable holder of the data needed to add corpus content for a star. Helpers classify
 * targetType and copy the star fields into a new UStar.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import com.ralteto.mobile.hhjz.table.UStar;

import java.io.Serializable;
import java.util.List;

public class AddCorpus implements Serializable {

    private static final long serialVersionUID = -4717457328834028479L;

    public String star_img;
    public String star_name;
    public int starId;
    public int ruleId;
    public int targetType;
    public int roleId;
    public String who;
    public String cate_name;
    public String contents_list;
    public String emoji_name;
    public List<String> english_words;
    public String autokid;
    public String recordKeywords;
    public String interactionKeywords;

    public boolean isInteraction() {
        // Only targetType 2 counts as an interaction.
        return targetType == 2;
    }

    public boolean isSpecialType() {
        // True for the nine listed targetType values; any other value, including 2, is not
        // special.
        return targetType == 3
                || targetType == 4
                || targetType == 6
                || targetType == 7
                || targetType == 17
                || targetType == 101
                || targetType == 102
                || targetType == 103
                || targetType == 20;
    }

    public UStar transformToUstar() {
        // autokid fills both the autokid and the person key, and star_name fills both the name and
        // the nick.
        UStar uStar = new UStar();
        uStar.setAutokid(autokid);
        uStar.setStar_name(star_name);
        uStar.setRole_id(roleId);
        uStar.setHeadimg(star_img);
        uStar.setPerson_key(autokid);
        uStar.setStar_nick(star_name);
        return uStar;
    }
}
