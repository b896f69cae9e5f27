/*
 * Plain holder that pairs a name with an int resource id.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

public class TrainType {
    public int resId;
    public String name;
}
