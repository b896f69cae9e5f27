/*
 * Carries a UStar record and the EnterType describing where the add-star flow was opened from, as
 * one Serializable parameter.
 */
package com.ralteto.mobile.hhjz.ui.role.bean;

import com.ralteto.mobile.hhjz.table.UStar;

import java.io.Serializable;

public class AddUStarParamNew implements Serializable {
    private static final long serialVersionUID = -5067734758192791897L;
    public UStar uStar;
    public EnterType enterType;
}
