/*
 * Reads the access and refresh tokens from the "access_token" preferences store, falling back to a
 * fixed default access token or to null for the refresh token.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.library.utils.SpUtils;

public class AccessTokenStore {
    public static String getAccessToken() {
        String defAccessToken = "YOUR_DEFAULT_ACCESS_TOKEN";
        return SpUtils.getByName("access_token").getString("access_token", defAccessToken);
    }

    public static String getRefreshToken() {
        String defRefreshToken = null;
        return SpUtils.getByName("access_token").getString("refresh_token", defRefreshToken);
    }
}
