package com.ralteto.mobile.hhjz.ui.contact.bean;

import java.util.List;

/**
 * A theater the chat recommendations suggest: the theater card's fields, with the label the
 * recommendation is reported under.
 */
public class RecommendTheater extends ContactInTheater implements ICHRecommend {
    public String label_id;

    public String getLabel_id() {
        return label_id;
    }

    public boolean getJoined() {
        return joined;
    }

    public String getTheater_id() {
        return theater_id;
    }

    public List<String> getTags() {
        return tags;
    }
}
