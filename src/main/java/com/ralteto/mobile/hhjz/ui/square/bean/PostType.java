/*
 * Serializable pair of a display title and a sort type value.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import java.io.Serializable;

public class PostType implements Serializable {
    public String title;
    public int sortType;
    public PostType(){

    }
    public PostType(String title,int sortType){
        this.title=title;
        this.sortType=sortType;
    }
}
