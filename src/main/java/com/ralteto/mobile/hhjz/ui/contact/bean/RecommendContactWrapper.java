/*
 * Holds the RecommendContact list behind a getter and setter. The list stays null until set or
 * filled.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import java.util.List;

public class RecommendContactWrapper {

    private List<RecommendContact> list;

    public List<RecommendContact> getList() {
        return list;
    }

    public void setList(List<RecommendContact> list) {
        this.list = list;
    }
}
