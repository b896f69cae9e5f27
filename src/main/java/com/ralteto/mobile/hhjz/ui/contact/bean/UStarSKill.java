/*
 * Describes one star skill: its id, name, description and the intimacy it needs. isLocked compares
 * a given intimacy with that threshold. The is...Skill methods match the id against four fixed
 * ids, so callers can tell which skill an item is.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A skill a star learns once the intimacy with it reaches intimacyValue: saying good night (9), the book
 * (10), writing letters (11), giving gifts (12).
 */
public class UStarSKill implements Serializable {
    private static final long NIGHT = 9, BOOK = 10, LETTER = 11, GIVING_GIFT = 12;
    private long id;
    private String name;
    private String desc;
    @SerializedName("intimacy_value")
    private int intimacyValue;

    public long getId() {
        return id;
    }

    public String getSkillName() {
        return name;
    }

    public String getSkillDesc() {
        return desc;
    }

    public int getIntimacyValue() {
        return intimacyValue;
    }

    /**
     * Locked only while intimacy is below the threshold, and equal unlocks: with a threshold of
     * 50, 49 is locked and 50 is not.
     */
    public boolean isLocked(int intimacy) {
        return intimacy < intimacyValue;
    }

    public boolean isNightSkill() {
        return id == NIGHT;
    }

    public boolean isBookSkill() {
        return id == BOOK;
    }

    public boolean isLetterSkill() {
        return id == LETTER;
    }

    public boolean isGivingGiftSkill() {
        return id == GIVING_GIFT;
    }
}
