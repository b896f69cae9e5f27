/*
 * Keeps the signed-in user in a static field backed by a JSON copy in the "user" preferences, and
 * tracks app version codes in the "global" preferences. Reads go through getCurrentUser, which
 * parses the stored JSON on first use and falls back to a new User, so callers never get null.
 * clearCurrentUser drops only the memory copy, so the next read reloads the stored user.
 */
package com.ralteto.mobile.hhjz.helper;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息保存
 */
public class CurrentUser {

    private static User currentUser;

    /**
     * 保存用户信息
     */
    public static void saveUser(User user) {
        // A null user is ignored, and both the memory copy and the stored JSON stay as they were.
        if (user != null) {
            currentUser = user;
            SpUtils.getInstance("user").putString("user", JsonUtils.toJson(currentUser));
            // The login flag follows the id: a user id of 0 is stored as false.
            SpUtils.getInstance("user").putBoolean("user_is_login", currentUser.getUser_id() != 0);
        }
    }

    /**
     * The name most screens read the user by: the same as getCurrentUser.
     */
    public static User getUser() {
        return getCurrentUser();
    }

    /**
     * 获取用户信息
     */
    public static User getCurrentUser() {
        if (currentUser != null) {
            return currentUser;
        }
        String json = SpUtils.getInstance("user").getString("user");
        currentUser = JsonUtils.fromJson(json, User.class);
        if (currentUser == null) {
            // A missing or unparsable JSON gives a new User that is cached like a real one, so
            // later reads skip the preferences until clearCurrentUser.
            currentUser = new User();
        }
        return currentUser;
    }

    public static void updateChatBackground(String chat_bg_src, boolean useDefault) {
        User user = getCurrentUser();
        user.chat_bg_src = chat_bg_src;
        saveUser(user);
    }

    /**
     * 获取当前用户id
     */
    public static int getUserId() {
        User currentUser = getCurrentUser();
        return currentUser.getUser_id();
    }

    /**
     * 获取当前用户性别文字
     */
    public static String getGenderText() {
        User currentUser = getCurrentUser();
        // Codes 1 and 2 have texts, and every other value, including 0, falls to the default text.
        switch (currentUser.getGender()) {
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "未知";
        }
    }

    public static void clearCurrentUser() {
        currentUser = null;
    }

    public static boolean isVip2() {
        return getCurrentUser().isVip();
    }

    public static boolean isLoggedIn() {
        // Decided from the cached user's id, not from the stored user_is_login flag.
        return getUserId() != 0;
    }

    public static boolean checkAppVersionChanged() {
        int curAppVersion = DeviceUtil.getVersionCode(QnApplication.getInstance());

        boolean changed = false;
        String strVersions = SpUtils.getInstance("global").getString("app_version");
        List<Integer> versions = JsonUtils.parseArrayList(strVersions, Integer.class);
        // On the first run with no stored list, the list is seeded with the current code and no
        // change is reported.
        if (versions == null || versions.isEmpty()) {
            changed = false;
            versions = new ArrayList<>();
            versions.add(curAppVersion);
            SpUtils.getInstance("global").putString("app_version", JsonUtils.toJson(versions));
        } else {
            // Only the last entry counts: with [10, 12] stored, current code 12 is unchanged and
            // 10 is changed. Nothing is appended here.
            changed = curAppVersion != versions.get(versions.size() - 1) ? true : false;
        }
        return changed;
    }

    public static void recordAppVersion() {
        try {
            String strVersions = SpUtils.getInstance("global").getString("app_version");
            List<Integer> versions = JsonUtils.parseArrayList(strVersions, Integer.class);
            if (versions == null) {
                versions = new ArrayList<>();
            }
            int curAppVersion = DeviceUtil.getVersionCode(QnApplication.getInstance());
            // A code already in the list is not added again. With [10, 12] stored and current code
            // 10, the last entry stays 12, so checkAppVersionChanged keeps reporting a change.
            if (versions.contains(curAppVersion)) {
                return;
            }
            versions.add(curAppVersion);
            SpUtils.getInstance("global").putString("app_version", JsonUtils.toJson(versions));
        } catch (Exception e) {
        }
    }
}
