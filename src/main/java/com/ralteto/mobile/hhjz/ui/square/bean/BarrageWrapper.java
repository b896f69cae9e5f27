package com.ralteto.mobile.hhjz.ui.square.bean;

import java.util.List;

/**
 * One batch of a post's barrages.
 */
public class BarrageWrapper {
    public List<BarrageEntity> list;
}
