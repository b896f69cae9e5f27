/*
 * Holds a role's avatar, numeric id and name as public fields.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

public class TrainRole {
    public String avatar;
    public int id;
    public String name;
}
