/*
 * Classifies URLs by plain substring matching: each isXxx method passes fixed URL fragments to
 * containsAny, which is true if the URL contains any of them. A few checks also read the
 * "online_result" preferences as JSON into OnLineBean. That bean can supply extra product
 * fragments (tb_ware_array) or replace the order-list fragment (tb_order_pc_page), so those
 * answers change with stored data. isTaobaoUrl combines most of the other checks, and getItemId
 * pulls an item id from the query string.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.bean.OnLineBean;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;

import java.util.regex.Pattern;

public class UrlMatcher {

    private static Pattern URL_PATTERN = Pattern.compile("://a.m.taobao.com/i([0-9]+).html");

    public static boolean isRefundUrl(String url) {
        return containsAny(url, "://refund.m.taobao.com/dispute/wirelessApply.htm?");
    }

    public static boolean isTaobaoUrl(String url) {
        try {
            OnLineBean bean = JsonUtils.fromJson(SpUtils.getByName("online_result").getString("online_result"), OnLineBean.class);
            if (bean != null && bean.getTb_ware_array() != null && bean.getTb_ware_array().size() > 0) {
                String[] tb_ware_array = bean.getTb_ware_array().toArray(new String[bean.getTb_ware_array().size()]);
                // Logs only the ware-list match, not the full result returned below.
                LogUtils.logDebug("SplashPresenter", "boolean = " + containsAny(url, tb_ware_array));
                return isOrderDetailUrl(url) || isCartUrl(url)  || isFavUrl(url) || isMyTaobaoOrAiUrl(url) || isMyTaobaoUrl(url) || isProductUrl(url) || isOrderListUrl(url) || isRechargeUrl(url)
                        || containsAny(url, tb_ware_array);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOrderDetailUrl(url) || isCartUrl(url)  || isFavUrl(url) || isMyTaobaoOrAiUrl(url) || isMyTaobaoUrl(url) || isProductUrl(url) || isOrderListUrl(url) || isRechargeUrl(url);

    }

    /**
     * A match here makes TaobaoTradeUtils open the SDK cart page instead of the URL itself.
     */
    public static boolean isCartUrl(String url) {
        return containsAny(url, "://cart.m.tmall.com/cart/myCart.htm", "://h5.m.taobao.com/awp/base/cart.htm",
                "://h5.m.taobao.com/mlapp/cart.html", "://h5.m.taobao.com/mlapp/cart.html?pds=cart%23h%23taojia");
    }

    public static boolean isBagUrl(String url) {
        return containsAny(url, "://h5.m.taobao.com/awp/base/bag.htm");
    }

    public static boolean isCouponUrl(String url) {
        return containsAny(url, "://uland.taobao.com/coupon/edetail");
    }

    /**
     * isWareUrl adds any fragments from the stored ware list, so this answer depends on
     * preferences too.
     */
    public static boolean isProductUrl(String url) {
        return isItemDetailUrl(url) || isTmallItemUrl(url) || isCouponUrl(url) || isWareUrl(url);
    }

    public static boolean isClickUrl(String url) {
        return containsAny(url, "://s.click.taobao.com/t");
    }

    public static boolean isItemDetailUrl(String url) {
        return containsAny(url, "://h5.m.taobao.com/awp/core/detail.htm",
                "://h5.m.taobao.com/cm/snap/index.htm",
                "://item.taobao.com/item.htm",
                "://detail.ju.taobao.com/item.htm",
                "://h5.m.taobao.com/trip/travel-detail/index/index.html",
                "ju.taobao.com/m/jusp/alone/detailwap/mtp.htm",
                "://mos.m.taobao.com/etao/mdetail");
    }

    public static boolean isTmallItemUrl(String url) {
        return containsAny(url, "://detail.m.tmall.com/item.htm", "://detail.m.tmall.hk/item.htm");
    }

    public static boolean is404Url(String url) {
        return containsAny(url, "file:///android_asset/404.html");
    }

    public static boolean isFavUrl(String url) {
        return containsAny(url, "://h5.m.taobao.com/fav/index.htm");
    }

    public static boolean isFootprintUrl(String url) {
        return containsAny(url, "://h5.m.taobao.com/footprint/homev2.htm");
    }

    public static boolean isMyTaobaoUrl(String url) {
        return containsAny(url, "://h5.m.taobao.com/mlapp/mytaobao.htm");
    }

    public static boolean isMyTaobaoOrAiUrl(String url) {
        // The second fragment starts at "//", so it matches whatever scheme precedes it.
        return containsAny(url, "://h5.m.taobao.com/mlapp/mytaobao.htm") || containsAny(url, "//ai.m.taobao.com/myTaobao.htm");
    }

    public static boolean isTbOpenUrl(String url) {
        return containsAny(url, "://m.taobao.com/tbopen/index.html?") || containsAny(url, "tmall://page.tm/appLink?");
    }

    public static boolean isOrderListUrl(String url) {
        // A non-empty tb_order_pc_page replaces the default fragment entirely rather than adding
        // to it. Unlike in isWareUrl, a parse exception here is not caught.
        OnLineBean bean = JsonUtils.fromJson(SpUtils.getByName("online_result").getString("online_result"), OnLineBean.class);
        if(bean == null || TextUtils.isEmpty(bean.getTb_order_pc_page())){
            return containsAny(url, "://buyertrade.taobao.com/trade/itemlist/list_bought_items");
        } else {
            return containsAny(url, bean.getTb_order_pc_page());
        }
    }

    public static boolean isOrderDetailUrl(String url) {
        return containsAny(url, "://h5.m.taobao.com/mlapp/odetail.html?bizOrderId=");
    }

    public static boolean isBoughtListUrl(String url){
        return containsAny(url,"://h5api.m.taobao.com/h5/mtop.order.queryboughtlist");
    }

    public static boolean isRechargeUrl(String url) {
        return containsAny(url, "//market.m.taobao.com/apps/market/recharge/index.htm");
    }

    public static boolean isClickDomain(String url) {
        return containsAny(url, "://s.click.tmall.com", "://s.click.taobao.com");
    }

    public static boolean isAbsUrl(String url) {
        return containsAny(url, "://market.m.taobao.com/apps/abs/10/401/777f66");
    }

    /**
     * False when the stored list is empty or absent, or when parsing throws.
     */
    public static boolean isWareUrl(String url){
        try {
            OnLineBean bean = JsonUtils.fromJson(SpUtils.getByName("online_result").getString("online_result"), OnLineBean.class);
            if (bean != null && bean.getTb_ware_array() != null && bean.getTb_ware_array().size() > 0) {
                String[] tb_ware_array = bean.getTb_ware_array().toArray(new String[bean.getTb_ware_array().size()]);
                return containsAny(url, tb_ware_array);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String buildOrderDetailUrl(String oid){
        // The id is appended as is, with no encoding; for example "123" yields the odetail.html
        // fragment followed by 123, which isOrderDetailUrl then matches.
        return "https://h5.m.taobao.com/mlapp/odetail.html?bizOrderId="+oid;
    }



    /**
     * A null or empty URL gives false. Otherwise the first fragment found as a substring wins, so
     * fragment order doesn't change the result. Matching is case-sensitive and can hit anywhere in
     * the string, including inside query parameters.
     */
    public static boolean containsAny(String url, String... param) {
        if (TextUtils.isEmpty(url)) return false;
        for (int i = 0; i < param.length; i++) {
            if (url.contains(param[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefers the id query parameter and falls back to item_id, returning null when neither is
     * present. For "...item.htm?id=42" it returns "42"; for "...?item_id=7" it returns "7".
     */
    public static String getItemId(String url) {
        Uri uri = Uri.parse(url);
        String qid =  uri.getQueryParameter("id");
        if(!TextUtils.isEmpty(qid)) return qid;
        String qItemId =  uri.getQueryParameter("item_id");
        return qItemId;

    }
}
