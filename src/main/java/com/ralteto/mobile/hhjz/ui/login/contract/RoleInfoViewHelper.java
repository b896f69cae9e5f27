/*
 * Static methods that need no instance; each takes a RoleInfoView with a VIP status, star config
 * or flag, and reads neither argument.
 */
package com.ralteto.mobile.hhjz.ui.login.contract;

import com.ralteto.mobile.hhjz.bean.StarConfig;
import com.ralteto.mobile.hhjz.ui.mine.bean.VipOpenServiceStatus;

/**
 * 空的默认回调实现
 */
public final class RoleInfoViewHelper {

    public static void applyVipStatus(RoleInfoContract.RoleInfoView view, VipOpenServiceStatus status) {
    }

    public static void applyStarConfig(RoleInfoContract.RoleInfoView view, StarConfig config) {
    }

    public static void applyFlag(RoleInfoContract.RoleInfoView view, boolean value) {

    }
}
