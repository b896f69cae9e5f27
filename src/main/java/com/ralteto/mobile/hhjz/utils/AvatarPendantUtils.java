package com.ralteto.mobile.hhjz.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntity;

/**
 * Shows an avatar pendant (head wear) over an avatar.
 */
public class AvatarPendantUtils {

    /** The signed-in user's pendant. */
    public static void loadPendant(Context context, ImageView view) {
        User user = CurrentUser.getCurrentUser();
        loadPendant(context, view, user == null ? null : user.getAvatarPendant());
    }

    /**
     * Loads the pendant's cover into the view. With no pendant, the default ("none") pendant or
     * no cover, the view is hidden, so a recycled row shows no earlier pendant.
     */
    public static void loadPendant(Context context, ImageView view, HeadWearEntity pendant) {
        if (view == null) {
            return;
        }
        if (pendant == null || pendant.isDefault() || TextUtils.isEmpty(pendant.getCover())) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        ImageLoaderManager.withContext(context).loadUrl(pendant.getCover()).into(view);
    }
}
