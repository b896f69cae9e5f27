/*
 * Describes one entry in a product list, which is either a plain product or an ad. It holds string
 * fields for name, prices, sales, coupon and commission, plus the icon's width and height.
 * getItemType hands the is_ad flag to a multi-type list adapter, so goods and ads can use layouts
 * keyed 0 and 1. Prices and amounts stay as text and are parsed only inside getRushPrice, which
 * subtracts the coupon amount from the price.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;

import java.io.Serializable;

public class Goods implements Serializable, MultiItemEntity {


    /**
     * 正常的商品
     */
    public static final int GOODS = 0;
    /**
     * 广告
     */
    public static final int AD = 1;

    /**
     * A fixed version id lets streams written before fields were added or removed still load, with
     * any missing fields left at their defaults.
     */
    private static final long serialVersionUID = 4979160222758178759L;
    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_reserve_price;
    private String total_sales;
    private String icon;
    /**
     * Icon width and height are floats that stay 0 until set, so a caller that derives an aspect
     * ratio from them has to handle zero.
     */
    private float icon_W;
    private float icon_H;
    private String coupon_info;
    private String coupon_money;
    /**
     * Spelled is_hava_coupon; the getters and setters under both spellings, hava and have, read
     * and write this one field, so either name reaches the same value.
     */
    private int is_hava_coupon;
    private String coupon_url;
    private String user_commission;
    private String url;
    private int have_commission;
    private int is_high_commission_url;

    /** 是不是广告 0 不是 1 是*/
    public int is_ad;

    public String provcity;

    public String getCoupon_info() {
        return coupon_info;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_reserve_price() {
        return goods_reserve_price;
    }

    public int getHave_commission() {
        return have_commission;
    }

    public String getIcon() {
        return icon;
    }

    public float getIcon_H() {
        return icon_H;
    }

    public float getIcon_W() {
        return icon_W;
    }

    public int getIs_hava_coupon() {
        return is_hava_coupon;
    }

    public int getIs_have_coupon() {
        return is_hava_coupon;
    }

    public int getIs_high_commission_url() {
        return is_high_commission_url;
    }

    public String getTotal_sales() {
        return total_sales;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_commission() {
        return user_commission;
    }

    public void setCoupon_info(String coupon_info) {
        this.coupon_info = coupon_info;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public void setCoupon_url(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_reserve_price(String goods_reserve_price) {
        this.goods_reserve_price = goods_reserve_price;
    }

    public void setHave_commission(int have_commission) {
        this.have_commission = have_commission;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_H(float icon_H) {
        this.icon_H = icon_H;
    }

    public void setIcon_W(float icon_W) {
        this.icon_W = icon_W;
    }

    public void setIs_hava_coupon(int is_hava_coupon) {
        this.is_hava_coupon = is_hava_coupon;
    }

    public void setIs_have_coupon(int is_have_coupon) {
        this.is_hava_coupon = is_have_coupon;
    }

    public void setIs_high_commission_url(int is_high_commission_url) {
        this.is_high_commission_url = is_high_commission_url;
    }

    public void setTotal_sales(String total_sales) {
        this.total_sales = total_sales;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_commission(String user_commission) {
        this.user_commission = user_commission;
    }

    /**
     * Only 1 counts as an ad; 0, the default, and every other value count as plain goods.
     * getItemType returns the raw value instead, so a value such as 2 is goods here but its own
     * item type there.
     */
    public boolean isAd(){
        return is_ad == 1;
    }

    @Override
    public String toString() {
        return "Goods{" +
            "goods_id='" + goods_id + '\'' +
            ", goods_name='" + goods_name + '\'' +
            ", goods_price='" + goods_price + '\'' +
            ", goods_reserve_price='" + goods_reserve_price + '\'' +
            ", total_sales='" + total_sales + '\'' +
            ", icon='" + icon + '\'' +
            ", icon_W=" + icon_W +
            ", icon_H=" + icon_H +
            ", coupon_info='" + coupon_info + '\'' +
            ", coupon_money='" + coupon_money + '\'' +
            ", is_have_coupon=" + is_hava_coupon +
            ", coupon_url='" + coupon_url + '\'' +
            ", user_commission='" + user_commission + '\'' +
            ", url='" + url + '\'' +
            ", have_commission=" + have_commission +
            ", is_high_commission_url=" + is_high_commission_url +
            '}';
    }

    @Override
    public int getItemType() {
        // Returns is_ad unchanged, which lines up with the GOODS (0) and AD (1) constants that an
        // adapter can register layouts for.
        return is_ad;
    }

    public String getRushPrice(){
        try {
            // An empty or null string counts as 0, and 2 is passed as the scale. For example,
            // price "19.9" with coupon "" calls subtract(19.9, 0, 2). Text that cannot be parsed,
            // such as "abc", makes Double.valueOf throw; the exception is caught and the method
            // returns null.
            return String.valueOf(NumberUtils.subtract(!TextUtils.isEmpty(goods_price) ? Double.valueOf(goods_price) : 0,
                    !TextUtils.isEmpty(coupon_money) ? Double.valueOf(coupon_money) : 0, 2));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
