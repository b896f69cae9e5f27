/*
 * Routes a link string to a screen. handleScheme sends http and https links first to
 * tryOpenMiniGame, which launches the mini game screen when the query has ddmode=game. Other web
 * links open in BrowserActivity, and non-web schemes go to the system with ACTION_VIEW.
 */
package com.ralteto.mobile.hhjz.ui.common.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.common.MiniGameWebActivity;
import com.ralteto.mobile.hhjz.ui.contact.bean.WebGame;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;

public class IntentHelper {

    /**
     * Returns true only when the link's ddmode parameter is "game" and the mini game screen was
     * asked to load. A missing, empty or other ddmode returns false so the caller can fall back to
     * the browser.
     */
    public static boolean tryOpenMiniGame(Context context, String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        Uri uri = Uri.parse(scheme);
        String ddMode = uri.getQueryParameter("ddmode");
        if (TextUtils.isEmpty(ddMode)) {
            return false;
        }
        switch (ddMode) {
            case "game":
                String miniGameId = uri.getQueryParameter("id");
                String needLoadingIcon = uri.getQueryParameter("loading");
                String miniGameIcon = uri.getQueryParameter("icon");
                String miniGameName = uri.getQueryParameter("name");
                String shareUrl = uri.getQueryParameter("share_url");
                String shareTitle = uri.getQueryParameter("share_title");
                String shareText = uri.getQueryParameter("share_text");
                String shareIcon = uri.getQueryParameter("share_icon");

                // A missing query parameter becomes "" so WebGame never receives null strings.
                String icon = (miniGameIcon == null) ? "" : miniGameIcon;
                String name = (miniGameName == null) ? "" : miniGameName;
                // parseBoolean does not throw and returns false for null. A link without "loading"
                // therefore sets show to false, and "loading=TRUE" gives true because the match
                // ignores case.
                boolean show = true;
                try {
                    show = Boolean.parseBoolean(needLoadingIcon);
                } catch (Exception ignore) {
                }
                String uUrl = (shareUrl == null) ? "" : shareUrl;
                String uTitle = (shareTitle == null) ? "" : shareTitle;
                String uText = (shareText == null) ? "" : shareText;
                String uIcon = (shareIcon == null) ? "" : shareIcon;

                String id = (miniGameId == null) ? "" : miniGameId;
                // The full original link is passed on as the game address, query parameters
                // included.
                WebGame webGame = new WebGame(id, icon, name, scheme, show, uUrl, uTitle, uText, uIcon);
                MiniGameWebActivity.Companion.loadGame(context, webGame);
                return true;
        }

        return false;
    }


    /**
     * An empty or null link does nothing. Failures from startActivity, such as no app handling the
     * intent, are caught and logged, so callers never see an exception.
     */
    public static void handleScheme(Context context, String scheme) {
        LogUtils.logDebug("IntentHelper", "scheme:" + scheme);
        try {
            if (!TextUtils.isEmpty(scheme)) {
                if (scheme.startsWith("http://") || scheme.startsWith("https://")) {
                    boolean isMiniGame = tryOpenMiniGame(context, scheme);
                    if (!isMiniGame) {
                        Intent intent = new Intent(context, BrowserActivity.class);
                        intent.putExtra(BrowserActivity.URL_KEY, scheme);
                        context.startActivity(intent);
                    }
                } else {
                    // Anything that is not http or https, such as a custom app scheme, is handed
                    // to whichever app claims it.
                    Log.e("#######","scheme3:"+scheme);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)));
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug("IntentHelper err", "msg:" + e.getMessage());
        }
    }
}
