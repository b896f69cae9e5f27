/*
 * Classifies URLs by plain substring matching against fixed URL fragments and, for ware pages,
 * against a list stored as JSON in shared preferences, and pulls an item id out of product-style
 * URLs. Every check ends in containsAny, which returns false for a null or empty URL, so the
 * explicit null guards in some checks only return early. isJdLink ORs most of the individual
 * checks together, and parseItemId uses the same checks to pick which extraction rule applies. No
 * state is kept between calls, and the stored list is re-read and re-parsed each time it is
 * needed.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.bean.OnLineBean;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 跳转解析工具类
 */
public class JdUrlUtil {


  public static boolean isCpayIndexUrl(String url) {
    return containsAny(url, "//pay.m.jd.com/cpay/index.html");
  }

  /**
   * Returns true when the URL matches any of the fixed page checks or, when the stored
   * online_result JSON parses to a non-empty ware array, any entry of that array. If reading or
   * parsing throws, the exception is printed and the fixed checks alone decide, though isItemUrl
   * still consults the same stored list through isOnlineWareUrl.
   */
  public static boolean isJdLink(String url) {
    try {
      OnLineBean itemList = null;
      String json = SpUtils.getByName("online_result").getString("online_result");
      itemList = JsonUtils.fromJson(json, OnLineBean.class);
      if (itemList != null && itemList.getJd_ware_array() != null && itemList.getJd_ware_array().size() > 0) {
        String[] array = itemList.getJd_ware_array().toArray(new String[itemList.getJd_ware_array().size()]);
        // Runs containsAny against the stored array a second time only to log its result, and the
        // logged value is not reused in the return below.
        LogUtils.logDebug("SplashPresenter", "boolean = " + containsAny(url, array));
        return isCartUrl(url) || isHomeUrl(url) ||
                isItemUrl(url) ||
                isOrderDetailUrl(url) ||
                isProActiveUrlB(url) ||
                isCouponCenterUrl(url) ||
                isProActiveUrlC(url) ||
                isProActiveUrlA(url) ||
                isDaojiaUrl(url) ||
                isReturnLoginUrl(url) ||
                isQyyUrl(url) ||
                containsAny(url, array);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Fallback when the stored list is missing, empty or unreadable: the same checks as above
    // without the stored-array match.
    return isCartUrl(url) || isHomeUrl(url) ||
            isItemUrl(url) ||
            isOrderDetailUrl(url) ||
            isProActiveUrlB(url) ||
            isCouponCenterUrl(url) ||
            isProActiveUrlC(url) ||
            isProActiveUrlA(url) ||
            isDaojiaUrl(url) ||
            isReturnLoginUrl(url) ||
            isQyyUrl(url);

  }

  public static boolean isCartUrl(String url) {
    if (url == null) {
      return false;
    }
    return (containsAny(url, "://p.m.jd.com/cart/cart.action"))
            || (containsAny(url, "://p.m.jd.com/cart"));
  }

  public static boolean isGamePayUrl(String url) {
    return containsAny(url, new String[]{"game/goPay.action", "norder/successOrder.action", "norder/payOnLine.action", "/order/paysuc.shtml", "/jdpaygw/jdappmpay"});
  }

  /**
   * Combines the product, ware-view, smart-store and stored-list checks, and the last one parses
   * the stored JSON on every call.
   */
  public static boolean isItemUrl(String url) {
    return (isItemProductUrl(url)) || (isWareViewUrl(url)) || (isSmartStoreUrl(url)) || (isOnlineWareUrl(url));
  }

  public static boolean isShortShareUrl(String url) {
    if (url == null) {
      return false;
    }
    return containsAny(url, "://u.jd.com/3Mk9Fz");
  }

  public static boolean isHistoryUrl(String url) {
    return containsAny(url, "://home.m.jd.com/myJd/history");
  }

  public static boolean isCpsItemUrl(String url) {
    if (url == null) {
      return false;
    }
    return containsAny(url, "://re.m.jd.com/cps/item");
  }

  public static boolean isCouponCenterUrl(String url) {
    if (url == null) {
      return false;
    }
    return containsAny(url, "://coupon.m.jd.com/center/getCouponCenter.action");
  }

  public static boolean isDaojiaUrl(String url) {
    if (url == null) {
      return false;
    } else {
      return containsAny(url, "://daojia.jd.com/html/index.html?channel=jdapp");
    }
  }

  public static boolean isProActiveUrlA(String url) {
    if (url == null) {
      return false;
    }
    return containsAny(url, "://pro.m.jd.com/mall/active/4P9a2T9osR9JvtzHVaYTPvsecRtg/index.html");
  }

  public static boolean isProActiveUrlB(String url) {
    if (url == null) {
      return false;
    }
    return containsAny(url, "://pro.m.jd.com/mall/active/2hqsQcyM5bEUVSStkN3BwrBHqVLd/index.html");
  }

  public static boolean isProActiveUrlC(String url) {
    if (url == null) {
      return false;
    }
    return containsAny(url, "://pro.m.jd.com/mall/active/3YvKJrc4e4WK7aZ46j3h5UMCvEn4/index.html");
  }

  public static boolean isLoginUrl(String url) {
    return containsAny(url, new String[]{"://passport.m.jd.com/user/login.action", "://plogin.m.jd.com/user/login.action", "://p.m.jd.com/norder/freeRegister.action"});
  }

  public static boolean isLogoutUrl(String url) {
    return containsAny(url, new String[]{"://passport.m.jd.com/user/logout.action"});
  }

  public static boolean isQyyUrl(String url) {
    if (url == null) {
      return false;
    }
    return containsAny(url, "://m.jr.jd.com/spe/qyy/hzq/index.html?usertype=1176&from=rk");
  }

  public static boolean isHomeUrl(String url) {
    if (url == null) {
      return false;
    }
    return containsAny(url, "://home.m.jd.com/myJd/home.action");
  }

  public static boolean isOrderDetailUrl(String url) {
    if (url == null) {
      return false;
    }
    return containsAny(url, "://wqs.jd.com/order/n_detail_v2.shtml?deal_id=");
  }

  public static boolean isPayFinishUrl(String url) {
    return containsAny(url, new String[]{"//pay.m.jd.com/cpay/doFinish.html"});
  }

  public static boolean isItemProductUrl(String url) {
    return containsAny(url, new String[]{"://item.m.jd.com/product", "://mitem.jd.hk/product", "://m.yiyaojd.com/product"});
  }

  public static boolean isReturnLoginUrl(String url) {
    if (url == null) {
      return false;
    }
    return containsAny(url, "://passport.m.jd.com/user/login.action?returnurl=https%3A%2F%2Fnewcz.m.jd.com%2F");
  }

  public static boolean isSmartStoreUrl(String url) {
    return (containsAny(url, new String[]{"://wqs.jd.com/smartstore/detail.shtml"}));
  }

  public static boolean isUnionUrl(String url) {
    return containsAny(url, new String[]{"://ccc-x.jd.com", "://union-click.jd.com", "://coupon.m.jd.com/union"});
  }

  public static boolean isWareViewUrl(String url) {
    return containsAny(url, new String[]{"://item.m.jd.com/ware/view.action", "://mitem.jd.hk/ware/view.action", "://m.yiyaojd.com/ware/view.action"});
  }

  /**
   * Re-reads and parses the online_result JSON on every call, and a failure, a missing list or an
   * empty list all yield false rather than an exception.
   */
  public static boolean isOnlineWareUrl(String url) {
    boolean onLine = false;
    try {
      OnLineBean itemList = null;
      String json = SpUtils.getByName("online_result").getString("online_result");
      itemList = JsonUtils.fromJson(json, OnLineBean.class);
      if (itemList != null && itemList.getJd_ware_array() != null && itemList.getJd_ware_array().size() > 0) {
        onLine = containsAny(url, itemList.getJd_ware_array().toArray(new String[itemList.getJd_ware_array().size()]));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return onLine;
  }

  /**
   * Core of every check: a case-sensitive String.contains test against each pattern in order,
   * stopping at the first hit. A null or empty URL returns false, an empty patterns array returns
   * false, and an empty-string pattern matches any non-empty URL.
   */
  public static boolean containsAny(String url, String... patterns) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    for (String str : patterns)
      if (url.contains(str)) {
        return true;
      }
    return false;
  }

  //--------------------------------itemId 解析--------------------------------
  public static Pattern PRODUCT_PATTERN = Pattern.compile("/product/([0-9]+).html");

  /**
   * Picks an extraction rule by URL type. Product URLs take the digits captured by
   * PRODUCT_PATTERN, so a URL ending in /product/12345.html yields 12345. Ware-view URLs take the
   * wareId query parameter and smart-store URLs take the sku parameter. Any other URL, including a
   * product URL the pattern does not match, is returned unchanged, and a null URL returns null.
   */
  public static String parseItemId(String url) {
    LogUtils.logDebug("JingDongUrlUtil", "paramString:" + url);
    String itemId = url;
    if (isItemProductUrl(url)) {
      Matcher matcher = PRODUCT_PATTERN.matcher(url);
      if (matcher.find()) {
        itemId = matcher.group(1);
        return itemId;
      }
    } else if (isWareViewUrl(url)) {
      // Uri.getQueryParameter returns null when wareId is absent, so such a ware-view URL yields
      // null rather than the URL; a URL ending in ware/view.action?wareId=678 yields 678.
      itemId = Uri.parse(url).getQueryParameter("wareId");
    } else {
      if (isSmartStoreUrl(url)) {
        return Uri.parse(url).getQueryParameter("sku");
      }
      itemId = url;
    }
    return itemId;
  }
}
