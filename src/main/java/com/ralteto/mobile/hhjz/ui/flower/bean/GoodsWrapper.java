/*
 * Pairs a page of Goods with a style string. getGoods_list returns the stored list itself or null,
 * and toString prints each Goods through that class's own toString.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

import java.util.List;

public class GoodsWrapper {

    private List<Goods> goods_list;
    private String style;

    public List<Goods> getGoods_list() {
        return goods_list;
    }

    public String getStyle() {
        return style;
    }

    public void setGoods_list(List<Goods> goods_list) {
        this.goods_list = goods_list;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return "GoodsWrapper{" +
            "goods_list=" + goods_list +
            ", style='" + style + '\'' +
            '}';
    }
}
