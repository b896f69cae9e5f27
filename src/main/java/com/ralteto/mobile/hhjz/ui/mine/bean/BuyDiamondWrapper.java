/*
 * Carries a list of purchase actions, a diamond amount kept as a string and an int wait_confirm.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.util.List;

public class BuyDiamondWrapper {
    public List<BuyDiamond> actions;
    public String my_diamond;

    public int wait_confirm;
}
