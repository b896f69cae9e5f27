/*
 * Carries one star result, with the flags the star adapter reads to pick its button. exists is set
 * when the user already has the star, and in_record when the star is in the current record.
 * Setters exist only for person_key, exists, in_record, dynamics and star, so callers can change
 * those after the item is built. It is Serializable, so it can travel in an Intent or a Bundle.
 */
package com.ralteto.mobile.hhjz.ui.role.bean;

import com.ralteto.mobile.hhjz.table.UStar;

import java.io.Serializable;

/**
 * A star (character) found by a search or listed by a recommendation: its default star, whether
 * the user has added it (exists) or it is in the current record (isInRecord), and the user's star
 * once added.
 */
public class StarSearch implements ISearch, Serializable {
    private String name;
    private String headImg;
    private String person_key;
    /**
     * guard and hot start as "" and their getters map null back to "", so the adapter can join
     * them without null checks.
     */
    private String guard = "";
    private String hot = "";
    private String label_id = "";
    private boolean open_sticker_lib;
    private boolean is_create;
    private boolean is_cosplay;
    private boolean is_user_create;
    private boolean exists;
    private boolean in_record;
    private int dynamics;
    private UStar defaultStar;
    private UStar star;

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    /**
     * The search's own person_key, else its default star's.
     */
    public String getPerson_key() {
        // Falls back only when person_key is null. With a null person_key and a default star keyed
        // "k" it returns "k"; with both null it returns null.
        return person_key != null || defaultStar == null ? person_key : defaultStar.getPerson_key();
    }

    public void setPerson_key(String person_key) {
        this.person_key = person_key;
    }

    public String getGuard() {
        return guard == null ? "" : guard;
    }

    public String getHot() {
        return hot == null ? "" : hot;
    }

    public String getLabel_id() {
        return label_id;
    }

    public boolean getOpen_sticker_lib() {
        return open_sticker_lib;
    }

    public boolean isCreate() {
        return is_create;
    }

    public boolean is_cosplay() {
        return is_cosplay;
    }

    public boolean is_user_create() {
        return is_user_create;
    }

    public boolean getExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public boolean isInRecord() {
        return in_record;
    }

    public void setInRecord(boolean inRecord) {
        this.in_record = inRecord;
    }

    public int getDynamics() {
        return dynamics;
    }

    public void setDynamics(int dynamics) {
        this.dynamics = dynamics;
    }

    public UStar getDefaultStar() {
        return defaultStar;
    }

    public UStar getStar() {
        return star;
    }

    public void setStar(UStar star) {
        this.star = star;
    }
}
