package com.ralteto.mobile.hhjz.ui.contact.bean;

import java.util.List;

/**
 * Chat recommendations: the persons and theaters the server suggests.
 */
public class CHRWrapper {
    public List<RecommendPerson> person;
    public List<RecommendTheater> theater;

    public List<RecommendPerson> getPerson() {
        return person;
    }

    public List<RecommendTheater> getTheater() {
        return theater;
    }
}
