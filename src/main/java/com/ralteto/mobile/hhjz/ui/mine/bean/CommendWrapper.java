/*
 * Holds a list of Commend items, each with a send_time; Commend is an inner class, not a static
 * one.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.util.List;

public class CommendWrapper {

    public List<Commend> commendList;

    public class Commend{
        public long send_time;
    }
}
