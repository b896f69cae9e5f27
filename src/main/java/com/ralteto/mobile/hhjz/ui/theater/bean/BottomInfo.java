package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.io.Serializable;

/**
 * The user's own place on a theater's guard board, shown under the board.
 */
public class BottomInfo implements Serializable {
    public int sort;
    public String headimage;
    public String nick;
    public int gift_power;
}
